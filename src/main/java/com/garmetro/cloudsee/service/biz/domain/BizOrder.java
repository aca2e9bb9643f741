/*
 * Serializable order record that pairs an id string with a pay-tool string; the getters and
 * setters read and write the public fields directly.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class BizOrder implements Serializable {

    private static final long serialVersionUID = 545363681616962640L;
    public String id;
    public String payTool;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayTool() {
        return payTool;
    }

    public void setPayTool(String payTool) {
        this.payTool = payTool;
    }
}
