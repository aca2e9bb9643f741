/*
 * Contract for the shake feature: a shake returns a Shake or a Gift, the scrolling entries come
 * back as lists of Shake or Gift, and add registers a Shake for a gift ID.
 */
package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.Gift;
import com.garmetro.cloudsee.service.biz.domain.Shake;

import java.util.List;

public interface ShakeFacade {
    /**
     * 摇动手机
     * @return
     */
    Shake shake();

    /**
     * 返回摇一摇礼物
     * @return
     */
    Gift shakeGift();

    /**
     * 查询滚动的Shake
     * @return
     */
    List<Shake> getScroll();

    List<Gift> getScrollGift();

    /**
     * 添加Shake
     * @param giftId
     * @return
     */
    CommonResult add(int giftId);
}
