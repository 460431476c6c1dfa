/*
 * Unchecked exception for malformed input. Constructors that take a message prefix it with a fixed
 * sentence; the no-argument and cause-only constructors leave the message unprefixed.
 */
package com.obsatro.online.sdk.utils.exceptions;

import com.google.common.base.Joiner;

public class MalformedDataException extends RuntimeException {

    public MalformedDataException() {
        super();
    }

    public MalformedDataException(String message) {
        super(formatMessage(message));
    }

    public MalformedDataException(String message, Throwable cause) {
        super(formatMessage(message), cause);
    }

    public MalformedDataException(Throwable cause) {
        super(cause);
    }

    /**
     * Joins with one space, so "bad header" becomes "Provided data is malformed. bad header";
     * Guava's Joiner throws NullPointerException on a null element.
     */
    private static String formatMessage(String rawMessage) {
        final String messagePrefix = "Provided data is malformed.";
        return Joiner.on(" ").join(messagePrefix, rawMessage);
    }
}
