/*
 * Wraps the remote "bizOrderFacade" service for four order operations: marking an order used,
 * fetching one by id, creating one from a trade, and listing pay tools. Each of these builds a
 * positional argument list, invokes the service and casts the result, returning null when no
 * RpcResult arrives. createOne, query and queryByTradeId return null, and count returns 0, locally
 * with no remote call.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.BizOrder;
import com.garmetro.cloudsee.service.biz.domain.PayTool;
import com.garmetro.cloudsee.service.biz.facade.BizOrderFacade;

import java.util.ArrayList;
import java.util.List;

public class BizOrderFacadeImpl implements BizOrderFacade{

    @Override
    public BizOrder createOne(String subject, String detail, String totalFee) {
        return null;
    }

    @Override
    public String useOne(String bizId) {
        String result = null;
        List<Object> list = new ArrayList<Object>();
        list.add(bizId);
        // The result class is String, so the server's reply comes back as a plain string rather
        // than a CommonResult.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("bizOrderFacade","useOne",list,String.class);
        if(rpcResult!=null){
            result = (String) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public List<BizOrder> query(String bizId, int offset, int size) {
        return null;
    }

    @Override
    public int count(String bizId) {
        return 0;
    }

    @Override
    public List<BizOrder> queryByTradeId(String tradeId) {
        return null;
    }

    @Override
    public BizOrder getById(String id) {
        BizOrder result = null;
        List<Object> list = new ArrayList<Object>();
        list.add(id);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("bizOrderFacade","getById",list,BizOrder.class);
        if(rpcResult!=null){
            result = (BizOrder) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public BizOrder createOneByTrade(String tradeNo, String payTool) {
        BizOrder result = null;
        List<Object> list = new ArrayList<Object>();
        // tradeNo precedes payTool. Both are strings, so swapping these adds would still compile,
        // but the server would read the values in the wrong roles.
        list.add(tradeNo);
        list.add(payTool);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("bizOrderFacade","createOneByTrade",list,BizOrder.class);
        if(rpcResult!=null){
            result = (BizOrder) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public List<PayTool> getPayTool() {
        List<PayTool> result = null;
        List<Object> list = new ArrayList<Object>();
        // No arguments are sent, and PayTool.class names the element type of the returned list.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("bizOrderFacade","getPayTool",list,PayTool.class);
        if(rpcResult!=null){
            result = (List<PayTool>) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }
}
