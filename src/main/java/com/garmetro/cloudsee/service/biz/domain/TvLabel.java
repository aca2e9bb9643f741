/*
 * Serializable label record made of an id string and a title string, with plain getters and
 * setters and no checks.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class TvLabel implements Serializable {

    private static final long serialVersionUID = 5500666402170143951L;
    public String id;
    public String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
