/*
 * Holds the entity that HttpClient posts; it stays null until setEntity is called.
 */
package com.norvania.library.http;

import org.apache.http.HttpEntity;

/**
 * The body that HttpClient posts.
 */
public class HttpRequest {

    private HttpEntity entity;

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
