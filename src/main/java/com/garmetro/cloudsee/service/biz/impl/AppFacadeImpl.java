/*
 * Forwards an update check to the remote "appFacade" service and returns its AppInfo, or null when
 * the call yields no RpcResult.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.AppInfo;
import com.garmetro.cloudsee.service.biz.facade.AppFacade;

import java.util.ArrayList;
import java.util.List;

public class AppFacadeImpl implements AppFacade{
	public AppInfo checkUpdate(String deviceId, String appVersion, String buildVersion, String bundleId){
		AppInfo result = null;
		// The four values go in positional order, which is the only way the remote method can tell
		// them apart.
		List<Object> list = new ArrayList<Object>();
		list.add(deviceId);
		list.add(appVersion);
		list.add(buildVersion);
		list.add(bundleId);
		RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("appFacade","checkUpdate",list,AppInfo.class);
		if(rpcResult!=null){
			result = (AppInfo) rpcResult.getResult();
		}else{
			Log.i("MAIN","result is null");
		}
		return result;
	}

}
