/*
 * Visitor-pattern hook: accept() receives a visitor of the given type.
 */
package com.obsatro.online.sdk.common.util;

public interface Visitable<VISITOR> {
    void accept(VISITOR visitor);
}
