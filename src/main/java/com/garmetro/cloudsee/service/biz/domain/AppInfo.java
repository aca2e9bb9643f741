/*
 * Serializable value holder for the result of an app update check: whether an update is needed,
 * the bundle, app and build versions, the update URL and the reason for the update.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

/**
 * 应用信息
 *
 */

public class AppInfo implements Serializable {

    /**
     * Changing this value makes instances that were serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5785684962540635248L;
    public boolean needUpdate;
    public String bundleId;
    public String appVersion;
    public String buildVersion;
    public String updateUrl;

    /**
     * 更新原因
     */
    public String updateReason;

    /**
     * The no-arg constructor leaves needUpdate false and every string null until the setters run.
     */
    public AppInfo(){}

    /**
     * Arguments follow field order, with the boolean first and the five strings after it, so
     * swapping two string arguments still compiles.
     */
    public AppInfo(boolean needUpdate,String bundleId, String appVersion, String buildVersion,String updateUrl,String updateReason){
        this.needUpdate = needUpdate;
        this.bundleId = bundleId;
        this.appVersion = appVersion;
        this.buildVersion = buildVersion;
        this.updateUrl = updateUrl;
        this.updateReason = updateReason;
    }

    /**
     * The getter uses the is prefix, so JavaBeans-based tools expose this property as needUpdate.
     */
    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateReason() {
        return updateReason;
    }

    public void setUpdateReason(String updateReason) {
        this.updateReason = updateReason;
    }
}
