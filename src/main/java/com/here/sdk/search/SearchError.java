package com.here.sdk.search;

/**
 * Contains the various errors that can occur while using search.
 */
public enum SearchError {
    /**
     * When authentication failed.
     */
    AUTHENTICATION_FAILED(1),
    /**
     * When the maximum number of items is out of the allowed range.
     */
    MAX_ITEMS_OUT_OF_RANGE(2),
    /**
     * When the response could not be parsed.
     */
    PARSING_ERROR(3),
    /**
     * When the query didn't match any location.
     */
    NO_RESULTS_FOUND(4),
    /**
     * When an HTTP error occurred.
     */
    HTTP_ERROR(5),
    /**
     * When the backend cannot be reached.
     */
    SERVER_UNREACHABLE(6),
    /**
     * When an invalid parameter is provided for the search query.
     */
    INVALID_PARAMETER(7),
    /**
     * When the necessary permissions to run a query to the backend are not available.
     */
    FORBIDDEN(8),

    /**
     * When the usage limit for the API is exceeded.
     */
    EXCEEDED_USAGE_LIMIT(9),

    /**
     * When the search operation has failed.
     */
    @SuppressWarnings("unused")
    OPERATION_FAILED(10),

    /**
     * When an operation was cancelled.
     */
    OPERATION_CANCELLED(11);

    /**
     * The codes run from 1 to 11 in declaration order. They are stored apart from ordinal(), which
     * starts at 0, so code matching on the number must read value.
     */
    @SuppressWarnings("unused")
    public final int value;

    SearchError(int value) {
        this.value = value;
    }
}
