package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Trade;

import java.util.List;

/**
 * Trade and goods ids are Strings, while address and express ids are ints. Status-filtered queries
 * differ in argument order: queryByStatus and queryAllByStatus take status last, but
 * queryByWLStatus and queryByWLStatusAndUserId take wlstatus first. updateWL takes expressId, then
 * postId, then id, which is not the order its doc lists. postId and id are both Strings, so
 * swapping them compiles. exportByDate and queryByDate take dates as Strings. exportByDate returns
 * a single String. count, countAll and countAllByStatus are separate totals. Use the one that
 * matches the query being paged.
 */
public interface TradeFacade {
    /**
     * 创建交易
     * @param goodsId
     * @param num
     * @return
     */
    CommonResult createOne(String goodsId,int num);

    /**
     * 交易中添加商品
     * @param tradeId
     * @param goodsId
     * @param num
     * @return
     */
    CommonResult addGoods(String tradeId,String goodsId,int num);

    /**
     * 创建课程交易
     * @param lessonId
     * @return
     */
    CommonResult createLessonTrade(String lessonId);

    /**
     * 创建螃蟹订单
     * @param marketingActivitiesId
     * @return
     */
    CommonResult createCrabTrade(String marketingActivitiesId);

    /**
     * 分页查询该买家所有交易
     * @param offset
     * @param size
     * @return
     */
    List<Trade> query(int offset,int size);

    /**
     * 根据交易ID查询具体交易
     * @param tradeId
     * @return
     */
    Trade queryOne(String tradeId);

    /**
     * 买家根据交易ID查询具体交易
     * @param tradeId
     * @return
     */
    Trade queryOneForBuyer(String tradeId);

    /**
     * 查询一定量代发货交易
     * @param offset
     * @param size
     * @return
     */
    List<Trade> queryUnSendTrade(int offset,int size);

    /**
     * 查询代发货交易数量
     * @return
     */
    int countUnSendTrade();

    /**
     * 查询一定量代付款交易
     * @param offset
     * @param size
     * @return
     */
    List<Trade> queryUnPayTrade(int offset,int size);

    /**
     * 查询代付款交易数量
     * @return
     */
    int countUnPayTrade();

    /**
     * 根据分类查询交易
     * @param offset
     * @param size
     * @param status
     * @return
     */
    List<Trade> queryByStatus(int offset,int size,int status);

    /**
     * 根据分类查询全部交易
     * @param offset
     * @param size
     * @param status
     * @return
     */
    List<Trade> queryAllByStatus(int offset,int size,int status);

    /**
     * 查询所有交易
     * @param offset
     * @param size
     * @return
     */
    List<Trade> queryAll(int offset,int size);

    /**
     * 根据状态统计所有交易
     * @param status
     * @return
     */
    int countByStatus(int status);

    /**
     * 统计所有交易
     * @return
     */
    int countAll();

    /**
     * 根据状态统计所有交易
     * @param status
     * @return
     */
    int countAllByStatus(int status);

    /**
     * 取得待配送的交易，按物流状态分类
     * @param offset
     * @param size
     * @return
     */
    List<Trade> queryByWLStatus(int wlstatus,int offset,int size);

    /**
     * 取得订单数量，按物流状态分类
     * @param wlstatus
     * @return
     */
    int countByWLStatus(int wlstatus);

    /**
     * 添加地址
     * @param tradeId
     * @param addressId
     * @return
     */
    CommonResult addAddress(String tradeId,int addressId);

    /**
     * 待配送中添加配送信息
     * @param postId
     * @param expressId
     * @param id
     * @return
     */
    CommonResult updateWL(int expressId,String postId,String id);

    /**
     * 关闭订单（退货）
     * @param tradeId
     * @return
     */
    CommonResult cancelTrade(String tradeId);

    /**
     * 取得代入库的交易，按物流状态分类
     * @param offset
     * @param size
     * @return
     */
    List<Trade> queryCloseForRefund(int offset,int size);

    /**
     * 取得订单数量，按物流状态分类
     * @return
     */
    int countCloseForRefund();

    /**
     * 取得待配送的交易，按物流状态分类
     * @param offset
     * @param size
     * @return
     */
    List<Trade> queryByWLStatusAndUserId(int wlstatus,int offset,int size);

    /**
     * 取得订单数量，按物流状态分类
     * @param wlstatus
     * @return
     */
    int countByWLStatusAndUserId(int wlstatus);

    /**
     * 交易入库
     * @param id
     * @return
     */
    CommonResult toStockStatus(String id);

    /**
     * 交易配送中
     * @param id
     * @return
     */
    CommonResult toArriveStatus(String id);

    /**
     * 交易待收货
     * @param id
     * @return
     */
    CommonResult toReceiveStatus(String id);

    /**
     * 查询代签收数量
     * @return
     */
    int countWaittingReceiveTrade();

    /**
     * 查询用户代签收交易
     * @param offset
     * @param size
     * @return
     */
    List<Trade> queryWaittingReceiveTrade(int offset,int size);

    /**
     * 查询代收货数量
     * @return
     */
    int countReceiveTrade();

    /**
     * 查询待收货订单
     * @param offset
     * @param size
     * @return
     */
    List<Trade> queryReceiveTrade(int offset,int size);

    /**
     * 按配送状态、天数导出订单
     * @param startDate
     * @param endDate
     * @return
     */
    String exportByDate(String startDate, String endDate, int tradeStatus);

    /**
     * 根据开始日期与结束日期导出订单
     * @param startDate
     * @param endDate
     * @return
     */
    List<Trade> queryByDate(String startDate, String endDate);

    /**
     * 查询订单总量
     * @return
     */
    int count();

}
