package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SignUpDescription;
import com.garmetro.cloudsee.service.biz.domain.SignUpForm;
import com.garmetro.cloudsee.service.biz.domain.UserSignUps;

import java.util.List;

public interface SignUpsFacade {
    /**
     * 查询报名表结构
     * @return
     */
    SignUpForm querySignUpForm(String topicId);

    /**
     * 提交报名信息
     * @param topicId 报名投票ID
     * @param name 姓名
     * @param phone 电话号码
     * @param email 邮箱
     * @param remark 备注
     * @return
     */
    CommonResult makeSignUp(String topicId,String name,String phone,String email,String remark);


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

    List<UserSignUps> queryByTopicId(String topicId);

    List<UserSignUps> queryByStatusAndTopicId(String topicId);
    /**
     * 调查用户是否报名
     * @return
     */
    CommonResult signUp(String topicId,String userId);

    /**
     * 同意报名
     * @param topicId
     * @param userId
     * @return
     */
    CommonResult approvalUser(String topicId,String userId);

    /**
     * 驳回报名
     * @param topicId
     * @param userId
     * @return
     */
    CommonResult banUser(String topicId,String userId);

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
