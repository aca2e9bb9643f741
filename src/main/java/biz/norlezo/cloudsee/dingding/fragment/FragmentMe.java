/*
 * Runs the "me" tab. It shows the app version, shows the login state from the cached phone number,
 * and sends each tapped row to its screen. The labels are refreshed by initLogin, which runs from
 * initData and again on every onStart, so coming back from the login screen shows the new state.
 * onClick checks the shared AppConfig.IS_LOGIN flag for most rows, and some rows also check the
 * inherited isNetWork flag. When the user is logged out, those rows open the login dialog instead
 * of their screen.
 */
package biz.norlezo.cloudsee.dingding.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.activity.AddressActivity;
import biz.norlezo.cloudsee.dingding.activity.InfoActivity;
import biz.norlezo.cloudsee.dingding.activity.LoginActivity;
import biz.norlezo.cloudsee.dingding.activity.OrderActivity;
import biz.norlezo.cloudsee.dingding.activity.RockActivity1;
import biz.norlezo.cloudsee.dingding.activity.TestPayActivity;
import biz.norlezo.cloudsee.dingding.activity.TestPayWebViewActivity;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseFragment;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.UIHelper;
import biz.norlezo.cloudsee.dingding.utils.UpdateVersion;

import org.apache.commons.lang.StringUtils;

public class FragmentMe extends BaseFragment {
	
	/** 个人信息 **/
	private TextView textView_me_info;
	private TextView tv_me_login;
	@Override
	public void onStart() {
		// onStart runs each time the fragment becomes visible again, so the labels follow a login
		// or logout done in another activity.
		super.onStart();
		initLogin();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentme_item, container, false);
		super.init(view);
		return view;
	}
	@Override
	protected void initView(View view) {
		view.findViewById(R.id.layout_me_order).setOnClickListener(this);
		view.findViewById(R.id.layout_me_address).setOnClickListener(this);
		tv_me_login=(TextView)view.findViewById(R.id.tv_me_login);
		view.findViewById(R.id.layout_me_login).setOnClickListener(this);
		view.findViewById(R.id.layout_me_info).setOnClickListener(this);
		view.findViewById(R.id.layout_me_rock).setOnClickListener(this);
		view.findViewById(R.id.layout_me_web).setOnClickListener(this);
		view.findViewById(R.id.layoutMeOrder).setOnClickListener(this);
		view.findViewById(R.id.layoutMePay).setOnClickListener(this);
		textView_me_info=(TextView)view.findViewById(R.id.textView_me_info);
		TextView tvVersion=(TextView)view.findViewById(R.id.tvVersion);
		// The version stays null if the lookup throws, and then the label keeps whatever text the
		// layout gives it.
		String version=null;
		// 展示当前版本
		try {
			version = UpdateVersion.getVersionName(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (StringUtils.isNotEmpty(version)) {
			tvVersion.setText("当前版本  V" + version);
		}
	}
	@Override
	protected void initData() {
		initLogin();
	}
	/**
	 * 初始化是否登陆，按照登陆状态更新相应控件
	 */
	private void initLogin(){
		// The labels follow the cached phone number, not IS_LOGIN. The sign-out handler below
		// clears both, so they stay in step there.
		String phone_num = AppConfig.getCachedPhoneNum(getActivity());
		if (StringUtils.isNotEmpty(phone_num)) {
			textView_me_info.setText(phone_num);
			tv_me_login.setText("退出当前账户");
		} else {
			// 没有登录
			tv_me_login.setText("登录");
			textView_me_info.setText("请登录");
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.layout_me_order:// 我的订单
			// Orders and addresses are checked only against IS_LOGIN, not against network state.
			if (AppConfig.IS_LOGIN) {
				intent.setClass(getActivity(), OrderActivity.class);
				startActivity(intent);
			} else {
				UIHelper.showLoginDialog(getActivity());
			}
			break;
		case R.id.layout_me_address:// 地址薄
			if (AppConfig.IS_LOGIN) {
				intent.setClass(getActivity(), AddressActivity.class);
				intent.putExtra("flag", "2");
				startActivity(intent);
			} else {
				UIHelper.showLoginDialog(getActivity());
			}
			break;
		case R.id.layout_me_info:// 设置个人信息
			// With no network this row does nothing at all, while the login, rock and web rows
			// show a no-network toast instead.
			if (isNetWork) {
				if (AppConfig.IS_LOGIN) {
					intent.setClass(getActivity(), InfoActivity.class);
					startActivity(intent);
				} else {
					UIHelper.showLoginDialog(getActivity());
				}
			}
			break;
		case R.id.layout_me_login:// 登录
			if (isNetWork) {
				if (AppConfig.IS_LOGIN) {
					// A logged-in tap asks for confirmation first. setCancelable(false) means the
					// dialog can be closed only with its two buttons.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("确定要退出当前帐户吗？");
					builder.setTitle("提示");
					builder.setCancelable(false);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 将登陆标志置为假，清空手机号缓存
							AppConfig.cachePhoneNum(getActivity(), "");
							AppConfig.IS_LOGIN = false;
							RuntimeUtil.userDataUtil.remove("sessionId");
							intent.setClass(getActivity(), LoginActivity.class);
							startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create().show();
				} else {
					// A logged-out tap goes straight to the login screen with no dialog.
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			} else {
				ToastUtil.noNetWork(getActivity());
			}
			break;
		case R.id.layout_me_rock://摇一摇
			if (isNetWork) {
				if (AppConfig.IS_LOGIN) {
					intent.setClass(getActivity(), RockActivity1.class);
					startActivity(intent);					
				} else {
					UIHelper.showLoginDialog(getActivity());
				}
			}else {
				ToastUtil.noNetWork(getActivity());
			}
			break;
		case R.id.layout_me_web:// 测试webview
			if (isNetWork) {
				if (AppConfig.IS_LOGIN) {
					intent.setClass(getActivity(), TestPayWebViewActivity.class);
					startActivity(intent);					
				} else {
					UIHelper.showLoginDialog(getActivity());
				}
			}else {
				ToastUtil.noNetWork(getActivity());
			}
			break;
		// These two rows open their screens without any login or network check.
		case R.id.layoutMeOrder:// 测试我的订单
			intent.setClass(getActivity(), OrderActivity.class);
			startActivity(intent);
			break;
		case R.id.layoutMePay:// 测试支付
			intent.setClass(getActivity(), TestPayActivity.class);
			startActivity(intent);
		// The layoutMePay case has no break, so it falls into default, which only breaks.
		default:
			break;
		}
	}
}
