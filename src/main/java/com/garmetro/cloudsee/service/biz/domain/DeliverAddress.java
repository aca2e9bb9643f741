/*
 * Serializable delivery-address record with an int id and several string fields, all public and
 * mirrored by plain getters and setters; no field is validated.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class DeliverAddress implements Serializable {

    private static final long serialVersionUID = 968196408185819179L;
    /**
     * id is an int, so an address that was never given one reads as 0.
     */
    public int id;
    public String receiver;
    /**
     * phone is a string, which keeps leading zeros and separators that an int would drop; its
     * format is not checked.
     */
    public String phone;
    public String province;
    public String street;
    public String detail;
    /**
     * zipCode is also a string and keeps leading zeros, and no length or digit check is applied.
     */
    public String zipCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
