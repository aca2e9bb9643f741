/*
 * Implements the activity facade against the remote "bizActivityFacade" service, but only queryOne
 * makes a remote call. addOne, update and query return null, and count returns 0, without
 * contacting the server, so callers get the same value as from a failed lookup.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.BizActivity;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.facade.BizActivityFacade;

import java.util.ArrayList;
import java.util.List;

public class BizActivityFacadeImpl implements BizActivityFacade {


    @Override
    public CommonResult addOne(String name, String content, String dayStart, String dayEnd) {
        return null;
    }

    @Override
    public CommonResult update(String id, String name, String content, String dayStart, String dayEnd) {
        return null;
    }

    @Override
    public BizActivity queryOne(String id) {
        BizActivity result = null;
        List<Object> list = new ArrayList<Object>();
        list.add(id);
        // The id is the only argument. A null RpcResult is logged under the "MAIN" tag, and then
        // null is returned.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("bizActivityFacade","queryOne",list,BizActivity.class);
        if(rpcResult!=null){
            result = (BizActivity) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public List<BizActivity> query(int offset, int size) {
        return null;
    }

    @Override
    public int count() {
        return 0;
    }
}
