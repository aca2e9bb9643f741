/*
 * Client-side GiftFacade whose working methods forward each call to the "giftFacade" service
 * through RuntimeUtil.rfh.javaResultInvoke. Each call passes the method name as a string, the
 * arguments packed into a list in parameter order, and the class the result should be read as. The
 * method then casts RpcResult.getResult() to its own return type. When javaResultInvoke yields
 * null, it logs "result is null" under the MAIN tag and returns its initial value. RuntimeUtil.rfh
 * is a static member, so every facade in this package goes through the same handler.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.facade.GiftFacade;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GiftFacadeImpl implements GiftFacade {
    @Override
    public CommonResult add(String title) {
        return null;
    }

    @Override
    public CommonResult delete(int id) {
        return null;
    }

    @Override
    public CommonResult updateTitle(String title, int id) {
        return null;
    }

    @Override
    public CommonResult updateCoverImageUrl(int id) {
        return null;
    }

    @Override
    public CommonResult updateLinkUrl(String linkUrl, int id) {
        return null;
    }

    @Override
    public CommonResult updateZanBase(int zanBase, int id) {
        return null;
    }

    @Override
    public CommonResult makeOnLine(int id) {
        return null;
    }

    @Override
    public CommonResult makeOffLine(int id) {
        return null;
    }

    @Override
    public CommonResult updateGmtStartDate(String gmtStartDateStr, int id) {
        return null;
    }

    @Override
    public CommonResult updateGmtEndDate(String gmtEndDateStr, int id) {
        return null;
    }

    @Override
    public CommonResult toScrollType(int id) {
        return null;
    }

    @Override
    public CommonResult toNormalType(int id) {
        return null;
    }

    @Override
    public CommonResult updateTag(String tag, int id) {
        return null;
    }

    @Override
    public List<Gift> queryOffLineNormalGift(int offset, int size) {
        return null;
    }

    @Override
    public int countOffLineNormalGift() {
        return 0;
    }

    @Override
    public List<Gift> queryOffLineScrollGift(int offset, int size) {
        return null;
    }

    @Override
    public int countOffLineScrollGift() {
        return 0;
    }


    @Override
    public Gift getById(int id) {
        return null;
    }

    @Override
    public int getZanById(int id) {
        return 0;
    }

    @Override
    public CommonResult addZan(int id) {
        RpcResult rpcResult = null;
        CommonResult ret = null;
        List<Object> params = new ArrayList<Object>();
        // The list is positional, so its order must match the remote method's parameter order;
        // here id is the only argument.
        params.add(id);
        // The service and method names are plain strings, so a misspelling is caught only at run
        // time, never by the compiler.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("giftFacade", "addZan", params, CommonResult.class);
        if (rpcResult != null){
            // A null result passes the cast and is returned as null; any object that is not a
            // CommonResult throws ClassCastException.
            ret = (CommonResult)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public CommonResult cancelZan(int id) {
        return null;
    }

    @Override
    public List<Gift> queryOnLineNormalGift(int offset, int size) {
        RpcResult rpcResult = null;
        List<Gift> list = null;
        List<Object> params = new ArrayList<Object>();
        // offset must go before size, because swapping them asks for a different page: offset 20,
        // size 10 would become offset 10, size 20.
        params.add(offset);
        params.add(size);
        // For list results the element class Gift.class is passed, not List; the list itself is
        // what getResult() hands back.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("giftFacade", "queryOnLineNormalGift", params, Gift.class);
        if (rpcResult != null){
            // The cast is unchecked, so only the List type is checked here; a wrong element type
            // shows up later as ClassCastException when an element is read as a Gift.
            list = (List<Gift>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public int countOnLineNormalGift() {
        RpcResult rpcResult = null;
        // Starts at 0, so a null RpcResult makes the count 0.
        Integer ret = 0;
        List<Object> params = new ArrayList<Object>();
        // No arguments are sent, so params stays empty; int.class is given as the expected type
        // while the value is read back as an Integer.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("giftFacade", "countOnLineNormalGift", params, int.class);
        if (rpcResult != null){
            ret = (Integer)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        // If getResult() itself returned null, ret is null here and unboxing it to int throws
        // NullPointerException.
        return ret;
    }

    @Override
    public List<Gift> queryOnLineScrollGift(int offset, int size) {
        RpcResult rpcResult = null;
        List<Gift> list = null;
        List<Object> params = new ArrayList<Object>();
        params.add(offset);
        params.add(size);
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("giftFacade", "queryOnLineScrollGift", params, Gift.class);
        if (rpcResult != null){
            list = (List<Gift>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public int countOnLineScrollGift() {
        return 0;
    }

    @Override
    public List<Gift> queryByStatusAndType(int status, int type, int offset, int size) {
        return null;
    }

    @Override
    public int countByStatusAndType(int status, int type) {
        return 0;
    }

    @Override
    public Date getSysDate() {
        RpcResult rpcResult = null;
        Date ret = null;
        List<Object> params = new ArrayList<Object>();
        // Returns whatever date the handler produced, or null when no RpcResult came back, so
        // callers that need a clock value must handle null.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("giftFacade", "getSysDate", params, Date.class);
        if (rpcResult != null){
            ret = (Date)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return ret;
    }
}
