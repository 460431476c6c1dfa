/*
 * Marker interface; implementing types gain no methods from it.
 */
package com.obsatro.online.sdk.common.service;

public interface Batchable {
}
