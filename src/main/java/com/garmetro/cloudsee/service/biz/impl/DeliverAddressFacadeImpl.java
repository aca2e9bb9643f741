package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.DeliverAddress;
import com.garmetro.cloudsee.service.biz.facade.DeliverAddressFacade;

import java.util.ArrayList;
import java.util.List;

public class DeliverAddressFacadeImpl implements DeliverAddressFacade{

    @Override
    public CommonResult addOne(String country, String province, String city, String region, String street, String detail, String zipCode, String receiver, String phone) {
        CommonResult o = null;
        List<Object> list = new ArrayList<Object>();
        list.add(country);
        list.add(province);
        list.add(city);
        list.add(region);
        list.add(street);
        list.add(detail);
        list.add(zipCode);
        list.add(receiver);
        list.add(phone);
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","addOne",list,CommonResult.class);
        if(tmp!=null){
            o = (CommonResult) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }

    @Override
    public CommonResult deleteOne(int deliverId) {
        CommonResult o = null;
        List<Object> list = new ArrayList<Object>();
        list.add(deliverId);
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","deleteOne",list,CommonResult.class);
        if(tmp!=null){
            o = (CommonResult) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }

    @Override
    public CommonResult updateAddress(int deliverId, String country, String province, String city, String region, String street, String detail, String zipCode, String receiver, String phone) {
        CommonResult o = null;
        List<Object> list = new ArrayList<Object>();
        list.add(deliverId);
        list.add(country);
        list.add(province);
        list.add(city);
        list.add(region);
        list.add(street);
        list.add(detail);
        list.add(zipCode);
        list.add(receiver);
        list.add(phone);
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","updateAddress",list,CommonResult.class);
        if(tmp!=null){
            o = (CommonResult) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }

    @Override
    public int count() {
        int o = 0;
        List<Object> list = new ArrayList<Object>();
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","count",list,int.class);
        if(tmp!=null){
            o = (Integer) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }

    @Override
    public List<DeliverAddress> query() {
        List<DeliverAddress> o = null;
        List<Object> list = new ArrayList<Object>();
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","query",list,DeliverAddress.class);
        if(tmp!=null){
            o = (List<DeliverAddress>) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }

    @Override
    public DeliverAddress queryOne(int deliverId) {
        DeliverAddress o = null;
        List<Object> list = new ArrayList<Object>();
        list.add(deliverId);
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","queryOne",list,DeliverAddress.class);
        if(tmp!=null){
            o = (DeliverAddress) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }

    @Override
    public CommonResult asDefault(int deliverId) {
        CommonResult o = null;
        List<Object> list = new ArrayList<Object>();
        list.add(deliverId);
        RpcResult tmp = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","asDefault",list,CommonResult.class);
        if(tmp!=null){
            o = (CommonResult) tmp.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return o;
    }
}
