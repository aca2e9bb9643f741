package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Topic;
import com.garmetro.cloudsee.service.biz.domain.TopicDTO;

import java.util.List;

/**
 * Paging arguments are offset plus size or limit in every list method. The matching count method
 * gives the total.
 */
public interface TopicFacade {
    /**
     * 查询话题
     * @param offset 起始行
     * @param size 每页条数
     * @return
     */
    List<Topic> query(int offset, int size);

    /**
     * 查询标签话题
     * @param offset 起始行
     * @param size 每页条数
     * @return
     */
    List<Topic> queryLabel(int label, int offset, int size);

    /**
     * 不带内容返回
     * @param offset
     * @param size
     * @return
     */
    List<TopicDTO> queryWithoutContent(int offset,int size);

    /**
     * 查询标签话题
     * @param offset 起始行
     * @param limit 每页条数
     * @return
     */
    List<TopicDTO> queryLabelWithoutContent(int label, int offset, int limit);

    /**
     * 查询话题
     * @param topicId 话题ID
     * @return
     */
    Topic queryOne(String topicId);

    /**
     * 新建话题
     * @param title
     * @param content
     * @param label
     * @param tags
     * @param editor
     * @return
     */
    CommonResult addOne(String title,String content,int label,String tags,String editor);


    /**
     * 修改话题
     * @param topicId
     * @param title
     * @param content
     * @param label
     * @param tags
     * @param editor
     * @return
     */
    CommonResult modifyOne(String topicId,String title,String content,int label,String tags,String editor);

    /**
     * 查询话题数量
     * @param type 话题类型
     * @return
     */
    int countByType(String type);

    /**
     * 按标签分类查询数量
     * @param label
     * @return
     */
    int countLabel(int label);

    /**
     * 查询话题
     * @param type 话题类型
     * @param offset 起始行
     * @param limit 每页条数
     * @return
     */
    List<Topic> queryByType(String type,int offset,int limit);

    /**
     * Same filter as queryByType. It returns TopicDTO, which leaves out content.
     */
    List<TopicDTO> queryByTypeWithoutContent(String type,int offset,int limit);

    /**
     * Takes no filter.
     */
    int count();

    /**
     * Same paging as query. Pair it with countAll.
     */
    List<Topic> queryAll(int offset,int size);

    /**
     * Same paging as queryAll, returning TopicDTO.
     */
    List<TopicDTO> queryAllWithoutContent(int offset,int size);

    /**
     * 根据标签查询
     * @param label
     * @param offset
     * @param size
     * @return
     */
    List<Topic> queryAllByLabel(int label,int offset,int size);

    /**
     * Same filter as queryAllByLabel, returning TopicDTO. Pair it with countAllByLabel.
     */
    List<TopicDTO> queryAllByLabelWithoutContent(int label,int offset,int size);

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

    /**
     * Total for queryAll.
     */
    int countAll();

    /**
     * Takes several topic ids packed in one String and returns one String.
     */
    String queryCountNums(String topicIds);

    /**
     * Takes no paging arguments.
     */
    List<Topic> queryPortal();
}
