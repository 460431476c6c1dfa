/*
 * Formats a value of type T as a string and exposes an Android Context.
 */
package com.obsatro.online.sdk.common.util;

import android.content.Context;

public interface AndroidStringFormatter<T> {
    String format(T value);

    Context getContext();
}
