package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.DeliverAddress;

import java.util.List;

public interface DeliverAddressFacade {
    /**
     * 增加用户邮送地址
     * @param name 收货人
     * @param phone 收货人手机号
     * @param province 省
     * @param city 市
     * @param district 区
     * @param detail 详细信息
     * @param postcode 邮编
     * @param zipcode 邮编
     * @return
     */
    public CommonResult addOne(String name, String phone
            , String province, String city, String district
            , String detail, String postcode, String zipcode, String remark);

    /**
     * 返回该用户配送地址
     * @return
     */
    public List<DeliverAddress> query();

    /**
     * 设置默认用户邮送地址
     * @param addressId 邮送地址ID
     * @return
     */
    public CommonResult asDefault(int addressId);

    /**
     * 修改地址
     * @param addressId 邮送地址ID
     * @param name 收货人
     * @param phone 收货人手机号码
     * @param province 省
     * @param city 市
     * @param district 区
     * @param detail 详细信息
     * @param postcode 邮编
     * @param zipcode 邮编
     * @return
     */
    CommonResult updateAddress(int addressId,String name, String phone
            , String province, String city, String district
            , String detail,String postcode,String zipcode,String remark);

    public CommonResult deleteOne(int addressId);

    public DeliverAddress queryOne(int addressId);

    /**
     * 查询该用户有多少地址
     * @return
     */
    public int count();

}
