package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.BizActivity;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;

import java.util.List;

/**
 * Dates go in as Strings in both addOne and update, and activity ids are Strings. In update, the
 * id comes first and the new values follow.
 */
public interface BizActivityFacade {
    /**
     * 新建活动
     * @param name
     * @param content
     * @return
     */
    CommonResult addOne(String name,String content,String dayStart,String dayEnd);

    /**
     * 分页查询活动
     * @param offset
     * @param size
     * @return
     */
    List<BizActivity> query(int offset,int size);

    /**
     * 取得活动数量
     * @return
     */
    int count();

    /**
     * 根据ID查询活动
     * @param id
     * @return
     */
    BizActivity queryOne(String id);

    /**
     * 更新活动
     * @param id
     * @param name
     * @param content
     * @return
     */
    CommonResult update(String id,String name,String content,String dayStart,String dayEnd);

}
