/*
 * Client-side ShakeFacade that forwards getScrollGift and shakeGift, with no arguments, to the
 * "shakeFacade" service through RuntimeUtil.rfh.javaResultInvoke. It reads a list of Gift or a
 * single Gift from the RpcResult, and returns null after a MAIN log line when no RpcResult comes
 * back.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.domain.Shake;
import com.garmetro.cloudsee.service.biz.facade.ShakeFacade;

import java.util.ArrayList;
import java.util.List;

public class ShakeFacadeImpl implements ShakeFacade {
    @Override
    public List<Gift> getScrollGift() {
        RpcResult rpcResult = null;
        List<Gift> list = null;
        List<Object> params = new ArrayList<Object>();
        // Gift.class names the element type; the returned list is cast below without checking its
        // elements.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("shakeFacade", "getScrollGift", params, Gift.class);
        if (rpcResult != null){
            list = (List<Gift>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public Gift shakeGift() {
        RpcResult rpcResult = null;
        Gift ret = null;
        List<Object> params = new ArrayList<Object>();
        // This passes the same Gift.class as getScrollGift; only the cast below differs, reading
        // one Gift instead of a list.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("shakeFacade", "shakeGift", params, Gift.class);
        if (rpcResult != null){
            ret = (Gift)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public List<Shake> getScroll() {
        return null;
    }

    @Override
    public Shake shake() {
        return null;
    }

    @Override
    public CommonResult add(int giftId) {
        return null;
    }
}
