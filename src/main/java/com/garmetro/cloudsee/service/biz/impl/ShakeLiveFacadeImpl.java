/*
 * Client-side ShakeLiveFacade that forwards queryAround and its radius to the "shakeLiveFacade"
 * service through RuntimeUtil.rfh.javaResultInvoke. It returns the result cast to a list of
 * ShakeLive, or null after a MAIN log line.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.ShakeLive;
import com.garmetro.cloudsee.service.biz.facade.ShakeLiveFacade;

import java.util.ArrayList;
import java.util.List;

public class ShakeLiveFacadeImpl implements ShakeLiveFacade {
    @Override
    public List<ShakeLive> queryAround(int radius) {
        RpcResult rpcResult = null;
        List<ShakeLive> list = null;
        List<Object> params = new ArrayList<Object>();
        // The radius is sent as given; nothing here checks its range, so zero or negative values
        // are passed on unchanged.
        params.add(radius);
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("shakeLiveFacade", "queryAround", params, ShakeLive.class);
        if (rpcResult != null){
            list = (List<ShakeLive>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }
}
