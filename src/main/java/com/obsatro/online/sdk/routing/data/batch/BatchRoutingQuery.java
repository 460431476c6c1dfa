/*
 * Bundles several route queries and reachable-range queries into one native batch query object.
 * prepare creates the native batch, then takes each sub-query in turn: it prepares it, hands its
 * native handle to the batch and disposes it at once. A sub-query's native object therefore lives
 * only for that one step. getNativeHandle returns the batch handle, and dispose releases it
 * through the native library loaded in the static block.
 */
package com.obsatro.online.sdk.routing.data.batch;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.jni.NativeObject;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.data.reachablerange.ReachableRangeQuery;
import com.obsatro.online.sdk.routing.data.RouteQuery;

import java.util.List;

import lombok.ToString;

@ToString(exclude = "nativeHandle")
public class BatchRoutingQuery extends BaseRequestQuery implements NativeObject {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-route-android");
    }

    private List<RouteQuery> routeQuerys;
    private List<ReachableRangeQuery> reachableRangeQuerys;
    /**
     * Stays 0 until prepare stores the handle returned by nativeConstruct.
     */
    private long nativeHandle = 0;

    public BatchRoutingQuery(List<RouteQuery> routeQuerys, List<ReachableRangeQuery> reachableRangeQuerys) {
        this.routeQuerys = routeQuerys;
        this.reachableRangeQuerys = reachableRangeQuerys;
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public void dispose() {
        nativeDestruct(nativeHandle);
    }

    @Override
    public long prepare() {
        nativeHandle = nativeConstruct();
        // A null list on either side is skipped, so a batch can hold only one kind of query.
        if (routeQuerys != null) {
            for (RouteQuery routeQuery : routeQuerys) {
                routeQuery.prepare();
                nativeWithRouteQuery(nativeHandle, routeQuery.getNativeHandle());
                routeQuery.dispose();
            }
        }
        // Reachable-range queries are always attached after all route queries, whatever order they
        // were added to the builder in.
        if (reachableRangeQuerys != null) {
            for (ReachableRangeQuery reachableRangeQuery : reachableRangeQuerys) {
                reachableRangeQuery.prepare();
                nativeWithReachableRangeQuery(nativeHandle, reachableRangeQuery.getNativeHandle());
                reachableRangeQuery.dispose();
            }
        }
        return nativeHandle;
    }

    static native long nativeConstruct();

    static native void nativeDestruct(long batchQuery);

    static native void nativeWithRouteQuery(long query, long routingQuery);

    static native void nativeWithReachableRangeQuery(long query, long reachableRangeQuery);

}
