/*
 * Fluent contract for building a route request: every with-method sets one option and returns an
 * IRouteQuery, so calls chain. The options cover waypoints, alternatives, instructions and
 * language, departure or arrival time, traffic, route type and travel mode, vehicle size, weight
 * and load, and two consumption models, one in liters of fuel and one in kWh of charge. Numeric
 * and flag options take boxed types such as Integer, Boolean and Double, so a caller can pass
 * null.
 */
package com.obsatro.online.sdk.routing.data;

import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.location.LatLngAcc;
import com.obsatro.online.sdk.data.SpeedToConsumptionMap;

import java.util.Date;
import java.util.List;

public interface IRouteQuery {
    /**
     * Three ways to pass the waypoints: an array, a list, or a list of LatLngAcc values.
     */
    IRouteQuery withWayPoints(LatLng[] wayPoints);

    IRouteQuery withWayPointsList(List<LatLng> wayPoints);

    IRouteQuery withWayPointsWithAcc(List<LatLngAcc> wayPointsWithAcc);

    /**
     * Alternative routes: how many, of which type, and the minimum deviation each must show in
     * distance and in time.
     */
    IRouteQuery withMaxAlternatives(Integer maxAlternatives);

    IRouteQuery withAlternativeType(AlternativeType alternativeType);

    IRouteQuery withMinDeviationDistance(Integer minDeviationDistance);

    IRouteQuery withMinDeviationTime(Integer minDeviationTime);

    IRouteQuery withInstructionsType(InstructionsType instructionsType);

    IRouteQuery withLanguage(String language);

    /**
     * With true the waypoint order may be optimized; MainActivity reads the resulting order back
     * as OptimizedWaypoint values.
     */
    IRouteQuery withComputeBestOrder(Boolean computeBestOrder);

    IRouteQuery withRouteRepresentation(RouteRepresentation routeRepresentation);

    IRouteQuery withComputeTravelTimeFor(TravelTimeType computeTravelTimeFor);

    IRouteQuery withVehicleHeading(Integer vehicleHeading);

    IRouteQuery withSectionType(SectionType sectionType);

    IRouteQuery withReport(Report report);

    IRouteQuery withSupportingPoints(List<LatLng> supportingPoints);

    /**
     * Vignette country codes are plain strings, one list to avoid and one to allow.
     */
    IRouteQuery withAvoidVignettes(List<String> avoidVignettes);

    IRouteQuery withAllowVignettes(List<String> allowVignettes);

    /**
     * Arrival and departure times both take java.util.Date values.
     */
    IRouteQuery withArriveAt(Date arriveAt);

    IRouteQuery withAvoidAreas(List<BoundingBox> avoidAreas);

    IRouteQuery withDepartAt(Date departAt);

    IRouteQuery withRouteType(RouteType routeType);

    IRouteQuery withConsiderTraffic(Boolean considerTraffic);

    IRouteQuery withAvoidType(Avoid avoidType);

    IRouteQuery withTravelMode(TravelMode travelMode);

    IRouteQuery withHilliness(Hilliness hilliness);

    IRouteQuery withWindingness(Windingness windingness);

    /**
     * Vehicle limits use the units in their names: speed in km/h, weights in kg, dimensions in
     * meters.
     */
    IRouteQuery withVehicleMaxSpeedInKph(Integer vehicleMaxSpeedInKph);

    IRouteQuery withVehicleWeightInKg(Integer vehicleWeightInKg);

    IRouteQuery withVehicleAxleWeightInKg(Integer vehicleAxleWeightInKg);

    IRouteQuery withVehicleLengthInMeters(Double vehicleLengthInMeters);

    IRouteQuery withVehicleWidthInMeters(Double vehicleWidthInMeters);

    IRouteQuery withVehicleHeightInMeters(Double vehicleHeightInMeters);

    IRouteQuery withVehicleCommercial(Boolean vehicleCommercial);

    IRouteQuery withVehicleLoadType(VehicleLoadType vehicleLoadType);

    IRouteQuery withVehicleEngineType(VehicleEngineType vehicleEngineType);

    /**
     * Fuel consumption model: a speed-to-consumption map in liters per 100 km, fuel on board,
     * auxiliary power and the fuel's energy density.
     */
    IRouteQuery withConstantSpeedConsumptionInLitersPerHundredKm(SpeedToConsumptionMap constantSpeedConsumptionInLitersPerHundredKm);

    IRouteQuery withCurrentFuelInLiters(Double currentFuelInLiters);

    IRouteQuery withAuxiliaryPowerInLitersPerHour(Double auxiliaryPowerInLitersPerHour);

    IRouteQuery withFuelEnergyDensityInMJoulesPerLiter(Double fuelEnergyDensityInMJoulesPerLiter);

    /**
     * Efficiency factors for acceleration, deceleration, uphill and downhill driving, each given
     * as a Double.
     */
    IRouteQuery withAccelerationEfficiency(Double accelerationEfficiency);

    IRouteQuery withDecelerationEfficiency(Double decelerationEfficiency);

    IRouteQuery withUphillEfficiency(Double uphillEfficiency);

    IRouteQuery withDownhillEfficiency(Double downhillEfficiency);

    /**
     * Electric consumption model: a speed-to-consumption map in kWh per 100 km, current and
     * maximum charge, and auxiliary power in kW.
     */
    IRouteQuery withConstantSpeedConsumptionInKWhPerHundredKm(SpeedToConsumptionMap constantSpeedConsumptionInKWhPerHundredKm);

    IRouteQuery withCurrentChargeInKWh(Double currentChargeInKWh);

    IRouteQuery withMaxChargeInKWh(Double maxChargeInKWh);

    IRouteQuery withAuxiliaryPowerInKW(Double auxiliaryPowerInKW);
}
