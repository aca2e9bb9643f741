/*
 * Serializable type that declares only its serialization version and no data fields.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class UserSignUps implements Serializable {

    private static final long serialVersionUID = 1050521141494289803L;
}
