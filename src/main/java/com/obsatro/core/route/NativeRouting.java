/*
 * Binds a NativeService typed for RouteQuery requests and RouteResponse results to native routing
 * code. Each overridden hook passes its arguments unchanged to a static native method, and native
 * objects are carried as long handles. A nested builder gathers the six constructor strings by
 * name.
 */
package com.obsatro.core.route;

import com.obsatro.online.sdk.common.service.NativeService;
import com.obsatro.online.sdk.routing.data.RouteQuery;
import com.obsatro.online.sdk.routing.data.RouteResponse;

public class NativeRouting extends NativeService<RouteResponse, RouteQuery> {

    /**
     * Every call returns a new builder whose fields start as null, so any value left unset reaches
     * the constructor as null.
     */
    public static NativeRoutingBuilder builder() {
        return new NativeRoutingBuilder();
    }

    /**
     * All six parameters are Strings, so a swapped argument compiles without complaint;
     * NativeService receives them in this order.
     */
    public NativeRouting(String server, String apiVersion, String apiKey, String sdkVersion, String clientId, String clientVer) {
        super(server, apiVersion, apiKey, sdkVersion, clientId, clientVer);
    }

    @Override
    protected long construct(String endPoint, String apiVersion, String key) {
        return nativeConstruct(endPoint, apiVersion, key);
    }

    @Override
    protected void destruct(long pNativeRouting) {
        nativeDestruct(pNativeRouting);
    }

    @Override
    protected RouteResponse requestSync(long pNativeService, long pNativeRoutingQuery) {
        // The service handle goes first and the query handle second, and the RouteResponse is
        // returned as native code produces it.
        return nativeFindRouteSync(pNativeService, pNativeRoutingQuery);
    }

    // Cancelling a routing request is not supported; this is a no-op.
    @Override
    protected void cancel(long pNativeService) {
    }

    @Override
    protected void initializeAnalytics(long pNativeRouting, String applicationClientId, String applicationClientVer, String sdkVersion) {
        // The native method takes the SDK version last, while the constructor takes it fourth.
        nativeInitializeAnalytics(pNativeRouting, applicationClientId, applicationClientVer, sdkVersion);
    }

    static native long nativeConstruct(String endPoint, String apiVersion, String apiKey);

    static native void nativeDestruct(long pNativeRouting);

    static native RouteResponse nativeFindRouteSync(long pNativeRouting, long pNativeRouteQuery);

    static native void nativeInitializeAnalytics(long pNativeRouting,
                                                 String applicationClientId,
                                                 String applicationClientVer,
                                                 String sdkVersion);

    /**
     * Each setter overwrites one field and returns this for chaining; build can run repeatedly,
     * each time making a separate NativeRouting.
     */
    public static class NativeRoutingBuilder {
        private String server;
        private String apiVersion;
        private String apiKey;
        private String sdkVersion;
        private String applicationClientId;
        private String applicationClientVersion;


        /**
         * Package-private, so code outside this package gets builders only through
         * NativeRouting.builder().
         */
        NativeRoutingBuilder() {
        }

        public NativeRoutingBuilder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public NativeRoutingBuilder apiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public NativeRoutingBuilder applicationClientId(String applicationClientId) {
            this.applicationClientId = applicationClientId;
            return this;
        }

        public NativeRoutingBuilder applicationClientVersion(String applicationClientVersion) {
            this.applicationClientVersion = applicationClientVersion;
            return this;
        }

        /**
         * applicationClientId and applicationClientVersion fill the constructor's clientId and
         * clientVer parameters.
         */
        public NativeRouting build() {
            return new NativeRouting(server, apiVersion, apiKey, sdkVersion,
                    applicationClientId, applicationClientVersion);
        }

        public NativeRoutingBuilder sdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public NativeRoutingBuilder server(String server) {
            this.server = server;
            return this;
        }

        /**
         * Unset fields print as null, because string concatenation renders null that way.
         */
        public String toString() {
            return "NativeRouting.NativeRoutingBuilder(server=" + this.server + ", apiVersion="
                    + this.apiVersion + ", apiKey=" + this.apiKey + ", sdkVersion=" + this.sdkVersion
                    + ", applicationClientId=" + this.applicationClientId
                    + ", applicationClientVersion=" + this.applicationClientVersion + ")";
        }
    }
}
