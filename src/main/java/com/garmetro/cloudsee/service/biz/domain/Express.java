/*
 * Serializable holder of one express name string, reachable directly as a public field or through
 * its getter and setter.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class Express implements Serializable {

    private static final long serialVersionUID = 5475270654777870840L;
    public String expressName;

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }
}
