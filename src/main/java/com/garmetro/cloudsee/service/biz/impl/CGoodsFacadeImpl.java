/*
 * Client side of the goods facade, talking to the remote "cGoodsFacade" service. Only
 * queryByActivity, queryOne and queryByGoods make remote calls. Each packs its id into a
 * one-element list, invokes the service with the expected result class and casts the reply. Every
 * other method, including all the write operations, returns null or 0 at once, so no change to
 * goods reaches the server through this class.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SaleInfo;
import com.garmetro.cloudsee.service.biz.facade.CGoodsFacade;

import java.util.ArrayList;
import java.util.List;

public class CGoodsFacadeImpl implements CGoodsFacade{

    @Override
    public List<CGoods> queryByActivity(String activityId) {
        List<CGoods> result = null;
        List<Object> list = new ArrayList<Object>();
        list.add(activityId);
        // CGoods.class is the element type. The cast to List<CGoods> is unchecked, so a wrong
        // element type would only surface when a caller reads an element.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("cGoodsFacade","queryByActivity",list,CGoods.class);
        if(rpcResult!=null){
            result = (List<CGoods>) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public List<CGoods> queryBySerialNumber(String sn) {
        return null;
    }

    @Override
    public CommonResult onLine(String goodsId) {
        return null;
    }

    @Override
    public CommonResult offLine(String goodsId) {
        return null;
    }

    @Override
    public CommonResult addOne(String goodsName, String description, String marketPrice, String price, int nums) {
        return null;
    }

    @Override
    public CommonResult deleteOne(String id) {
        return null;
    }

    @Override
    public CommonResult updateName(String id, String goodsName) {
        return null;
    }

    @Override
    public CommonResult changeMarketPrice(String id, String marketPrice) {
        return null;
    }

    @Override
    public CommonResult changePrice(String id, String price) {
        return null;
    }

    @Override
    public CommonResult addNums(String id, int nums) {
        return null;
    }

    @Override
    public CommonResult changeSerialNumber(String id, String serialNumber) {
        return null;
    }

    @Override
    public CommonResult changeCatalog(String id, int catalogId) {
        return null;
    }

    @Override
    public int count() {
        // count returns 0 with no remote call, which callers cannot tell apart from an empty
        // result.
        return 0;
    }

    @Override
    public List<CGoods> query(int offset, int size) {
        return null;
    }

    @Override
    public CGoods queryOne(String id) {
        CGoods result = null;
        List<Object> list = new ArrayList<Object>();
        list.add(id);
        // Calls the same remote service as queryByActivity, but with method "queryOne", and
        // expects a single CGoods.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("cGoodsFacade","queryOne",list,CGoods.class);
        if(rpcResult!=null){
            result = (CGoods) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public CGoods queryOneForBuyer(String id) {
        // queryOneForBuyer does not forward to the server and always returns null.
        return null;
    }

    @Override
    public CommonResult changeStartEnd(String id, String dayStart, String dayEnd) {
        return null;
    }

    @Override
    public SaleInfo queryByGoods(String id) {
        SaleInfo result = null;
        List<Object> list = new ArrayList<Object>();
        list.add(id);
        // The goods id is sent to "queryByGoods", and the reply is read as SaleInfo rather than
        // CGoods.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("cGoodsFacade","queryByGoods",list,SaleInfo.class);
        if(rpcResult!=null){
            result = (SaleInfo) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public CommonResult updateOutLink(String id, String outLink) {
        return null;
    }

    @Override
    public CommonResult updateDesc(String id, String description) {
        return null;
    }
}
