package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.BizActivity;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;

import java.util.List;

public interface BizActivityFacade {
    /**
     * 新建活动
     * @param title
     * @param description
     * @return
     */
    CommonResult addOne(String title,String description,String code,String coverImage);

    /**
     * 分页查询活动
     * @param page
     * @param size
     * @return
     */
    List<BizActivity> query(int page,int size);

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
     * @param title
     * @param description
     * @return
     */
    CommonResult update(String id,String title,String description,String code,String coverImage);

}
