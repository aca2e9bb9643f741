/*
 * Client-side SignUpsFacade whose forwarding methods send a topicId, plus the content for signUp,
 * to the "signUpsFacade" service through RuntimeUtil.rfh.javaResultInvoke. signUp reads a
 * CommonResult, queryByTopicId and queryByStatusAndTopicId read lists of UserSignUps, and
 * querySignUpForm and queryDescriptionByTopicId read single objects. Each method casts
 * RpcResult.getResult() to its return type. When no RpcResult comes back, it logs under MAIN and
 * returns null.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SignUpDescription;
import com.garmetro.cloudsee.service.biz.domain.SignUpForm;
import com.garmetro.cloudsee.service.biz.domain.UserSignUps;
import com.garmetro.cloudsee.service.biz.facade.SignUpsFacade;

import java.util.ArrayList;
import java.util.List;

public class SignUpsFacadeImpl implements SignUpsFacade {
    @Override
    public CommonResult signUp(String topicId, String content) {
        RpcResult rpcResult = null;
        CommonResult ret = null;
        List<Object> params = new ArrayList<Object>();
        // topicId goes first, then content; the order must match the parameters of the remote
        // signUp.
        params.add(topicId);
        params.add(content);
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("signUpsFacade", "signUp", params, CommonResult.class);
        if (rpcResult != null){
            ret = (CommonResult)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        // A null return covers both a missing RpcResult and a null result, so callers must check
        // for null before reading the CommonResult.
        return ret;
    }

    @Override
    public CommonResult approvalUser(String topicId, String userIds) {
        return null;
    }

    @Override
    public CommonResult banUser(String topicId, String userIds) {
        return null;
    }

    @Override
    public List<UserSignUps> querySignUpByUserId() {
        return null;
    }

    @Override
    public List<UserSignUps> queryByTopicId(String topicId) {
        RpcResult rpcResult = null;
        List<UserSignUps> list = null;
        List<Object> params = new ArrayList<Object>();
        params.add(topicId);
        // UserSignUps.class is the element type of the list; the cast below does not check the
        // elements.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("signUpsFacade", "queryByTopicId", params, UserSignUps.class);
        if (rpcResult != null){
            list = (List<UserSignUps>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public List<UserSignUps> queryByStatusAndTopicId(String topicId) {
        RpcResult rpcResult = null;
        List<UserSignUps> list = null;
        List<Object> params = new ArrayList<Object>();
        params.add(topicId);
        // Sends only topicId, exactly as queryByTopicId does; the two calls differ only in the
        // method name string.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("signUpsFacade", "queryByStatusAndTopicId", params, UserSignUps.class);
        if (rpcResult != null){
            list = (List<UserSignUps>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public CommonResult makeSignUp(String topicId, String body, String locations, String gmtStart, String gmtEnd) {
        return null;
    }

    @Override
    public SignUpForm querySignUpForm(String topicId) {
        RpcResult rpcResult = null;
        SignUpForm ret = null;
        List<Object> params = new ArrayList<Object>();
        params.add(topicId);
        // SignUpForm.class is the expected type; the result is cast to a single SignUpForm, and
        // any other type throws ClassCastException.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("signUpsFacade", "querySignUpForm", params, SignUpForm.class);
        if (rpcResult != null){
            ret = (SignUpForm)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public SignUpDescription queryDescriptionByTopicId(String topicId) {
        RpcResult rpcResult = null;
        SignUpDescription ret = null;
        List<Object> params = new ArrayList<Object>();
        params.add(topicId);
        // Same single-argument pattern as querySignUpForm, but the result is read as a
        // SignUpDescription.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("signUpsFacade", "queryDescriptionByTopicId", params, SignUpDescription.class);
        if (rpcResult != null){
            ret = (SignUpDescription)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public CommonResult approvalDescription(String topicId) {
        return null;
    }

    @Override
    public CommonResult banDescription(String topicId) {
        return null;
    }
}
