/*
 * Fluent contract for a report option; withReport returns the implementing type for chaining.
 */
package com.obsatro.online.sdk.data;

import com.obsatro.online.sdk.routing.data.Report;

public interface SupportsReportParam<TYPE extends SupportsReportParam> {
    TYPE withReport(Report report);
}
