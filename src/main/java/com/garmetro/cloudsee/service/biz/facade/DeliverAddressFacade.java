package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.DeliverAddress;

import java.util.List;

/**
 * No method takes a user id. query, count and asDefault act on whichever user the implementation
 * resolves. addOne and updateAddress take the same nine Strings in the same order, with phone
 * last.
 */
public interface DeliverAddressFacade {
    /**
     * 增加用户邮送地址
     * @param country 国家
     * @param province 省
     * @param city 市
     * @param region 区
     * @param street 街道
     * @param detail 详细信息
     * @param zipCode 邮编
     * @param receiver 收货人
     * @return
     */
    public CommonResult addOne(String country, String province
            , String city, String region, String street
            , String detail, String zipCode, String receiver, String phone);

    /**
     * 返回该用户配送地址
     * @return
     */
    public List<DeliverAddress> query();

    /**
     * 设置默认用户邮送地址
     * @param deliverId 邮送地址ID
     * @return
     */
    public CommonResult asDefault(int deliverId);

    /**
     * 修改地址
     * @param deliverId 邮送地址ID
     * @param country 国家
     * @param province 省
     * @param city 市
     * @param region 区
     * @param street 街道
     * @param detail 详细信息
     * @param zipCode 邮编
     * @param receiver 收货人
     * @return
     */
    CommonResult updateAddress(int deliverId,String country, String province
            , String city, String region, String street
            , String detail,String zipCode,String receiver,String phone);

    /**
     * Address ids are ints here, unlike the String ids used by most other facades.
     */
    public CommonResult deleteOne(int deliverId);

    /**
     * Looks up by address id alone.
     */
    public DeliverAddress queryOne(int deliverId);

    /**
     * 查询该用户有多少地址
     * @return
     */
    public int count();

}
