/*
 * Serializable pair of int counts for sold and remaining items; both are 0 by default, and nothing
 * keeps them non-negative or consistent with each other.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class SaleInfo implements Serializable {

    private static final long serialVersionUID = 3956957380441106266L;
    public int saleNum;
    public int remainNum;

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }
}
