package com.here.sdk.search;

import java.util.List;

/**
 * Defines an interface for search callbacks to implement.
 */
public interface SearchCallback {

    /**
     * Triggered when the search is completed.
     *
     * @param searchError    Error of the search, if any
     * @param searchResponse Results of the search
     */
    void onSearchCompleted(SearchError searchError, List<SearchResult> searchResponse);
}
