package com.here.sdk.search;

import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.TextFormat;

import java.util.Objects;

/**
 * The search options to use as defaults, or if separate {@link SearchOptions} are not defined for a particular
 * search call.
 */
public final class SearchOptions {
    /**
     * Search results language code.
     *
     * <p>
     * Default is {@link LanguageCode#EN_US}.
     */
    @SuppressWarnings("unused")
    public LanguageCode languageCode;

    /**
     * Search results text format.
     *
     * <p>
     * Default is {@link TextFormat#HTML}.
     */
    @SuppressWarnings("unused")
    public TextFormat textFormat;

    /**
     * Search results returned in one page.
     * <p>
     * Default is <code>20</code>. See also {@link SearchCallback}. There, the results will be returned as {@link
     * java.util.List} of {@link SearchResult}.
     */
    @SuppressWarnings("unused")
    public int maxItems;

    /**
     * Constructor.
     *
     * @param languageCode Search results language code
     * @param textFormat   Search results text format
     * @param maxItems     Search results returned in one page
     */
    public SearchOptions(LanguageCode languageCode, TextFormat textFormat,
                         int maxItems) {
        // Values are stored as given, with no null or range check. An out-of-range maxItems may
        // surface from a search as SearchError.MAX_ITEMS_OUT_OF_RANGE.
        this.languageCode = languageCode;
        this.textFormat = textFormat;
        this.maxItems = maxItems;
    }

    /**
     * Constructor.
     *
     * <p>
     * Creates an instance with default values:
     * <ul>
     * <li>{@link SearchOptions#languageCode}: {@link LanguageCode#EN_US}</li>
     * <li>{@link SearchOptions#textFormat}: {@link TextFormat#HTML}</li>
     * <li>{@link SearchOptions#maxItems}: <code>20</code></li>
     * </ul>
     */
    public SearchOptions() {
        this(LanguageCode.EN_US, TextFormat.HTML, 20);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof SearchOptions)) {
            return false;
        }
        SearchOptions other = (SearchOptions) obj;
        // Objects.equals treats two null enums as equal, which matches hashCode mapping null to 0.
        return Objects.equals(this.languageCode, other.languageCode) &&
                Objects.equals(this.textFormat, other.textFormat) &&
                this.maxItems == other.maxItems;
    }

    @Override
    public int hashCode() {
        // Seed 7 with multiplier 31. With both enums null and maxItems 20: ((7*31)*31)*31+20 =
        // 208557. Larger values wrap silently in int. The fields are public and mutable, so
        // changing one after insertion into a hash set makes the entry hard to find.
        int result = 7;
        result = 31 * result + (languageCode != null ? languageCode.hashCode() : 0);
        result = 31 * result + (textFormat != null ? textFormat.hashCode() : 0);
        result = 31 * result + maxItems;
        return result;
    }
}
