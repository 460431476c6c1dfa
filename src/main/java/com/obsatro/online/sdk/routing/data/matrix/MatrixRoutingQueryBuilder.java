/*
 * Gathers the coordinates and the optional routing and vehicle settings of a matrix routing
 * request, and build passes them all to MatrixRoutingQuery's package-private constructor. Origins
 * and destinations are fixed when the builder is created. Every with method sets one field and
 * returns the builder for chaining, and calling it again for the same option overwrites the
 * earlier value. Options never set stay null and reach the query as null.
 */
package com.obsatro.online.sdk.routing.data.matrix;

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
import java.util.List;

public class MatrixRoutingQueryBuilder {
    /**
     * Held by reference and handed to the built query unchanged; a null list here leads to an
     * IllegalArgumentException only when the query is prepared, not when build is called.
     */
    private List<LatLng> origins;
    private List<LatLng> destinations;
    private Date departAt;
    private RouteType routeType;
    private Boolean considerTraffic;
    private Avoid avoidType;
    private TravelMode travelMode;
    private Hilliness hilliness;
    /**
     * Windingness.UNDEFINED is not the same as null here: it is a real constant whose string form
     * happens to be null.
     */
    private Windingness windingness;
    /**
     * Speed and weight limits are boxed Integers so that null can stand for an option that was
     * never set.
     */
    private Integer vehicleMaxSpeedInKph;
    private Integer vehicleWeightInKg;
    private Integer vehicleAxleWeightInKg;
    /**
     * The vehicle dimensions are boxed Doubles for the same reason, and nothing here checks their
     * range or sign.
     */
    private Double vehicleLengthInMeters;
    private Double vehicleWidthInMeters;
    private Double vehicleHeightInMeters;
    private Boolean vehicleCommercial;
    /**
     * Holds one of the fixed load categories, whose string form is, for example, USHazmatClass1.
     */
    private VehicleLoadType vehicleLoadType;
    private VehicleEngineType vehicleEngineType;
    /**
     * The liter-based consumption table and the fuel values below are each set by their own
     * method, and nothing here ties them together.
     */
    private SpeedToConsumptionMap constantSpeedConsumptionInLitersPerHundredKm;
    private Double currentFuelInLiters;
    private Double auxiliaryPowerInLitersPerHour;
    private Double fuelEnergyDensityInMJoulesPerLiter;
    /**
     * Each of the four efficiency values is passed to the query exactly as given; the builder does
     * no range checking.
     */
    private Double accelerationEfficiency;
    private Double decelerationEfficiency;
    private Double uphillEfficiency;
    private Double downhillEfficiency;
    /**
     * The kWh-based table and the charge values are set independently of the fuel group above, and
     * nothing here checks that either group matches the chosen engine type.
     */
    private SpeedToConsumptionMap constantSpeedConsumptionInKWhPerHundredKm;
    private Double currentChargeInKWh;
    private Double maxChargeInKWh;
    private Double auxiliaryPowerInKW;


    /**
     * Both lists are stored as given, with no copying and no null check.
     */
    public MatrixRoutingQueryBuilder(List<LatLng> origins, List<LatLng> destinations) {
        this.origins = origins;
        this.destinations = destinations;
    }

    /**
     * Stores the same Date object, so changing that Date later also changes the value seen by any
     * query built from this builder.
     */
    public MatrixRoutingQueryBuilder withDepartAt(Date departAt) {
        this.departAt = departAt;
        return this;
    }
    public MatrixRoutingQueryBuilder withRouteType(RouteType routeType) {
        this.routeType = routeType;
        return this;
    }

    /**
     * A boxed Boolean, so null and false are distinct values here.
     */
    public MatrixRoutingQueryBuilder withConsiderTraffic(Boolean considerTraffic) {
        this.considerTraffic = considerTraffic;
        return this;
    }

    public MatrixRoutingQueryBuilder withAvoidType(Avoid avoidType) {
        this.avoidType = avoidType;
        return this;
    }

    public MatrixRoutingQueryBuilder withTravelMode(TravelMode travelMode) {
        this.travelMode = travelMode;
        return this;
    }

    public MatrixRoutingQueryBuilder withHilliness(Hilliness hilliness) {
        this.hilliness = hilliness;
        return this;
    }

    public MatrixRoutingQueryBuilder withWindingness(Windingness windingness) {
        this.windingness = windingness;
        return this;
    }

    public MatrixRoutingQueryBuilder withVehicleMaxSpeedInKph(Integer vehicleMaxSpeedInKph) {
        this.vehicleMaxSpeedInKph = vehicleMaxSpeedInKph;
        return this;
    }

    public MatrixRoutingQueryBuilder withVehicleWeightInKg(Integer vehicleWeightInKg) {
        this.vehicleWeightInKg = vehicleWeightInKg;
        return this;
    }

    public MatrixRoutingQueryBuilder withVehicleAxleWeightInKg(Integer vehicleAxleWeightInKg) {
        this.vehicleAxleWeightInKg = vehicleAxleWeightInKg;
        return this;
    }

    public MatrixRoutingQueryBuilder withVehicleLengthInMeters(Double vehicleLengthInMeters) {
        this.vehicleLengthInMeters = vehicleLengthInMeters;
        return this;
    }

    public MatrixRoutingQueryBuilder withVehicleWidthInMeters(Double vehicleWidthInMeters) {
        this.vehicleWidthInMeters = vehicleWidthInMeters;
        return this;
    }

    public MatrixRoutingQueryBuilder withVehicleHeightInMeters(Double vehicleHeightInMeters) {
        this.vehicleHeightInMeters = vehicleHeightInMeters;
        return this;
    }

    public MatrixRoutingQueryBuilder withVehicleCommercial(Boolean vehicleCommercial) {
        this.vehicleCommercial = vehicleCommercial;
        return this;
    }

    public MatrixRoutingQueryBuilder withVehicleLoadType(VehicleLoadType vehicleLoadType) {
        this.vehicleLoadType = vehicleLoadType;
        return this;
    }

    public MatrixRoutingQueryBuilder withVehicleEngineType(VehicleEngineType vehicleEngineType) {
        this.vehicleEngineType = vehicleEngineType;
        return this;
    }

    /**
     * The mapping object is stored by reference, as the coordinate lists are.
     */
    public MatrixRoutingQueryBuilder withConstantSpeedConsumptionInLitersPerHundredKm(SpeedToConsumptionMap mapping) {
        this.constantSpeedConsumptionInLitersPerHundredKm = mapping;
        return this;
    }

    public MatrixRoutingQueryBuilder withCurrentFuelInLiters(Double l) {
        this.currentFuelInLiters = l;
        return this;
    }

    public MatrixRoutingQueryBuilder withAuxiliaryPowerInLitersPerHour(Double auxPower) {
        this.auxiliaryPowerInLitersPerHour = auxPower;
        return this;
    }

    public MatrixRoutingQueryBuilder withFuelEnergyDensityInMJoulesPerLiter(Double energyDensity) {
        this.fuelEnergyDensityInMJoulesPerLiter = energyDensity;
        return this;
    }

    public MatrixRoutingQueryBuilder withAccelerationEfficiency(Double efficiency) {
        this.accelerationEfficiency = efficiency;
        return this;
    }

    public MatrixRoutingQueryBuilder withDecelerationEfficiency(Double efficiency) {
        this.decelerationEfficiency = efficiency;
        return this;
    }

    public MatrixRoutingQueryBuilder withUphillEfficiency(Double efficiency) {
        this.uphillEfficiency = efficiency;
        return this;
    }

    public MatrixRoutingQueryBuilder withDownhillEfficiency(Double efficiency) {
        this.downhillEfficiency = efficiency;
        return this;
    }

    /**
     * Set independently of the liter-based table; both can be non-null at once.
     */
    public MatrixRoutingQueryBuilder withConstantSpeedConsumptionInKWhPerHundredKm(SpeedToConsumptionMap mapping) {
        this.constantSpeedConsumptionInKWhPerHundredKm = mapping;
        return this;
    }

    public MatrixRoutingQueryBuilder withCurrentChargeInKWh(Double l) {
        this.currentChargeInKWh = l;
        return this;
    }

    public MatrixRoutingQueryBuilder withMaxChargeInKWh(Double l) {
        this.maxChargeInKWh = l;
        return this;
    }

    public MatrixRoutingQueryBuilder withAuxiliaryPowerInKW(Double auxPower) {
        this.auxiliaryPowerInKW = auxPower;
        return this;
    }

    /**
     * Static shortcut that does the same as calling the constructor.
     */
    public static MatrixRoutingQueryBuilder create(List<LatLng> origins, List<LatLng> destinations) {
        return new MatrixRoutingQueryBuilder(origins, destinations);
    }

    /**
     * The argument order must match the full MatrixRoutingQuery constructor exactly. Many
     * neighbouring parameters share a type, such as the Doubles, so a swapped pair would still
     * compile. Each call makes a new query that shares the same lists and objects.
     */
    public MatrixRoutingQuery build() {
        return new MatrixRoutingQuery(origins, destinations, departAt, routeType, considerTraffic, avoidType, travelMode, hilliness, windingness, vehicleMaxSpeedInKph, vehicleWeightInKg, vehicleAxleWeightInKg, vehicleLengthInMeters, vehicleWidthInMeters, vehicleHeightInMeters, vehicleCommercial, vehicleLoadType, vehicleEngineType, constantSpeedConsumptionInLitersPerHundredKm, currentFuelInLiters, auxiliaryPowerInLitersPerHour, fuelEnergyDensityInMJoulesPerLiter, accelerationEfficiency, decelerationEfficiency, uphillEfficiency, downhillEfficiency, constantSpeedConsumptionInKWhPerHundredKm, currentChargeInKWh, maxChargeInKWh, auxiliaryPowerInKW);
    }
}
