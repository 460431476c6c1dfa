/*
 * A serializable status made of an integer code and a description, both set in the constructor and
 * read through getters; the protected fields stay writable by subclasses.
 */
package com.obsatro.online.sdk.common.service;

import java.io.Serializable;

public class ResponseStatus implements Serializable {
    protected int code;
    protected String description;

    public ResponseStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
