/*
 * Runs in-app payment for one Activity. createOrder creates a trade and then a payment order on a
 * worker thread, then switches on the payTools string to call aliPay or wxPay. Each method follows
 * the same pattern: a worker thread makes the blocking remote calls and posts its result to a
 * Handler. That Handler was built on the calling thread, which therefore needs a Looper. Its
 * handleMessage shows toasts, opens a configured result page, or sends the payment request.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.MyApplication;

import com.alipay.domain.PayResult;
import com.alipay.sdk.app.PayTask;
import com.garmetro.cloudsee.service.biz.domain.BizOrder;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.facade.BizOrderFacade;
import com.garmetro.cloudsee.service.biz.facade.TradeFacade;
import com.garmetro.cloudsee.service.biz.impl.BizOrderFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TradeFacadeImpl;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/***
 * 支付方式
 */
public class PayTools {


    /**
     * Used as the context for toasts, as the PayTask argument and as the host for GoToUtils
     * navigation.
     */
    private Activity activity;

    public PayTools(Activity activity) {
        this.activity = activity;
    }

    /**
     * 下单，成功后按支付方式发起支付
     * 支付宝:ALIPAY
     * 微信:WEIXIN_APP
     */
    public void createOrder(final String cGoodsId, final int count, final String payTools) {
        // new Handler() binds to the caller's Looper, so handleMessage runs back on the thread
        // that called createOrder.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                CommonResult commonResult = (CommonResult) msg.obj;
                // Only a null result stops the flow here; no toast is shown in that case.
                if (commonResult != null) {
                    String orderId = commonResult.getBizId();
                    // A payTools value other than "ALIPAY" or "WEIXIN_APP" ends the flow silently.
                    if (payTools.equals("ALIPAY")) {
                        aliPay(orderId);
                    } else if (payTools.equals("WEIXIN_APP")) {
                        wxPay(orderId);
                    }
                }
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TradeFacade tradeFacade = new TradeFacadeImpl();
                // The trade is created first; only on success is a payment order created from the
                // trade id.
                CommonResult commonResult = tradeFacade.createOne(cGoodsId, count);
                if (commonResult != null && commonResult.isSuccess()) {
                    // 支付的是交易的支付单
                    BizOrder bizOrder = new BizOrderFacadeImpl().createOneByTrade(commonResult.getBizId(), payTools);
                    // bizId is overwritten with the payment order id, so the handler pays that
                    // order rather than the trade. It becomes null if no order came back.
                    commonResult.setBizId(bizOrder == null ? null : bizOrder.getId());
                }
                // Message.obtain takes a pooled Message; the result travels in obj.
                Message msg = Message.obtain();
                msg.obj = commonResult;
                handler.sendMessage(msg);
            }
        });
        thread.start();

    }

    /***
     * 支付宝支付
     */
    public void aliPay(final String orderId) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Parses the raw result string returned by pay() to get its resultStatus.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    //成功回调网页
                    if (StringUtils.isNotEmpty(AppConfig.PAY_SUCCESS_URL)) {
                        String decode_url = "";
                        try {
                            decode_url = URLDecoder.decode(AppConfig.PAY_SUCCESS_URL, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (StringUtils.isNotEmpty(decode_url)) {
                            GoToUtils.goTu(decode_url, activity);
                        }
                    } else {
                        ToastUtil.show(activity, "没有找到网页地址");
                    }
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // The fail URL is used both for the pending "8000" case and for every other
                    // non-success status.
                    if (StringUtils.isNotEmpty(AppConfig.PAY_FAIL_URL)) {
                        String decode_url = "";
                        try {
                            decode_url = URLDecoder.decode(AppConfig.PAY_FAIL_URL, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (StringUtils.isNotEmpty(decode_url)) {
                            GoToUtils.goTu(decode_url, activity);
                        }
                    } else {
                        ToastUtil.show(activity, "没有找到网页地址");
                    }
                }
            }
        };

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                BizOrderFacade bizOrderFacade = new BizOrderFacadeImpl();
                // useOne turns the order id into the payment string that the payment SDK consumes.
                String payString = bizOrderFacade.useOne(orderId);
                PayTask alipay = new PayTask(activity);
                // Both the remote call and pay() run on this worker thread; only the result string
                // is handed to the UI-side Handler.
                String result = alipay.pay(payString);
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        thread.start();

    }

    public void toastPay() {
        ToastUtil.show(activity,"调用payTools");
    }
    /***
     * 微信支付
     */
    public void wxPay(final String orderId) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The payment-parameter JSON string from useOne, or null/empty when the order
                // could not be fetched.
                String payString = (String) msg.obj;
                if (StringUtils.isNotEmpty(payString)) {
                    try {
                        Log.e("get server pay params:", payString);
                        JSONObject json = new JSONObject(payString);
                        // A retcode key marks an error response; then only retmsg is logged and no
                        // request is sent.
                        if (null != json && !json.has("retcode")) {
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WX_APP_ID";
                            // The remaining request fields are copied verbatim from the server
                            // JSON keys. A missing key makes getString throw, and the catch below
                            // logs it.
                            req.partnerId = json.getString("partnerid");
                            req.prepayId = json.getString("prepayid");
                            req.nonceStr = json.getString("noncestr");
                            req.timeStamp = json.getString("timestamp");
                            req.packageValue = json.getString("package");
                            req.sign = json.getString("sign");
                            // Sent through the application-wide API object; the payment outcome is
                            // not handled in this class.
                            MyApplication.wxApi.sendReq(req);
                        } else {
                            Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                        }
                    } catch (Exception e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                    }
                } else {
                    // An empty or null parameter string only produces this toast.
                    ToastUtil.show(activity, "获取订单失败");
                }
            }
        };

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                BizOrderFacade bizOrderFacade = new BizOrderFacadeImpl();
                String payString = bizOrderFacade.useOne(orderId);
                Message msg = new Message();
                msg.obj = payString;
                handler.sendMessage(msg);
            }
        });
        thread.start();
    }
}
