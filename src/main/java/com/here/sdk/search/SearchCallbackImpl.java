/*
 * Wraps a native handle as a SearchCallback: onSearchCompleted runs in native code, and the
 * Disposer handed to NativeBase frees the handle through disposeNativeHandle.
 */
package com.here.sdk.search;

import com.here.NativeBase;

import java.util.List;

class SearchCallbackImpl extends NativeBase implements SearchCallback {

    protected SearchCallbackImpl(long handle) {
        super(handle, new Disposer() {  // NOLINT
            @Override
            public void disposeNative(long handle) {
                SearchCallbackImpl.disposeNativeHandle(handle);
            }
        });
    }

    private static native void disposeNativeHandle(long handle);

    @Override
    public native void onSearchCompleted(SearchError searchError, List<SearchResult> searchResults);
}
