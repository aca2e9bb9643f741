/*
 * Asks the user to log in with a two-button dialog; the login button starts LoginActivity4, and
 * cancel has no listener, so it only dismisses.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import biz.norlezo.cloudsee.dingding.activity.LoginActivity4;

public class UIHelper {

	/**
	 * 提示登录，确定后打开登录页
	 */
	public static void showLoginDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage("您还没有登录，请先登录")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, LoginActivity4.class));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
