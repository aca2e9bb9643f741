package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.ImageResource;

import java.util.List;

public interface ImageResourceFacade {
    /**
     * 添加图片资源
     * @param type 类型
     * @param original 原图路径
     * @param small 小图路径
     * @return
     */
    CommonResult add(String bizId,String superBizId,String type,String original,String small);

    /**
     * 添加带有域名的图片资源
     * @param bizId
     * @param superBizId
     * @param type
     * @param host
     * @param original
     * @return
     */
    CommonResult addWithHost(String bizId,String superBizId,String type,String host,String original,String small);

    /**
     * 添加资源
     * @param bizId
     * @param superBizId
     * @param type
     * @param original
     * @param extra
     * @return
     */
    CommonResult addResource(String bizId,String superBizId,String type,String original,String extra);

    /**
     * 添加微信图片到图片资源（初始化分类）
     * @param bizId
     * @param original
     * @return
     */
    CommonResult addWeixinResource(String bizId,String type,String original,String extra);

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

    CommonResult delete(String resourceId);

    /**
     * 拿ImageResource
     * @param resourceId
     * @return
     */
    ImageResource getById(String resourceId);

    List<ImageResource> queryByBizIdAndCategory(String bizId,String type);

    List<ImageResource> queryBySuperBizIdAndCategory(String superBizId,String type);

    String queryByBizIdAndCategoryReturnJson(String bizId,String type);

    String queryByBizIdReturnJson(String bizId);

    String queryBySuperBizIdAndCategoryReturnJson(String superBizId,String type);

    String queryBySuperBizIdReturnJson(String superBizId);

    CommonResult updateCategory(String resourceId,String category);

    CommonResult updateSuperBizId(String resourceId,String superBizId);
}
