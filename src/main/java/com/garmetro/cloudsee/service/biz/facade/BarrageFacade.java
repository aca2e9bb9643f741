/*
 * Contract for paged Barrage queries; both methods take an offset and a page size.
 */
package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.Barrage;

import java.util.List;

public interface BarrageFacade {
    /**
     * 查询直播间弹幕
     * @param offset
     * @param size
     * @return
     */
    List<Barrage> query(int offset,int size);

    List<Barrage> queryByShakeId(int offset,int size);
}
