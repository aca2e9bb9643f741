/*
 * Empty marker interface: it declares no methods and adds only a type.
 */
package com.garmetro.cloudsee.service.biz.domain;

public interface Cached {
}
