/*
 * Turns a duration in seconds into a localized string, choosing the coarsest pair of units that
 * fits: seconds, minutes and seconds, hours and minutes, or days and hours. Zero and durations of
 * 30 days or more both map to the same "no time available" resource string.
 */
package com.obsatro.online.sdk.common.util;

import android.content.Context;

import com.obsatro.online.sdk.common.R;

import java.util.concurrent.TimeUnit;

/**
 * This class is used for parsing time duration to String.
 */
public class TimeLengthFormatter implements AndroidStringFormatter<Long> {

    /**
     * Thresholds in seconds; format picks the first branch whose limit the value stays below.
     */
    static final long SECONDS_PER_MINUTE = TimeUnit.MINUTES.toSeconds(1);
    static final long SECONDS_PER_HOUR = TimeUnit.HOURS.toSeconds(1);
    static final long SECONDS_PER_DAY = TimeUnit.DAYS.toSeconds(1);
    static final long SECONDS_PER_30_DAYS = TimeUnit.DAYS.toSeconds(30);

    private final Context context;

    public TimeLengthFormatter(Context context) {
        this.context = context;
    }

    @Override
    public String format(Long timeInSeconds) {
        // Unboxing means a null argument throws NullPointerException here.
        if (timeInSeconds == 0) {
            return context.getString(R.string.display_time_no_time_available_default_symbol);
        }
        if (timeInSeconds < SECONDS_PER_MINUTE) {
            return getContext().getString(R.string.display_time_sec, timeInSeconds);
        } else if (timeInSeconds < SECONDS_PER_HOUR) {
            return getContext().getString(R.string.display_time_min_sec,
                    (timeInSeconds / SECONDS_PER_MINUTE),
                    (timeInSeconds % SECONDS_PER_MINUTE));
        } else if (timeInSeconds < SECONDS_PER_DAY) {
            // Example: 3725 s gives 3725 / 3600 = 1 hour and 125 / 60 = 2 minutes; the leftover 5
            // seconds are dropped.
            return getContext().getString(R.string.display_time_h_min,
                    (timeInSeconds / SECONDS_PER_HOUR),
                    (timeInSeconds % SECONDS_PER_HOUR / SECONDS_PER_MINUTE));
        } else if (timeInSeconds < SECONDS_PER_30_DAYS) {
            return context.getString(R.string.display_time_days_h,
                    (timeInSeconds / SECONDS_PER_DAY),
                    (timeInSeconds % SECONDS_PER_DAY / SECONDS_PER_HOUR));
        }
        // Reached only for values of 30 days (2,592,000 s) or more.
        return context.getString(R.string.display_time_no_time_available_default_symbol);
    }

    @Override
    public Context getContext() {
        return context;
    }
}
