package com.obsatro.online.sdk.routing;

import com.obsatro.online.sdk.common.service.ServiceResponse;
import com.obsatro.online.sdk.common.util.Visitable;
import com.obsatro.online.sdk.routing.data.batch.BatchableRoutingResponseVisitor;

/**
 * Interface for responses coming from batchable routing services like calculate
 * reachable range.
 */
public interface BatchableRoutingResponse extends ServiceResponse, Visitable<BatchableRoutingResponseVisitor> {

}
