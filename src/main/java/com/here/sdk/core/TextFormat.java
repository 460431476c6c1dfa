/*
 * Two text formats to choose from: HTML markup or plain text.
 */
package com.here.sdk.core;

public enum TextFormat {
    HTML,
    PLAIN
}
