/*
 * Serializable topic record with string id, title, content and type fields, an int label and a
 * creation date, each exposed through plain accessors.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;
import java.util.Date;

public class Topic implements Serializable {

    private static final long serialVersionUID = 5315389816265151663L;
    public String id;
    public String title;
    public String content;
    /**
     * label is an int while type is a string; an unset label reads as 0 and an unset type reads as
     * null.
     */
    public int label;
    public String type;
    /**
     * gmtCreate stays null until it is set, and getGmtCreate returns the stored Date itself rather
     * than a copy.
     */
    public Date gmtCreate;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
