package com.here.sdk.traffic;

import com.here.NativeBase;
import com.here.sdk.core.GeoBox;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;

/**
 * Allows to search for traffic incidents within a given geographic area.
 */
public final class TrafficEngine extends NativeBase {
    /**
     * Queries for traffic incidents.
     *
     * @param box             The box to search in.
     * @param queryOptions    The query options.
     * @param queryIncidentsCallback Callback to return the result of the asynchronous operation.
     */
    public native void queryForIncidents(GeoBox box, IncidentQueryOptions queryOptions,
                                         QueryForIncidentsCallback queryIncidentsCallback);

    /**
     * If make throws, the delegated constructor never runs and no disposer is registered. The
     * given engine is passed to native code, and no Java reference to it is kept.
     */
    public TrafficEngine(SDKNativeEngine engine) throws InstantiationErrorException {
        this(make(engine));
    }

    /**
     * Constructor.
     *
     * @throws InstantiationErrorException When the engine cannot be instantiated
     */
    public TrafficEngine() throws InstantiationErrorException {
        this(make());
    }

    private static native long make(SDKNativeEngine engine) throws InstantiationErrorException;

    private static native long make() throws InstantiationErrorException;

    /**
     * Takes ownership of handle. The disposer frees it through disposeNativeHandle, so a handle
     * must be wrapped exactly once. Because the class is final, protected only opens this
     * constructor to the package.
     */
    protected TrafficEngine(long handle) {
        super(handle, new Disposer() {  // NOLINT
            @Override
            public void disposeNative(long handle) {
                TrafficEngine.disposeNativeHandle(handle);
            }
        });
    }

    private static native void disposeNativeHandle(long handle);
}
