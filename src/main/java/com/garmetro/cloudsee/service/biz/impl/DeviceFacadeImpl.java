/*
 * Registers a device's descriptive fields with the remote "deviceFacade" service and returns its
 * CommonResult, or null when no RpcResult comes back.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.facade.DeviceFacade;

import java.util.ArrayList;
import java.util.List;

public class DeviceFacadeImpl implements DeviceFacade{

    @Override
    public CommonResult registerDeviceInfo(String deviceId, String name, String sysName, String sysVersion, String model, String localizedModel, String language, String country) {
        CommonResult result = null;
        List<Object> list = new ArrayList<Object>();
        // The eight strings are sent in declaration order, deviceId first. The list carries no
        // names, so reordering these adds changes which value the server reads as which field.
        list.add(deviceId);
        list.add(name);
        list.add(sysName);
        list.add(sysVersion);
        list.add(model);
        list.add(localizedModel);
        list.add(language);
        list.add(country);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("deviceFacade","registerDeviceInfo",list,CommonResult.class);
        if(rpcResult!=null){
            result = (CommonResult) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }
}
