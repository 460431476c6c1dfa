/*
 * Traffic handling choice with a single defined constant, BALANCED.
 */
package com.here.sdk.routing;

public enum TrafficMode {
    BALANCED
}
