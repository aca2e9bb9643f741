package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.TopicReply;

import java.util.List;

public interface TopicReplyFacade {
    List<TopicReply> queryHot(String topicId,int page,int size);

    /**
     * 分页返回回复
     * @param page 当前页
     * @param size 每页条数
     * @return
     */
    List<TopicReply> query(String topicId,int page, int size);

    /**
     * 根据话题ID返回评论数量
     * @param topicId 话题ID
     * @return
     */
    int count(String topicId);

    /**
     * 评论
     * @param topicId 话题ID
     * @param userId 用户ID
     * @param content 评论内容
     * @return
     */
    CommonResult addOne(String topicId,String userId,String content);


    /**
     * 审核评论通过
     * @param replyId 评论ID
     * @return
     */
    CommonResult approve(String replyId);

    /**
     * 屏蔽评论
     * @param replyId 评论ID
     * @return
     */
    CommonResult ban(String replyId);

    /**
     * 设置评论赞基数
     * @param replyId
     * @param zanBase
     * @return
     */
    CommonResult changeZanBase(String replyId,int zanBase);

    /**
     * 评论点赞
     * @param replyId 评论ID
     * @return
     */
    CommonResult makeZan(String replyId);

    /**
     * 分页查询所有
     * @param topicId
     * @param page
     * @param size
     * @return
     */
    List<TopicReply> queryAll(String topicId,int page,int size);

    /**
     * 根据topicId查询所有评论数量
     * @param topicId
     * @return
     */
    int countAll(String topicId);
}
