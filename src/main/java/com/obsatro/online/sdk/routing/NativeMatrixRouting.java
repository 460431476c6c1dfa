/*
 * Runs matrix routing queries through native code and wraps each run in an RxJava Single. On each
 * subscription, query builds a native service handle, sets up analytics, prepares the query and
 * requests synchronously. It then emits either the response or a ServiceException. Cleanup
 * disposes an auto-disposable query and destroys the handle whether the request succeeds or
 * throws. The remaining overrides forward straight to static native methods.
 */
package com.obsatro.online.sdk.routing;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.common.service.ServiceException;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.routing.data.matrix.MatrixRoutingQuery;
import com.obsatro.online.sdk.routing.data.matrix.MatrixRoutingResponse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import lombok.Builder;

@SuppressWarnings("Duplicates")
public class NativeMatrixRouting extends NativeService<MatrixRoutingResponse, MatrixRoutingQuery> {
    
    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-route-android");
    }
    
    @Builder
    public NativeMatrixRouting(String server, String apiVersion, String apiKey, String sdkVersion, String applicationClientId,
            String applicationClientVersion) {
        super(server, apiVersion, apiKey, sdkVersion, applicationClientId, applicationClientVersion);
    }
    
    /**
     * Nothing native runs until the returned Single is subscribed. The inherited cancel() is
     * called now, at query() time, before the Single exists.
     */
    @Override
    public Single<MatrixRoutingResponse> query(MatrixRoutingQuery query) {
        cancel();
        // Field values are copied into locals here, when query() is called. Each subscription
        // sets up its own handle and analytics from those values.
        String server = this.server;
        String apiVersion = this.apiVersion;
        String apiKey = this.apiKey;
        String sdkVersion = this.sdkVersion;
        String applicationClientId = this.applicationClientId;
        String applicationClientVersion = this.applicationClientVersion;
        
        return Single.create(emitter -> {
            // The native request is skipped entirely, and no handle is made, if the subscriber has
            // already disposed.
            if (!emitter.isDisposed()) {
                // construct is outside the try block. If it throws, there is no handle to free,
                // and RxJava delivers the exception to the subscriber as an error.
                long serviceHandle = construct(server, apiVersion, apiKey);
                // Everything after the handle exists sits inside try. A throw from
                // initializeAnalytics, prepare or requestSync therefore still reaches cleanup and
                // destroys the handle.
                try {
                    initializeAnalytics(serviceHandle, sdkVersion, applicationClientId, applicationClientVersion);
                    long queryHandle = query.prepare();
                    MatrixRoutingResponse response = requestSync(serviceHandle, queryHandle);
                    // If the subscriber disposed during the blocking request, the response is
                    // dropped without being emitted, but the finally block still runs cleanup.
                    if (!emitter.isDisposed()) {
                        handleResponse(emitter, response);
                    }
                } finally {
                    cleanup(query, serviceHandle);
                }
            }
        });
    }
    
    /**
     * A null response becomes ServiceException("Invalid service response", null). A response whose
     * hasError() is true becomes an exception carrying its error message and response status. Any
     * other response is emitted as success.
     */
    private void handleResponse(SingleEmitter<MatrixRoutingResponse> emitter, MatrixRoutingResponse response) {
        if (response == null || response.hasError()) {
            emitter.onError(new ServiceException(response != null ? response.getErrorMessage() : "Invalid service response",
                    response != null ? response.getResponseStatus() : null));
        } else {
            emitter.onSuccess(response);
        }
    }
    
    /**
     * The query is disposed first, and only when it reports itself as auto-disposable. The service
     * handle is destroyed on every call.
     */
    private void cleanup(MatrixRoutingQuery query, long serviceHandle) {
        if (query.isAutoDisposable()) {
            query.dispose();
        }
        destruct(serviceHandle);
    }
    
    @Override
    protected long construct(String server, String apiVersion, String apiKey) {
        return nativeConstruct(server, apiVersion, apiKey);
    }
    
    @Override
    protected void destruct(long handle) {
        nativeDestruct(handle);
    }
    
    @Override
    protected MatrixRoutingResponse requestSync(long handle, long queryHandle) {
        return nativeRequestSync(handle, queryHandle);
    }
    
    @Override
    protected void cancel(long handle) {
    
    }
    
    @Override
    protected void initializeAnalytics(long handle, String sdkVersion, String applicationClientId, String applicationClientVersion) {
        nativeInitializeAnalytics(handle, sdkVersion, applicationClientId, applicationClientVersion);
    }
    
    static native long nativeConstruct(String server, String apiVersion, String apiKey);
    
    static native void nativeDestruct(long handle);
    
    static native void nativeInitializeAnalytics(long handle, String sdkVersion, String applicationClientId,
            String applicationClientVersion);
    
    static native MatrixRoutingResponse nativeRequestSync(long handle, long query);
}
