/*
 * Serializable reply record with string id, content and nickname fields and an int like count, all
 * public with plain accessors.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class TopicReply implements Serializable {

    private static final long serialVersionUID = 5916497446257569881L;
    public String id;
    public String content;
    public String nickName;
    /**
     * zan is a plain int that starts at 0, and nothing here stops it from going negative or counts
     * likes twice.
     */
    public int zan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }
}
