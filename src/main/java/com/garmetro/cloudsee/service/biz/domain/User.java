/*
 * Serializable user profile with a nickname, an int gender and a birth string.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 557380681191578132L;
    public String nickName;
    /**
     * gender is an int that reads 0 when unset; no range is checked.
     */
    public int gender;
    /**
     * birth is a string rather than a Date, so no parsing or date check happens here.
     */
    public String birth;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }
}
