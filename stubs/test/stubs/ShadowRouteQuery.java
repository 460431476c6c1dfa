// Stand-in for the native side of the obsatro SDK's RouteQuery (its native routing engine loads on Android only):
// a Robolectric shadow that keeps what the query's natives receive, for ShadowNativeRouting to answer.
package stubs;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.routing.data.RouteQuery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(RouteQuery.class)
public class ShadowRouteQuery {
    static final class Query {
        LatLng start;
        LatLng end;
        LatLng[] waypoints = new LatLng[0];
        boolean computeBestOrder;
    }

    static final Map<Long, Query> QUERIES = new HashMap<>();
    private static long lastHandle;

    @Implementation
    protected static synchronized long nativeConstruct(LatLng start, LatLng end) {
        Query query = new Query();
        query.start = start;
        query.end = end;
        QUERIES.put(++lastHandle, query);
        return lastHandle;
    }

    @Implementation
    protected static synchronized void nativeWithWayPoints(long handle, LatLng[] waypoints) {
        QUERIES.get(handle).waypoints = waypoints;
    }

    @Implementation
    protected static synchronized void nativeWithComputeBestOrder(long handle, boolean computeBestOrder) {
        QUERIES.get(handle).computeBestOrder = computeBestOrder;
    }

    @Implementation
    protected static synchronized void nativeDestruct(long handle) {
        QUERIES.remove(handle);
    }

    static synchronized Query query(long handle) {
        return QUERIES.get(handle);
    }
}
