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
        String o = null;
        List<Object> list = new ArrayList<Object>();
        list.add(bizId);
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("bizOrderFacade","useOne",list,String.class);
        if(tmp!=null){
            o = (String) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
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
        BizOrder o = null;
        List<Object> list = new ArrayList<Object>();
        list.add(id);
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("bizOrderFacade","getById",list,BizOrder.class);
        if(tmp!=null){
            o = (BizOrder) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }

    @Override
    public BizOrder createOneByTrade(String tradeNo, String payTool) {
        BizOrder o = null;
        List<Object> list = new ArrayList<Object>();
        list.add(tradeNo);
        list.add(payTool);
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("bizOrderFacade","createOneByTrade",list,BizOrder.class);
        if(tmp!=null){
            o = (BizOrder) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }

    @Override
    public List<PayTool> getPayTool() {
        List<PayTool> o = null;
        List<Object> list = new ArrayList<Object>();
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("bizOrderFacade","getPayTool",list,PayTool.class);
        if(tmp!=null){
            o = (List<PayTool>) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }
}
