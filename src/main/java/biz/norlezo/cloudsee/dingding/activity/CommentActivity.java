/*
 * Collects comment text and stores it in preferences with AppConfig.COMMENT_NAME and "cmtContent",
 * then closes the screen. This happens only when the box is non-empty, the network is up and
 * AppConfig.IS_LOGIN is set. Otherwise it shows the matching prompt or the login dialog.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.utils.UIHelper;

import org.apache.commons.lang.StringUtils;

/**
 * 评论Activity
 */
public class CommentActivity extends BaseActivity {

	/** 评论内容 */
	private EditText etCmtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		super.init();
	}

	@Override
	protected void initView() {
		//评论框
		etCmtContent = (EditText) findViewById(R.id.etCmtContent);
		//评论
		findViewById(R.id.tvCmtComment).setOnClickListener(this);
		//返回
		findViewById(R.id.tvCmtReturn).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.tvCmtReturn:
			MyApplication.clearActivity(this);
			break;
		//点击评论
		case R.id.tvCmtComment:
			String content = etCmtContent.getText().toString();
			// Checks run in order: empty text, then network, then login, so an empty box never
			// reaches the later checks. isNotEmpty tests length only, so text made of spaces
			// passes.
			if (StringUtils.isNotEmpty(content)) {
				if (Tools.isNetworkAvailable(this)) {
					if (AppConfig.IS_LOGIN) {
						// The text is written with the application context, and the screen then
						// closes through clearActivity.
						PreferenceHelper.write(
								getApplicationContext(),
								AppConfig.COMMENT_NAME,
								"cmtContent",
								content);
						MyApplication.clearActivity(this);
					} else {
						// Without a login, the text stays in the box and a login dialog opens.
						UIHelper.showLoginDialog(CommentActivity.this);
					}
				} else {
					Toast.makeText(CommentActivity.this, "暂无网络", Toast.LENGTH_SHORT).show();
				}
			} else {
				ToastUtil.show(getApplicationContext(),"请输入评论内容");
			}
			break;
		default:
			break;
		}

	}
}
