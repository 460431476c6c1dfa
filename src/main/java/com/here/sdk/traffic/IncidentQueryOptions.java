/*
 * Empty final class; instances hold no options and define nothing.
 */
package com.here.sdk.traffic;

public final class IncidentQueryOptions {
}
