package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Express;

import java.util.List;

/**
 * Express ids are ints. In update the id comes last, after the three Strings, while delete and
 * getById take the id alone.
 */
public interface ExpressFacade {
    /**
     * 查询该所有快递公司
     * @return
     */
    List<Express> query();

    /**
     * 新增快递公司
     * @param expressName 快递公司名称
     * @param shortName 拼音索引
     * @return
     */
    CommonResult add(String expressName,String shortName,String url);

    /**
     * 根据快递ID，修改快递公司名称
     * @param expressName 快递公司名称
     * @param shortName 拼音索引
     * @param id 快递公司id
     * @return
     */
    CommonResult update(String expressName,String shortName,String url,int id);

    /**
     * 删除记录
     * @param id
     * @return
     */
    CommonResult delete(int id);

    /**
     * Takes no filter.
     */
    int count();

    /**
     * 查询快递公司
     * @param id 快递公司id
     * @return
     */
    Express getById(int id);
}
