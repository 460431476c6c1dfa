/*
 * Immutable pair of route counts; note the constructor takes successful first, the reverse of
 * MatrixRoutingResponse's argument order.
 */
package com.obsatro.online.sdk.routing.data.matrix;

import lombok.Data;

@Data
public final class MatrixSummary {

    private final int successfulRoutes;
    private final int totalRoutes;

    public MatrixSummary(int successfulRoutes, int totalRoutes) {
        this.successfulRoutes = successfulRoutes;
        this.totalRoutes = totalRoutes;
    }
}
