package com.obsatro.online.sdk.data;

import com.obsatro.online.sdk.routing.data.Avoid;
import com.obsatro.online.sdk.routing.data.Hilliness;
import com.obsatro.online.sdk.routing.data.RouteType;
import com.obsatro.online.sdk.routing.data.TravelMode;
import com.obsatro.online.sdk.routing.data.VehicleEngineType;
import com.obsatro.online.sdk.routing.data.VehicleLoadType;
import com.obsatro.online.sdk.routing.data.Windingness;

import java.util.Date;

/**
 * Self-typed fluent contract: every setter returns TYPE, so chained calls keep the implementing
 * type (CommonParamsBuilder binds TYPE to itself) rather than falling back to this interface.
 * Speeds are in km/h throughout, including the keys of both consumption maps. The liter-based fuel
 * settings and the kWh-based electric settings come as two separate sets of setters. In the shown
 * implementation, setters that take an enum or a Date ignore null. Setters that take Integer,
 * Double or Boolean unbox the value for a native call, so passing null throws
 * NullPointerException. Callers such as CommonRequestQuery therefore check every value for null
 * before calling. A consumption map argument must not be null either, because its contents are
 * read at once.
 */
public interface CommonParams<TYPE extends CommonParams> {
    /**
     * Sets whether traffic information is considered when calculating routes.
     *
     * @param considerTraffic true to consider traffic information, false otherwise.
     * @return this parameters object
     */
    TYPE withConsiderTraffic(Boolean considerTraffic);

    /**
     * Sets what the calculated route should avoid.
     *
     * @param avoidType - the type to be avoided
     * @return this parameters object
     */
    TYPE withAvoidType(Avoid avoidType);

    /**
     * this parameter defines the time of departure from the origin.
     *
     * @param departAt departure time
     * @return this parameters object
     */
    TYPE withDepartAt(Date departAt);

    /**
     * Sets the type of route to be calculated.
     *
     * @param type calculated route type
     * @return this parameters object
     */
    TYPE withRouteType(RouteType type);

    /**
     * Sets the travel mode used for the route calculation.
     *
     * @param travelMode travel mode
     * @return this parameters object
     */
    TYPE withTravelMode(TravelMode travelMode);

    /**
     * Sets the hilliness consideration mode.
     *
     * @param considerHilliness Hilliness consideration mode.
     * @return this parameters object
     */
    TYPE withHilliness(Hilliness considerHilliness);

    /**
     * Windingness is a parameter to indicate whether a calculated route prefers short or windy roads.
     *
     * @param vehicleWindingness considered windingness level.
     * @return this parameters object
     */
    TYPE withWindingness(Windingness vehicleWindingness);

    /**
     * Sets the maximum speed of the vehicle.
     *
     * @param maxSpeedLoadedInKmh Maximum speed the vehicle can drive at, in km/h.
     * @return this parameters object
     */
    TYPE withVehicleMaxSpeedInKph(Integer maxSpeedLoadedInKmh);

    /**
     * Sets the vehicle weight.
     *
     * @param weightInKg Vehicle weight in kilograms.
     * @return this parameters object
     */
    TYPE withVehicleWeightInKg(Integer weightInKg);

    /**
     * Sets the maximum weight per axle of the vehicle.
     *
     * @param axleWeightInKg Maximum axle weight in kilograms.
     * @return this parameters object
     */
    TYPE withVehicleAxleWeightInKg(Integer axleWeightInKg);

    /**
     * Sets the length of the vehicle.
     *
     * @param vehicleLengthInMeters vehicle length in meters.
     * @return this parameters object
     */
    TYPE withVehicleLengthInMeters(Double vehicleLengthInMeters);

    /**
     * Sets the width of the vehicle.
     *
     * @param vehicleWidthInMeters vehicle width in meters.
     * @return this parameters object
     */
    TYPE withVehicleWidthInMeters(Double vehicleWidthInMeters);

    /**
     * Sets the height of the vehicle.
     *
     * @param vehicleHeightInMeters vehicle height in meters.
     * @return this parameters object
     */
    TYPE withVehicleHeightInMeters(Double vehicleHeightInMeters);

    /**
     * Flag indicating if the vehicle is commercial or not.
     *
     * @param isVehicleCommercial flag indicating commerciality of the vehicle
     * @return this parameters object
     */
    TYPE withIsVehicleCommercial(Boolean isVehicleCommercial);

    /**
     * Parameter which defines type of goods being carried if any.
     *
     * @param vehicleLoadType goods being carried by the vehicle
     * @return this parameters object
     */
    TYPE withVehicleLoadType(VehicleLoadType vehicleLoadType);

    /**
     * Parameter which defines the engine type of the vehicle used for the calculation of the route.
     *
     * @param vehicleEngineType engine type of the vehicle
     * @return this parameters object
     */
    TYPE withVehicleEngineType(VehicleEngineType vehicleEngineType);

    /**
     * An object that describes vehicle consumption in liters per 100km, at different speeds.
     * The keys are speeds in km/h.
     *
     * @param vehicleConsumptionMap - consumption map
     * @return this parameters object
     */
    TYPE withConstantSpeedConsumptionInLitersPerHundredKm(SpeedToConsumptionMap vehicleConsumptionMap);

    /**
     * Parameter which contains value of the current fuel in car's fuel tank in liters.
     *
     * @param currentFuelInLiters - current fuel amount in liters
     * @return this parameters object
     */
    TYPE withCurrentFuelInLiters(Double currentFuelInLiters);

    /**
     * Auxiliary power specifies power needed for heating/cooling or other activities in liters per hour.
     *
     * @param auxiliaryFuelLitersPerHour - fuel liters needed for auxiliary power
     * @return this parameters object
     */
    TYPE withAuxiliaryPowerInLitersPerHour(Double auxiliaryFuelLitersPerHour);

    /**
     * Parameter which specifies the fuel energy density in megajoules per liter.
     *
     * @param joulesPerLiter - energy density in megajoules per liter
     * @return this parameters object
     */
    TYPE withFuelEnergyDensityInMJoulesPerLiter(Double joulesPerLiter);

    /**
     * Sets the acceleration efficiency of the vehicle.
     *
     * @param efficiency - acceleration efficiency
     * @return this parameters object
     */
    TYPE withAccelerationEfficiency(Double efficiency);

    /**
     * Sets the deceleration efficiency of the vehicle.
     *
     * @param efficiency - deceleration efficiency
     * @return this parameters object
     */
    TYPE withDecelerationEfficiency(Double efficiency);

    /**
     * Sets the uphill efficiency of the vehicle.
     *
     * @param efficiency - Uphill efficiency
     * @return this parameters object
     */
    TYPE withUphillEfficiency(Double efficiency);

    /**
     * Sets the downhill efficiency of the vehicle.
     *
     * @param efficiency - Downhill efficiency
     * @return this parameters object
     */
    TYPE withDownhillEfficiency(Double efficiency);

    /**
     * An object that describes vehicle consumption in kilowatt-hour per 100km, at different speeds.
     * The keys are speeds in km/h.
     *
     * @param vehicleConsumptionMap - consumption map
     * @return this parameters object
     */
    TYPE withConstantSpeedConsumptionInKWhPerHundredKm(SpeedToConsumptionMap vehicleConsumptionMap);

    /**
     * Parameter which contains value of the electric charge currently in battery in kWh.
     *
     * @param currentChargeInKWh - current charge in battery in kilo Watt hour
     * @return this parameters object
     */
    TYPE withCurrentChargeInKWh(Double currentChargeInKWh);

    /**
     * Parameter which contains value of the maximum possible electric charge that can be accumulated in the battery, in kWh.
     *
     * @param maxChargeInKWh - max possible charge that can be accumulated in the battery
     * @return this parameters object
     */
    TYPE withMaxChargeInKWh(Double maxChargeInKWh);

    /**
     * Auxiliary power specifies the rate of power needed for heating/cooling or other activities in kW.
     *
     * @param auxiliaryPowerInKW - auxiliary power in kW
     * @return this parameters object
     */
    TYPE withAuxiliaryPowerInKW(Double auxiliaryPowerInKW);
}
