/*
 * Generic service contract: query() turns a query into an RxJava Single of the response, next to a
 * no-argument cancel().
 */
package com.obsatro.online.sdk.common.service;

import io.reactivex.Single;

public interface Service<ResponseType, QueryType> {
    void cancel();

    Single<ResponseType> query(QueryType query);
}
