/*
 * Collects the settings of a reachable-range query through chained setters and turns them into a
 * ReachableRangeQuery. The origin is fixed by the constructor or by create, and every other
 * setting starts as null until its with-method is called. Each with-method stores its argument and
 * returns the same builder, so calls chain and a later call for the same setting replaces an
 * earlier one. build reads all fields at the moment it is called and passes them, in one fixed
 * order, to the ReachableRangeQuery constructor.
 */
package com.obsatro.online.sdk.data.reachablerange;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.data.SpeedToConsumptionMap;
import com.obsatro.online.sdk.routing.data.Avoid;
import com.obsatro.online.sdk.routing.data.Hilliness;
import com.obsatro.online.sdk.routing.data.RouteType;
import com.obsatro.online.sdk.routing.data.TravelMode;
import com.obsatro.online.sdk.routing.data.VehicleEngineType;
import com.obsatro.online.sdk.routing.data.VehicleLoadType;
import com.obsatro.online.sdk.routing.data.Windingness;

import java.util.Date;

public class ReachableRangeQueryBuilder implements IReachableRangeQuery {

    /**
     * All fields use boxed types, so null means "not set" and reaches build as null. An explicit
     * value such as 0.0 is a real setting and is passed on as 0.0.
     */
    private Double fuelBudgetInLiters;
    private Double energyBudgetInKWh;
    private Double timeBudgetInSeconds;
    private Date departAt;
    private RouteType routeType;
    private Boolean considerTraffic;
    /**
     * Set only by the constructor, with no setter to change it afterwards. Neither the constructor
     * nor build checks it for null.
     */
    private LatLng origin;
    private Avoid avoidType;
    private TravelMode travelMode;
    private Hilliness hilliness;
    private Windingness windingness;
    /**
     * Vehicle properties are stored without any range check, so zero or negative values reach
     * build unchanged.
     */
    private Integer vehicleMaxSpeedInKph;
    private Integer vehicleWeightInKg;
    private Integer vehicleAxleWeightInKg;
    private Double vehicleLengthInMeters;
    private Double vehicleWidthInMeters;
    private Double vehicleHeightInMeters;
    private Boolean vehicleCommercial;
    private VehicleLoadType vehicleLoadType;
    private VehicleEngineType vehicleEngineType;
    /**
     * The builder keeps the map reference it was given and does not copy it, so changes made to
     * that map before build are seen by build.
     */
    private SpeedToConsumptionMap constantSpeedConsumptionInLitersPerHundredKm;
    private Double currentFuelInLiters;
    private Double auxiliaryPowerInLitersPerHour;
    private Double fuelEnergyDensityInMJoulesPerLiter;
    private Double accelerationEfficiency;
    private Double decelerationEfficiency;
    private Double uphillEfficiency;
    private Double downhillEfficiency;
    /**
     * Kept apart from the liters-based map. Both maps can be set at once, and build passes each
     * one as its own argument.
     */
    private SpeedToConsumptionMap constantSpeedConsumptionInKWhPerHundredKm;
    private Double currentChargeInKWh;
    private Double maxChargeInKWh;
    private Double auxiliaryPowerInKW;

    /**
     * Only the origin is taken here. Budgets and every other setting must be added through the
     * with-methods before build.
     */
    public ReachableRangeQueryBuilder(LatLng origin) {
        this.origin = origin;

    }

    /**
     * Passing null clears a budget that was set earlier. Nothing here prevents the fuel, energy
     * and time budgets from being set together, and build passes all three either way.
     */
    @Override
    public ReachableRangeQueryBuilder withFuelBudgetInLiters(Double budget) {
        this.fuelBudgetInLiters = budget;
        return this;
    }

    @Override
    public ReachableRangeQueryBuilder withEnergyBudgetInKWh(Double budget) {
        this.energyBudgetInKWh = budget;
        return this;
    }

    @Override
    public ReachableRangeQueryBuilder withTimeBudgetInSeconds(Double budget) {
        this.timeBudgetInSeconds = budget;
        return this;
    }

    /**
     * Stores the Date reference itself, so changing that Date afterwards changes what build passes
     * on.
     */
    public ReachableRangeQueryBuilder withDepartAt(Date departAt) {
        this.departAt = departAt;
        return this;
    }

    public ReachableRangeQueryBuilder withRouteType(RouteType routeType) {
        this.routeType = routeType;
        return this;
    }

    /**
     * Because this is Boolean rather than boolean, leaving it unset gives null to build, which is
     * distinct from an explicit false.
     */
    public ReachableRangeQueryBuilder withConsiderTraffic(Boolean considerTraffic) {
        this.considerTraffic = considerTraffic;
        return this;
    }

    public ReachableRangeQueryBuilder withAvoidType(Avoid avoidType) {
        this.avoidType = avoidType;
        return this;
    }

    public ReachableRangeQueryBuilder withTravelMode(TravelMode travelMode) {
        this.travelMode = travelMode;
        return this;
    }

    public ReachableRangeQueryBuilder withHilliness(Hilliness hilliness) {
        this.hilliness = hilliness;
        return this;
    }

    public ReachableRangeQueryBuilder withWindingness(Windingness windingness) {
        this.windingness = windingness;
        return this;
    }

    public ReachableRangeQueryBuilder withVehicleMaxSpeedInKph(Integer vehicleMaxSpeedInKph) {
        this.vehicleMaxSpeedInKph = vehicleMaxSpeedInKph;
        return this;
    }

    public ReachableRangeQueryBuilder withVehicleWeightInKg(Integer vehicleWeightInKg) {
        this.vehicleWeightInKg = vehicleWeightInKg;
        return this;
    }

    public ReachableRangeQueryBuilder withVehicleAxleWeightInKg(Integer vehicleAxleWeightInKg) {
        this.vehicleAxleWeightInKg = vehicleAxleWeightInKg;
        return this;
    }

    public ReachableRangeQueryBuilder withVehicleLengthInMeters(Double vehicleLengthInMeters) {
        this.vehicleLengthInMeters = vehicleLengthInMeters;
        return this;
    }

    public ReachableRangeQueryBuilder withVehicleWidthInMeters(Double vehicleWidthInMeters) {
        this.vehicleWidthInMeters = vehicleWidthInMeters;
        return this;
    }

    public ReachableRangeQueryBuilder withVehicleHeightInMeters(Double vehicleHeightInMeters) {
        this.vehicleHeightInMeters = vehicleHeightInMeters;
        return this;
    }

    public ReachableRangeQueryBuilder withVehicleCommercial(Boolean vehicleCommercial) {
        this.vehicleCommercial = vehicleCommercial;
        return this;
    }

    public ReachableRangeQueryBuilder withVehicleLoadType(VehicleLoadType vehicleLoadType) {
        this.vehicleLoadType = vehicleLoadType;
        return this;
    }

    public ReachableRangeQueryBuilder withVehicleEngineType(VehicleEngineType vehicleEngineType) {
        this.vehicleEngineType = vehicleEngineType;
        return this;
    }

    public ReachableRangeQueryBuilder withConstantSpeedConsumptionInLitersPerHundredKm(SpeedToConsumptionMap speedToConsumptionMap) {
        this.constantSpeedConsumptionInLitersPerHundredKm = speedToConsumptionMap;
        return this;
    }

    public ReachableRangeQueryBuilder withCurrentFuelInLiters(Double currentFuelInLiters) {
        this.currentFuelInLiters = currentFuelInLiters;
        return this;
    }

    public ReachableRangeQueryBuilder withAuxiliaryPowerInLitersPerHour(Double auxiliaryPowerInLitersPerHour) {
        this.auxiliaryPowerInLitersPerHour = auxiliaryPowerInLitersPerHour;
        return this;
    }

    public ReachableRangeQueryBuilder withFuelEnergyDensityInMJoulesPerLiter(Double fuelEnergyDensityInMJoulesPerLiter) {
        this.fuelEnergyDensityInMJoulesPerLiter = fuelEnergyDensityInMJoulesPerLiter;
        return this;
    }

    public ReachableRangeQueryBuilder withAccelerationEfficiency(Double accelerationEfficiency) {
        this.accelerationEfficiency = accelerationEfficiency;
        return this;
    }

    public ReachableRangeQueryBuilder withDecelerationEfficiency(Double decelerationEfficiency) {
        this.decelerationEfficiency = decelerationEfficiency;
        return this;
    }

    public ReachableRangeQueryBuilder withUphillEfficiency(Double uphillEfficiency) {
        this.uphillEfficiency = uphillEfficiency;
        return this;
    }

    public ReachableRangeQueryBuilder withDownhillEfficiency(Double downhillEfficiency) {
        this.downhillEfficiency = downhillEfficiency;
        return this;
    }

    public ReachableRangeQueryBuilder withConstantSpeedConsumptionInKWhPerHundredKm(SpeedToConsumptionMap speedToConsumptionMap) {
        this.constantSpeedConsumptionInKWhPerHundredKm = speedToConsumptionMap;
        return this;
    }

    public ReachableRangeQueryBuilder withCurrentChargeInKWh(Double currentChargeInKWh) {
        this.currentChargeInKWh = currentChargeInKWh;
        return this;
    }

    public ReachableRangeQueryBuilder withMaxChargeInKWh(Double maxChargeInKWh) {
        this.maxChargeInKWh = maxChargeInKWh;
        return this;
    }

    public ReachableRangeQueryBuilder withAuxiliaryPowerInKW(Double auxiliaryPowerInKW) {
        this.auxiliaryPowerInKW = auxiliaryPowerInKW;
        return this;
    }

    /**
     * Static shorthand for the constructor; both paths start from the same state.
     */
    public static ReachableRangeQueryBuilder create(LatLng origin) {
        return new ReachableRangeQueryBuilder(origin);
    }

    /**
     * Can be called more than once, and each call builds a new query from the current fields. For
     * example, build(), then withTimeBudgetInSeconds(600.0), then build() again gives two queries
     * that differ only in the time budget.
     */
    public ReachableRangeQuery build() {
        // The argument order must match the ReachableRangeQuery constructor. Many neighbouring
        // arguments share the type Double or Integer, so swapping two of them would still compile.
        // Note that origin goes fourth, before departAt, which is not field order.
        return new ReachableRangeQuery(fuelBudgetInLiters,
                energyBudgetInKWh,
                timeBudgetInSeconds,
                origin,
                departAt,
                routeType,
                considerTraffic,
                avoidType,
                travelMode,
                hilliness,
                windingness,
                vehicleMaxSpeedInKph,
                vehicleWeightInKg,
                vehicleAxleWeightInKg,
                vehicleLengthInMeters,
                vehicleWidthInMeters,
                vehicleHeightInMeters,
                vehicleCommercial,
                vehicleLoadType,
                vehicleEngineType,
                constantSpeedConsumptionInLitersPerHundredKm,
                currentFuelInLiters,
                auxiliaryPowerInLitersPerHour,
                fuelEnergyDensityInMJoulesPerLiter,
                accelerationEfficiency,
                decelerationEfficiency,
                uphillEfficiency,
                downhillEfficiency,
                constantSpeedConsumptionInKWhPerHundredKm,
                currentChargeInKWh,
                maxChargeInKWh,
                auxiliaryPowerInKW);
    }
}
