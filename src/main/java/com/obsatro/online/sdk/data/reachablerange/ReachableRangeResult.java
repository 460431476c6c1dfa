/*
 * Holds a reachable range as a center point plus an array of boundary points, read through Lombok
 * getters.
 */
package com.obsatro.online.sdk.data.reachablerange;

import com.obsatro.online.sdk.common.location.LatLng;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ReachableRangeResult {

    @Getter protected LatLng center;

    @Getter protected LatLng[] boundary;

}
