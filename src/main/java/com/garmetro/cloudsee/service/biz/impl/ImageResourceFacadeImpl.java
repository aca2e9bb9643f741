/*
 * Client-side ImageResourceFacade in which addWithHost forwards its arguments to the
 * "imageResourceFacade" service through RuntimeUtil.rfh.javaResultInvoke. It returns the
 * CommonResult read from the RpcResult right after the call returns. A null RpcResult is logged
 * under MAIN and turned into a null return.
 */
package com.garmetro.cloudsee.service.biz.impl;

import android.util.Log;

import biz.norlezo.cloudsee.dingding.utils.RuntimeUtil;
import biz.norlezo.rpc.core.domain.RpcResult;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.ImageResource;
import com.garmetro.cloudsee.service.biz.facade.ImageResourceFacade;

import java.util.ArrayList;
import java.util.List;

public class ImageResourceFacadeImpl implements ImageResourceFacade {
    @Override
    public CommonResult add(String bizId, String superBizId, String resourceUrl, String category, String size) {
        return null;
    }

    @Override
    public CommonResult updateCategory(String category, String id) {
        return null;
    }

    @Override
    public CommonResult updateSuperBizId(String superBizId, String id) {
        return null;
    }

    @Override
    public ImageResource getById(String id) {
        return null;
    }

    @Override
    public CommonResult delete(String id) {
        return null;
    }

    @Override
    public List<ImageResource> queryByBizId(String bizId) {
        return null;
    }

    @Override
    public List<ImageResource> queryByBizIdAndCategory(String bizId, String category) {
        return null;
    }

    @Override
    public List<ImageResource> queryBySuperBizId(String superBizId) {
        return null;
    }

    @Override
    public List<ImageResource> queryBySuperBizIdAndCategory(String superBizId, String category) {
        return null;
    }

    @Override
    public String queryByBizIdReturnJson(String bizId) {
        return null;
    }

    @Override
    public String queryByBizIdAndCategoryReturnJson(String bizId, String category) {
        return null;
    }

    @Override
    public String queryBySuperBizIdReturnJson(String superBizId) {
        return null;
    }

    @Override
    public String queryBySuperBizIdAndCategoryReturnJson(String superBizId, String category) {
        return null;
    }

    @Override
    public CommonResult addWithHost(String bizId, String superBizId, String host, String path, String category, String size) {
        RpcResult rpcResult = null;
        CommonResult ret = null;
        List<Object> params = new ArrayList<Object>();
        // Six arguments are packed in parameter order: bizId, superBizId, host, path, category,
        // size. The list carries no names, so reordering these adds changes which value the
        // receiving method sees in each position.
        params.add(bizId);
        params.add(superBizId);
        params.add(host);
        params.add(path);
        params.add(category);
        // size is a String and is sent as given, with no parsing or range check.
        params.add(size);
        rpcResult = RuntimeUtil.rfh.javaResultInvoke("imageResourceFacade", "addWithHost", params, CommonResult.class);
        if (rpcResult != null){
            // A null result passes the cast; any object that is not a CommonResult throws
            // ClassCastException.
            ret = (CommonResult)rpcResult.getResult();
        }else{
            // ret stays null, so callers cannot tell this case from a null result held inside the
            // RpcResult.
            Log.i("MAIN","result is null");
        }
        return ret;
    }

    @Override
    public CommonResult addWeixinResource(String mediaId, String shopId, String category, String domain) {
        return null;
    }

    @Override
    public CommonResult addResource(String mediaId, String appId, String bizId, String category, String domain) {
        return null;
    }

}
