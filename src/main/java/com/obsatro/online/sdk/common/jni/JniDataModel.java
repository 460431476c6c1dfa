/*
 * Contract with one method, prepare(), which yields a long value.
 */
package com.obsatro.online.sdk.common.jni;

public interface JniDataModel {
    long prepare();
}
