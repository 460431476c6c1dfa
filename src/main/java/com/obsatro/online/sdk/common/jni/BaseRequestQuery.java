package com.obsatro.online.sdk.common.jni;

/**
 * A query that is written to its native form by prepare() and disposed after one request.
 */
public abstract class BaseRequestQuery implements NativeObject, JniDataModel {
    @Override
    public boolean isAutoDisposable() {
        return true;
    }
}
