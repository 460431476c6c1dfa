/*
 * Enumeration with no constants, so no value of it exists besides null.
 */
package com.obsatro.online.sdk.routing.data;

public enum VehicleEngineType {
}
