/*
 * Holds optional route options as nullable fields for concrete request queries and turns them into
 * a native-backed CommonParamsBuilder on demand. A subclass fills in the fields. It then calls
 * prepareCommonsParams, which copies every non-null field into a new builder and returns that
 * builder. A null field marks an option that was never set, and such options are not forwarded.
 */
package com.obsatro.online.sdk.data;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.routing.data.Avoid;
import com.obsatro.online.sdk.routing.data.Hilliness;
import com.obsatro.online.sdk.routing.data.RouteType;
import com.obsatro.online.sdk.routing.data.TravelMode;
import com.obsatro.online.sdk.routing.data.VehicleEngineType;
import com.obsatro.online.sdk.routing.data.VehicleLoadType;
import com.obsatro.online.sdk.routing.data.Windingness;

import java.util.Date;

public abstract class CommonRequestQuery extends BaseRequestQuery {

    /**
     * Every field is boxed so that null can mean unset. Primitive defaults such as 0 or false
     * would be indistinguishable from values the caller chose.
     */
    protected Boolean considerTraffic;
    protected Avoid avoidType;
    protected Date departAt;
    protected RouteType routeType;
    protected TravelMode travelMode;
    protected Hilliness hilliness;
    protected Windingness windingness;
    protected Integer vehicleMaxSpeedInKph;
    protected Integer vehicleWeightInKg;
    protected Integer vehicleAxleWeightInKg;
    protected Double vehicleLengthInMeters;
    protected Double vehicleWidthInMeters;
    protected Double vehicleHeightInMeters;
    protected Boolean vehicleCommercial;
    protected VehicleLoadType vehicleLoadType;
    protected VehicleEngineType vehicleEngineType;
    protected SpeedToConsumptionMap constantSpeedConsumptionInLitersPerHundredKm;
    protected Double currentFuelInLiters;
    protected Double auxiliaryPowerInLitersPerHour;
    protected Double fuelEnergyDensityInMJoulesPerLiter;
    protected Double accelerationEfficiency;
    protected Double decelerationEfficiency;
    protected Double uphillEfficiency;
    protected Double downhillEfficiency;
    protected SpeedToConsumptionMap constantSpeedConsumptionInKWhPerHundredKm;
    protected Double currentChargeInKWh;
    protected Double maxChargeInKWh;
    protected Double auxiliaryPowerInKW;

    /**
     * Each call creates a new builder and, with it, a new native counterpart. Nothing here
     * disposes it, so the caller owns the returned builder and is responsible for calling dispose.
     * Fields are copied in a fixed order, starting with the departure time.
     */
    protected CommonParamsBuilder prepareCommonsParams() {
        CommonParamsBuilder commonParamsBuilder = new CommonParamsBuilder();

        if (null != departAt) {
            commonParamsBuilder.withDepartAt(departAt);
        }
        if (null != routeType) {
            commonParamsBuilder.withRouteType(routeType);
        }
        // This check is required and not only tidy. The builder unboxes considerTraffic for its
        // native call and would throw NullPointerException on null. The same holds for every
        // Integer, Double and Boolean field below.
        if (null != considerTraffic) {
            commonParamsBuilder.withConsiderTraffic(considerTraffic);
        }
        // A non-null Avoid.NONE passes this check, but the builder then drops it, so it has the
        // same effect as leaving the field null.
        if (null != avoidType) {
            commonParamsBuilder.withAvoidType(avoidType);
        }
        if (null != travelMode) {
            commonParamsBuilder.withTravelMode(travelMode);
        }
        if (null != hilliness) {
            commonParamsBuilder.withHilliness(hilliness);
        }
        if (null != windingness) {
            commonParamsBuilder.withWindingness(windingness);
        }
        if (null != vehicleMaxSpeedInKph) {
            commonParamsBuilder.withVehicleMaxSpeedInKph(vehicleMaxSpeedInKph);
        }
        if (null != vehicleWeightInKg) {
            commonParamsBuilder.withVehicleWeightInKg(vehicleWeightInKg);
        }
        if (null != vehicleAxleWeightInKg) {
            commonParamsBuilder.withVehicleAxleWeightInKg(vehicleAxleWeightInKg);
        }
        if (null != vehicleLengthInMeters) {
            commonParamsBuilder.withVehicleLengthInMeters(vehicleLengthInMeters);
        }
        if (null != vehicleWidthInMeters) {
            commonParamsBuilder.withVehicleWidthInMeters(vehicleWidthInMeters);
        }
        if (null != vehicleHeightInMeters) {
            commonParamsBuilder.withVehicleHeightInMeters(vehicleHeightInMeters);
        }
        if (null != vehicleCommercial) {
            commonParamsBuilder.withIsVehicleCommercial(vehicleCommercial);
        }
        if (null != vehicleLoadType) {
            commonParamsBuilder.withVehicleLoadType(vehicleLoadType);
        }
        if (null != vehicleEngineType) {
            commonParamsBuilder.withVehicleEngineType(vehicleEngineType);
        }
        // The builder calls getValues() on the map, so this guard also keeps an unset consumption
        // map from throwing a NullPointerException.
        if (null != constantSpeedConsumptionInLitersPerHundredKm) {
            commonParamsBuilder.withConstantSpeedConsumptionInLitersPerHundredKm(constantSpeedConsumptionInLitersPerHundredKm);
        }
        if (null != currentFuelInLiters) {
            commonParamsBuilder.withCurrentFuelInLiters(
                    currentFuelInLiters
            );
        }
        if (null != auxiliaryPowerInLitersPerHour) {
            commonParamsBuilder.withAuxiliaryPowerInLitersPerHour(auxiliaryPowerInLitersPerHour);
        }

        if (null != fuelEnergyDensityInMJoulesPerLiter) {
            commonParamsBuilder.withFuelEnergyDensityInMJoulesPerLiter(fuelEnergyDensityInMJoulesPerLiter);
        }

        if (null != accelerationEfficiency) {
            commonParamsBuilder.withAccelerationEfficiency(accelerationEfficiency);
        }

        if (null != decelerationEfficiency) {
            commonParamsBuilder.withDecelerationEfficiency(decelerationEfficiency);
        }

        if (null != uphillEfficiency) {
            commonParamsBuilder.withUphillEfficiency(uphillEfficiency);
        }

        if (null != downhillEfficiency) {
            commonParamsBuilder.withDownhillEfficiency(downhillEfficiency);
        }

        // Guards the kWh map in the same way as the liters map above. If both maps are set, both
        // are forwarded; nothing here chooses between them.
        if (null != constantSpeedConsumptionInKWhPerHundredKm) {
            commonParamsBuilder.withConstantSpeedConsumptionInKWhPerHundredKm(constantSpeedConsumptionInKWhPerHundredKm);
        }

        if (null != currentChargeInKWh) {
            commonParamsBuilder.withCurrentChargeInKWh(currentChargeInKWh);
        }

        if (null != maxChargeInKWh) {
            commonParamsBuilder.withMaxChargeInKWh(maxChargeInKWh);
        }

        if (null != auxiliaryPowerInKW) {
            commonParamsBuilder.withAuxiliaryPowerInKW(auxiliaryPowerInKW);
        }

        // When every field is null, the builder comes back with no with-method called on it beyond
        // its construction.
        return commonParamsBuilder;
    }
}
