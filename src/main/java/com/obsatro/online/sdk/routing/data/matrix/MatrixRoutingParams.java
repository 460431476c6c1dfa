/*
 * Wraps the origin and destination coordinate lists of a matrix routing request in a native
 * object. The constructor copies both lists into arrays and builds the native side only when
 * neither list is null. Otherwise the handle stays 0, getNativeHandle throws
 * IllegalArgumentException, and MatrixRoutingQuery skips dispose for it.
 */
package com.obsatro.online.sdk.routing.data.matrix;

import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

import java.util.List;

import lombok.ToString;

/**
 * Class representing specific params of Matrix Routing
 * results.
 */
@ToString(exclude = "nativeHandle")
public class MatrixRoutingParams implements JniNativeHandleOwner {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-route-android");
    }

    /**
     * Package-visible so that MatrixRoutingQuery can test it for 0 without going through the throw
     * in getNativeHandle.
     */
    long nativeHandle;

    public MatrixRoutingParams(List<LatLng> origins, List<LatLng> destinations) throws IllegalArgumentException {

        if ((origins != null) && (destinations != null)) {
            LatLng[] originsArr = new LatLng[origins.size()];
            origins.toArray(originsArr);
            LatLng[] destinationsArr = new LatLng[destinations.size()];
            destinations.toArray(destinationsArr);
            // The native constructor may itself throw IllegalArgumentException, as its declaration
            // allows, and that exception leaves this constructor unchanged.
            nativeHandle = nativeConstruct(originsArr, destinationsArr);
        }
    }

    private static native long nativeConstruct(LatLng[] origins, LatLng[] destinations) throws IllegalArgumentException;

    private static native void nativeDestruct(long routingParams);

    /**
     * @hide
     */
    @Override
    public long getNativeHandle() {
        if (nativeHandle == 0) {
            throw new IllegalArgumentException("The object was never persisted to native form.");
        }

        return nativeHandle;
    }

    /**
     * @hide
     */
    @Override
    public void dispose() {
        nativeDestruct(nativeHandle);
    }

}
