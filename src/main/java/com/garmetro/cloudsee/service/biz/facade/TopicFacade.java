package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Topic;
import com.garmetro.cloudsee.service.biz.domain.TopicDTO;

import java.util.List;

public interface TopicFacade {
    /**
     * 查询话题
     * @param page 当前页
     * @param size 每页条数
     * @return
     */
    List<Topic> query(int page, int size);

    /**
     * 查询标签话题
     * @param page 当前页
     * @param size 每页条数
     * @return
     */
    List<Topic> queryLabel(int label, int page, int size);

    /**
     * 不带内容返回
     * @param page
     * @param size
     * @return
     */
    List<TopicDTO> queryWithoutContent(int page,int size);

    /**
     * 查询标签话题
     * @param page 当前页
     * @param size 每页条数
     * @return
     */
    List<TopicDTO> queryLabelWithoutContent(int label, int page, int size);

    /**
     * 查询话题
     * @param id 话题ID
     * @return
     */
    Topic queryOne(String id);

    /**
     * 新建话题
     * @param title
     * @param content
     * @param label
     * @param type
     * @param coverImage
     * @return
     */
    CommonResult addOne(String title,String content,int label,String type,String coverImage);


    /**
     * 修改话题
     * @param id
     * @param title
     * @param content
     * @param label
     * @param type
     * @param coverImage
     * @return
     */
    CommonResult modifyOne(String id,String title,String content,int label,String type,String coverImage);

    /**
     * 查询话题数量
     * @param type 话题类型
     * @return
     */
    int countByType(String type);

    /**
     * 按标签分类查询数量
     * @param page
     * @return
     */
    int countLabel(int page);

    /**
     * 查询话题
     * @param type 话题类型
     * @param page 当前页
     * @param size 每页条数
     * @return
     */
    List<Topic> queryByType(String type,int page,int size);

    List<TopicDTO> queryByTypeWithoutContent(String type,int page,int size);

    int count();

    List<Topic> queryAll(int page,int size);

    List<TopicDTO> queryAllWithoutContent(int page,int size);

    /**
     * 根据标签查询
     * @param label
     * @param page
     * @param size
     * @return
     */
    List<Topic> queryAllByLabel(int label,int page,int size);

    List<TopicDTO> queryAllByLabelWithoutContent(int label,int page,int size);

    /**
     * 上线
     * @param topicId
     * @return
     */
    CommonResult makeOnLine(String topicId);

    /**
     * 下线
     * @param topicId
     * @return
     */
    CommonResult makeOffLine(String topicId);

    /**
     * 根据label查询所有标签
     * @param label
     */
    int countAllByLabel(int label);

    int countAll();

    String queryCountNums(String topicId);

    List<Topic> queryPortal();
}
