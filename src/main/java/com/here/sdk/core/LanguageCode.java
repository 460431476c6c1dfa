/*
 * Enumerates language codes; EN_US is the only one defined.
 */
package com.here.sdk.core;

public enum LanguageCode {
    EN_US
}
