package com.here.sdk.search;

import com.here.NativeBase;
import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCircle;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;

import java.util.List;

/**
 * Allows to search places by a query or by category IDs within an area given as
 * {@link GeoCoordinates}, {@link GeoBox} or {@link GeoCircle}.
 */
public final class SearchEngine extends NativeBase {

    /**
     * Constructor.
     *
     * @param defaultOptions Default search options
     * @throws InstantiationErrorException When the engine cannot be instantiated
     */
    public SearchEngine(SearchOptions defaultOptions) throws InstantiationErrorException {
        // The native engine is built before this object exists. If make throws, the delegated
        // constructor never runs, so no disposer is registered for a half-built engine. Searches
        // that pass no SearchOptions fall back to the defaults given here.
        this(make(defaultOptions));
    }

    /**
     * Constructor.
     *
     * @throws InstantiationErrorException When the engine cannot be instantiated
     */
    public SearchEngine() throws InstantiationErrorException {
        // No Java field keeps the default options for any constructor. getDefaultOptions reads
        // them back from native code, so it is the way to see which defaults this engine uses.
        this(make());
    }

    /**
     * Constructor.
     *
     * @param sdkNativeEngine SDK Native engine
     * @throws InstantiationErrorException When the engine cannot be instantiated
     */
    public SearchEngine(SDKNativeEngine sdkNativeEngine) throws InstantiationErrorException {
        // The given SDKNativeEngine is passed to native code only. This class keeps no Java
        // reference to it.
        this(make(sdkNativeEngine));
    }


    /**
     * Constructor.
     *
     * @param sdkNativeEngine SDK Native engine
     * @param defaultOptions  Default search options
     * @throws InstantiationErrorException When the engine cannot be instantiated
     */
    public SearchEngine(SDKNativeEngine sdkNativeEngine, SearchOptions defaultOptions)
            throws InstantiationErrorException {
        // Engine and default options go to native code together in one make call. The same
        // half-built rule applies if it throws.
        this(make(sdkNativeEngine, defaultOptions));
    }

    /**
     * Searches for places around the given <code>geoCoordinates</code> matching the <code>query</code>.
     *
     * @param geoCoordinates GeoCoordinates of the area center to anchor the search around.
     * @param query          A string of search term(s).
     * @param callback       Callback invoked when the search is completed.
     */
    public native void search(GeoCoordinates geoCoordinates, String query,
                              SearchCallback callback);


    /**
     * Searches for places around the given <code>geoCoordinates</code> matching the <code>query</code>,
     * using the given <code>searchOptions</code>.
     *
     * @param geoCoordinates GeoCoordinates of the area center to anchor the search around.
     * @param query          A string of search term(s).
     * @param searchOptions  Options to control languageCode or max items returned.
     * @param callback       Callback invoked when the search is completed.
     */
    public native void search(GeoCoordinates geoCoordinates, String query,
                              SearchOptions searchOptions, SearchCallback callback);


    /**
     * Searches for places in the given <code>geoBox</code> matching the <code>query</code>.
     *
     * @param geoBox   GeoBox to restrict the search to.
     * @param query    A string of search term(s).
     * @param callback Callback invoked when the search is completed
     */
    public native void search(GeoBox geoBox, String query, SearchCallback callback);


    /**
     * Searches for places in the given <code>geoBox</code> matching the <code>query</code>,
     * using the given <code>searchOptions</code>.
     *
     * @param geoBox        GeoBox to restrict the search to.
     * @param query         A string of search term(s).
     * @param searchOptions Options to control languageCode or max items returned.
     * @param callback      Callback invoked when the search is completed
     */
    public native void search(GeoBox geoBox, String query, SearchOptions searchOptions,
                              SearchCallback callback);


    /**
     * Searches for places of the given categories in the given <code>geoBox</code>,
     * using the given <code>searchOptions</code>.
     *
     * @param geoBox        GeoBox to restrict the search to.
     * @param categoryIds   A list of {@link CategoryId} to search for places.
     * @param searchOptions Options to control languageCode or max items returned.
     * @param callback      Callback invoked when the search is completed
     */
    public native void search(GeoBox geoBox, List<CategoryId> categoryIds,
                              SearchOptions searchOptions, SearchCallback callback);

    /**
     * Searches for places of the given categories in the given <code>geoBox</code>.
     *
     * @param geoBox      GeoBox to restrict the search to.
     * @param categoryIds A list of {@link CategoryId} to search for places.
     * @param callback    Callback invoked when the search is completed
     */
    public native void search(GeoBox geoBox, List<CategoryId> categoryIds,
                              SearchCallback callback);


    /**
     * Searches for places of the given categories in the given <code>geoCircle</code>,
     * using the given <code>searchOptions</code>.
     *
     * @param geoCircle     GeoCircle to restrict the search to.
     * @param categoryIds   A list of {@link CategoryId} to search for places.
     * @param searchOptions Options to control languageCode or max items returned.
     * @param callback      Callback invoked when the search is completed
     */
    public native void search(GeoCircle geoCircle, List<CategoryId> categoryIds,
                              SearchOptions searchOptions, SearchCallback callback);

    /**
     * Searches for places of the given categories in the given <code>geoCircle</code>.
     *
     * @param geoCircle   GeoCircle to restrict the search to.
     * @param categoryIds A list of {@link CategoryId} to search for places.
     * @param callback    Callback invoked when the search is completed
     */
    public native void search(GeoCircle geoCircle, List<CategoryId> categoryIds,
                              SearchCallback callback);


    /**
     * Searches for places in the given <code>geoCircle</code> matching the <code>query</code>,
     * using the given <code>searchOptions</code>.
     *
     * @param geoCircle     GeoCircle to restrict the search to.
     * @param query         A string of search term(s).
     * @param searchOptions Options to control languageCode or max items returned.
     * @param callback      Callback invoked when the search is completed
     */
    public native void search(GeoCircle geoCircle, String query, SearchOptions searchOptions,
                              SearchCallback callback);

    /**
     * Searches for places in the given <code>geoCircle</code> matching the <code>query</code>.
     *
     * @param geoCircle GeoCircle to restrict the search to.
     * @param query     A string of search term(s).
     * @param callback  Callback invoked when the search is completed
     */
    public native void search(GeoCircle geoCircle, String query, SearchCallback callback);

    /**
     * Returns the default search options.
     *
     * @return The default search options.
     */
    public native SearchOptions getDefaultOptions();


    /**
     * Each make overload matches one public constructor and returns a raw handle. Only the
     * disposer set up in SearchEngine(long) frees that handle. A handle must therefore be wrapped
     * exactly once: if it is dropped it is never freed, and if it is wrapped twice it is freed
     * twice.
     */
    private static native long make(SearchOptions defaultOptions) throws InstantiationErrorException;

    /**
     * Counterpart of SearchEngine(), with no engine and no options.
     */
    private static native long make() throws InstantiationErrorException;

    /**
     * Counterpart of SearchEngine(SDKNativeEngine).
     */
    private static native long make(SDKNativeEngine sdkNativeEngine) throws InstantiationErrorException;

    /**
     * Counterpart of the two-argument constructor. The argument order is engine first, then
     * options.
     */
    private static native long make(SDKNativeEngine sdkNativeEngine, SearchOptions defaultOptions) throws InstantiationErrorException;

    /**
     * Takes ownership of handle and registers a disposer that frees it. Since the class is final,
     * protected here opens this constructor only to code in the same package.
     */
    protected SearchEngine(long handle) {
        super(handle, new Disposer() {  // NOLINT
            @Override
            public void disposeNative(long handle) {
                // Disposal works from the handle value alone, so the static method needs no
                // SearchEngine instance.
                SearchEngine.disposeNativeHandle(handle);
            }
        });
    }

    /**
     * Only the disposer above calls this, so the handle must not be used after disposal.
     */
    private static native void disposeNativeHandle(long handle);
}
