/*
 * Serializable type that declares only its serialization version and no data fields.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class ImageResource implements Serializable {

    private static final long serialVersionUID = 5365749391392088512L;
}
