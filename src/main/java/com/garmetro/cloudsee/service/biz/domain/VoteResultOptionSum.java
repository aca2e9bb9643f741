/*
 * Serializable wrapper around a list of VoteResultOptionItem entries; items is null until setItems
 * runs, and getItems returns the stored list itself.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;
import java.util.List;

public class VoteResultOptionSum implements Serializable {

    private static final long serialVersionUID = 5138991092342741095L;
    public List<VoteResultOptionItem> items;

    public List<VoteResultOptionItem> getItems() {
        return items;
    }

    public void setItems(List<VoteResultOptionItem> items) {
        this.items = items;
    }

}
