package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Express;

import java.util.List;

public interface ExpressFacade {
    /**
     * 查询该所有快递公司
     * @return
     */
    List<Express> query();

    /**
     * 新增快递公司
     * @param name 快递公司名称
     * @param index 拼音索引
     * @return
     */
    CommonResult add(String name,String index,String phone);

    /**
     * 根据快递ID，修改快递公司名称
     * @param name 快递公司名称
     * @param index 拼音索引
     * @param expressId 快递公司id
     * @return
     */
    CommonResult update(String name,String index,String phone,int expressId);

    /**
     * 删除记录
     * @param expressId
     * @return
     */
    CommonResult delete(int expressId);

    int count();

    /**
     * 查询快递公司
     * @param expressId 快递公司id
     * @return
     */
    Express getById(int expressId);
}
