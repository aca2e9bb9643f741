/*
 * Serializable pay-tool entry that pairs an internal name with a separate display name, showName;
 * both are public strings with plain accessors.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class PayTool implements Serializable {

    private static final long serialVersionUID = 2080241222855773941L;
    public String name;
    public String showName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
