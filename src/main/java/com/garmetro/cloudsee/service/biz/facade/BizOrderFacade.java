package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.BizOrder;
import com.garmetro.cloudsee.service.biz.domain.PayTool;

import java.util.List;

/**
 * Order ids and trade ids are Strings. The same bizId key is used by query, count and useOne.
 * useOne returns a String status code rather than a CommonResult.
 */
public interface BizOrderFacade {
    /**
     * 通过交易ID返回对应的订单
     * @param tradeId
     * @return
     */
    public List<BizOrder> queryByTradeId(String tradeId);

    /**
     * 查询该用户订单
     * @param offset
     * @param size
     * @return
     */
    public List<BizOrder> query(String bizId,int offset, int size);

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
    public int count(String bizId);

    /**
     * 订单入账
     * @param bizId 订单号
     * @return 逻辑状态码
     */
    public String useOne(String bizId);

    /**
     * 创建订单
     * @param subject 标题
     * @param detail 详情
     * @param totalFee 总金额
     * @return
     */
    public BizOrder createOne(String subject,String detail,String totalFee);

    /**
     * The pay tool is passed as a String, although getPayTool returns PayTool objects.
     */
    public BizOrder createOneByTrade(String tradeNo,String payTool);

}
