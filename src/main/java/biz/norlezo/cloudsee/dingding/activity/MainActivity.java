/*
 * Main screen that hosts a menu WebView and a content area whose panes are swapped in place of one
 * another. Link clicks inside the menu page are not loaded there: the WebViewClient stores the
 * target URL in AppConfig and shows one of five lazily created FragmentMainWeb2 panes. The bottom
 * radio tabs do the same for the home, weekend and "me" fragments. When online, worker threads
 * check for an app update and register the device, and report back through the single UI-thread
 * Handler. That Handler must exist before those threads start.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.fragment.FragmentMainWeb;
import biz.norlezo.cloudsee.dingding.fragment.FragmentMainWeb2;
import biz.norlezo.cloudsee.dingding.fragment.FragmentMe;
import biz.norlezo.cloudsee.dingding.fragment.FragmentWeedendWeb;
import biz.norlezo.cloudsee.dingding.fragment.FragmentWeekend;
import biz.norlezo.cloudsee.dingding.utils.DensityUtils;
import biz.norlezo.cloudsee.dingding.utils.DownLoadManager;
import biz.norlezo.cloudsee.dingding.utils.GoToUtils;
import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.cloudsee.dingding.utils.ToastUtil;
import biz.norlezo.cloudsee.dingding.utils.Tools;
import biz.norlezo.cloudsee.dingding.utils.UpdateVersion;

import com.garmetro.cloudsee.service.biz.domain.AppInfo;
import com.garmetro.cloudsee.service.biz.domain.RemoteButton;
import com.garmetro.cloudsee.service.biz.facade.AppFacade;
import com.garmetro.cloudsee.service.biz.facade.ButtonsFacade;
import com.garmetro.cloudsee.service.biz.facade.DeviceFacade;
import com.garmetro.cloudsee.service.biz.impl.AppFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.ButtonsFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.DeviceFacadeImpl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * Fragments are created only on first use and are then hidden or shown, not replaced, so each pane
 * keeps its page state while another is visible.
 */
public class MainActivity extends BaseActivity{
	private FragmentMainWeb2 fragmentMainWebMenu1;
	private FragmentMainWeb2 fragmentMainWebMenu2;
	private FragmentMainWeb2 fragmentMainWebMenu3;
	private FragmentMainWeb2 fragmentMainWebMenu4;
	private FragmentMainWeb2 fragmentMainWebMenu5;
	private FragmentMe fragmentMe;
	private FragmentWeekend fragmentWeekend;
	private FragmentMainWeb fragmentMainWeb;
	/**
	 * Public so that other classes can reach this fragment and the tab buttons through the
	 * activity instance.
	 */
	public FragmentWeedendWeb fragmentWeedendWebView;
	private RadioGroup radioGroup_main;
	public RadioButton radioButton_main_me;
	public RadioButton radioButton_main_weekend;
	public RadioButton radioButton_main_home;
	private AppInfo appInfo;
	private String versionname;
	private Handler handler;
	/**
	 * Message codes read by the Handler built in initHandler; worker threads put them in msg.what.
	 */
	private final int MAIN_BUTTON=0x110;
	/**
	 * Static, so the two-press exit state belongs to the class rather than to one instance; the
	 * timer in exitBy2Click resets it to false two seconds after the first press.
	 */
	private static Boolean isExit = false;  
	
	private final int DOWN_ERROR=0x120;
	private final int UPDATA_CLIENT=0x130;
	private final int GET_UNDATAINFO_ERROR=0x140;
	private final int NO_UPDATA=0x150;
	/**
	 * A pending URI set from outside the activity; onCreate opens it once and then clears it.
	 */
	public static String androidPnUri=null;
	/**
	 * Static flag set from outside the activity; onRestart uses it to reload the user-center pane
	 * after a login.
	 */
	public static boolean IS_REFRESH_WEB_LOGIN=false;
	private WebView webViewMainTest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs after setContentView, so the findViewById calls in initView can find the layout's
		// views.
		super.init();
		if(androidPnUri!=null){
			// Clearing the static field right after opening it stops a later onCreate from opening
			// the same URI again.
			GoToUtils.goTu(androidPnUri, this);
			androidPnUri=null;
		}
	}
	@Override
	protected void onDestroy() {
		// Called before super.onDestroy so that any task held by the application stops while the
		// activity is still valid.
		MyApplication.cancelTask();
		super.onDestroy();
	}
	@Override
	protected void initView() {
		webViewMainTest=(WebView) findViewById(R.id.webViewMainTest);
		radioButton_main_me=(RadioButton) findViewById(R.id.radioButton_main_me);
		radioButton_main_me.setOnClickListener(this);
		radioButton_main_home=(RadioButton) findViewById(R.id.radioButton_main_home);
		radioButton_main_home.setOnClickListener(this);
		radioButton_main_weekend=(RadioButton) findViewById(R.id.radioButton_main_weekend);
		radioButton_main_weekend.setOnClickListener(this);
		radioGroup_main=(RadioGroup) findViewById(R.id.radioGroup_main);
		// Screen size is stored in static MyApplication fields so other classes can read it; the
		// tab bar then gets 8% of the height, e.g. 1920 px gives (int) 153.6 = 153 px.
		MyApplication.screenH = DensityUtils.getScreenH(this);
		MyApplication.screenW = DensityUtils.getScreenW(this);
		ViewGroup.LayoutParams lp = radioGroup_main.getLayoutParams();
		lp.height = (int) (MyApplication.screenH * 0.08);
		radioGroup_main.setLayoutParams(lp);
	}
	@Override
	protected void initData() {
		initWebView();
		initNetwork();
	}
	
	private void initWebView() {
		// This client turns each navigation in the menu page into a pane switch, so the menu
		// WebView itself stays on the menu page.
		SequWebClient2 sequWebClient=new SequWebClient2(this);
		webViewMainTest.setWebViewClient(sequWebClient);
		webViewMainTest.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webViewMainTest.getSettings();
		String userAgent = webSettings.getUserAgentString();
		// Adds a prefix to the platform user agent so the web pages can tell requests from this
		// app apart from other browsers.
		webSettings.setUserAgentString("oneInHundred1.0/ "+userAgent);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// isNetWork comes from BaseActivity; offline, cached copies are used even when stale, so
		// the menu can still render.
		if (isNetWork) {
			webSettings
					.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webViewMainTest.loadUrl(AppConfig.MAIN_MENU_URL);
	}
	private void addMenuClickListner() {
		// Injects a script that sets onclick on every element with class "unclicked" so that it
		// calls openImage on a page-side object named imagelistner with the element's src.
		webViewMainTest.loadUrl("javascript:(function(){"
			+"var objs = document.getElementsByClassName(\"unclicked\");"
			+"for(var i=0;i<objs.length;i++) {objs[i].onclick=function()  "
			+"{window.imagelistner.openImage(this.src);}}})()");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the user-center page only when pane 4 already exists and the flag is set, then
		// clears the flag so later restarts do not reload it.
		if(fragmentMainWebMenu4!=null){
			if(IS_REFRESH_WEB_LOGIN){
				fragmentMainWebMenu4.webVieAllWeb.loadUrl("http://c.mall.example/oneActivity/user/userCenter.htm?shopId=20151214145918_BUnOAMsmgXD06Jc6");
				IS_REFRESH_WEB_LOGIN=false;
			}
		
		}
	}
	private void initNetwork() {
		// Both branches show pane 1 and lock the home tab. Only the online branch builds the
		// Handler and starts the version check and the device registration, and the Handler comes
		// first because both threads post to it.
		if (Tools.isNetworkAvailable(this)) {
			showMainMenu(1);
			radioButton_main_home.setEnabled(false);
			radioButton_main_home.setTextColor(getResources().getColor(
					R.color.rb_main2));
			initHandler();
			initVersion();
			if(AppConfig.IS_LOGIN){
				threadDevice();
			}
		} else {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			showMainMenu(1);
			radioButton_main_home.setEnabled(false);
			radioButton_main_home.setTextColor(getResources().getColor(
					R.color.rb_main2));
		}
	}
	/**
	 * Tags 1 to 4 pick a pane and any other value falls to pane 5. A missing pane is added and
	 * then shown. A visible pane gets no transaction.
	 */
	public void showMainMenu(int tag) {
		if (tag == 1) {
			if (fragmentMainWebMenu1 == null) {
				fragmentMainWebMenu1 = new FragmentMainWeb2();
				// addFragment commits its own transaction before showFragmentMenu builds a second
				// one, so the add and the hide/show are queued as two transactions in that order.
				addFragment(fragmentMainWebMenu1);
				showFragmentMenu(fragmentMainWebMenu1);
			} else if (fragmentMainWebMenu1.isHidden()) {
				showFragmentMenu(fragmentMainWebMenu1);
			}
		} else if (tag == 2) {
			if (fragmentMainWebMenu2 == null) {
				fragmentMainWebMenu2 = new FragmentMainWeb2();
				addFragment(fragmentMainWebMenu2);
				showFragmentMenu(fragmentMainWebMenu2);
			} else if (fragmentMainWebMenu2.isHidden()) {
				showFragmentMenu(fragmentMainWebMenu2);
			}
		} else if (tag == 3) {
			if (fragmentMainWebMenu3 == null) {
				fragmentMainWebMenu3 = new FragmentMainWeb2();
				addFragment(fragmentMainWebMenu3);
				showFragmentMenu(fragmentMainWebMenu3);
			} else if (fragmentMainWebMenu3.isHidden()) {
				showFragmentMenu(fragmentMainWebMenu3);
			}
		} else if (tag == 4) {
			if (fragmentMainWebMenu4 == null) {
				fragmentMainWebMenu4 = new FragmentMainWeb2();
				addFragment(fragmentMainWebMenu4);
				showFragmentMenu(fragmentMainWebMenu4);
			} else if (fragmentMainWebMenu4.isHidden()) {
				showFragmentMenu(fragmentMainWebMenu4);
			}
		} else {
			if (fragmentMainWebMenu5 == null) {
				fragmentMainWebMenu5 = new FragmentMainWeb2();
				addFragment(fragmentMainWebMenu5);
				showFragmentMenu(fragmentMainWebMenu5);
			} else if (fragmentMainWebMenu5.isHidden()) {
				showFragmentMenu(fragmentMainWebMenu5);
			}
		}

	}

	/**
	 * Hides every menu pane that exists, including the target, and then shows the target; within
	 * one transaction the later show wins, so exactly one menu pane ends up visible.
	 */
	public void showFragmentMenu(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (fragmentMainWebMenu1 != null) {
			ft.hide(fragmentMainWebMenu1);
		}
		if (fragmentMainWebMenu2 != null) {
			ft.hide(fragmentMainWebMenu2);
		}
		if (fragmentMainWebMenu3 != null) {
			ft.hide(fragmentMainWebMenu3);
		}
		if (fragmentMainWebMenu4 != null) {
			ft.hide(fragmentMainWebMenu4);
		}
		if (fragmentMainWebMenu5 != null) {
			ft.hide(fragmentMainWebMenu5);
		}
		ft.show(fragment);
		// commitAllowingStateLoss lets this run even after the activity's state has been saved,
		// for example when a WebView callback arrives late.
		ft.commitAllowingStateLoss();
	}

	public void showMain() {
		if (fragmentMainWeb == null) {
			fragmentMainWeb = new FragmentMainWeb();
			addFragment(fragmentMainWeb);
			showFragment(fragmentMainWeb);
		} else if (fragmentMainWeb.isHidden()) {
			showFragment(fragmentMainWeb);
		}
	}
	/**
	 * Uses plain commit, which throws if it is called after the activity state has been saved.
	 */
	public void addFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.linearLayout_show, fragment);
		ft.commit();
	}
	/**
	 * Hides only the three tab fragments before it shows the target; the menu panes are left as
	 * they are.
	 */
	public void showFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (fragmentMainWeb != null) {
			ft.hide(fragmentMainWeb);
		}
		if (fragmentWeekend != null) {
			ft.hide(fragmentWeekend);
		}
		if (fragmentMe != null) {
			ft.hide(fragmentMe);
		}
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
	/**
	 * Device fields are read on the UI thread and the network registration runs on a worker
	 * thread; versionname becomes null if the version lookup throws.
	 */
	private void threadDevice(){
		final String deviceId=RuntimeUtil.deviceId;
		final String sysName=Build.MANUFACTURER;
		try {
			versionname = UpdateVersion.getVersionName(this);
		} catch (Exception e) {
			versionname=null;
			e.printStackTrace();
		}
		final String model=Build.PRODUCT;
		final String localizedModel=Build.CPU_ABI;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceFacade deviceFacade=new DeviceFacadeImpl();
				deviceFacade.registerDeviceInfo(deviceId,"ANDROID", sysName, versionname, model, localizedModel, "chinese", "CN");
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void initVersion() {
		try {
			versionname = UpdateVersion.getVersionName(this);
			CheckVersionTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the installed version with the server's on a worker thread. It posts NO_UPDATA when
	 * no update is needed, UPDATA_CLIENT with the AppInfo when the server version is newer, and
	 * GET_UNDATAINFO_ERROR on any exception.
	 */
	public void CheckVersionTask() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					AppFacade appFacade = new AppFacadeImpl();
					AppInfo appInfo = appFacade.checkUpdate(RuntimeUtil.deviceId,versionname, "1.0.0", "biz.norlezo.cloudsee.dd");
					String appVersion = appInfo.getAppVersion();
					// Both stay 0 when either string is empty, so the check below reports that no
					// update is needed.
					int versionInt = 0;
					int versionInt2 = 0;
					if (StringUtils.isNotEmpty(versionname)
							&& StringUtils.isNotEmpty(appVersion)) {
						String[] version1 = versionname.split("\\.");
						String[] version2 = appVersion.split("\\.");
						// 各段分开比较，段内可有多位数字
						versionInt = Integer.parseInt(version1[0]) * 1000000
								+ Integer.parseInt(version1[1]) * 1000 + Integer.parseInt(version1[2]);
						versionInt2 = Integer.parseInt(version2[0]) * 1000000
								+ Integer.parseInt(version2[1]) * 1000 + Integer.parseInt(version2[2]);
					}
					if (versionInt >= versionInt2) {
						Message msg = Message.obtain();
						msg.what = NO_UPDATA;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = UPDATA_CLIENT;
						msg.obj = appInfo;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// GET_UNDATAINFO_ERROR has no case in the Handler, so a failed check passes
					// silently and shows no dialog.
					Message msg = new Message();
					msg.what = GET_UNDATAINFO_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}).start();
	}
	private void initHandler(){
		// Built on the UI thread, so its handleMessage runs there even when worker threads send
		// the messages; it is the only place where their results reach the views.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MAIN_BUTTON:{
					// Each RemoteButton becomes a new radio button added to the tab bar; its id
					// comes from getTagId, and a non-numeric tag makes parseInt throw.
					List<RemoteButton>listRemoteButton= (List<RemoteButton>) msg.obj;
					for (int i = 0; i < listRemoteButton.size(); i++) {
						RemoteButton rb = listRemoteButton.get(i);
						String showName = rb.getShowName();
						String img=rb.getImg();
						RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, null);
						radioButton.setText(showName);
						// Keeps the text after the first "/", e.g. "icons/home" gives "home". With
						// no "/" the result is empty, so no drawable is set.
						img=StringUtils.substringAfter(img, "/");
						
						
						if(img.equals("home")){
							radioButton.setButtonDrawable(R.drawable.home_bottom_home);
						}else if(img.equals("buy")){
							radioButton.setButtonDrawable(R.drawable.home_bottom_buy);
						}else if(img.equals("mine")){
							radioButton.setButtonDrawable(R.drawable.home_bottom_mine);
						}
						radioButton.setEnabled(false);
						radioButton.setId(Integer.parseInt(rb
								.getTagId()));
						radioButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								Toast.makeText(getApplicationContext(), id+"***", Toast.LENGTH_LONG).show();
							}
						});
						radioGroup_main.addView(radioButton);
						
					}
					break;
				}
				case DOWN_ERROR:
					Toast.makeText(getApplicationContext(), "下载新版本失败",
							Toast.LENGTH_LONG).show();
					break;
				case UPDATA_CLIENT:
					// Stores the AppInfo in the field because both the dialog and the later
					// download read it from there.
					appInfo = (AppInfo) msg.obj;
					showUpdataDialog();
					break;
				default:
					break;
				}
			};
		};
	}
    /**
     * Runs on the UI thread from the Handler. Only the positive button starts the download; the
     * negative one just closes the dialog.
     */
    protected void showUpdataDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("版本升级"); 
        builer.setMessage(appInfo.getUpdateReason());
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk();
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
    }
    protected void downLoadApk() {
        // The dialog is passed to DownLoadManager. It can be cancelled with the back key but not
        // by touching outside it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIcon(R.drawable.ic_launcher);
        pd.setTitle("提示");
        pd.setMessage("正在下载更新");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(){
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(appInfo.getUpdateUrl(), pd);
                    // The downloaded APK is installed only if its signing certificates match this
                    // app's; a null file or a mismatch throws, and the catch turns that into
                    // DOWN_ERROR.
                    if (file == null || !hasSameSignature(file)) {
                        throw new SecurityException("APK signature does not match the installed app");
                    }
                    sleep(3000);
                    installApk(file);
                    pd.dismiss();
                } catch (Exception e) {
                	// Reports the failure through the Handler because this worker thread cannot
                	// show a Toast itself.
                	Message msg = new Message();
                	msg.what = DOWN_ERROR;
                	handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }}.start();
    }
	/**
	 * Returns false when the archive cannot be parsed or has no signatures. Arrays.equals compares
	 * the two arrays element by element, so the count and the order of certificates must also
	 * match.
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// An ACTION_VIEW intent with the APK MIME type hands the file to the system package
		// installer, which asks the user to confirm.
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		startActivity(intent);
        
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radioButton_main_home:{
			setRadioBtn();
			radioButton_main_home.setEnabled(false);
			radioButton_main_home.setTextColor(getResources().getColor(
					R.color.rb_main2));
			showMain();
			
		}
			break;
		case R.id.radioButton_main_weekend:{
			setRadioBtn();
			radioButton_main_weekend.setEnabled(false);
			radioButton_main_weekend.setTextColor(getResources().getColor(
					R.color.rb_main2));
			showWeekend();
		}
			break;
		case R.id.radioButton_main_me:{
			setRadioBtn();
			radioButton_main_me.setEnabled(false);
			radioButton_main_me.setTextColor(getResources().getColor(
					R.color.rb_main2));
			showMe();
		}
			break;
		default:
			break;
		}
	}
	public void showWeekend() {
		if (fragmentWeekend == null) {
			fragmentWeekend = new FragmentWeekend();
			addFragment(fragmentWeekend);
			showFragment(fragmentWeekend);
		} else if (fragmentWeekend.isHidden()) {
			showFragment(fragmentWeekend);
		}
	}
	public void showMe() {
		if (fragmentMe == null) {
			fragmentMe = new FragmentMe();
			addFragment(fragmentMe);
			showFragment(fragmentMe);
		} else if (fragmentMe.isHidden()) {
			showFragment(fragmentMe);
		}
	}
	private void setRadioBtn() {
		radioButton_main_me.setEnabled(true);
		radioButton_main_weekend.setEnabled(true);
		radioButton_main_home.setEnabled(true);
		radioButton_main_me.setTextColor(getResources().getColor(
				R.color.rb_main));
		radioButton_main_weekend.setTextColor(getResources().getColor(
				R.color.rb_main));
		radioButton_main_home.setTextColor(getResources().getColor(
				R.color.rb_main));
	}

	/**
	 * If a fragment of the same class is already tagged, every back-stack entry with that class
	 * name is popped inclusively. It then replaces the container and records a new entry under the
	 * class name. popBackStack is asynchronous, so the loop count does not shrink during the loop.
	 */
	private void startFragmentAdd(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		Fragment to_fragment = fragmentManager.findFragmentByTag(fragment
				.getClass().getName());
		if (to_fragment != null) {
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
				if (fragment.getClass().getName().equals(entry.getName()))
					fragmentManager.popBackStack(entry.getName(),
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

		}
		fragmentTransaction.addToBackStack(fragment.getClass().getName());
		fragmentTransaction.replace(R.id.linearLayout_show, fragment,
				fragment.getClass().getName()).commitAllowingStateLoss();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}
	private void exitBy2Click() {  
		// The first press arms the flag and shows a hint; a second press within 2000 ms ends the
		// activity and the process.
		if (isExit == false) {  
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();  
			tExit.schedule(new TimerTask() {
				@Override  
				public void run() {  
					isExit = false;
				}  
			}, 2000);
		} else {  
			finish();
			System.exit(0);
			MyApplication.clearActivities();
			android.os.Process.killProcess(android.os.Process.myPid());
		}  
	}
	private void threadView() {
		// Fetches the bottom-button list on a worker thread and hands it to the Handler as
		// MAIN_BUTTON, because only the UI thread may add the views.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ButtonsFacade buttonsFacade = new ButtonsFacadeImpl();
				List<RemoteButton> list_RemoteButton = buttonsFacade
						.queryBottomButtons();
				Message msg = Message.obtain();
				msg.what = MAIN_BUTTON;
				msg.obj = list_RemoteButton;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
	public class MenuJavascriptInterface {
		private Context context;
		public MenuJavascriptInterface(Context context){
			this.context=context;
		}
		
		@JavascriptInterface
		public void openImage(String img) {
			ToastUtil.show(context, "click"+img);
		}
	}
	/**
	 * An inner class, so it can call the activity's showMainMenu and reach webViewMainTest
	 * directly.
	 */
	public class SequWebClient2 extends WebViewClient{
		private Context context;
		public SequWebClient2(Context context){
			this.context=context;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Turns JavaScript on again at the start of every page load, so each page runs with it
			// enabled.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.getCookie(url);
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}	

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Returning null lets the WebView fetch every resource itself.
			return null;
			
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL with "redirect=" is a wrapper: its decoded tail is the real target. For
			// example, a tail of "%2FoneActivity%2Fshop%2Findex.htm" decodes to
			// "/oneActivity/shop/index.htm" and selects pane 2. If decoding fails, the raw tail is
			// kept.
			if(url.contains("redirect=")){
				String s=StringUtils.substringAfter(url, "redirect=");
				try {
					s=URLDecoder.decode(s, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The target URL is passed to the pane through these static AppConfig fields, so
				// they have to be set before showMainMenu runs.
				AppConfig.ALL_WEB_URL=s;
				AppConfig.MAIN_MENU_SELECT_URL=s;
				// The checks run in this order and the first match wins; any URL that matches none
				// of them goes to pane 5.
				if(s.contains("oneActivity/index.htm?shopId=")){
					showMainMenu(1);
				}else if(s.contains("oneActivity/shop/index.htm")){
					showMainMenu(2);
				}else if(s.contains("oneActivity/willLotteryOneActivity.htm?shopId=")){
					showMainMenu(3);
				}else if(s.contains("oneActivity/user/userCenter.htm?shopId=")){
					showMainMenu(4);
				}else{
					showMainMenu(5);
				}
			}else{
				// Direct links always open in pane 5. Only ALL_WEB_URL is set here, so
				// MAIN_MENU_SELECT_URL keeps its last value.
				AppConfig.ALL_WEB_URL=url;
				showMainMenu(5);
			}
			
			// Returning true stops the menu WebView from loading the URL, so it stays on the menu
			// page.
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// 菜单页本身出错时不再重载，免得无网时反复重试
			if (!AppConfig.MAIN_MENU_URL.equals(failingUrl)) {
				webViewMainTest.loadUrl(AppConfig.MAIN_MENU_URL);
			}
		}
	}
}
