/*
 * Serializable record of an int id and a live name string; an unset id reads as 0 and an unset
 * name reads as null.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class ShakeLive implements Serializable {

    private static final long serialVersionUID = 2319724388333390735L;
    public int id;
    public String liveName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }
}
