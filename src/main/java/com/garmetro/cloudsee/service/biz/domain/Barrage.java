/*
 * Serializable carrier of a single message string, reachable both as a public field and through
 * its getter and setter.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class Barrage implements Serializable {

    private static final long serialVersionUID = 8842514861359412280L;
    public String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
