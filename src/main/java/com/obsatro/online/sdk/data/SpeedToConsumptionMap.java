/*
 * Wraps a mutable HashMap that maps speeds in km/h to consumption values. The builder hands this
 * same map object to native code.
 */
package com.obsatro.online.sdk.data;

import java.util.HashMap;
import java.util.Map;

public class SpeedToConsumptionMap {
    public final Map<Integer, Double> speedToConsumptionPairs;

    public SpeedToConsumptionMap() {
        this.speedToConsumptionPairs = new HashMap<>();
    }

    public void addSpeedToConsumptionValue(int speedKmPerHour, double consumptionInLitrePer100km) {
        speedToConsumptionPairs.put(speedKmPerHour, consumptionInLitrePer100km);
    }

    public Map<Integer, Double> getValues() {
        return this.speedToConsumptionPairs;
    }

    /**
     * Copies the entries into the new wrapper's HashMap, so later changes to the argument map do
     * not reach the result. A null argument makes putAll throw NullPointerException.
     */
    public static SpeedToConsumptionMap create(final Map<Integer, Double> speedToConsumptionPairs) {
        SpeedToConsumptionMap speedToConsumptionMap = new SpeedToConsumptionMap();
        speedToConsumptionMap.speedToConsumptionPairs.putAll(
                speedToConsumptionPairs
        );
        return speedToConsumptionMap;
    }
}
