/*
 * Proxy for the "userEnvAndroidFacade" service. Each method wraps its arguments in a list, calls
 * RuntimeUtil.rfh.javaResultInvoke and casts the payload. The token lookup casts to
 * UserEnvAndroid, and the two updates cast to CommonResult. A null RpcResult is logged under tag
 * MAIN and returned as null.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.UserEnvAndroid;
import com.garmetro.cloudsee.service.biz.facade.UserEnvAndroidFacade;

import java.util.ArrayList;
import java.util.List;

public class UserEnvAndroidFacadeImpl implements UserEnvAndroidFacade {
    @Override
    public UserEnvAndroid getByUserToken(String userToken) {
        UserEnvAndroid result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // The token is sent as given; null or empty tokens are not filtered here.
        argsLists.add(userToken);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userEnvAndroidFacade", "getByUserToken", argsLists, UserEnvAndroid.class);
        if (rpcResult != null) {
            result = (UserEnvAndroid) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult updateUserId(String userId, int id) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(userId);
        // The order is userId then id, with id boxed to Integer. For example, updateUserId("u7",
        // 5) sends ["u7", 5].
        argsLists.add(id);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userEnvAndroidFacade", "updateUserId", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult updateUserIdByUserToken(String userToken) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(userToken);
        // Only the token is sent; unlike updateUserId, no user id goes along with it from this
        // side.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userEnvAndroidFacade", "updateUserIdByUserToken", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

}
