/*
 * Contract for an object that exposes a long handle and can be disposed.
 */
package com.obsatro.online.sdk.common.jni;

public interface JniNativeHandleOwner {
    long getNativeHandle();

    void dispose();
}
