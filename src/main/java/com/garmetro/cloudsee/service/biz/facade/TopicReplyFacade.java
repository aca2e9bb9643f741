package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.TopicReply;

import java.util.List;

/**
 * Reply ids and topic ids are Strings. Paged queries use offset and limit.
 */
public interface TopicReplyFacade {
    /**
     * Pages like query. count and countAll take only topicId.
     */
    List<TopicReply> queryHot(String topicId,int offset,int limit);

    /**
     * 分页返回回复
     * @param offset 起始行
     * @param limit 每页条数
     * @return
     */
    List<TopicReply> query(String topicId,int offset, int limit);

    /**
     * 根据话题ID返回评论数量
     * @param topicId 话题ID
     * @return
     */
    int count(String topicId);

    /**
     * 评论
     * @param content 评论内容
     * @param topicId 话题ID
     * @param replyTo 回复对象
     * @return
     */
    CommonResult addOne(String content,String topicId,String replyTo);


    /**
     * 审核评论通过
     * @param topicRepliesId 评论ID
     * @return
     */
    CommonResult approve(String topicRepliesId);

    /**
     * 屏蔽评论
     * @param topicRepliesId 评论ID
     * @return
     */
    CommonResult ban(String topicRepliesId);

    /**
     * 设置评论赞基数
     * @param repId
     * @param zanBase
     * @return
     */
    CommonResult changeZanBase(String repId,int zanBase);

    /**
     * 评论点赞
     * @param topicRepliesId 评论ID
     * @return
     */
    CommonResult makeZan(String topicRepliesId);

    /**
     * 分页查询所有
     * @param topicId
     * @param offset
     * @param limit
     * @return
     */
    List<TopicReply> queryAll(String topicId,int offset,int limit);

    /**
     * 根据topicId查询所有评论数量
     * @param topicId
     * @return
     */
    int countAll(String topicId);
}
