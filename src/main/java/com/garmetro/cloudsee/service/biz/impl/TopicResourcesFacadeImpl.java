/*
 * Proxy for the topic resources service. Its only remote call, queryResources, sends the topic id
 * to "topicResourcesFacade" through RuntimeUtil.rfh.javaResultInvoke. It returns the payload as a
 * list of TopicResource, or logs under tag MAIN and returns null when no RpcResult arrives.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;
import com.garmetro.cloudsee.service.biz.facade.TopicResourcesFacade;

import java.util.ArrayList;
import java.util.List;

public class TopicResourcesFacadeImpl implements TopicResourcesFacade {
    @Override
    public CommonResult addPicture(String resourceUrl, String topicId) {
        return null;
    }

    @Override
    public CommonResult deletePicture(String topicResourcesId) {
        return null;
    }

    @Override
    public List<TopicResource> queryResources(String topicId) {
        List<TopicResource> result = null;
        List<Object> argsLists = new ArrayList<Object>();
        argsLists.add(topicId);
        // TopicResource is the element class. The List cast below is unchecked, so element types
        // are only verified when items are read.
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicResourcesFacade", "queryResources", argsLists, TopicResource.class);
        if (rpcResult != null) {
            result = (List<TopicResource>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }

}
