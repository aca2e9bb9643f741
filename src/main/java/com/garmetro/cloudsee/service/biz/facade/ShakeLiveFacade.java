/*
 * Contract that lists the ShakeLive entries found within a given integer radius.
 */
package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.ShakeLive;

import java.util.List;

public interface ShakeLiveFacade {

    /**
     * 查询周围直播间
     * @param radius
     * @return
     */
    List<ShakeLive> queryAround(int radius);
}
