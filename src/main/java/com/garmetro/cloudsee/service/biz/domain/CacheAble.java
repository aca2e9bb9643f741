/*
 * Base for values that carry an expiry Date; the constructor calls the subclass hook setExpired,
 * and isExpired compares that date with the current time.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;
import java.util.Date;

public abstract class CacheAble implements Serializable{

    private static final long serialVersionUID = -2210859433401420886L;

    public Date expired;

    public CacheAble(){
        // This runs before subclass field initializers, so setExpired must not rely on subclass
        // fields.
        setExpired();
    }

    public abstract void setExpired();

    public Date getExpired() {
        return expired;
    }

    public boolean isExpired(){
        return expired.compareTo(new Date()) < 0;
    }

}
