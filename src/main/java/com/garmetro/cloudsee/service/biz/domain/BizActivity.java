/*
 * Serializable carrier of one content string, reachable both as a public field and through a plain
 * getter and setter.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class BizActivity implements Serializable {

    private static final long serialVersionUID = 3741603982383516983L;
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
