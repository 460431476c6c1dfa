package com.obsatro.online.sdk.common.service;

import com.google.common.base.Optional;

/**
 * Base response class of native services.
 */
public class ServiceBaseResponse implements ServiceResponse {

    protected String trackingId;

    protected ResponseStatus error;

    @Override
    public String getErrorMessage() {
        // A response with no status has no description of its own.
        return error != null ? error.getDescription() : "Invalid service response";
    }

    @Override
    public ResponseStatus getResponseStatus() { return error; }

    @Override
    public Optional<String> getTrackingId() {
        return Optional.fromNullable(trackingId);
    }

    @Override
    public boolean hasError() {
        // Only code 200 counts as success. A missing status is also treated as an error.
        return error == null || error.getCode() != 200;
    }

}
