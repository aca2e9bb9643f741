/*
 * Serializable sign-up form item with four public string fields and plain getters and setters.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class SignUpItem implements Serializable {

    private static final long serialVersionUID = 645198181100374566L;
    /**
     * name and showName are kept separately, so a shown label can differ from the key it belongs
     * to.
     */
    public String name;
    public String showName;
    /**
     * type and value are free strings, and nothing here interprets value according to type or
     * checks either one.
     */
    public String type;
    public String value;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
