/*
 * Contract that returns the RemoteButton entries for the bottom bar.
 */
package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.RemoteButton;

import java.util.List;

public interface ButtonsFacade {
    /**
     * 返回标签栏的地图二维码
     * @return
     */
    List<RemoteButton> queryBottomButtons();
}
