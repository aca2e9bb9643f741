/*
 * Serializable outcome of a service call, made of a success flag, a reason string and a business
 * id.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class CommonResult implements Serializable {

    private static final long serialVersionUID = 3462915820377163914L;
    public boolean isSuccess;
    public String reason;
    public String bizId;

    /**
     * The no-argument constructor leaves isSuccess false and both strings null, so a default
     * instance reads as a failure with no reason and no id.
     */
    public CommonResult(){}

    /**
     * The three-argument form stores its arguments as given, with no null or consistency check
     * between the flag and the reason.
     */
    public CommonResult(boolean isSuccess, String reason, String bizId){
        this.isSuccess = isSuccess;
        this.reason = reason;
        this.bizId = bizId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
