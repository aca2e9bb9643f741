/*
 * Client-side TopicFacade whose forwarding methods send their arguments to the "topicFacade"
 * service through RuntimeUtil.rfh.javaResultInvoke and cast RpcResult.getResult() to the declared
 * return type. The paged queries (queryLabel, queryByType and their WithoutContent forms) take a
 * filter plus offset and a page length. The matching counts, countLabel and countByType, take the
 * same filter without paging. List calls expect Topic or TopicDTO elements, and single-value calls
 * read a Topic or a String. A missing RpcResult is logged under MAIN and leaves the method's
 * initial value as the return.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Topic;
import com.garmetro.cloudsee.service.biz.domain.TopicDTO;
import com.garmetro.cloudsee.service.biz.facade.TopicFacade;

import java.util.ArrayList;
import java.util.List;

public class TopicFacadeImpl implements TopicFacade {
    @Override
    public CommonResult addOne(String title, String content, int label, String tags, String editor) {


        return null;
    }

    @Override
    public CommonResult modifyOne(String topicId, String title, String content, int label, String tags, String editor) {
        return null;
    }

    @Override
    public Topic queryOne(String topicId) {
        RpcResult rpcResult = null;
        Topic ret = null;
        List<Object> params = new ArrayList<Object>();
        // topicId is the only argument; the Topic comes back whole, or as null.
        params.add(topicId);
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicFacade", "queryOne", params, Topic.class);
        if (rpcResult != null){
            ret = (Topic)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public List<Topic> queryAll(int offset, int size) {
        return null;
    }

    @Override
    public int countAll() {
        return 0;
    }

    @Override
    public List<Topic> query(int offset, int size) {
        return null;
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public List<Topic> queryLabel(int label, int offset, int size) {
        RpcResult rpcResult = null;
        List<Topic> list = null;
        List<Object> params = new ArrayList<Object>();
        // The order label, offset, size must match the remote queryLabel. With size 10, the fourth
        // page (pages counted from 0) starts at offset 3 × 10 = 30.
        params.add(label);
        params.add(offset);
        params.add(size);
        // Topic.class is the element type of the list; the cast below does not check the elements.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicFacade", "queryLabel", params, Topic.class);
        if (rpcResult != null){
            list = (List<Topic>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public int countLabel(int label) {
        RpcResult rpcResult = null;
        // Starts at 0, so a missing RpcResult reads as zero topics.
        Integer ret = 0;
        List<Object> params = new ArrayList<Object>();
        params.add(label);
        // int.class is given as the expected type, but the value is read back as an Integer.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicFacade", "countLabel", params, int.class);
        if (rpcResult != null){
            ret = (Integer)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        // If the RpcResult holds a null result, ret is null and unboxing it to int throws
        // NullPointerException.
        return ret;
    }

    @Override
    public List<Topic> queryPortal() {
        return null;
    }

    @Override
    public CommonResult makeOnLine(String topicId) {
        return null;
    }

    @Override
    public CommonResult makeOffLine(String topicId) {
        return null;
    }

    @Override
    public String queryCountNums(String topicIds) {
        RpcResult rpcResult = null;
        String ret = null;
        List<Object> params = new ArrayList<Object>();
        // topicIds is one String, sent without splitting or validation.
        params.add(topicIds);
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicFacade", "queryCountNums", params, String.class);
        if (rpcResult != null){
            // The reply is cast to a String and returned as is, without parsing.
            ret = (String)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public List<Topic> queryByType(String type, int offset, int limit) {
        RpcResult rpcResult = null;
        List<Topic> list = null;
        List<Object> params = new ArrayList<Object>();
        // The order is type, offset, limit; limit plays the role that size has in queryLabel.
        params.add(type);
        params.add(offset);
        params.add(limit);
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicFacade", "queryByType", params, Topic.class);
        if (rpcResult != null){
            list = (List<Topic>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public int countByType(String type) {
        RpcResult rpcResult = null;
        Integer ret = 0;
        List<Object> params = new ArrayList<Object>();
        params.add(type);
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicFacade", "countByType", params, int.class);
        if (rpcResult != null){
            ret = (Integer)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        // Same zero default, and the same NullPointerException on a null result, as countLabel.
        return ret;
    }

    @Override
    public List<Topic> queryAllByLabel(int label, int offset, int size) {
        return null;
    }

    @Override
    public int countAllByLabel(int label) {
        return 0;
    }

    @Override
    public List<TopicDTO> queryLabelWithoutContent(int label, int offset, int limit) {
        RpcResult rpcResult = null;
        List<TopicDTO> list = null;
        List<Object> params = new ArrayList<Object>();
        params.add(label);
        params.add(offset);
        params.add(limit);
        // Passes TopicDTO.class, not Topic.class. If the handler's list holds other objects,
        // reading one as a TopicDTO throws ClassCastException.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicFacade", "queryLabelWithoutContent", params, TopicDTO.class);
        if (rpcResult != null){
            list = (List<TopicDTO>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public List<TopicDTO> queryByTypeWithoutContent(String type, int offset, int limit) {
        RpcResult rpcResult = null;
        List<TopicDTO> list = null;
        List<Object> params = new ArrayList<Object>();
        params.add(type);
        params.add(offset);
        params.add(limit);
        // Sends the same arguments as queryByType but expects TopicDTO elements, as
        // queryLabelWithoutContent does.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("topicFacade", "queryByTypeWithoutContent", params, TopicDTO.class);
        if (rpcResult != null){
            list = (List<TopicDTO>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }

    @Override
    public List<TopicDTO> queryAllByLabelWithoutContent(int label, int offset, int size) {
        return null;
    }

    @Override
    public List<TopicDTO> queryAllWithoutContent(int offset, int size) {
        return null;
    }

    @Override
    public List<TopicDTO> queryWithoutContent(int offset, int size) {
        return null;
    }
}
