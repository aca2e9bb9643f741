/*
 * Serializable type that declares only its serialization version and no data fields.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class UserLog implements Serializable {

    private static final long serialVersionUID = 6390364617955584047L;
}
