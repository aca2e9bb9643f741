package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.AppInfo;

public interface AppFacade {

    // 检查APP更新信息
    public AppInfo checkUpdate(String code, String bundleId, String appVersion, String buildVersion);

}
