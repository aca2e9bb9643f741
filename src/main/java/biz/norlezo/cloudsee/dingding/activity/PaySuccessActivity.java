/*
 * Shows the result screen after a successful payment. A hint is chosen from the refund status that
 * PayActivity stored in AppConfig.closeForRefund, and that status is then reset. The buttons open
 * the order list or the main screen, or close the screen.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;

public class PaySuccessActivity extends BaseActivity {

	private TextView tvCloseForRefund;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		super.init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.tvPaysuccessOrder).setOnClickListener(this);
		findViewById(R.id.tvPaysuccessHome).setOnClickListener(this);
		findViewById(R.id.tvPaysuccessReturn).setOnClickListener(this);
		tvCloseForRefund = (TextView) findViewById(R.id.tvCloseForRefund);
	}

	@Override
	protected void initData() {
		String hint = null;
		// A value of 1 or 5 shows a hint; any other value leaves the layout's own text.
		if (AppConfig.closeForRefund == 1) {
			hint = "交易已关闭，购买失败，请等待管理员退款！";
		} else if (AppConfig.closeForRefund == 5){
			hint = "重复购买，购买成功，请等待管理员退款！";
		}
		if (hint != null) {
			tvCloseForRefund.setText(hint);
		}
		// The reset to -1 keeps a stale status from showing a hint the next time this screen
		// opens.
		AppConfig.closeForRefund = -1;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tvPaysuccessOrder:// 查看订单
			intent.setClass(PaySuccessActivity.this, OrderActivity.class);
			startActivity(intent);
			break;
		case R.id.tvPaysuccessHome:// 返回首页
			intent.setClass(PaySuccessActivity.this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.tvPaysuccessReturn:// 返回按钮
			MyApplication.clearActivity(this);
			break;
		default:
			break;
		}
	}
}
