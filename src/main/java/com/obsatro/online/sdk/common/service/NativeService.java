package com.obsatro.online.sdk.common.service;

import com.obsatro.online.sdk.common.jni.JniDataModel;
import com.obsatro.online.sdk.common.jni.NativeObject;

import io.reactivex.Single;

/**
 * Base abstract class to be extend by native services.
 */
public abstract class NativeService<ResponseType extends ServiceResponse, QueryType extends NativeObject>
        implements Service<ResponseType, QueryType> {

    protected final String server;

    protected final String apiKey;

    protected final String apiVersion;

    protected final String sdkVersion;

    protected final String applicationClientId;

    protected final String applicationClientVersion;

    /**
     * Initializes new instance of {@link NativeService}.
     *
     * @param server the address od API server
     * @param apiVersion the service API version
     * @param apiKey the API key used for authentication
     * @param sdkVersion the version of used SDK
     * @param applicationClientId sdk client generated id
     * @param applicationClientVersion version of the sdk client
     */
    public NativeService(String server, String apiVersion, String apiKey, String sdkVersion, String applicationClientId, String applicationClientVersion) {
        this.server = server;
        this.apiKey = apiKey;
        this.apiVersion = apiVersion;
        this.sdkVersion = sdkVersion;
        this.applicationClientId = applicationClientId;
        this.applicationClientVersion = applicationClientVersion;
    }

    @Override
    public void cancel() {
    }


    @Override
    public Single<ResponseType> query(final QueryType params) {
        // The base cancel() does nothing.
        cancel();

        return Single.create(e -> {
            // If already disposed, nothing below runs and no native handle is made.
            if (e.isDisposed()) {
                return;
            }

            // Each subscription makes its own native handle, and destruct releases it at the end
            // of the emitter body, also when the request throws.
            final long service = construct(server, apiVersion, apiKey);
            try {
                initializeAnalytics(service, sdkVersion, applicationClientId, applicationClientVersion);

                // prepare runs before the native handle is read, so the model's data is in place on
                // the native side.
                if (params instanceof JniDataModel) {
                    ((JniDataModel) params).prepare();
                }

                // This blocks the subscribing thread; callers choose the thread through subscribeOn.
                ResponseType response = requestSync(service, params.getNativeHandle());

                // After disposal the result is dropped. Calling onError on a disposed emitter would
                // route the error to RxJavaPlugins instead.
                if (!e.isDisposed()) {
                    if (response != null && !response.hasError()) {
                        e.onSuccess(response);
                    } else {
                        // A null response gets a fixed message and a null status.
                        final ServiceException error = new ServiceException(
                                response != null? response.getErrorMessage() : "Invalid service response",
                                response != null ? response.getResponseStatus() : null);
                        e.onError(error);
                    }
                }
            } finally {
                if (params.isAutoDisposable()) {
                    params.dispose();
                }

                destruct(service);
            }
        });
    }

    protected abstract long construct(String server, String apiVersion, String apiKey);

    protected abstract <ResponseType> ResponseType requestSync(long service, long params);

    protected abstract void destruct(long service);

    void dispose(long service) {
        destruct(service);
    }

    protected abstract void cancel(long service);

    protected abstract void initializeAnalytics(long serviceHandle, String version, String appClientId, String appClientVersion);

    public String getApiKey() {
        return apiKey;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getApplicationClientId() {
        return applicationClientId;
    }

    public String getApplicationClientVersion() {
        return applicationClientVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getServer() {
        return server;
    }
}
