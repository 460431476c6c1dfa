/*
 * Response contract: an error flag and message, a status, and an optional tracking id held in a
 * Guava Optional.
 */
package com.obsatro.online.sdk.common.service;

import com.google.common.base.Optional;

public interface ServiceResponse {
    String getErrorMessage();

    ResponseStatus getResponseStatus();

    Optional<String> getTrackingId();

    boolean hasError();
}
