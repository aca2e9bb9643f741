/*
 * Serializable wrapper around a list of SignUpItem entries; items is null until setItems runs, and
 * getItems returns that same list.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;
import java.util.List;

public class SignUpForm implements Serializable {

    private static final long serialVersionUID = 8720964826699318192L;
    public List<SignUpItem> items;

    public List<SignUpItem> getItems() {
        return items;
    }

    public void setItems(List<SignUpItem> items) {
        this.items = items;
    }
}
