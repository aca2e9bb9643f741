/*
 * Client-side proxy for the topic reply service. Each remote-backed method packs its arguments
 * into a list in parameter order and calls RuntimeUtil.rfh.javaResultInvoke with
 * "topicReplyFacade", the method name and the expected result class. It then casts the payload of
 * the returned RpcResult. A null RpcResult is logged under tag MAIN and becomes a null return, so
 * callers must check for null. The class has no fields, so calls share no state.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.TopicReply;
import com.garmetro.cloudsee.service.biz.facade.TopicReplyFacade;

import java.util.ArrayList;
import java.util.List;

public class TopicReplyFacadeImpl implements TopicReplyFacade {
    @Override
    public int count(String topicId) {
        return 0;
    }

    @Override
    public CommonResult addOne(String content, String topicId, String replyTo) {
        // Starts as null so that a missing RpcResult falls through to a null return instead of
        // throwing.
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // The order must match addOne's parameters: content, topicId, replyTo. All three are
        // Strings, so a swapped add would still compile but would send the text in the topic id's
        // slot.
        argsLists.add(content);
        argsLists.add(topicId);
        argsLists.add(replyTo);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicReplyFacade", "addOne", argsLists, CommonResult.class);
        if (rpcResult != null) {
            // The cast throws ClassCastException if the payload is not a CommonResult.
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult approve(String topicRepliesId) {
        return null;
    }

    @Override
    public CommonResult ban(String topicRepliesId) {
        return null;
    }

    @Override
    public int countAll(String topicId) {
        return 0;
    }

    @Override
    public CommonResult changeZanBase(String repId, int zanBase) {
        return null;
    }

    @Override
    public List<TopicReply> query(String topicId, int offset, int limit) {
        List<TopicReply> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(topicId);
        // Both ints autobox to Integer. For example, query("t1", 0, 20) sends ["t1", 0, 20];
        // offset and limit get no range check here.
        argsLists.add(offset);
        argsLists.add(limit);
        // TopicReply is passed as the element class, not List. The cast to List<TopicReply> below
        // is unchecked, so a wrong element type only fails when an item is read.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicReplyFacade", "query", argsLists, TopicReply.class);
        if (rpcResult != null) {
            result = (List<TopicReply>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public List<TopicReply> queryAll(String topicId, int offset, int limit) {
        return null;
    }


    @Override
    public List<TopicReply> queryHot(String topicId, int offset, int limit) {
        List<TopicReply> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(topicId);
        argsLists.add(offset);
        argsLists.add(limit);
        // Same call shape as query; only the remote method name queryHot differs.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicReplyFacade", "queryHot", argsLists, TopicReply.class);
        if (rpcResult != null) {
            result = (List<TopicReply>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

    @Override
    public CommonResult makeZan(String topicRepliesId) {
        CommonResult result = null;
        List<Object> argsLists = new ArrayList<Object>();
        // makeZan sends just the reply id and returns the service's CommonResult, or null when no
        // RpcResult comes back.
        argsLists.add(topicRepliesId);
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicReplyFacade", "makeZan", argsLists, CommonResult.class);
        if (rpcResult != null) {
            result = (CommonResult) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

}
