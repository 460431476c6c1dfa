package com.here.sdk.routing;

import java.util.Date;
import java.util.Objects;

/**
 * Describes the properties of the route calculation.
 */
public final class RouteOptions {
    /**
     * Defines an optimization criteria for calculation of the route.
     */
    public OptimizationMode optimizationMode = OptimizationMode.FASTEST;

    /**
     * Defines the traffic conditions criteria for calculation of the route.
     */
    public TrafficMode trafficMode = TrafficMode.BALANCED;

    /**
     * Request "N" additional alternative routes. By default, default is "0".
     * "0" provides the best single route.
     */
    public int alternatives = 0;

    /**
     * The time when the route is started.
     */
    public Date departureTime = null;

    /**
     * Default constructor.
     */
    public RouteOptions() {}

    /**
     * Stores each argument as given, null included. departureTime keeps the caller's Date, so
     * changing that Date later changes equals and hashCode.
     */
    public RouteOptions(OptimizationMode optimizationMode, TrafficMode trafficMode, int alternatives, Date departureTime)
    {
        this.optimizationMode = optimizationMode;
        this.trafficMode = trafficMode;
        this.alternatives = alternatives;
        this.departureTime = departureTime;
    }

    /**
     * RouteOptions builder to simplify object creation.
     */
    public static class Builder {
        /**
         * These defaults match the field defaults of RouteOptions, so new Builder().build() equals
         * new RouteOptions().
         */
        private OptimizationMode optimizationMode = OptimizationMode.FASTEST;
        private TrafficMode trafficMode = TrafficMode.BALANCED;
        private int alternatives = 0;
        private Date departureTime = null;

        public Builder() {}

        /**
         * Default build method of the builder.
         *
         * @return built object
         */
        public RouteOptions build() {
            // Each call creates a new RouteOptions, but the same Date instance is handed to every
            // object built from this builder.
            return new RouteOptions(optimizationMode, trafficMode, alternatives, departureTime);
        }

        public Builder setAlternatives(int value) {
            this.alternatives = value;
            return this;
        }

        public Builder setDepartureTime(Date value) {
            this.departureTime = value;
            return this;
        }

        public Builder setOptimizationMode(OptimizationMode value) {
            this.optimizationMode = value;
            return this;
        }

        public Builder setTrafficMode(TrafficMode value) {
            this.trafficMode = value;
            return this;
        }

    }

    public boolean equals(Object obj) {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof RouteOptions))
        {
            return false;
        }

        RouteOptions other = (RouteOptions) obj;

        // Objects.equals lets a null field match only another null. Dates compare by their
        // millisecond instant.
        if (
            !Objects.equals(optimizationMode, other.optimizationMode) ||
            !Objects.equals(trafficMode, other.trafficMode) ||
            alternatives != other.alternatives ||
            !Objects.equals(departureTime, other.departureTime))
        {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int hash = 7;
        // A null field adds 0. Keep the step order, because each earlier value is multiplied by 31
        // again.
        hash = 31 * hash + (null == optimizationMode ? 0 : optimizationMode.hashCode());
        hash = 31 * hash + (null == trafficMode ? 0 : trafficMode.hashCode());
        hash = 31 * hash + ((Integer)alternatives).hashCode();
        hash = 31 * hash + (null == departureTime ? 0 : departureTime.hashCode());
        return hash;
    }

}
