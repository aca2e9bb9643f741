package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class TopicLabel implements Serializable {

    private static final long serialVersionUID = 5086947095633979044L;
}
