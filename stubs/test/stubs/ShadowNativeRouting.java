// Stand-in for the obsatro SDK's native routing engine (it loads on Android only): a Robolectric shadow of
// NativeRouting's natives that answers a query recorded by ShadowRouteQuery. With computeBestOrder the waypoints
// are visited nearest-next from the start; legs join consecutive points with their great-circle length and a time
// at a fixed speed. Coordinates outside the world give status 400. Like the engine, it refuses a handle that is
// not live (never made or already destructed).
package stubs;

import com.obsatro.core.route.NativeRouting;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.service.ResponseStatus;
import com.obsatro.online.sdk.common.util.DistanceCalculator;
import com.obsatro.online.sdk.routing.data.FullRoute;
import com.obsatro.online.sdk.routing.data.OptimizedWaypoint;
import com.obsatro.online.sdk.routing.data.RouteLeg;
import com.obsatro.online.sdk.routing.data.RouteResponse;
import com.obsatro.online.sdk.routing.data.Summary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(NativeRouting.class)
public class ShadowNativeRouting {
    static final double SPEED_IN_METERS_PER_SECOND = 50 / 3.6;
    private static final AtomicLong LAST_HANDLE = new AtomicLong();
    private static final Set<Long> LIVE = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static long nativeConstruct(String endPoint, String apiVersion, String apiKey) {
        long handle = LAST_HANDLE.incrementAndGet();
        LIVE.add(handle);
        return handle;
    }

    @Implementation
    protected static void nativeDestruct(long routing) {
        if (!LIVE.remove(routing)) {
            throw new IllegalStateException("routing handle " + routing + " is not live");
        }
    }

    /** The routing handles made and not yet destructed. */
    public static int liveHandles() {
        return LIVE.size();
    }

    @Implementation
    protected static RouteResponse nativeFindRouteSync(long routing, long queryHandle) {
        if (!LIVE.contains(routing)) {
            throw new IllegalStateException("routing handle " + routing + " is not live");
        }
        ShadowRouteQuery.Query query = ShadowRouteQuery.query(queryHandle);
        RouteResponse response = new RouteResponse();
        List<LatLng> all = new ArrayList<>(List.of(query.waypoints));
        all.add(query.start);
        all.add(query.end);
        for (LatLng point : all) {
            if (Math.abs(point.getLatitude()) > 90 || Math.abs(point.getLongitude()) > 180) {
                ReflectionHelpers.setField(response, "error", new ResponseStatus(400, "Invalid coordinates: " + point));
                return response;
            }
        }
        int count = query.waypoints.length;
        List<Integer> order = new ArrayList<>();
        List<Integer> left = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            left.add(i);
        }
        LatLng at = query.start;
        while (!left.isEmpty()) {
            int next = left.get(0);
            if (query.computeBestOrder) {
                for (int i : left) {
                    if (DistanceCalculator.greatCircleDistance(at, query.waypoints[i]) < DistanceCalculator.greatCircleDistance(at, query.waypoints[next])) {
                        next = i;
                    }
                }
            }
            left.remove(Integer.valueOf(next));
            order.add(next);
            at = query.waypoints[next];
        }
        OptimizedWaypoint[] optimized = new OptimizedWaypoint[count];
        RouteLeg[] legs = new RouteLeg[count + 1];
        LatLng from = query.start;
        int totalLength = 0;
        for (int k = 0; k <= count; k++) {
            LatLng to = k < count ? query.waypoints[order.get(k)] : query.end;
            if (k < count) {
                optimized[order.get(k)] = new OptimizedWaypoint();
                ReflectionHelpers.setField(optimized[order.get(k)], "providedIndex", order.get(k));
                ReflectionHelpers.setField(optimized[order.get(k)], "optimizedIndex", k);
            }
            int length = (int) Math.round(DistanceCalculator.greatCircleDistance(from, to));
            totalLength += length;
            legs[k] = new RouteLeg();
            ReflectionHelpers.setField(legs[k], "summary", summary(length));
            ReflectionHelpers.setField(legs[k], "points", new LatLng[]{from, to});
            from = to;
        }
        FullRoute route = new FullRoute();
        ReflectionHelpers.setField(route, "summary", summary(totalLength));
        ReflectionHelpers.setField(route, "legs", legs);
        ReflectionHelpers.setField(response, "routes", new FullRoute[]{route});
        if (query.computeBestOrder) {
            ReflectionHelpers.setField(response, "optimizedWaypoints", optimized);
        }
        ReflectionHelpers.setField(response, "error", new ResponseStatus(200, "OK"));
        return response;
    }

    private static Summary summary(int lengthInMeters) {
        Summary summary = new Summary();
        ReflectionHelpers.setField(summary, "lengthInMeters", lengthInMeters);
        ReflectionHelpers.setField(summary, "travelTimeInSeconds", (int) Math.round(lengthInMeters / SPEED_IN_METERS_PER_SECOND));
        return summary;
    }
}
