/*
 * Fetches the bottom-bar button definitions from the remote "buttonsFacade" service and returns
 * them as a list, or null if the call produced no RpcResult.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.RemoteButton;
import com.garmetro.cloudsee.service.biz.facade.ButtonsFacade;

import java.util.ArrayList;
import java.util.List;

public class ButtonsFacadeImpl implements ButtonsFacade{

    @Override
    public List<RemoteButton> queryBottomButtons() {
        List<RemoteButton> result = null;
        List<Object> list = new ArrayList<Object>();
        // The argument list is empty, and RemoteButton.class names the element type of the list.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("buttonsFacade","queryBottomButtons",list,RemoteButton.class);
        if(rpcResult!=null){
            result = (List<RemoteButton>) rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return result;
    }
}
