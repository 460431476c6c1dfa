/*
 * Holds six routing connection strings (endpoint, API version, key, SDK version, client id and
 * client version) as a Serializable value with public final fields and plain getters. Instances
 * are made through the nested builder, whose setters record values and whose build passes them to
 * the package-private constructor.
 */
package com.obsatro.core.route;

import java.io.Serializable;

public class RoutingServerConfiguration implements Serializable {

    /**
     * Each call returns a new builder with every field null.
     */
    public static RoutingServerConfigurationBuilder builder() {
        return new RoutingServerConfigurationBuilder();
    }

    /**
     * Set explicitly so Java serialization does not derive one from the class shape; data written
     * under a different value fails to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2603604567254584600L;
    /**
     * These can be read directly as well as through the getters, and values, null included, are
     * stored as given with no checks.
     */
    public final String endPoint, apiVersion, key, sdkVersion, applicationClientId, applicationClientVer;

    /**
     * Package-private, so other packages must use the builder; since all six arguments are
     * Strings, their order must match the field list.
     */
    RoutingServerConfiguration(String endPoint, String apiVersion, String key, String sdkVersion,
                               String applicationClientId, String applicationClientVer) {
        this.endPoint = endPoint;
        this.apiVersion = apiVersion;
        this.key = key;
        this.sdkVersion = sdkVersion;
        this.applicationClientId = applicationClientId;
        this.applicationClientVer = applicationClientVer;
    }

    /**
     * Reads through the getters, so a subclass that overrides one of them changes this text as
     * well.
     */
    public String toString() {
        return "RoutingServerConfiguration(endPoint=" + this.getEndPoint() +
                ", apiVersion=" + this.getApiVersion() +
                ", key=" + this.getKey() +
                ", sdkVersion=" + this.getSdkVersion() +
                ", applicationClientId=" + this.getApplicationClientId() +
                ", applicationClientVer=" + this.getApplicationClientVer() + ")";
    }

    public String getEndPoint() {
        return this.endPoint;
    }

    public String getApiVersion() {
        return this.apiVersion;
    }

    public String getKey() {
        return this.key;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getApplicationClientId() {
        return this.applicationClientId;
    }

    public String getApplicationClientVer() {
        return this.applicationClientVer;
    }

    /**
     * Setters replace one field each and return this; build copies the current values, so the
     * builder stays usable and can produce further instances.
     */
    public static class RoutingServerConfigurationBuilder {
        private String endPoint;
        private String apiVersion;
        private String key;
        private String sdkVersion;
        private String applicationClientId;
        private String applicationClientVer;

        RoutingServerConfigurationBuilder() {
        }

        public RoutingServerConfigurationBuilder apiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        /**
         * Here and in sdkVersion the parameter name differs from the field, but each value lands
         * in the field the method is named after.
         */
        public RoutingServerConfigurationBuilder applicationClientId(String clientId) {
            this.applicationClientId = clientId;
            return this;
        }

        public RoutingServerConfigurationBuilder applicationClientVer(String version) {
            this.applicationClientVer = version;
            return this;
        }

        public RoutingServerConfiguration build() {
            return new RoutingServerConfiguration(this.endPoint,
                                                  this.apiVersion,
                                                  this.key,
                                                  this.sdkVersion,
                                                  this.applicationClientId,
                                                  this.applicationClientVer);
        }

        public RoutingServerConfigurationBuilder endPoint(String endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public RoutingServerConfigurationBuilder key(String key) {
            this.key = key;
            return this;
        }

        public RoutingServerConfigurationBuilder sdkVersion(String version) {
            this.sdkVersion = version;
            return this;
        }

        public String toString() {
            return "RoutingServerConfiguration.RoutingServerConfigurationBuilder(endPoint=" + this
                    .endPoint + ", apiVersion=" + this.apiVersion + ", key=" + this.key + ", sdkVersion="
                    + this.sdkVersion + ", applicationClientId=" + this.applicationClientId + ", " +
                    "applicationClientVer=" + this.applicationClientVer + ")";
        }
    }
}
