package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.BizOrder;
import com.garmetro.cloudsee.service.biz.domain.PayTool;

import java.util.List;

public interface BizOrderFacade {
    /**
     * 通过交易ID返回对应的订单
     * @param tradeId
     * @return
     */
    public List<BizOrder> queryByTradeId(String tradeId);

    /**
     * 查询该用户订单
     * @param page
     * @param pageSize
     * @return
     */
    public List<BizOrder> query(String userId,int page, int pageSize);

    /**
     * 根据ID查询订单
     * @return
     */
    public BizOrder getById(String id);

    public List<PayTool> getPayTool();

    /**
     * 查询该用户订单总数（历史订单总数）
     * @return
     */
    public int count(String userId);

    /**
     * 订单入账
     * @param orderId 订单号
     * @return 逻辑状态码
     */
    public String useOne(String orderId);

    /**
     * 创建订单
     * @param goodsId 商品ID
     * @param addressId 邮送地址ID
     * @param remark 备注
     * @return
     */
    public BizOrder createOne(String goodsId,String addressId,String remark);

    public BizOrder createOneByTrade(String tradeId,String addressId);

}
