/*
 * Checked exception that passes only its message string to Exception.
 */
package com.here.sdk.core.errors;

public final class InstantiationErrorException extends Exception {
    public InstantiationErrorException(String message) {
        super(message);
    }
}
