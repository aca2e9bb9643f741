/*
 * Proxy for the user service "userFacade". Remote-backed methods list their arguments in parameter
 * order, call RuntimeUtil.rfh.javaResultInvoke and cast the payload to CommonResult, User or
 * String. They return null after a MAIN log line when no RpcResult arrives. Before invoking, the
 * two login methods make a new 16-letter key, store it under "RESDES" through
 * RuntimeUtil.userDataUtil, and put it in ThreadContextHolder together with RuntimeUtil.deviceId.
 * preCodeSend only sets a new key in ThreadContextHolder, and the remaining remote methods send
 * their arguments without touching the key or the device id.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.ThreadContextHolder;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.User;
import com.garmetro.cloudsee.service.biz.facade.UserFacade;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;

public class UserFacadeImpl implements UserFacade {
    @Override
    public int count() {
        return 0;
    }

    @Override
    public int countByStatus(int status) {
        return 0;
    }

    @Override
    public boolean isBindWX() {
        return false;
    }

    @Override
    public CommonResult bindWeixin(String phone, String password) {
        return null;
    }

    @Override
    public CommonResult judgeRegister(String phone) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // judgeRegister sends only the phone number and returns the service's CommonResult as is.
        argsLists.add(phone);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "judgeRegister", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult login(String phone, String password) {
        CommonResult result = null;
        // fresh alphabetic session key for this login, kept in user data and the RPC thread context
        String desKey = RandomStringUtils.random(16, 0, 0, true, false, null, new SecureRandom());
        // The key is stored before the call, so RESDES is overwritten on every attempt, including
        // attempts that fail or return null.
        RuntimeUtil.userDataUtil.store("RESDES", desKey);
        // Both context values are set before javaResultInvoke, so the invoke runs with this
        // attempt's key and device id already in ThreadContextHolder.
        ThreadContextHolder.setDeviceId(RuntimeUtil.deviceId);
        ThreadContextHolder.setDesKey(desKey);
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(phone);
        // Phone goes before password, in the declared parameter order. The password goes into the
        // list exactly as passed.
        argsLists.add(password);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "login", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult loginByPassword(String phone, String password) {
        CommonResult result = null;
        // Same key setup as login: 16 characters, letters only (letters true, numbers false). With
        // start and end both 0, RandomStringUtils uses its default range and keeps only letters,
        // drawing from a new SecureRandom.
        String desKey = RandomStringUtils.random(16, 0, 0, true, false, null, new SecureRandom());
        RuntimeUtil.userDataUtil.store("RESDES", desKey);
        ThreadContextHolder.setDeviceId(RuntimeUtil.deviceId);
        ThreadContextHolder.setDesKey(desKey);
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(phone);
        argsLists.add(password);
        // Differs from login only in the remote method name loginByPassword.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "loginByPassword", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult preCodeSend(String phone) {
        CommonResult result = null;
        // Unlike the login methods, this key is neither stored under RESDES nor paired with the
        // device id; it is only set in ThreadContextHolder.
        String desKey = RandomStringUtils.random(16, 0, 0, true, false, null, new SecureRandom());
        ThreadContextHolder.setDesKey(desKey);
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(phone);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "preCodeSend", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult sendPreCode(String phone) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(phone);

        // Sends the phone without setting any key or device id, which is the difference from
        // preCodeSend.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "sendPreCode", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult safeCodelogin(String code) {
        return null;
    }

    @Override
    public CommonResult trustLogin(String trustToken) {
        return null;
    }

    @Override
    public CommonResult unBindWeixin() {
        return null;
    }

    @Override
    public CommonResult updateBirth(String birth) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // The birth string is forwarded unparsed; this side does no format check.
        argsLists.add(birth);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "updateBirth", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult updateGender(int gender) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // gender autoboxes to Integer, so updateGender(1) sends [1]; the value gets no range check
        // here.
        argsLists.add(gender);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "updateGender", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult updateNickName(String nickName) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // The nickname is sent as given; empty or null names are not filtered here.
        argsLists.add(nickName);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "updateNickName", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult verify(String phone, String preCode, String password) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(phone);
        // The order phone, preCode, password must match the remote verify. All three are Strings,
        // so a swapped add would compile and still send the wrong values.
        argsLists.add(preCode);
        argsLists.add(password);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "verify", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public List<User> query(int offset, int size) {
        return null;
    }

    @Override
    public User currentUser() {
        User result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // No arguments are sent, but an empty list is still required. Nothing identifying the user
        // is passed here, so which User returns is decided on the service side.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "currentUser", argsLists, User.class);
        if (rpcResult != null) {
            result = (User) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public String genSafeCode() {
        String result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // String.class is the expected payload type; the cast below throws ClassCastException if
        // the service returns anything else.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("userFacade", "genSafeCode", argsLists, String.class);
        if (rpcResult != null) {
            result = (String) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public List<User> queryByStatus(int status, int offset, int size) {
        return null;
    }

    @Override
    public User queryById(String uId) {
        return null;
    }
}
