package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.ImageResource;

import java.util.List;

/**
 * Ids, categories and sizes are all Strings. In add and addWithHost, bizId comes before
 * superBizId.
 */
public interface ImageResourceFacade {
    /**
     * 添加图片资源
     * @param resourceUrl 资源地址
     * @param category 类型
     * @param size 尺寸
     * @return
     */
    CommonResult add(String bizId,String superBizId,String resourceUrl,String category,String size);

    /**
     * 添加带有域名的图片资源
     * @param bizId
     * @param superBizId
     * @param host
     * @param path
     * @param category
     * @return
     */
    CommonResult addWithHost(String bizId,String superBizId,String host,String path,String category,String size);

    /**
     * 添加资源
     * @param mediaId
     * @param appId
     * @param bizId
     * @param category
     * @param domain
     * @return
     */
    CommonResult addResource(String mediaId,String appId,String bizId,String category,String domain);

    /**
     * 添加微信图片到图片资源（初始化分类）
     * @param mediaId
     * @param category
     * @return
     */
    CommonResult addWeixinResource(String mediaId,String shopId,String category,String domain);

    /**
     * 根据superBizId查询资源
     * @param superBizId SuperBizId=TopicId
     * @return
     */
    List<ImageResource> queryBySuperBizId(String superBizId);

    /**
     * 查询ImageResource
     * @param bizId
     * @return
     */
    List<ImageResource> queryByBizId(String bizId);

    /**
     * Deletes by resource id.
     */
    CommonResult delete(String id);

    /**
     * 拿ImageResource
     * @param id
     * @return
     */
    ImageResource getById(String id);

    /**
     * Same filter as queryByBizId, narrowed by category.
     */
    List<ImageResource> queryByBizIdAndCategory(String bizId,String category);

    /**
     * Same filter as queryBySuperBizId, narrowed by category.
     */
    List<ImageResource> queryBySuperBizIdAndCategory(String superBizId,String category);

    /**
     * Returns a single String instead of a List.
     */
    String queryByBizIdAndCategoryReturnJson(String bizId,String category);

    /**
     * Returns a single String instead of a List.
     */
    String queryByBizIdReturnJson(String bizId);

    /**
     * Returns a single String instead of a List.
     */
    String queryBySuperBizIdAndCategoryReturnJson(String superBizId,String category);

    /**
     * Returns a single String instead of a List.
     */
    String queryBySuperBizIdReturnJson(String superBizId);

    /**
     * The new value comes first and the id last. Both are Strings, so swapping them compiles.
     */
    CommonResult updateCategory(String category,String id);

    /**
     * The new value comes first and the id last. Both are Strings, so swapping them compiles.
     */
    CommonResult updateSuperBizId(String superBizId,String id);
}
