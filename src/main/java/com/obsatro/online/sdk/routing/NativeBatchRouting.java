/*
 * Connects batch routing queries to native code by implementing the NativeService hooks. Each hook
 * passes its handle and arguments straight to a static native method. The static block loads the
 * native library when the class is initialized, before any of those methods can run. The
 * cancel(long) hook has an empty body and makes no native call.
 */
package com.obsatro.online.sdk.routing;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.routing.data.batch.BatchRoutingQuery;
import com.obsatro.online.sdk.routing.data.batch.BatchRoutingResponse;

import lombok.Builder;

public class NativeBatchRouting extends NativeService<BatchRoutingResponse, BatchRoutingQuery> {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-route-android");
    }

    /**
     * Lombok generates a builder whose fields match these six parameters, and all of them go
     * unchanged to the NativeService constructor.
     */
    @Builder
    public NativeBatchRouting(String server, String apiVersion, String apiKey, String sdkVersion, String applicationClientId,
            String applicationClientVersion) {
        super(server, apiVersion, apiKey, sdkVersion, applicationClientId, applicationClientVersion);
    }

    @Override
    protected long construct(String server, String apiVersion, String apiKey) {
        return nativeConstruct(server, apiVersion, apiKey);
    }

    @Override
    protected void destruct(long handle) {
        nativeDestruct(handle);
    }

    @Override
    protected void cancel(long handle) {

    }

    @Override
    protected BatchRoutingResponse requestSync(long handle, long queryHandle) {
        return nativeRequestSync(handle, queryHandle);
    }

    @Override
    protected void initializeAnalytics(long handle, String sdkVersion, String applicationClientId,
            String applicationClientVersion) {
        nativeInitializeAnalytics(handle, sdkVersion, applicationClientId, applicationClientVersion);
    }

    static native long nativeConstruct(String server, String apiVersion, String apiKey);

    static native void nativeDestruct(long handle);

    static native void nativeInitializeAnalytics(long handle, String sdkVersion, String applicationClientId,
            String applicationClientVersion);

    /**
     * Takes a service handle and a prepared query handle, and returns the response object produced
     * on the native side.
     */
    static native BatchRoutingResponse nativeRequestSync(long handle, long query);
}
