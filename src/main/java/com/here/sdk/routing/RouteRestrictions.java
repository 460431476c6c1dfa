/*
 * Stateless class whose instances all compare equal and share hash code 0.
 */
package com.here.sdk.routing;

public final class RouteRestrictions {
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RouteRestrictions;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
