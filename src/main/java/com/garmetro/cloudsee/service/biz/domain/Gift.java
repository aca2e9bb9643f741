/*
 * Serializable gift record with an int id, text and URL strings, two like counts and three dates,
 * each a public field with a plain accessor and no validation.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;
import java.util.Date;

public class Gift implements Serializable {

    private static final long serialVersionUID = 8490539026135319669L;
    public int id;
    public String title;
    /**
     * Both URLs are stored as plain strings, and neither is parsed or checked here.
     */
    public String coverImageUrl;
    public String linkUrl;
    /**
     * zan and zanBase are separate ints that are 0 by default; nothing here adds them together, so
     * any combined count has to be worked out by the caller.
     */
    public int zan;
    public int zanBase;
    /**
     * The three Date fields start null, and no order among the online, start and end dates is
     * enforced; the getters hand back the stored Date objects themselves.
     */
    public Date gmtOnLineDate;
    public Date gmtStartDate;
    public Date gmtEndDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public int getZanBase() {
        return zanBase;
    }

    public void setZanBase(int zanBase) {
        this.zanBase = zanBase;
    }

    public Date getGmtOnLineDate() {
        return gmtOnLineDate;
    }

    public void setGmtOnLineDate(Date gmtOnLineDate) {
        this.gmtOnLineDate = gmtOnLineDate;
    }

    public Date getGmtStartDate() {
        return gmtStartDate;
    }

    public void setGmtStartDate(Date gmtStartDate) {
        this.gmtStartDate = gmtStartDate;
    }

    public Date getGmtEndDate() {
        return gmtEndDate;
    }

    public void setGmtEndDate(Date gmtEndDate) {
        this.gmtEndDate = gmtEndDate;
    }
}
