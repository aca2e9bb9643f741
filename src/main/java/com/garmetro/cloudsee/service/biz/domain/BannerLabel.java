/*
 * Serializable type that declares only its serialization version and no data fields.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class BannerLabel implements Serializable {

    private static final long serialVersionUID = 5234327459162675120L;
}
