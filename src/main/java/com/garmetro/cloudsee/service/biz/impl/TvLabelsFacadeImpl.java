/*
 * Proxy for the TV labels service. Its only remote-backed method, queryAll, asks "tvLabelsFacade"
 * for the TvLabel list and returns the payload. It returns null, after a MAIN log line, when no
 * RpcResult comes back.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.BannerLabel;
import com.garmetro.cloudsee.service.biz.domain.TopicLabel;
import com.garmetro.cloudsee.service.biz.domain.TvLabel;
import com.garmetro.cloudsee.service.biz.facade.TvLabelsFacade;

import java.util.ArrayList;
import java.util.List;

public class TvLabelsFacadeImpl implements TvLabelsFacade {
    @Override
    public List<BannerLabel> queryBanner() {
        return null;
    }

    @Override
    public List<TopicLabel> queryTopicLabel() {
        return null;
    }

    @Override
    public List<TvLabel> queryAll() {
        List<TvLabel> result = null;
        // Left empty because queryAll takes no arguments. A list is still built, since
        // javaResultInvoke takes one.
        List<Object> argsLists = new ArrayList<Object>();
        RpcResult rpcResult = RuntimeUtil.rfh.javaResultInvoke("tvLabelsFacade", "queryAll", argsLists, TvLabel.class);
        if (rpcResult != null) {
            result = (List<TvLabel>) rpcResult.getResult();
        } else {
            Log.i("MAIN", "result is null");
        }
        return result;
    }
}
