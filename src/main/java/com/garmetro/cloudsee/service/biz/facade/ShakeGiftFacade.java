package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.domain.Shake;
import com.garmetro.cloudsee.service.biz.domain.ShakeGift;

import java.util.List;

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
     * @param page
     * @param size
     * @return
     */
    List<ShakeGift> queryByStatusAndShakeLiveIdWithoutDefault(int status, int shakeLiveId, int page, int size);

    /**
     * 设置礼物上线
     * @param shakeGiftId
     * @return
     */
    CommonResult makeShakeGiftOnLine(int shakeGiftId);

    /**
     * 设置礼物下线
     * @param shakeGiftId
     * @return
     */
    CommonResult makeShakeGiftOffLine(int shakeGiftId);

    /**
     * 添加摇一摇礼物
     * @param giftId
     * @return
     */
    CommonResult add(int giftId);

    /**
     * 更改摇一摇礼物名称
     * @param title 摇一摇礼物标题
     * @param shakeGiftId 摇一摇礼物ID
     * @return
     */
    CommonResult updateGiftTitle(String title,int shakeGiftId);

    /**
     * 变更摇一摇礼物时间间隔
     * @param interval
     * @param shakeGiftId
     * @return
     */
    CommonResult updateTimeInterval(String interval,int shakeGiftId);

    int countByStatusAndShakeLiveIdWithoutDefault(int status,int shakeLiveId);

    int countByStatusAndShakeLiveIdWithDefault(int status,int shakeLiveId);

    /**
     * 查询所有摇一摇礼物
     * @param status
     * @param shakeLiveId
     * @param page
     * @param size
     * @return
     */
    List<ShakeGift> queryByStatusAndShakeLiveIdWithDefault(int status,int shakeLiveId,int page,int size);

    /**
     * 变更摇一摇礼物权值
     * @param shakeGiftId
     * @param weight
     * @return
     */
    CommonResult updateWeight(int shakeGiftId,int weight);

    Shake getById(int shakeGiftId);

    /**
     * 删除摇一摇礼物
     * @param shakeGiftId
     * @return
     */
    CommonResult delete(int shakeGiftId);

    /**
     * 查询上线礼物
     * @return
     */
    List<Gift> queryOnLineGift(int shakeLiveId);
}
