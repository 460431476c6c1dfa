package com.obsatro.online.sdk.routing;

import com.obsatro.online.sdk.common.service.ServiceException;
import com.obsatro.online.sdk.routing.data.matrix.MatrixRoutingResponse;

/**
 * Listener on server response for matrix routing request.
 */
public interface MatrixRoutingResultListener {

    /**
     * Notifies when Matrix Routing results are ready.
     * 
     * @param response the matrix routing response.
     */
    void onMatrixResult(MatrixRoutingResponse response);

    /**
     * Notifies when Matrix Routing request was not performed for some reason.
     *
     * @param exception represents the occurred error during performing a query.
     */
    void onMatrixError(ServiceException exception);
}
