/*
 * Fragment counterpart of the base screen: onAttach keeps the host activity in context, and
 * init(view) pushes the fragment onto MyApplication.fragments, refreshes AppConfig.IS_NETWORK and
 * AppConfig.IS_LOGIN, then calls initView and initData in that order. onDestroy removes it from
 * the stack.
 */
package biz.norlezo.cloudsee.dingding.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.norlezo.cloudsee.dingding.utils.Tools;

import org.apache.commons.lang.StringUtils;

public class BaseFragment extends Fragment implements View.OnClickListener {

	protected boolean isNetWork;
	
	protected String netWorkInfo;
	
	protected Activity context;
	
	protected View view;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	/**
	 * Must run after onAttach, because the network and phone-number checks use context.
	 */
	protected void init(View view) {
		MyApplication.fragments.add(this);
		initNetWork();
		initLogin();
		initView(view);
		initData();
	}

	private void initNetWork() {
		if(Tools.isNetworkAvailable(context)) {
			netWorkInfo = Tools.getCurrentNetWorkState(context);
			isNetWork = true;
			AppConfig.IS_NETWORK = true;
		} else {
			isNetWork = false;
			AppConfig.IS_NETWORK = false;
		}
	}

	/**
	 * Unlike the activity version, the login result goes only to AppConfig.IS_LOGIN; this class
	 * keeps no login field.
	 */
	private void initLogin() {
        String phoneNum = AppConfig.getCachedPhoneNum(context);
		if(StringUtils.isNotEmpty(phoneNum)){
			AppConfig.IS_LOGIN = true;
		}else{
			AppConfig.IS_LOGIN = false;
		}
	}
	
	protected void initView(View view) {
		
		
	}
	
	protected void initData() {
		
		
	}
	
	protected void getData() {
		
		
	}
	
	@Override
	public void onClick(View v) {
	
	}
	
	@Override
	public void onDestroy() {
		MyApplication.fragments.remove(this);
		super.onDestroy();
	}
	
}
