/*
 * Interface with no methods, so any class may implement it freely.
 */
package com.here.sdk.traffic;

public interface QueryForIncidentsCallback {
}
