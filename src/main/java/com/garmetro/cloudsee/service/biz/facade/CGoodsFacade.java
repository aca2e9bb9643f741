package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CGoods;
import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.SaleInfo;

import java.util.List;

/**
 * Prices are passed as Strings, while quantities (nums) are ints. Ids are Strings throughout. Most
 * setters take the id first and the new value second.
 */
public interface CGoodsFacade {

    /**
     * 分页查询可买的商品
     * @return
     */
    List<CGoods> query(int offset,int size);

    /**
     * 根据商品ID查询商品
     * @param id
     * @return
     */
    CGoods queryOne(String id);

    /**
     * 增加商品
     * @param goodsName 商品名称
     * @param description 商品描述
     * @param marketPrice 市场价
     * @param price 商品价格
     * @param nums 商品数量
     * @return
     */
    CommonResult addOne(String goodsName,String description,String marketPrice,String price,int nums);

    /**
     * 修改商品名称
     * @param id 商品ID
     * @param goodsName 商品名称
     * @return
     */
    CommonResult updateName(String id,String goodsName);

    /**
     * 修改商品售价
     * @param id 商品ID
     * @param price 商品售价
     * @return
     */
    CommonResult  changePrice(String id,String price);

    /**
     * 修改市场价
     * @param id 商品ID
     * @param marketPrice 市场价
     * @return
     */
    CommonResult  changeMarketPrice(String id,String marketPrice);

    /**
     * 修改商品编号
     * @param id 商品ID
     * @param serialNumber 商品编号
     * @return
     */
    CommonResult changeSerialNumber(String id,String serialNumber);

    /**
     * 增加商品库存(系统自动补充)
     * @param id 商品ID
     * @param nums 增加数量
     * @return
     */
    CommonResult addNums(String id,int nums);

    /**
     * 修改商品状态（可卖/不可卖）
     * @param id 商品ID
     * @param catalogId 商品栏位
     * @return
     */
    CommonResult changeCatalog(String id,int catalogId);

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
     * @param id 商品ID
     * @return 删除结果
     */
    CommonResult deleteOne(String id);

    /**
     * 查询所有商品数量
     * @return
     */
    int count();

    /**
     * 修改商品描述
     * @param id
     * @param description
     * @return
     */
    CommonResult updateDesc(String id,String description);

    /**
     * 根据订购ID查询商品
     * @param activityId
     * @return
     */
    List<CGoods> queryByActivity(String activityId);

    /**
     * Returns a list, so a serial number is not treated as unique. changeSerialNumber can give
     * several goods the same value.
     */
    List<CGoods> queryBySerialNumber(String sn);

    /**
     * 设定销售时间
     * @param dayStart 开始时间
     * @param dayEnd 结束时间
     * @return
     */
    CommonResult changeStartEnd(String id,String dayStart,String dayEnd);

    /**
     * 用户查询订购商品详情
     * @param id
     * @return
     */
    CGoods queryOneForBuyer(String id);

    /**
     * 修改外部链接
     * @param id
     * @param outLink
     * @return
     */
    CommonResult updateOutLink(String id,String outLink);

    /**
     * 根据商品取得销售活动与该活动的订单数
     * @param id
     * @return
     */
    SaleInfo queryByGoods(String id);
}
