/*
 * Checked exception that carries a ResponseStatus beside its message, so a catcher can read the
 * status code and description.
 */
package com.obsatro.online.sdk.common.service;

public class ServiceException extends Exception {
    private final ResponseStatus responseStatus;

    public ServiceException(String message, ResponseStatus responseStatus) {
        super(message);
        this.responseStatus = responseStatus;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }
}
