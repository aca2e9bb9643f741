/*
 * Client-side ShakeGiftFacade whose forwarding methods, queryOnLineGift and shakeGift, send a
 * single shakeLiveId to the "shakeGiftFacade" service through RuntimeUtil.rfh.javaResultInvoke.
 * Both pass Gift.class as the expected type. queryOnLineGift casts the result to a list of Gift
 * and shakeGift casts it to one Gift. Both log "result is null" under MAIN and return null when no
 * RpcResult is returned. Shake and ShakeGift appear only in the other signatures; these two calls
 * deal only in Gift.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.domain.Shake;
import com.garmetro.cloudsee.service.biz.domain.ShakeGift;
import com.garmetro.cloudsee.service.biz.facade.ShakeGiftFacade;

import java.util.ArrayList;
import java.util.List;

public class ShakeGiftFacadeImpl implements ShakeGiftFacade {
    @Override
    public CommonResult add(int giftId) {
        return null;
    }

    @Override
    public Shake getById(int id) {
        return null;
    }

    @Override
    public CommonResult delete(int id) {
        return null;
    }

    @Override
    public CommonResult updateGiftTitle(String giftTitle, int id) {
        return null;
    }

    @Override
    public CommonResult makeShakeGiftOnLine(int id) {
        return null;
    }

    @Override
    public CommonResult makeShakeGiftOffLine(int id) {
        return null;
    }

    @Override
    public CommonResult updateWeight(int weight, int id) {
        return null;
    }

    @Override
    public CommonResult updateTimeInterval(String timeInterval, int id) {
        return null;
    }

    @Override
    public List<ShakeGift> queryByStatusAndShakeLiveIdWithoutDefault(int status, int shakeLiveId, int offset, int size) {
        return null;
    }

    @Override
    public List<ShakeGift> queryByStatusAndShakeLiveIdWithDefault(int status, int shakeLiveId, int offset, int size) {
        return null;
    }

    @Override
    public int countByStatusAndShakeLiveIdWithoutDefault(int status, int shakeLiveId) {
        return 0;
    }

    @Override
    public int countByStatusAndShakeLiveIdWithDefault(int status, int shakeLiveId) {
        return 0;
    }

    @Override
    public ShakeGift shake(int shakeLiveId) {
        return null;
    }

    @Override
    public List<Gift> queryOnLineGift(int shakeLiveId) {
        RpcResult rpcResult = null;
        List<Gift> list = null;
        List<Object> params = new ArrayList<Object>();
        // shakeLiveId is boxed to an Integer when added, and it is the only argument sent.
        params.add(shakeLiveId);
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("shakeGiftFacade", "queryOnLineGift", params, Gift.class);
        if (rpcResult != null){
            // The cast is unchecked, so the elements are not checked until one is read as a Gift.
            list = (List<Gift>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public Gift shakeGift(int shakeLiveId) {
        RpcResult rpcResult = null;
        Gift ret = null;
        List<Object> params = new ArrayList<Object>();
        params.add(shakeLiveId);
        // Unlike ShakeFacadeImpl.shakeGift, this call sends a shakeLiveId and targets the
        // "shakeGiftFacade" service instead of "shakeFacade".
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("shakeGiftFacade", "shakeGift", params, Gift.class);
        if (rpcResult != null){
            ret = (Gift)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        // Null both when the handler returns no RpcResult and when the RpcResult holds a null
        // result.
        return ret;
    }
}
