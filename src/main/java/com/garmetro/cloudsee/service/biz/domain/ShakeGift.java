/*
 * Serializable type that declares only its serialization version and no data fields.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class ShakeGift implements Serializable {

    private static final long serialVersionUID = 3965875329656804758L;
}
