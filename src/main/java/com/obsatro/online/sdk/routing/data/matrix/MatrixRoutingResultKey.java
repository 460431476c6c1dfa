/*
 * Immutable pair of endpoints used as the map key in MatrixRoutingResponse; @Data bases equals and
 * hashCode on both fields.
 */
package com.obsatro.online.sdk.routing.data.matrix;

import com.obsatro.online.sdk.common.location.LatLng;

import lombok.Data;

@Data
public final class MatrixRoutingResultKey {

    private final LatLng origin;
    private final LatLng destination;

    public MatrixRoutingResultKey(final LatLng origin, LatLng destination) {
        this.origin = origin;
        this.destination = destination;
    }
}
