package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.domain.Shake;
import com.garmetro.cloudsee.service.biz.domain.ShakeGift;

import java.util.List;

/**
 * Ids and shakeLiveId are ints. Update methods take the new value first and the id last.
 * timeInterval is a String, while weight is an int.
 */
public interface ShakeGiftFacade {
    /**
     * 摇动手机
     * @return
     */
    ShakeGift shake(int shakeLiveId);

    /**
     * 返回摇一摇礼物
     * @return
     */
    Gift shakeGift(int shakeLiveId);

    /**
     * 摇一摇列表，分页查询
     * @param status 摇一摇礼物状态
     * @param shakeLiveId 直播间
     * @param offset
     * @param size
     * @return
     */
    List<ShakeGift> queryByStatusAndShakeLiveIdWithoutDefault(int status, int shakeLiveId, int offset, int size);

    /**
     * 设置礼物上线
     * @param id
     * @return
     */
    CommonResult makeShakeGiftOnLine(int id);

    /**
     * 设置礼物下线
     * @param id
     * @return
     */
    CommonResult makeShakeGiftOffLine(int id);

    /**
     * 添加摇一摇礼物
     * @param giftId
     * @return
     */
    CommonResult add(int giftId);

    /**
     * 更改摇一摇礼物名称
     * @param giftTitle 摇一摇礼物标题
     * @param id 摇一摇礼物ID
     * @return
     */
    CommonResult updateGiftTitle(String giftTitle,int id);

    /**
     * 变更摇一摇礼物时间间隔
     * @param timeInterval
     * @param id
     * @return
     */
    CommonResult updateTimeInterval(String timeInterval,int id);

    /**
     * Counts the WithoutDefault query, taking the same status and shakeLiveId. Pair it with that
     * query when paging.
     */
    int countByStatusAndShakeLiveIdWithoutDefault(int status,int shakeLiveId);

    /**
     * Counts the WithDefault query. Mixing the WithDefault and WithoutDefault counts and queries
     * gives mismatched page totals.
     */
    int countByStatusAndShakeLiveIdWithDefault(int status,int shakeLiveId);

    /**
     * 查询所有摇一摇礼物
     * @param status
     * @param shakeLiveId
     * @param offset
     * @param size
     * @return
     */
    List<ShakeGift> queryByStatusAndShakeLiveIdWithDefault(int status,int shakeLiveId,int offset,int size);

    /**
     * 变更摇一摇礼物权值
     * @param weight
     * @param id
     * @return
     */
    CommonResult updateWeight(int weight,int id);

    /**
     * Returns a Shake, while the other methods here deal in ShakeGift.
     */
    Shake getById(int id);

    /**
     * 删除摇一摇礼物
     * @param id
     * @return
     */
    CommonResult delete(int id);

    /**
     * 查询上线礼物
     * @return
     */
    List<Gift> queryOnLineGift(int shakeLiveId);
}
