/*
 * Drives the goods-details, pay, pay-success and test-pay screens under Robolectric against the
 * server inherited from ServerTest. payScreen is the shared buying path: sign in, open the goods,
 * press buy, and wait for both a new trade in server.data and a started PayActivity intent. It
 * then writes an address into preferences and builds PayActivity from that intent, waiting for its
 * two pay tools. Payment outcomes come from hooks. PayTask.answerPaidForTest sets whether Alipay
 * answers paid, and is reset after every test. WXAPIFactory.SENT collects the requests handed to
 * WeChat, so tests compare its size before and after.
 */
package biz.norlezo.cloudsee.dingding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.ServerTest;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

import com.alipay.sdk.app.PayTask;
import com.garmetro.cloudsee.service.biz.domain.BizOrder;
import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.Trade;
import com.garmetro.cloudsee.service.biz.impl.BizOrderFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.CGoodsFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.TradeFacadeImpl;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShowData;

/** Goods details, buying, paying by Alipay and WeChat (stand-ins), pay success and the test pay screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ServerTest {

    /**
     * Sets the Alipay answer back to unpaid after every test, so a test that switched it to paid
     * doesn't carry into the next one.
     */
    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Activity details(String goodsId) throws Exception {
        // flag "2" with a goods id makes the details screen load the goods itself.
        Intent intent = new Intent().putExtra("flag", "2").putExtra("cGoodsId", goodsId);
        Activity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Both name and remaining count must be filled, as they come from the screen's load.
        waitFor(() -> !text(details, R.id.textView_cgoods_name).isEmpty() && !text(details, R.id.textView_cgoods_remain).isEmpty());
        return details;
    }

    private ShowData.ShowTrade lastTrade() {
        // New trades are appended, so the last one is the newest.
        return server.data.trades.get(server.data.trades.size() - 1);
    }

    /** buys one of the goods and opens the pay screen on the new trade, with an address picked */
    private Activity payScreen(String goodsId) throws Exception {
        signIn("13800000001", "123456");
        Activity details = details(goodsId);
        // The trade count before buying, so the wait below sees exactly one new trade.
        int trades = server.data.trades.size();
        details.findViewById(R.id.textView_details_buy).performClick();
        waitFor(() -> server.data.trades.size() == trades + 1);
        // peek leaves the intent in place, so the get below still returns it.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // The address is written before PayActivity is built, so the pay screen has one to show
        // and pay with.
        for (String[] kv : new String[][] {{"name", "王小叮"}, {"phone", "13800000001"}, {"detail", "北京市朝阳区光华路1号"}}) {
            PreferenceHelper.write(RuntimeEnvironment.getApplication(), AppConfig.SAVE_ADDRESS_ADDRESS2, kv[0], kv[1]);
        }
        Activity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        ListView tools = (ListView) pay.findViewById(R.id.listView_pay_payTool);
        // Waits for both pay tools and the goods name, which arrive from separate loads.
        waitFor(() -> tools.getAdapter().getCount() == 2 && !text(pay, R.id.textView_pay_goodsName).isEmpty());
        return pay;
    }

    private static void choose(Activity pay, int tool) {
        ListView tools = (ListView) pay.findViewById(R.id.listView_pay_payTool);
        // Layout gives the list child views, so getChildAt(tool) returns a row to click. Position
        // and id are both the tool index.
        tools.measure(0, 0);
        tools.layout(0, 0, 480, 400);
        tools.performItemClick(tools.getChildAt(tool), tool, tool);
    }

    @Test
    public void goodsDetailsShowPricesSalesPicturesAndDescription() throws Exception {
        Activity details = details("G2016031700042");
        assertEquals("节目定制保温杯", text(details, R.id.textView_cgoods_name));
        // Prices show one decimal: 39.0 and market price 59.0.
        assertEquals("39.0", text(details, R.id.textView_cgoods_price));
        assertEquals("59.0", text(details, R.id.textView_cgoods_marketPrice));
        assertEquals("5", text(details, R.id.textView_cgoods_yizhifu));
        assertEquals("95", text(details, R.id.textView_cgoods_remain));
        // Two picture pages give two dots.
        waitFor(() -> ((ViewGroup) details.findViewById(R.id.ll_rock_point_group)).getChildCount() == 2);
        WebView description = (WebView) details.findViewById(R.id.webView_details_show);
        waitFor(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        // The description HTML must reference the goods' picture path.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("/files/seed/cup.png"));
        // Goods that are not a flash sale hide the flash-sale block.
        assertEquals(View.GONE, details.findViewById(R.id.layoutDetailSeckill).getVisibility());
    }

    @Test
    public void goodsHandedOverWholeShowTheirPricesInYuan() throws Exception {
        // flag "1" passes the whole CGoods object in the intent. Prices show the same way as when
        // loaded by id, while the sold count comes later.
        CGoods cup = new CGoodsFacadeImpl().queryOne("G2016031700042");
        Activity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("flag", "1").putExtra("cGoods", cup)).setup().get();
        assertEquals("39.0", text(details, R.id.textView_cgoods_price));
        assertEquals("59.0", text(details, R.id.textView_cgoods_marketPrice));
        waitFor(() -> text(details, R.id.textView_cgoods_yizhifu).equals("5"));
    }

    @Test
    public void aFlashSaleShowsItsLimitAndCountdownAndRefusesBuyingBeforeItsStart() throws Exception {
        signIn("13800000001", "123456");
        Activity details = details("G3001");
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutDetailSeckill).getVisibility());
        // G3001 is a flash sale with a limit of 2 per buyer.
        assertEquals("2", text(details, R.id.tv_Detail_limit));
        // Before the start time the timer reads 距开始 with a trailing space.
        waitFor(() -> text(details, R.id.tv_detail_timer).equals("距开始 "));
        details.findViewById(R.id.textView_details_buy).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Buying before the start opens a dialog instead of making a trade.
        assertEquals("秒杀还未开始", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("秒杀尚未开始", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void quantityStaysBetweenOneAndTheLimit() throws Exception {
        Activity details = details("G3002");
        // G3002's limit is 3, so five presses of + stop at 3 and five presses of − stop at 1.
        for (int i = 0; i < 5; i++) {
            details.findViewById(R.id.tv_detail_add).performClick();
        }
        assertEquals("3", text(details, R.id.tv_detail_count));
        for (int i = 0; i < 5; i++) {
            details.findViewById(R.id.tv_detail_subtract).performClick();
        }
        assertEquals("1", text(details, R.id.tv_detail_count));
    }

    @Test
    public void buyingSignedOutAsksToSignIn() throws Exception {
        // No signIn here, so buying opens the sign-in prompt.
        Activity details = details("G2016031700042");
        details.findViewById(R.id.textView_details_buy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您还没有登录，请先登录", shadowOf(dialog).getMessage());
    }

    @Test
    public void buyingSignedInMakesAnUnpaidTradeAndShowsItForPay() throws Exception {
        Activity pay = payScreen("G2015122300227");
        ShowData.ShowTrade trade = lastTrade();
        assertEquals("13800000001", trade.phone);
        // A new trade starts at status 0, unpaid.
        assertEquals(0, trade.getStatus());
        // The trade's goods are a JSON string holding the goodsId.
        assertTrue(trade.getGoods().contains("\"goodsId\":\"G2015122300227\""));
        assertEquals("主持人签名照", text(pay, R.id.textView_pay_goodsName));
        assertEquals("9.9", text(pay, R.id.textView_pay_goodsPrice2));
        ListView tools = (ListView) pay.findViewById(R.id.listView_pay_payTool);
        // Tool 1 is the WeChat one, which choose(pay, 1) selects in the WeChat test.
        assertEquals("微信支付", ((com.garmetro.cloudsee.service.biz.domain.PayTool) tools.getAdapter().getItem(1)).getShowName());
    }

    @Test
    public void alipayUnpaidFailsAndPaidShowsPaySuccess() throws Exception {
        Activity pay = payScreen("G2015122300227");
        // An installed Alipay package is registered with the package manager, so the pay screen
        // finds the app.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(pay.getPackageManager()).installPackage(alipay);
        choose(pay, 0);
        pay.findViewById(R.id.textView_payActivity_pay).performClick();
        // With the answer unpaid, the screen shows a failure toast and the trade stays at status
        // 0.
        waitFor(() -> ShadowToast.showedToast("支付失败"));
        assertEquals(0, lastTrade().getStatus());
        // The second press with a paid answer starts PaySuccessActivity.
        PayTask.answerPaidForTest(true);
        pay.findViewById(R.id.textView_payActivity_pay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatPayHandsTheServersPayRequestToWechat() throws Exception {
        Activity pay = payScreen("G2016031700042");
        choose(pay, 1);
        // The size before paying, so the one new request is found at index sent.
        int sent = WXAPIFactory.SENT.size();
        pay.findViewById(R.id.textView_payActivity_pay).performClick();
        waitFor(() -> WXAPIFactory.SENT.size() == sent + 1);
        PayReq req = (PayReq) WXAPIFactory.SENT.get(sent);
        ShowData.PayOrder order = server.data.payOrders.get(server.data.payOrders.size() - 1);
        // Asks the server again for the pay order's parameters, to compare them field by field
        // with the PayReq sent.
        JSONObject expected = new JSONObject(new BizOrderFacadeImpl().useOne(order.getId()));
        assertEquals(expected.getString("prepayid"), req.prepayId);
        assertEquals(expected.getString("partnerid"), req.partnerId);
        assertEquals(expected.getString("sign"), req.sign);
        // The prepay id is wx followed by the pay order's id.
        assertEquals("wx" + order.getId(), req.prepayId);
    }

    @Test
    public void aWebPayLinkPaysItsPayOrderAndAnUnpaidAnswerOpensTheFailUrl() throws Exception {
        signIn("13800000001", "123456");
        String tradeId = new TradeFacadeImpl().createOne("G2016031700042", 1).getBizId();
        // A pay order for the new trade, with ALIPAY as its pay kind, gives the bizOrderId the
        // link carries.
        BizOrder order = new BizOrderFacadeImpl().createOneByTrade(tradeId, "ALIPAY");
        Activity web = Robolectric.buildActivity(TestPayWebViewActivity.class).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webViewTest);
        // The link carries a PAY command after the hash, with the pay order id and percent-encoded
        // success and fail URLs.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://shop.example/pay.htm#th://PAY?bizOrderId="
                + order.getId() + "&successUrl=http%3A%2F%2Fshop.example%2Fok&failUrl=http%3A%2F%2Fshop.example%2Ffail");
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(AllWebActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // With the Alipay answer unpaid, the decoded failUrl is stored in AppConfig.ALL_WEB_URL
        // and AllWebActivity opens.
        assertEquals("http://shop.example/fail", AppConfig.ALL_WEB_URL);
        assertTrue(ShadowToast.showedToast("支付失败"));
    }

    @Test
    public void paySuccessOpensTheOrdersAndHome() {
        // No sign-in is needed: the success screen only starts other screens.
        Activity success = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        success.findViewById(R.id.tvPaysuccessOrder).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        success.findViewById(R.id.tvPaysuccessHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testPayButtonsOpenTheWebScreenAndPayItsGoods() throws Exception {
        signIn("13800000001", "123456");
        Activity test = Robolectric.buildActivity(TestPayActivity.class).setup().get();
        // The plain test button opens the web pay screen without paying.
        test.findViewById(R.id.btnTestPay).performClick();
        assertEquals(TestPayWebViewActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        test.findViewById(R.id.btnTestPayALI).performClick();
        // The Alipay test button buys the cup goods and pays through Alipay, which answers unpaid
        // here.
        waitFor(() -> ShadowToast.showedToast("支付失败"));
        Trade bought = lastTrade();
        assertTrue(bought.getGoods().contains("G2016031700042"));
        // The newest pay order belongs to the trade just bought.
        assertEquals(bought.getId(), server.data.payOrders.get(server.data.payOrders.size() - 1).tradeId());
        int sent = WXAPIFactory.SENT.size();
        test.findViewById(R.id.btnTestPayWX).performClick();
        // The WeChat test button buys a different goods and hands one request to WeChat.
        waitFor(() -> WXAPIFactory.SENT.size() == sent + 1);
        assertTrue(lastTrade().getGoods().contains("G2015122300227"));
    }
}
