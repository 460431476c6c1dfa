/*
 * Final class with no fields, constructors or methods declared here.
 */
package com.here.sdk.routing;

public final class RouteLeg {
}
