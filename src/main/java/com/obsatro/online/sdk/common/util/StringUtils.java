package com.obsatro.online.sdk.common.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Simple HTML helper for better HTML parsing.
 */
public class StringUtils {
    private StringUtils() {
    }

    /**
     * Parses HTML text to Spanned object, using {@link Html#FROM_HTML_MODE_LEGACY} on API 24 and above.
     *
     * @param text HTML text to be parsed.
     * @return Spanned String value object {@link Html#fromHtml(String)}.
     */
    public static Spanned fromHtml(String text) {
        // FROM_HTML_MODE_LEGACY keeps the behaviour of the one-argument call, which is deprecated
        // from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }
}
