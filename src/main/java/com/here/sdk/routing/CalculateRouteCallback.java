/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.here.sdk.routing;

public interface CalculateRouteCallback {
}
