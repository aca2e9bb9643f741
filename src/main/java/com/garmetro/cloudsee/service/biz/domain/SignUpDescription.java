/*
 * Serializable sign-up description made of a body string and a start and end Date pair, with plain
 * accessors.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;
import java.util.Date;

public class SignUpDescription implements Serializable {

    private static final long serialVersionUID = 5182513832886728665L;
    public String body;
    /**
     * Both dates start null, and no check keeps gmtStart before gmtEnd; the getters return the
     * stored Date objects themselves, so changes to a returned Date show up in this record.
     */
    public Date gmtStart;
    public Date gmtEnd;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getGmtStart() {
        return gmtStart;
    }

    public void setGmtStart(Date gmtStart) {
        this.gmtStart = gmtStart;
    }

    public Date getGmtEnd() {
        return gmtEnd;
    }

    public void setGmtEnd(Date gmtEnd) {
        this.gmtEnd = gmtEnd;
    }
}
