// Stand-in for the HERE SDK's native-object base class: the SDK's engine is native code that is absent here, so this
// only keeps the handle and its disposer.
package com.here;

public abstract class NativeBase {
    protected final long nativeHandle;
    private final Disposer disposer;

    protected NativeBase(long handle, Disposer disposer) {
        this.nativeHandle = handle;
        this.disposer = disposer;
    }

    protected interface Disposer {
        void disposeNative(long handle);
    }
}
