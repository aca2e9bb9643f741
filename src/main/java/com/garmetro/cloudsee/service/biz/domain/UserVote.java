/*
 * Serializable type with no data fields; the vote queries return lists of it.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class UserVote implements Serializable {

    private static final long serialVersionUID = 5368430586848198545L;
}
