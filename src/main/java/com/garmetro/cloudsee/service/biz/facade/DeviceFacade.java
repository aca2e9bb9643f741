/*
 * Contract that registers a device's reported name, system, model, language and country and
 * answers with a CommonResult.
 */
package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;

public interface DeviceFacade {
    /**
     * 根据上传的设备信息，返回客户ID和设备ID
     */
    public CommonResult registerDeviceInfo (String deviceId, String name, String sysName, String sysVersion, String model, String localizedModel, String language, String country);
}
