/*
 * Sends vote operations to a remote service. Each implemented call puts its arguments into an
 * ordered list and passes it to RuntimeUtil.rfh.javaResultInvoke, under the service name
 * voteFacade and the matching method name along with the expected result class, then casts the
 * wrapped result. A null RpcResult is logged under the MAIN tag and turns into a null return.
 * makeVote, approve, ban and queryByTopicId make no remote call and always return null.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.UserVote;
import com.garmetro.cloudsee.service.biz.domain.VoteDescription;
import com.garmetro.cloudsee.service.biz.domain.VoteResultOptionSum;
import com.garmetro.cloudsee.service.biz.facade.VoteFacade;

import java.util.ArrayList;
import java.util.List;

public class VoteFacadeImpl implements VoteFacade {
    @Override
    public CommonResult makeVote(String name, String description, String options, String expireTime) {
        return null;
    }

    @Override
    public CommonResult approve(String topicId) {
        return null;
    }

    @Override
    public CommonResult ban(String topicId) {
        return null;
    }

    @Override
    public List<UserVote> queryByTopicId(String topicId) {
        return null;
    }

    @Override
    public CommonResult vote(String topicId, String optionsId) {
        RpcResult rpcResult = null;
        CommonResult ret = null;
        // Arguments go in the order the remote method takes them, topicId first and then
        // optionsId, so swapping the two adds would send them to the wrong remote parameters.
        List<Object> params = new ArrayList<Object>();
        params.add(topicId);
        params.add(optionsId);
        // The class argument names the result type that is expected; the cast below throws a
        // ClassCastException if the wrapped object is of any other type.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("voteFacade", "vote", params, CommonResult.class);
        if (rpcResult != null){
            ret = (CommonResult)rpcResult.getResult();
        }else{
            // A null response is only logged, so callers get null back and must handle it
            // themselves.
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public VoteResultOptionSum queryVoteResultByTopicId(String topicId) {
        RpcResult rpcResult = null;
        VoteResultOptionSum ret = null;
        List<Object> params = new ArrayList<Object>();
        params.add(topicId);
        // The call follows the same pattern with a single topicId argument, and the result is
        // expected to be a VoteResultOptionSum.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("voteFacade", "queryVoteResultByTopicId", params, VoteResultOptionSum.class);
        if (rpcResult != null){
            ret = (VoteResultOptionSum)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public VoteDescription queryDescriptionByTopicId(String topicId) {
        RpcResult rpcResult = null;
        VoteDescription ret = null;
        List<Object> params = new ArrayList<Object>();
        params.add(topicId);
        // The call again sends only topicId, and the wrapped object is cast to VoteDescription.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("voteFacade", "queryDescriptionByTopicId", params, VoteDescription.class);
        if (rpcResult != null){
            ret = (VoteDescription)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public List<UserVote> queryUserVoteByUserId() {
        RpcResult rpcResult = null;
        List<UserVote> list = null;
        List<Object> params = new ArrayList<Object>();
        // No argument is sent, so no caller-supplied id goes with this query; UserVote is passed
        // as the element type while the result is cast to List<UserVote>, an unchecked cast that
        // checks only the list itself, so a wrong element type fails later, when an element is
        // read.
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("voteFacade", "queryUserVoteByUserId", params, UserVote.class);
        if (rpcResult != null){
            list = (List<UserVote>)rpcResult.getResult();
        }else{
            Log.i("MAIN","result is null");
        }
        return list;
    }
}
