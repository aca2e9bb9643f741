/*
 * Pages barrage records from the remote "barrageFacade" service through two queries that differ
 * only in the remote method name. Each returns the remote list, or null if no RpcResult came back.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.Barrage;
import com.garmetro.cloudsee.service.biz.facade.BarrageFacade;

import java.util.ArrayList;
import java.util.List;

public class BarrageFacadeImpl implements BarrageFacade{
	public List<Barrage> queryByShakeId(int offset, int size){
		List<Barrage> result = null;
		List<Object> list = new ArrayList<Object>();
		list.add(offset);
		list.add(size);
		// The element type, not List, is passed as the result class.
		RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("barrageFacade","queryByShakeId",list,Barrage.class);
		if(rpcResult!=null){
			result = (List<Barrage>) rpcResult.getResult();
		}else{
			Log.i("MAIN","result is null");
		}
		return result;
	}

	public List<Barrage> query(int offset, int size){
		List<Barrage> result = null;
		List<Object> list = new ArrayList<Object>();
		list.add(offset);
		list.add(size);
		// offset and size are autoboxed to Integer and placed in the argument list in that order.
		RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("barrageFacade","query",list,Barrage.class);
		if(rpcResult!=null){
			result = (List<Barrage>) rpcResult.getResult();
		}else{
			Log.i("MAIN","result is null");
		}
		return result;
	}

}
