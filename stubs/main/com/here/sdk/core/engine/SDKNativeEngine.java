// Stand-in for the HERE SDK's native engine, which is absent here: the engines only pass it on to their natives.
package com.here.sdk.core.engine;

public final class SDKNativeEngine {
}
