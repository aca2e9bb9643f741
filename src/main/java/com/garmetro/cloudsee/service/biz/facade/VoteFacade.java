/*
 * Declares the voting operations: creating a vote topic, moderating it by approval or ban, casting
 * a vote, and reading the votes, tallies and descriptions of a topic. Write operations return
 * CommonResult, while queries return domain objects or lists.
 */
package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.UserVote;
import com.garmetro.cloudsee.service.biz.domain.VoteDescription;
import com.garmetro.cloudsee.service.biz.domain.VoteResultOptionSum;

import java.util.List;

public interface VoteFacade {

    /**
     * The options and the expiry time arrive as single strings, not as typed values.
     */
    public CommonResult makeVote(String name, String description, String options, String expireTime);

    /**
     * 审核通过
     */
    public CommonResult approve(String topicId);

    /**
     * 禁用
     */
    public CommonResult ban(String topicId);

    /**
     * 查询话题下的投票
     */
    public List<UserVote> queryByTopicId(String topicId);

    public CommonResult vote(String topicId, String optionsId);

    /**
     * 查询投票结果，使用数量表示
     * @param topicId
     */
    public VoteResultOptionSum queryVoteResultByTopicId(String topicId);

    /**
     * 查询投票的简单描述
     */
    public VoteDescription queryDescriptionByTopicId(String topicId);

    /**
     * 查询我的投票记录
     */
    public List<UserVote> queryUserVoteByUserId();

}
