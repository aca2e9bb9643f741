/*
 * Client for express records on the remote "expressFacade" service. Only getById calls the server,
 * sending the int id and casting the reply to Express. add, update, delete and query return null,
 * and count returns 0, locally.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Express;
import com.garmetro.cloudsee.service.biz.facade.ExpressFacade;

import java.util.ArrayList;
import java.util.List;

public class ExpressFacadeImpl implements ExpressFacade{

    @Override
    public CommonResult add(String expressName, String shortName, String url) {
        return null;
    }

    @Override
    public CommonResult update(String expressName, String shortName, String url, int id) {
        return null;
    }

    @Override
    public CommonResult delete(int id) {
        return null;
    }

    @Override
    public Express getById(int id) {
        Express result = null;
        List<Object> list = new ArrayList<Object>();
        list.add(id);
        // The int id is autoboxed into the list. A null RpcResult is logged, and then null is
        // returned.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("expressFacade","getById",list,Express.class);
        if(rpcResult!=null){
            result = (Express) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }

    @Override
    public List<Express> query() {
        return null;
    }

    @Override
    public int count() {
        return 0;
    }
}
