/*
 * Carries the reply to a reachable-range request: a format version, a ReachableRangeResult and a
 * ResultReport, each read through a Lombok getter. As a batchable routing response it can be
 * handed to a visitor.
 */
package com.obsatro.online.sdk.data.reachablerange;

import com.obsatro.online.sdk.common.service.ServiceBaseResponse;
import com.obsatro.online.sdk.routing.BatchableRoutingResponse;
import com.obsatro.online.sdk.routing.data.ResultReport;
import com.obsatro.online.sdk.routing.data.batch.BatchableRoutingResponseVisitor;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ReachableRangeResponse extends ServiceBaseResponse implements Serializable, BatchableRoutingResponse {
    private static final long serialVersionUID = 4460892225071244289L;
    @Getter protected String                  formatVersion;
    @Getter protected ReachableRangeResult    result;
    @Getter protected ResultReport            report;

    @Override
    public void accept(BatchableRoutingResponseVisitor visitor) {
        // Double dispatch: the static type of this selects the visitor's visit overload for
        // ReachableRangeResponse.
        visitor.visit(this);
    }
}
