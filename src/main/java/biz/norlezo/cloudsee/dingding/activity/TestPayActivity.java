/*
 * Test screen with four buttons. One opens TestPayWebViewActivity, one calls PayTools.toastPay,
 * and two start a payment order through PayTools, each with a fixed order id, an amount of 1 and a
 * channel string ("ALIPAY" or "WEIXIN_APP").
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.utils.PayTools;

public class TestPayActivity extends BaseActivity {

    /**
     * Created in initData with this activity; the three PayTools buttons use it, so it must be set
     * before they are clicked.
     */
    private PayTools payTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pay);
        super.init();
    }

    @Override
    protected void initView() {
        findViewById(R.id.btnTestPay).setOnClickListener(this);
        findViewById(R.id.btnTestPayALI).setOnClickListener(this);
        findViewById(R.id.btnTestPayWX).setOnClickListener(this);
        findViewById(R.id.btnTestPayToast).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        payTools = new PayTools(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTestPay:
                Intent intent = new Intent(TestPayActivity.this, TestPayWebViewActivity.class);
                startActivity(intent);

                break;
            case R.id.btnTestPayALI:
                // Differs from the WeChat button's call only in the order id and channel string.
                payTools.createOrder("G2016031700042", 1, "ALIPAY");
                break;
            case R.id.btnTestPayWX:
                payTools.createOrder("G2015122300227", 1, "WEIXIN_APP");
                break;
            case R.id.btnTestPayToast:
                payTools.toastPay();
                break;

            default:
                break;
        }

    }
}
