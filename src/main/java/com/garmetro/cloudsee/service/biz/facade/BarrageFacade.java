package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.Barrage;

import java.util.List;

public interface BarrageFacade {
    /**
     * 查询直播间弹幕
     * @param page
     * @param size
     * @return
     */
    List<Barrage> query(int page,int size);

    List<Barrage> queryByShakeId(int id,int size);
}
