/*
 * Holds the outcome of a matrix routing request: a map of per-pair results keyed by origin and
 * destination, counts of total and successful routes, and the error status set on the inherited
 * base-response field. The public constructor takes a ready map as given, while the private
 * no-argument constructor starts from an empty HashMap that putMatrixRoutingResult fills one
 * result at a time.
 */
package com.obsatro.online.sdk.routing.data.matrix;

import com.obsatro.online.sdk.common.service.ResponseStatus;
import com.obsatro.online.sdk.common.service.ServiceBaseResponse;

import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class MatrixRoutingResponse extends ServiceBaseResponse {

    private Map<MatrixRoutingResultKey, MatrixRoutingResult> results;
    private int totalRoutes;
    private int successfulRoutes;

    private MatrixRoutingResponse() {
        results = new HashMap<MatrixRoutingResultKey, MatrixRoutingResult>();
    }

    public MatrixRoutingResponse(Map<MatrixRoutingResultKey, MatrixRoutingResult> results, ResponseStatus error, int totalRoutes, int successfulRoutes) {
        this.results = results;
        this.error = error;
        this.totalRoutes = totalRoutes;
        this.successfulRoutes = successfulRoutes;
    }

    /**
     * The key is built from the result's own endpoints, so a later result with an equal key
     * replaces the earlier one; a null result or a missing endpoint throws instead of storing an
     * incomplete entry.
     */
    private void putMatrixRoutingResult(MatrixRoutingResult matrixRoutingResult) {
        if (matrixRoutingResult != null && matrixRoutingResult.getOrigin() != null && matrixRoutingResult.getDestination() != null) {
            MatrixRoutingResultKey matrixRoutingResultKey = new MatrixRoutingResultKey(matrixRoutingResult.getOrigin(), matrixRoutingResult.getDestination());
            results.put(matrixRoutingResultKey, matrixRoutingResult);
        } else {
            throw new RuntimeException("MatrixRoutingResult JNI failure - missing required fields");
        }
    }

}
