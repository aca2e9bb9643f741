/*
 * Serializable goods record whose public fields are mirrored by plain getters and setters; no
 * method checks, converts or relates any of the values.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;
import java.util.Date;

public class CGoods implements Serializable {

    private static final long serialVersionUID = 7674918311415852851L;
    public String id;
    public String goodsName;
    /**
     * Both prices are held as strings, so a caller must parse them before comparing or summing; no
     * numeric form is kept here.
     */
    public String price;
    public String marketPrice;
    /**
     * type, limit and nums are ints that read 0 when never set, so an unset count cannot be told
     * apart from a real zero.
     */
    public int type;
    public int limit;
    public int nums;
    /**
     * Both Date fields start null, and nothing here checks that gmtStart comes before gmtEnd; the
     * getters return the stored Date objects themselves, so changing a returned Date changes this
     * record.
     */
    public Date gmtStart;
    public Date gmtEnd;
    public String outLink;
    public String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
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

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
