/*
 * Shows the signed-in user's nickname, gender and birth date, and sends edits that the settings
 * screen saved to preferences back to the user service. On create and on each restart, getString
 * reads the saved name, sex and date parts into fields and starts setMyInfo on a worker thread,
 * while the saved values are shown at once. When the updates finish, the worker posts message 0.
 * That makes getInfo fetch the current user on another thread and post it as QUERY_USER for
 * display. Tapping a row opens SetInfoActivity with a tag naming the field to edit.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;

import com.garmetro.cloudsee.service.biz.domain.User;
import com.garmetro.cloudsee.service.biz.facade.UserFacade;
import com.garmetro.cloudsee.service.biz.impl.UserFacadeImpl;

import org.apache.commons.lang.StringUtils;

/**
 * 个人信息
 */
public class InfoActivity extends BaseActivity {

	private TextView textView_info_name;	//姓名
	private TextView textView_info_sex;		//性别
	private TextView textView_info_birthday;	//生日
	private Handler handler;
	private String name;
	private String sex;
	private String year;
	private String month;
	private String day;
	/**
	 * Message code for a fetched User; message 0 means the profile updates have finished.
	 */
	private final static int QUERY_USER = 0x110;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		super.init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.textView_info_return).setOnClickListener(this);
		findViewById(R.id.layout_info_name).setOnClickListener(this);
		findViewById(R.id.layout_info_sex).setOnClickListener(this);
		findViewById(R.id.layout_info_birthday).setOnClickListener(this);
		findViewById(R.id.layout_info_gift).setOnClickListener(this);

		textView_info_name = (TextView) findViewById(R.id.textView_info_name);
		textView_info_sex = (TextView) findViewById(R.id.textView_info_sex);
		textView_info_birthday = (TextView) findViewById(R.id.textView_info_birthday);
	}

	@Override
	protected void initData() {
		// the handler must exist before the background query posts to it
		initHander();
		// getString fills the fields that initPrefs then shows. It also starts the update thread,
		// so the saved values are sent to the service again on every create and restart.
		getString();
		initPrefs();
	}

	/**
	 * 初始化Handler
	 */
	private void initHander() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case QUERY_USER:
					// obj is null when currentUser returns null, and then the views keep whatever
					// initPrefs put there.
					User user = (User) msg.obj;
					if (user != null) {
						String nickName = user.getNickName();
						int gender = user.getGender();
						String birth = user.getBirth();

						if (StringUtils.isNotEmpty(nickName)) {
							textView_info_name.setText(nickName + "  ");
						}

						// The text form of an int is never empty, so this branch always runs: 1
						// shows 男, and every other value, 0 included, shows 女.
						if (StringUtils.isNotEmpty(gender + "")) {
							if (gender == 1) {
								textView_info_sex.setText("男  ");
							} else {
								textView_info_sex.setText("女  ");
							}
						}

						if (StringUtils.isNotEmpty(birth)) {
							textView_info_birthday.setText(birth + "  ");
						}

					}
					break;
				case 0:
					// 修改的信息提交完后再取用户信息，免得旧数据盖住刚显示的修改
					getInfo();
					break;
				}
			}

		};
	}

	/**
	 * 修改信息后的数据展示
	 */
	private void initPrefs() {
		if (StringUtils.isNotEmpty(name)) {
			textView_info_name.setText(name + "  ");
		}

		if (StringUtils.isNotEmpty(sex)) {
			textView_info_sex.setText(sex + "  ");
		}
		// The date is shown only when all three parts are present, joined with dots; for example,
		// parts "a", "b" and "c" give "a.b.c  ".
		if (StringUtils.isNotEmpty(year) && StringUtils.isNotEmpty(month)
				&& StringUtils.isNotEmpty(day)) {
			textView_info_birthday.setText(year + "." + month + "." + day + "  ");
		}

	}

	/**
	 * 获取设置界面传过来的数据
	 */
	private void getString() {
		// 获取数据
		name = PreferenceHelper.readString(this, AppConfig.SAVE_INFO_MYINFO,
				"name");
		sex = PreferenceHelper.readString(this, AppConfig.SAVE_INFO_MYINFO,
				"sex");
		year = PreferenceHelper.readString(this, AppConfig.SAVE_INFO_MYINFO,
				"year");
		month = PreferenceHelper.readString(this, AppConfig.SAVE_INFO_MYINFO,
				"month");
		day = PreferenceHelper.readString(this, AppConfig.SAVE_INFO_MYINFO,
				"day");

		setMyInfo();
	}

	/**
	 * 获取用户信息
	 */
	private void getInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserFacade userFacade = new UserFacadeImpl();
				User user = userFacade.currentUser();
				Message msg = Message.obtain();
				msg.what = QUERY_USER;
				msg.obj = user;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置用户信息
	 */
	private void setMyInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserFacade userFacade = new UserFacadeImpl();

				// Each field is sent only when it is non-empty. 男 maps to gender 1 and any other
				// non-empty sex maps to 0, matching the display rule where only 1 shows 男.
				if (StringUtils.isNotEmpty(name)) {
					userFacade.updateNickName(name);
				}

				if (StringUtils.isNotEmpty(sex)) {
					if (sex.equals("男")) {
						userFacade.updateGender(1);
					} else {
						userFacade.updateGender(0);
					}
				}

				if (StringUtils.isNotEmpty(year)
						&& StringUtils.isNotEmpty(month)
						&& StringUtils.isNotEmpty(day)) {
					// Sent in the same dotted form the screen displays.
					userFacade.updateBirth(year + "." + month + "." + day);
				}

				// Posted after the update calls above have returned, so the follow-up fetch starts
				// only after them.
				handler.sendEmptyMessage(0);

			}
		}).start();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rereads the preferences, which also resends them through setMyInfo, and shows them by
		// the same rules as initPrefs. The fetched user replaces them once message 0 leads to
		// QUERY_USER.
		getString();
		if (StringUtils.isNotEmpty(name)) {
			textView_info_name.setText(name + "  ");
		}

		if (StringUtils.isNotEmpty(sex)) {
			textView_info_sex.setText(sex + "  ");
		}
		if (StringUtils.isNotEmpty(year) && StringUtils.isNotEmpty(month)
				&& StringUtils.isNotEmpty(day)) {
			textView_info_birthday.setText(year + "." + month + "." + day + "  ");
		}
	}

	@Override
	public void onClick(View v) {
		// Each edit row starts SetInfoActivity with a "tag" extra of name, sex or birthday; the
		// return button closes this screen through clearActivity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.textView_info_return:
			MyApplication.clearActivity(this);
			break;
		case R.id.layout_info_name:
			intent.setClass(this, SetInfoActivity.class);
			intent.putExtra("tag", "name");
			startActivity(intent);
			break;
		case R.id.layout_info_sex:
			intent.setClass(this, SetInfoActivity.class);
			intent.putExtra("tag", "sex");
			startActivity(intent);
			break;
		case R.id.layout_info_birthday:
			intent.setClass(this, SetInfoActivity.class);
			intent.putExtra("tag", "birthday");
			startActivity(intent);
			break;
		}
	}
}
