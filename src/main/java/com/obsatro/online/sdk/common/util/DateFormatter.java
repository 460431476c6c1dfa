package com.obsatro.online.sdk.common.util;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Class for parsing date to internal use of the library.
 */
public class DateFormatter {

    /**
     * This method parses a String to the DateTime object according to pattern defined in the method.
     *
     * @param dateTime String to be parsed.
     * @return DateTime object.
     */
    public DateTime formatWithTimeZone(String dateTime) {
        // withOffsetParsed keeps the offset from the text (for example +0100) as the result's zone
        // instead of converting to the default zone.
        DateTimeFormatter parser = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ")
                .withOffsetParsed();
        // Text that does not match the pattern makes Joda throw IllegalArgumentException.
        return parser.parseDateTime(dateTime);
    }
}
