/*
 * Adds to the handle-owner contract a flag saying whether disposal is automatic.
 */
package com.obsatro.online.sdk.common.jni;

public interface NativeObject extends JniNativeHandleOwner {
    boolean isAutoDisposable();
}
