/*
 * Read-only model of a routing reply. Its fields are filled outside this class, since it has no
 * setters, and the getters turn the arrays into lists, returning a new empty list when an array is
 * null or empty. accept hands the response to a visitor so batch handling can dispatch on its
 * type.
 */
package com.obsatro.online.sdk.routing.data;

import com.obsatro.online.sdk.common.service.ServiceBaseResponse;
import com.obsatro.online.sdk.routing.BatchableRoutingResponse;
import com.obsatro.online.sdk.routing.data.batch.BatchableRoutingResponseVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A model class for the routing response
 */
public class RouteResponse extends ServiceBaseResponse implements Serializable, BatchableRoutingResponse {
    private static final long serialVersionUID = 8962415245200638991L;

    protected String version;
    protected FullRoute[] routes;
    protected OptimizedWaypoint[] optimizedWaypoints;
    protected ResultReport resultReport;

    @Override
    public String toString() {
        return "RouteResponse(" +
                "version=" + getVersion() +
                ", routes=" + getRoutes() +
                ", optimizedWaypoints=" + getOptimizedWaypoints() +
                ", resultReport=" + getResultReport() +
                ')';
    }

    public String getVersion() {
        return version;
    }

    public List<FullRoute> getRoutes() {
        if (hasResults()) {
            // Arrays.asList gives a fixed-size view backed by the field array, so add throws and
            // set writes into the response.
            return Arrays.asList(routes);
        }
        // Returns a new mutable list on each call when there are no routes.
        return new ArrayList<>();
    }

    public List<OptimizedWaypoint> getOptimizedWaypoints() {
        // Checks its own array rather than calling hasResults, which looks only at routes.
        if (optimizedWaypoints != null && optimizedWaypoints.length > 0) {
            return Arrays.asList(optimizedWaypoints);
        }
        return new ArrayList<>();
    }

    public ResultReport getResultReport() {
        return resultReport;
    }

    public boolean hasResults() {
        return routes != null && routes.length > 0;
    }

    @Override
    public void accept(BatchableRoutingResponseVisitor visitor) {
        visitor.visit(this);
    }

}
