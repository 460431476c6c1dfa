package com.here.sdk.routing;

import com.here.NativeBase;
import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LanguageCode;

import java.util.List;

/**
 * A calculated route. Usually it is used only
 * as part of <code>CalculateRouteCallback</code>, which is passed to
 * <code>RoutingEngine.calculateRoute()</code>.
 */
public final class Route extends NativeBase {
    /**
     * Takes over an existing native handle. The disposer given to NativeBase releases it through
     * disposeNativeHandle.
     */
    protected Route(long handle) {
        super(handle, new Disposer() {
    public void disposeNative(long handle) {
        disposeNativeHandle(handle);
    }});
    }

    /**
     * Private, so within this class it is reached only through the disposer above.
     */
    private static native void disposeNativeHandle(long handle);

    /**
     * Estimated travel time in seconds without any traffic influence.
     */
    public native int getBaseTimeInSeconds();

    /**
     * The bounding box enclosing the route.
     */
    public native GeoBox getBoundingBox();

    /**
     * The language used for texts that describe the route.
     */
    public native LanguageCode getLanguage();

    /**
     * The route legs.
     */
    public native List<RouteLeg> getLegs();

    /**
     * The length of the route.
     */
    public native int getLengthInMeters();

    /**
     * Package-private, like getManeuvers below, so only code in this package can read links.
     */
    native List<Link> getLinks();

    native List<Maneuver> getManeuvers();

    /**
     * The waypoints attached to this route.
     */
    public native List<MapMatchedWaypoint> getMapMatchedWaypoints();

    /**
     * Returns the used optimization mode.
     */
    public native OptimizationMode getOptimizationMode();

    /**
     * The list of geographic coordinates represents a polyline of the route.
     */
    public native List<GeoCoordinates> getShape();

    /**
     * Returns the used traffic mode.
     */
    public native TrafficMode getTrafficMode();

    /**
     * The traffic time in seconds.
     */
    public native int getTrafficTimeInSeconds();

    /**
     * Estimated travel time in seconds considering the traffic situation.
     */
    public native int getTravelTimeInSeconds();

}
