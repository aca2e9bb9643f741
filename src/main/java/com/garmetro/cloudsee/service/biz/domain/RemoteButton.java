/*
 * Serializable button description with a display name, an image string and a tag id, all public
 * strings that are read and written through plain accessors.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class RemoteButton implements Serializable {

    private static final long serialVersionUID = 892723338049442008L;
    public String showName;
    /**
     * img is a bare string, and nothing here loads or checks it.
     */
    public String img;
    public String tagId;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
