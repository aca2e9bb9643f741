/*
 * Serializable type that declares only its serialization version and no data fields.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class UserEnvAndroid implements Serializable {

    private static final long serialVersionUID = 5267461299025127992L;
}
