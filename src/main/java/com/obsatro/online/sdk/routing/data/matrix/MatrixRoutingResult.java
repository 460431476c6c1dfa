/*
 * Describes one origin-destination cell of a routing matrix: its route summary, a numeric status
 * code with a text description, both endpoints and a response status. Fields are exposed only
 * through getters, and equality compares all six fields.
 */
package com.obsatro.online.sdk.routing.data.matrix;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.service.ResponseStatus;
import com.obsatro.online.sdk.routing.data.Summary;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public final class MatrixRoutingResult {
    private Summary summary;
    private int statusCode;
    private String description;
    private LatLng origin;
    private LatLng destination;
    private ResponseStatus responseStatus;
    /**
     * Leaves every reference field null and statusCode zero; the public constructor stores each
     * argument unchanged.
     */
    private MatrixRoutingResult() { }
    public MatrixRoutingResult(Summary summary, int statusCode, String description, LatLng origin, LatLng destination
            , ResponseStatus responseStatus) {
        this.summary = summary;
        this.statusCode = statusCode;
        this.description = description;
        this.origin = origin;
        this.destination = destination;
        this.responseStatus = responseStatus;
    }

}
