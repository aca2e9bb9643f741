/*
 * Contract that answers an app update check with an AppInfo for a given device and build.
 */
package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.AppInfo;

public interface AppFacade {

    // 检查APP更新信息
    public AppInfo checkUpdate(String deviceId, String appVersion, String buildVersion, String bundleId);

}
