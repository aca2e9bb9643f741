/*
 * Serializable record pairing an id string with a resource URL string; the URL is stored as given
 * and not parsed.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class TopicResource implements Serializable {

    private static final long serialVersionUID = 5477197318101497525L;
    public String id;
    public String resourceUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
