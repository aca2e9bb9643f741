package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SignUpDescription;
import com.garmetro.cloudsee.service.biz.domain.SignUpForm;
import com.garmetro.cloudsee.service.biz.domain.UserSignUps;

import java.util.List;

/**
 * Topic ids are Strings. approvalUser and banUser take several user ids packed in one String.
 */
public interface SignUpsFacade {
    /**
     * 查询报名表结构
     * @return
     */
    SignUpForm querySignUpForm(String topicId);

    /**
     * 提交报名信息
     * @param topicId 报名投票ID
     * @param body 报名表单
     * @param locations 地点
     * @param gmtStart 开始时间
     * @param gmtEnd 结束时间
     * @return
     */
    CommonResult makeSignUp(String topicId,String body,String locations,String gmtStart,String gmtEnd);


    /**
     * 查询描述（内容）
     * @param topicId 主题ID
     * @return
     */
    SignUpDescription queryDescriptionByTopicId(String topicId);

    /**
     * 查询报名
     * @return
     */
    List<UserSignUps> querySignUpByUserId();

    /**
     * Filters by topic only.
     */
    List<UserSignUps> queryByTopicId(String topicId);

    /**
     * Takes only topicId. No status value is passed in.
     */
    List<UserSignUps> queryByStatusAndTopicId(String topicId);
    /**
     * 调查用户是否报名
     * @return
     */
    CommonResult signUp(String topicId,String content);

    /**
     * 同意报名
     * @param topicId
     * @param userIds
     * @return
     */
    CommonResult approvalUser(String topicId,String userIds);

    /**
     * 驳回报名
     * @param topicId
     * @param userIds
     * @return
     */
    CommonResult banUser(String topicId,String userIds);

    /**
     * 通过描述
     * @param topicId
     * @return
     */
    CommonResult approvalDescription(String topicId);

    /**
     * 驳回描述
     * @param topicId
     * @return
     */
    CommonResult banDescription(String topicId);


}
