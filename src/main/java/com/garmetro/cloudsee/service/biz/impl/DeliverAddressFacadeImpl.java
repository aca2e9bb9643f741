/*
 * Delivery-address operations for the client, each forwarded to the remote "deliverAddressFacade"
 * service. Every method builds a positional argument list, calls javaResultInvoke with the
 * expected result class and casts the reply. Writes return CommonResult, and reads return
 * DeliverAddress objects or a count. query and count send no arguments, so whose addresses they
 * reach is not set by anything this class passes. A null RpcResult is logged under "MAIN" and
 * yields null, or 0 for count.
 */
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
        CommonResult result = null;
        List<Object> list = new ArrayList<Object>();
        // Nine fields go in the order country, province, city, region, street, detail, zipCode,
        // receiver, phone. All are strings, so a misordered add still compiles, but the server
        // would read the values in the wrong roles.
        list.add(country);
        list.add(province);
        list.add(city);
        list.add(region);
        list.add(street);
        list.add(detail);
        list.add(zipCode);
        list.add(receiver);
        list.add(phone);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","addOne",list,CommonResult.class);
        if(rpcResult!=null){
            result = (CommonResult) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public CommonResult deleteOne(int deliverId) {
        CommonResult result = null;
        List<Object> list = new ArrayList<Object>();
        list.add(deliverId);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","deleteOne",list,CommonResult.class);
        if(rpcResult!=null){
            result = (CommonResult) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public CommonResult updateAddress(int deliverId, String country, String province, String city, String region, String street, String detail, String zipCode, String receiver, String phone) {
        CommonResult result = null;
        List<Object> list = new ArrayList<Object>();
        // deliverId comes first, followed by the same nine fields in the same order that addOne
        // uses.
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
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","updateAddress",list,CommonResult.class);
        if(rpcResult!=null){
            result = (CommonResult) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public int count() {
        int result = 0;
        List<Object> list = new ArrayList<Object>();
        // int.class is passed as the result type, and the reply is cast to Integer and unboxed. A
        // present RpcResult whose result is null would therefore throw NullPointerException
        // instead of giving 0.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","count",list,int.class);
        if(rpcResult!=null){
            result = (Integer) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public List<DeliverAddress> query() {
        List<DeliverAddress> result = null;
        List<Object> list = new ArrayList<Object>();
        // DeliverAddress.class names the element type of the returned list, and the cast is
        // unchecked.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","query",list,DeliverAddress.class);
        if(rpcResult!=null){
            result = (List<DeliverAddress>) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public DeliverAddress queryOne(int deliverId) {
        DeliverAddress result = null;
        List<Object> list = new ArrayList<Object>();
        list.add(deliverId);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","queryOne",list,DeliverAddress.class);
        if(rpcResult!=null){
            result = (DeliverAddress) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public CommonResult asDefault(int deliverId) {
        CommonResult result = null;
        List<Object> list = new ArrayList<Object>();
        // The address id is the only argument, and the server's CommonResult reports the outcome.
        list.add(deliverId);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("deliverAddressFacade","asDefault",list,CommonResult.class);
        if(rpcResult!=null){
            result = (CommonResult) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }
}
