/*
 * Serializable trade record whose public fields are mirrored by plain getters and setters, with no
 * check on any value.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;
import java.util.Date;

public class Trade implements Serializable {

    private static final long serialVersionUID = 670576685538020777L;
    public String id;
    /**
     * goods and deliverAddress are strings, not the CGoods or DeliverAddress objects of this
     * package, so any link to those records is kept outside this class.
     */
    public String goods;
    /**
     * status, wlstatus and closeForRefund are plain ints with no range check here, and each reads
     * as 0 when unset.
     */
    public int status;
    public int wlstatus;
    /**
     * expressId is an int id, while the Express type in this package carries only a name and no
     * id.
     */
    public int expressId;
    public String deliverAddress;
    public String postId;
    /**
     * gmtCreate stays null until it is set, and its getter returns the stored Date itself.
     */
    public Date gmtCreate;
    public int closeForRefund;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWlstatus() {
        return wlstatus;
    }

    public void setWlstatus(int wlstatus) {
        this.wlstatus = wlstatus;
    }

    public int getExpressId() {
        return expressId;
    }

    public void setExpressId(int expressId) {
        this.expressId = expressId;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(String deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getCloseForRefund() {
        return closeForRefund;
    }

    public void setCloseForRefund(int closeForRefund) {
        this.closeForRefund = closeForRefund;
    }
}
