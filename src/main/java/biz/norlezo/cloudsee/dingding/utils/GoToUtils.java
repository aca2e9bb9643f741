/*
 * Routes a URL string either to an app screen or to a web view. The scheme, host, path and query
 * are cut apart by plain string splitting. For the cloudsc6 scheme the host picks the screen; any
 * other URL is either a payment request or a web page. goTu starts activities from any activity,
 * while goTu2 serves a WebView's own links, loads pages into that view and records it in the
 * static webView, which later goTu calls reuse for the WEBVIEW command. The safecode and payment
 * commands fetch data on a new thread and finish in a Handler bound to the calling thread's
 * Looper, so both methods must be called on a thread that has one, normally the main thread.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import biz.norlezo.cloudsee.dingding.activity.AddressActivity;
import biz.norlezo.cloudsee.dingding.activity.AllWebActivity;
import biz.norlezo.cloudsee.dingding.activity.DetailsActivity;
import biz.norlezo.cloudsee.dingding.activity.InfoActivity;
import biz.norlezo.cloudsee.dingding.activity.LoginActivity;
import biz.norlezo.cloudsee.dingding.activity.OrderActivity;
import biz.norlezo.cloudsee.dingding.activity.OutLinkActivity;
import biz.norlezo.cloudsee.dingding.activity.RockActivity1;
import biz.norlezo.cloudsee.dingding.activity.TopicActivity;
import biz.norlezo.cloudsee.dingding.activity.TopicsActivity;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.moduleclipimg.ClipImgActivity;
import biz.norlezo.cloudsee.dingding.moduleuploadimg.UpLoadImgActivity;

import com.garmetro.cloudsee.service.biz.domain.BizOrder;
import com.garmetro.cloudsee.service.biz.facade.BizOrderFacade;
import com.garmetro.cloudsee.service.biz.facade.UserFacade;
import com.garmetro.cloudsee.service.biz.impl.BizOrderFacadeImpl;
import com.garmetro.cloudsee.service.biz.impl.UserFacadeImpl;
import com.zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

/**
 * 功能页面跳转的工具类
 * 
 */
public class GoToUtils {

	/**
	 * Last WebView given to goTu2. It is assigned only there and never cleared here, so once it is
	 * set, goTu's WEBVIEW command loads into that view instead of opening AllWebActivity.
	 */
	public static WebView webView;// 画在界面的WebView

	/** 网址的主机是否本应用的网页（AppConfig.OWN_HOSTS 之一或其子域名） */
	public static boolean isOwnPage(String url) {
		// A URL without a host yields null and is rejected. The dot in the suffix test stops a
		// host that only ends with an own host's text, without a subdomain boundary, from
		// matching. Only the host side is lowercased for that test.
		String host = Uri.parse(url).getHost();
		if (host != null) {
			for (String own : AppConfig.OWN_HOSTS) {
				if (host.equalsIgnoreCase(own) || host.toLowerCase().endsWith("." + own)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void goTu(final String url, final Activity activity) {
		// With no "://" in url, schema becomes the whole url and otherLeft is empty, so the URL
		// falls through to the non-cloudsc6 branch.
		String schema = StringUtils.substringBefore(url, "://");// 协议
		String otherLeft = StringUtils.substringAfter(url, "://");
		String host;
		String path;
		String querystr =null;
		//在有？的情况
		if(StringUtils.contains(otherLeft, "?")){
			host = StringUtils.substringBefore(otherLeft, "?");
			querystr = StringUtils.substringAfter(otherLeft, "?");
		}else {
			host = otherLeft;
		}
		path = "";
		//在有/ 的情况
		if(StringUtils.contains(host, "/")){
			// Only the first / splits, so the path may itself contain further slashes.
			path = StringUtils.substringAfter(host, "/");
			host = StringUtils.substringBefore(host, "/");
		}
		if (StringUtils.equals(schema, "cloudsc6")) {
			if (StringUtils.equals(host, "GOODS")) {
				Intent intent = new Intent(activity, DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("flag", "2");
				bundle.putString("cGoodsId", querystr);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "TRADESHOW")) {// 交易列表
				Intent intent = new Intent(activity, OrderActivity.class);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "DELIVERADDRESS")) {// 收货地址
				Intent intent = new Intent(activity, AddressActivity.class);
				intent.putExtra("flag", "2");
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "USERINFO")) {
				Intent intent = new Intent(activity, InfoActivity.class);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "USERLOGIN")) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "USERLOGOUT")) {
				// When nobody is logged in there is nothing to log out of, so the login screen
				// opens directly.
				if (!AppConfig.IS_LOGIN) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("确定要退出当前帐户吗？");
					builder.setTitle("提示");
					// Not cancelable, so only the two buttons close the dialog.
					builder.setCancelable(false);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// The cached phone number is cleared with an empty string and
									// the shared login flag is reset before the login screen
									// opens.
									AppConfig.cachePhoneNum(activity, "");
									AppConfig.IS_LOGIN = false;
									Intent intent = new Intent(activity,
											LoginActivity.class);
									activity.startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
					builder.create().show();
				}
			} else if (StringUtils.equals(host, "OUTGOODS")) {
				Intent intent = new Intent(activity, OutLinkActivity.class);
				intent.putExtra("cGoodsId", querystr);
				intent.putExtra("flag", "1");
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "REDIRECT")) {
			} else if (StringUtils.equals(host, "TOPIC")) {
				Intent intent = new Intent(activity, TopicActivity.class);
				intent.putExtra("topicId", querystr);
				// topicType is the literal text null, not a null reference; topicId is the whole
				// query string.
				intent.putExtra("topicType", "null");
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "SCAN")) {
				Intent intent = new Intent(activity, CaptureActivity.class);
				activity.startActivityForResult(intent, 0);// 可以获得扫描返回值
			} else if (StringUtils.equals(host, "SHAKE")) {
				// SHAKE, TRADES and safecode need a logged-in user; otherwise UIHelper shows its
				// login dialog instead of navigating.
				if (AppConfig.IS_LOGIN) {
					Intent intent = new Intent(activity, RockActivity1.class);
					activity.startActivity(intent);
				} else {
					UIHelper.showLoginDialog(activity);
				}
			} else if (StringUtils.equals(host, "TOPICS")) {
				Intent intent = new Intent(activity, TopicsActivity.class);
				intent.putExtra("topicsId", path);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "TRADES")) {
				if (AppConfig.IS_LOGIN) {
					Intent intent = new Intent(activity, OrderActivity.class);
					activity.startActivity(intent);
				} else {
					UIHelper.showLoginDialog(activity);
				}
			} else if (StringUtils.equals(host, "safepay")) {
			} else if (StringUtils.equals(host, "WEBVIEW")) {
				// 获取redirectUrl=后面的参数
				String payUrl = StringUtils.substringAfter(url, "redirectUrl=");
				// Everything after the first redirectUrl= in the whole URL is taken, including any
				// later parameters; if the marker is absent the result is empty.
				try {// 解码
					payUrl = URLDecoder.decode(payUrl, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 如果存在就加载，不存在就新建
				if(webView != null){
					webView.loadUrl(payUrl);
				}else {
					// Without a recorded view, the undecoded original URL is what gets stored for
					// AllWebActivity.
					AppConfig.ALL_WEB_URL = url;
					Intent intent = new Intent(activity, AllWebActivity.class);
					activity.startActivity(intent);
				}
			} else if (StringUtils.equals(host, "safecode")) {// 认证安全码
				if (AppConfig.IS_LOGIN) {
					// redirect_uri is everything after that marker in the query, so any parameters
					// placed after it become part of the redirect.
					final String redirect_uri = StringUtils.substringAfter(querystr,
							"redirect_uri=");
					// Created on the calling thread, so handleMessage runs there and may start
					// activities once the worker posts the code.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							String safeCodes = (String) msg.obj;// 获取安全码
							String decode_url = "";
							// An empty or null code ends the flow with no navigation.
							if (StringUtils.isNotEmpty(safeCodes)) {
								try {
									decode_url = URLDecoder.decode(redirect_uri,
											"utf-8");// 解码成功
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								if (!isOwnPage(decode_url)) {// 安全码只发给本应用的网页
									return;
								}
								try {
									safeCodes = URLEncoder.encode(safeCodes,
											"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								decode_url += "?safecode=" + safeCodes;
								Intent intent = new Intent(activity,
										OutLinkActivity.class);
								intent.putExtra("cGoodsId", decode_url);
								intent.putExtra("flag", "2");
								activity.startActivity(intent);
							}
						}
					};
					// The code is fetched off the calling thread and handed back through the
					// handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							UserFacade userFacade = new UserFacadeImpl();
							String safeCodes = userFacade.genSafeCode();
							Message msg = Message.obtain();
							msg.obj = safeCodes;
							handler.sendMessage(msg);
						}
					}).start();
				} else {
					UIHelper.showLoginDialog(activity);
				}

			}
		} else {
			// This one fixed page opens only for a logged-in user; other plain URLs open without a
			// check.
			if (url.equals("http://shop.example/app/dzp/index.htm")) {
				if (AppConfig.IS_LOGIN) {
					AppConfig.ALL_WEB_URL = url;
					Intent intent = new Intent(activity, AllWebActivity.class);
					activity.startActivity(intent);
				} else {
					UIHelper.showLoginDialog(activity);
				}
			} else if (url.contains("th://PAY?bizOrderId")) {
				// Any URL containing that marker is a payment request. For
				// bizOrderId=88&successUrl=s&failUrl=f, the order number is 88 and the stored
				// success and fail URLs are s and f; a missing parameter yields an empty string.
				String bizOrderStr = StringUtils.substringAfter(url,
						"bizOrderId=");
				final String bizOrderNo = StringUtils.substringBefore(
						bizOrderStr, "&");
				String successUrlStr = StringUtils.substringAfter(url,
						"successUrl=");
				// The result URLs are stored globally before the order id is checked, so they are
				// overwritten even when the id is empty.
				AppConfig.PAY_SUCCESS_URL = StringUtils.substringBefore(
						successUrlStr, "&");
				String failUrlStr = StringUtils.substringAfter(url, "failUrl=");
				AppConfig.PAY_FAIL_URL = StringUtils.substringBefore(
						failUrlStr, "&");
				// An empty order id stops here without any payment call.
				if (StringUtils.isNotEmpty(bizOrderNo)) {
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							BizOrder bizOrder = (BizOrder) msg.obj;
							// A null order is ignored. Only the pay tools ALIPAY and WEIXIN_APP
							// start a payment; any other value does nothing.
							if (bizOrder != null) {
								PayTools payTools = new PayTools(activity);
								String payTool = bizOrder.getPayTool();
								if (payTool.equals("ALIPAY")) {
									payTools.aliPay(bizOrderNo);
								} else if (payTool.equals("WEIXIN_APP")) {
									payTools.wxPay(bizOrderNo);
								}
							}
						}
					};
					new Thread(new Runnable() {
						@Override
						public void run() {
							BizOrderFacade bizOrderFacade = new BizOrderFacadeImpl();
							BizOrder bizOrder = bizOrderFacade
									.getById(bizOrderNo);
							Message msg = Message.obtain();
							msg.obj = bizOrder;
							handler.sendMessage(msg);
						}
					}).start();
				}
			} else {
				// Any other URL is handed to AllWebActivity through the shared ALL_WEB_URL field,
				// which is set before the activity starts.
				AppConfig.ALL_WEB_URL = url;
				Intent intent = new Intent(activity, AllWebActivity.class);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * webview自定义方法的实现
	 */
	public static void goTu2(final WebView view, String url, final Activity activity) {
		// Recorded before parsing, so that later goTu calls load WEBVIEW commands into this view.
		webView = view;
		String schema = StringUtils.substringBefore(url, "://");// 协议
		String otherLeft = StringUtils.substringAfter(url, "://");
		String host;
		String path;
		String querystr =null;
		//在有？的情况
		if(StringUtils.contains(otherLeft, "?")){
			host = StringUtils.substringBefore(otherLeft, "?");
			querystr = StringUtils.substringAfter(otherLeft, "?");
		}else {
			host = otherLeft;
		}
		path = "";
		//在有 / 的情况
		if(StringUtils.contains(host, "/")){
			path = StringUtils.substringAfter(host, "/");
			host = StringUtils.substringBefore(host, "/");
		}
		if (StringUtils.equals(schema, "cloudsc6")) {
			if (StringUtils.equals(host, "GOODS")) {
				Intent intent = new Intent(activity, DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("flag", "2");
				bundle.putString("cGoodsId", querystr);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "UPLOADSQUAREIMG")){//上传正方形图片
				// Both upload commands pass the whole command URL through a static urlStr field,
				// which is set before the activity starts.
				ClipImgActivity.urlStr = url;
				Intent intent = new Intent(activity, ClipImgActivity.class);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "UPLOADIMG")){//上传图片
				UpLoadImgActivity.urlStr = url;
				Intent intent = new Intent(activity, UpLoadImgActivity.class);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "TRADESHOW")) {// 交易列表
				Intent intent = new Intent(activity, OrderActivity.class);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "DELIVERADDRESS")) {// 收货地址
				Intent intent = new Intent(activity, AddressActivity.class);
				intent.putExtra("flag", "2");
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "USERINFO")) {
				Intent intent = new Intent(activity, InfoActivity.class);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "USERLOGIN")) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "USERLOGOUT")) {
				if (!AppConfig.IS_LOGIN) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("确定要退出当前帐户吗？");
					builder.setTitle("提示");
					builder.setCancelable(false);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									AppConfig.cachePhoneNum(activity, "");
									AppConfig.IS_LOGIN = false;
									Intent intent = new Intent(activity,
											LoginActivity.class);
									activity.startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
					builder.create().show();
				}
			} else if (StringUtils.equals(host, "OUTGOODS")) {
				Intent intent = new Intent(activity, OutLinkActivity.class);
				intent.putExtra("cGoodsId", querystr);
				intent.putExtra("flag", "1");
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "REDIRECT")) {
			} else if (StringUtils.equals(host, "TOPIC")) {
				Intent intent = new Intent(activity, TopicActivity.class);
				intent.putExtra("topicId", querystr);
				intent.putExtra("topicType", "null");
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "SCAN")) {
				Intent intent = new Intent(activity, CaptureActivity.class);
				activity.startActivityForResult(intent, 0);
			} else if (StringUtils.equals(host, "SHAKE")) {
				if (AppConfig.IS_LOGIN) {
					Intent intent = new Intent(activity, RockActivity1.class);
					activity.startActivity(intent);
				} else {
					UIHelper.showLoginDialog(activity);
				}
			} else if (StringUtils.equals(host, "TOPICS")) {
				Intent intent = new Intent(activity, TopicsActivity.class);
				intent.putExtra("topicsId", path);
				activity.startActivity(intent);
			} else if (StringUtils.equals(host, "TRADES")) {
				if (AppConfig.IS_LOGIN) {
					Intent intent = new Intent(activity, OrderActivity.class);
					activity.startActivity(intent);
				} else {
					UIHelper.showLoginDialog(activity);
				}
			} else if (StringUtils.equals(host, "safepay")) {
			} else if (StringUtils.equals(host, "WEBVIEW")) {
				// 获取redirectUrl=后面的参数
				String payUrl = StringUtils.substringAfter(url, "redirectUrl=");
				try {// 解码
					payUrl = URLDecoder.decode(payUrl, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Unlike goTu, the decoded redirect always loads into the given view.
				view.loadUrl(payUrl);
			} else if (StringUtils.equals(host, "safecode")) {// 认证安全码
				// The raw query is stored in AppConfig.SET_WEB_LOGIN whether or not the user is
				// logged in.
				AppConfig.SET_WEB_LOGIN = querystr;
				final String redirect_uri = StringUtils.substringAfter(querystr,
						"redirect_uri=");
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						String safeCodes = (String) msg.obj;// 获取安全码
						String decode_url = "";
						try {
							decode_url = URLDecoder
									.decode(redirect_uri, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The own-host check applies in both login states, so nothing is loaded
						// for a foreign redirect.
						if (!isOwnPage(decode_url)) {// 安全码只发给本应用的网页
							return;
						}
						try {
							// Unlike goTu, an empty or null code does not stop the flow; the page
							// still loads, with an empty safecode value.
							if (StringUtils.isNotEmpty(safeCodes)) {
								safeCodes = URLEncoder.encode(safeCodes,
										"utf-8");
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						decode_url = decode_url + "?safecode=" + StringUtils.defaultString(safeCodes);// 未登录时不带安全码
						view.loadUrl(decode_url);
					}
				};
				if (AppConfig.IS_LOGIN) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							UserFacade userFacade = new UserFacadeImpl();
							String safeCodes = userFacade.genSafeCode();
							Message msg = Message.obtain();
							msg.obj = safeCodes;
							handler.sendMessage(msg);
						}
					}).start();
				} else {
					// Without login no code is fetched; a null message is posted so that the same
					// handler loads the redirect on a later Looper turn.
					Message msg = Message.obtain();
					msg.obj = null;
					handler.sendMessage(msg);
				}
			}
		} else {
			// Payment handling matches goTu, but there is no fixed-page login check here.
			if (url.contains("th://PAY?bizOrderId")) {
				String bizOrderStr = StringUtils.substringAfter(url,
						"bizOrderId=");
				final String bizOrderNo = StringUtils.substringBefore(
						bizOrderStr, "&");
				String successUrlStr = StringUtils.substringAfter(url,
						"successUrl=");
				AppConfig.PAY_SUCCESS_URL = StringUtils.substringBefore(
						successUrlStr, "&");
				String failUrlStr = StringUtils.substringAfter(url, "failUrl=");
				AppConfig.PAY_FAIL_URL = StringUtils.substringBefore(
						failUrlStr, "&");
				if (StringUtils.isNotEmpty(bizOrderNo)) {
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							BizOrder bizOrder = (BizOrder) msg.obj;
							if (bizOrder != null) {
								PayTools payTools = new PayTools(activity);
								String payTool = bizOrder.getPayTool();
								if (payTool.equals("ALIPAY")) {
									payTools.aliPay(bizOrderNo);
								} else if (payTool.equals("WEIXIN_APP")) {
									payTools.wxPay(bizOrderNo);
								}
							}
						}
					};
					new Thread(new Runnable() {
						@Override
						public void run() {
							BizOrderFacade bizOrderFacade = new BizOrderFacadeImpl();
							BizOrder bizOrder = bizOrderFacade
									.getById(bizOrderNo);
							Message msg = Message.obtain();
							msg.obj = bizOrder;
							handler.sendMessage(msg);
						}
					}).start();
				}
			} else {
				// Any other URL loads in the same view rather than in a new activity.
				view.loadUrl(url);
			}
		}
	}

}
