package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SaleInfo;

import java.util.List;

public interface CGoodsFacade {

    /**
     * 分页查询可买的商品
     * @return
     */
    List<CGoods> query(int page,int size);

    /**
     * 根据商品ID查询商品
     * @param id
     * @return
     */
    CGoods queryOne(String id);

    /**
     * 增加商品
     * @param name 商品名称
     * @param price 商品价格
     * @param marketPrice 市场价
     * @param serialNumber 商品编号
     * @param queue 商品所在栏位
     * @return
     */
    CommonResult addOne(String name,String price,String marketPrice,String serialNumber,int queue);

    /**
     * 修改商品名称
     * @param goodsId 商品ID
     * @param goodsName 商品名称
     * @return
     */
    CommonResult updateName(String goodsId,String goodsName);

    /**
     * 修改商品售价
     * @param goodsId 商品ID
     * @param price 商品售价
     * @return
     */
    CommonResult  changePrice(String goodsId,String price);

    /**
     * 修改市场价
     * @param goodsId 商品ID
     * @param marketPrice 市场价
     * @return
     */
    CommonResult  changeMarketPrice(String goodsId,String marketPrice);

    /**
     * 修改商品编号
     * @param goodsId 商品ID
     * @param serialNumber 商品编号
     * @return
     */
    CommonResult changeSerialNumber(String goodsId,String serialNumber);

    /**
     * 增加商品库存(系统自动补充)
     * @param goodsId 商品ID
     * @param nums 增加数量
     * @return
     */
    CommonResult addNums(String goodsId,int nums);

    /**
     * 修改商品状态（可卖/不可卖）
     * @param goodsId 商品ID
     * @param queue 商品栏位
     * @return
     */
    CommonResult changeCatalog(String goodsId,int queue);

    /**
     * 商品可卖
     * @param goodsId 商品ID
     * @return
     */
    CommonResult onLine(String goodsId);

    /**
     * 商品不可卖
     * @param goodsId
     * @return
     */
    CommonResult offLine(String goodsId);

    /**
     * 删除商品
     * @param goodsId 商品ID
     * @return 删除结果
     */
    CommonResult deleteOne(String goodsId);

    /**
     * 查询所有商品数量
     * @return
     */
    int count();

    /**
     * 修改商品描述
     * @param goodsId
     * @param desc
     * @return
     */
    CommonResult updateDesc(String goodsId,String desc);

    /**
     * 根据订购ID查询商品
     * @param activityId
     * @return
     */
    List<CGoods> queryByActivity(String activityId);

    List<CGoods> queryBySerialNumber(String serialNumber);

    /**
     * 设定销售时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    CommonResult changeStartEnd(String goodsId,String startTime,String endTime);

    /**
     * 用户查询订购商品详情
     * @param goodsId
     * @return
     */
    CGoods queryOneForBuyer(String goodsId);

    /**
     * 修改外部链接
     * @param goodsId
     * @param link
     * @return
     */
    CommonResult updateOutLink(String goodsId,String link);

    /**
     * 根据商品取得销售活动与该活动的订单数
     * @param goods
     * @return
     */
    SaleInfo queryByGoods(String goods);
}
