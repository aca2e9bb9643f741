package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Gift;

import java.util.Date;
import java.util.List;

/**
 * Gift ids are ints. The update methods take the new value first and the id last, except
 * updateCoverImageUrl, which takes only the id. queryByStatusAndType and countByStatusAndType take
 * status before type, although their docs list type first. All four are ints, so swapped arguments
 * compile. Start and end dates are passed as Strings. getSysDate returns the database time, not
 * the application server's clock, so date comparisons against gift windows should use it.
 */
public interface GiftFacade {

    /**
     * 添加礼物
     * @param title
     * @return
     */
    CommonResult add(String title);

    /**
     * 分页查询礼物
     * @param type
     * @param status
     * @param offset
     * @param size
     * @return
     */
    List<Gift> queryByStatusAndType(int status,int type,int offset,int size);

    /**
     * 根据礼物状态查询数量
     * @param type
     * @param status
     * @return
     */
    int countByStatusAndType(int status,int type);

    /**
     * 更新礼物name
     * @param id
     * @return
     */
    CommonResult updateTitle(String title,int id);

    /**
     * 更新礼物封面图路径
     * @param id
     * @return
     */
    CommonResult updateCoverImageUrl(int id);

    /**
     * 更新礼物链接
     * @param id
     * @return
     */
    CommonResult updateLinkUrl(String linkUrl,int id);

    /**
     * 更新礼物描述
     * @param id
     * @return
     */
    CommonResult updateTag(String tag,int id);

    /**
     * 更新礼物起效日期
     * @param id
     * @return
     */
    CommonResult updateGmtStartDate(String gmtStartDateStr,int id);

    /**
     * 更新礼物结效日期
     * @param id
     * @return
     */
    CommonResult updateGmtEndDate(String gmtEndDateStr,int id);

    /**
     * 更新礼物赞基数
     * @param zanBase
     * @return
     */
    CommonResult updateZanBase(int zanBase,int id);

    /**
     * 礼物设为上线
     * @param id
     * @return
     */
    CommonResult makeOnLine(int id);

    /**
     * 礼物设为下线
     * @param id
     * @return
     */
    CommonResult makeOffLine(int id);

    /**
     * 根据ID查询礼物
     * @param id
     * @return
     */
    Gift getById(int id);

    /**
     * 删除礼物
     * @param id
     * @return
     */
    CommonResult delete(int id);

    /**
     * 礼物点赞
     * @param id
     * @return
     */
    CommonResult addZan(int id);

    /**
     * 礼物取消赞
     * @param id
     * @return
     */
    CommonResult cancelZan(int id);

    /**
     * 根据礼物ID取得点赞数
     * @param id
     * @return
     */
    int getZanById(int id);
    /**
     * 变更为普通类型
     * @param id
     * @return
     */
    CommonResult toNormalType(int id);

    /**
     * 变更为滚动类型
     * @param id
     * @return
     */
    CommonResult toScrollType(int id);

    /**
     * 分页查询所有在线滚动礼物
     * @return
     */
    List<Gift> queryOnLineScrollGift(int offset,int size);

    /**
     * 查询所有在线滚动礼物数量
     * @return
     */
    int countOnLineScrollGift();

    /**
     * 分页查询所有离线滚动礼物
     * @return
     */
    List<Gift> queryOffLineScrollGift(int offset,int size);

    /**
     * 查询所有在线的普通礼物
     * @return
     */
    List<Gift> queryOnLineNormalGift(int offset,int size);

    /**
     * 查询普通在线礼物数量
     * @return
     */
    int countOnLineNormalGift();

    /**
     * 分页查询普通下线礼物
     * @param offset
     * @param size
     * @return
     */
    List<Gift> queryOffLineNormalGift(int offset,int size);

    /**
     * 查询滚动下线礼物数量
     * @return
     */
    int countOffLineScrollGift();

    /**
     * 查询普通下线的礼物数量
     * @return
     */
    int countOffLineNormalGift();

    /**
     * 取得数据库时间
     * @return
     */
    Date getSysDate();
}
