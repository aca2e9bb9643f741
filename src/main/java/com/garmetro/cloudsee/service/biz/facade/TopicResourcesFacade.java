package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.TopicResource;

import java.util.List;

/**
 * Topic and resource ids are Strings. addPicture takes the URL first, then the topic id.
 */
public interface TopicResourcesFacade {


    /**
     * 根据话题ID查询图片资源
     * @return 资源集合
     */
    List<TopicResource> queryResources(String topicId);

    /**
     * 添加图片资源
     * @param resourceUrl 资源地址
     * @param topicId 话题ID
     * @return
     */
    CommonResult addPicture(String resourceUrl,String topicId);

    /**
     * 删除图片
     * @param topicResourcesId 图片ID
     * @return
     */
    CommonResult deletePicture(String topicResourcesId);
}
