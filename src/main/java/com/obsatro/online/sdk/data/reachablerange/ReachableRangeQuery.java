/*
 * Holds every input of a reachable-range request as plain Java values and turns them into one
 * native query on demand. prepare creates a ReachableRangeParamsBuilder for the origin and budgets
 * and a CommonParamsBuilder for the routing and vehicle settings, and copies in each non-null
 * field. It then asks nativeConstruct to combine both handles into a query handle and disposes the
 * two builders. The result is stored in nativeHandle, so prepare must run before getNativeHandle,
 * and dispose releases the native query.
 */
package com.obsatro.online.sdk.data.reachablerange;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.data.CommonParamsBuilder;
import com.obsatro.online.sdk.data.CommonRequestQuery;
import com.obsatro.online.sdk.data.SpeedToConsumptionMap;
import com.obsatro.online.sdk.routing.data.Avoid;
import com.obsatro.online.sdk.routing.data.Hilliness;
import com.obsatro.online.sdk.routing.data.RouteType;
import com.obsatro.online.sdk.routing.data.TravelMode;
import com.obsatro.online.sdk.routing.data.VehicleEngineType;
import com.obsatro.online.sdk.routing.data.VehicleLoadType;
import com.obsatro.online.sdk.routing.data.Windingness;

import java.util.Date;

import lombok.ToString;

/**
 * Lombok generates toString from the request fields; the handle is left out, so the text shows
 * only request values and reads the same before and after prepare.
 */
@ToString(exclude = {"nativeHandle"})
public class ReachableRangeQuery extends CommonRequestQuery {

	static {
		// Loading is requested during class initialisation, so the library is asked for before
		// nativeConstruct or nativeDestruct is first called.
		StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-route-android");
	}

	//reachable range params

	private Double fuelBudgetInLiters;
	// Budgets for the range search; prepare forwards only those that are non-null, and
	// fuelBudgetInLiters above follows the same rule.
	private Double energyBudgetInKWh;
	private Double timeBudgetInSeconds;
	private LatLng origin;

	//common params

	private final Date departAt;
	// Routing and vehicle settings, with departAt above, copied into CommonParamsBuilder by
	// prepare; each may be null, which leaves the matching setter uncalled.
	private final RouteType routeType;
	private final Boolean considerTraffic;
	private final Avoid avoidType;
	private final TravelMode travelMode;
	private final Hilliness hilliness;
	private final Windingness windingness;
	private final Integer vehicleMaxSpeedInKph;
	private final Integer vehicleWeightInKg;
	private final Integer vehicleAxleWeightInKg;
	private final Double vehicleLengthInMeters;
	private final Double vehicleWidthInMeters;
	private final Double vehicleHeightInMeters;
	private final Boolean isVehicleCommercial;
	private final VehicleLoadType vehicleLoadType;
	private final VehicleEngineType vehicleEngineType;
	private final SpeedToConsumptionMap constantSpeedConsumptionInLitersPerHundredKm;
	private final Double currentFuelInLiters;
	private final Double auxiliaryPowerInLitersPerHour;
	private final Double fuelEnergyDensityInMJoulesPerLiter;
	private final Double accelerationEfficiency;
	private final Double decelerationEfficiency;
	private final Double uphillEfficiency;
	private final Double downhillEfficiency;
	private final SpeedToConsumptionMap constantSpeedConsumptionInKWhPerHundredKm;
	private final Double currentChargeInKWh;
	private final Double maxChargeInKWh;
	private final Double auxiliaryPowerInKW;

	// Zero until prepare succeeds, and getNativeHandle treats zero as never prepared. If
	// nativeConstruct throws, the assignment is skipped and the previous value stays.
	private long nativeHandle = 0;

	// Only stores the arguments; no native memory is touched until prepare, so an origin the
	// native side would reject is not detected here.
	public ReachableRangeQuery(Double fuelBudgetInLiters,
							  Double energyBudgetInKWh,
							  Double timeBudgetInSeconds,
							  LatLng origin,
							  Date departAt,
							  RouteType routeType,
							  Boolean considerTraffic,
							  Avoid avoidType,
							  TravelMode travelMode,
							  Hilliness hilliness,
							  Windingness windingness,
							  Integer vehicleMaxSpeedInKph,
							  Integer vehicleWeightInKg,
							  Integer vehicleAxleWeightInKg,
							  Double vehicleLengthInMeters,
							  Double vehicleWidthInMeters,
							  Double vehicleHeightInMeters,
							  Boolean isVehicleCommercial,
							  VehicleLoadType vehicleLoadType,
							  VehicleEngineType vehicleEngineType,
							  SpeedToConsumptionMap constantSpeedConsumptionInLitersPerHundredKm,
							  Double currentFuelInLiters,
							  Double auxiliaryPowerInLitersPerHour,
							  Double fuelEnergyDensityInMJoulesPerLiter,
							  Double accelerationEfficiency,
							  Double decelerationEfficiency,
							  Double uphillEfficiency,
							  Double downhillEfficiency,
							  SpeedToConsumptionMap constantSpeedConsumptionInKWhPerHundredKm,
							  Double currentChargeInKWh,
							  Double maxChargeInKWh,
							  Double auxiliaryPowerInKW) {
		this.fuelBudgetInLiters = fuelBudgetInLiters;
		this.energyBudgetInKWh = energyBudgetInKWh;
		this.timeBudgetInSeconds = timeBudgetInSeconds;
		this.origin = origin;
		this.departAt = departAt;
		this.routeType = routeType;
		this.considerTraffic = considerTraffic;
		this.avoidType = avoidType;
		this.travelMode = travelMode;
		this.hilliness = hilliness;
		this.windingness = windingness;
		this.vehicleMaxSpeedInKph = vehicleMaxSpeedInKph;
		this.vehicleWeightInKg = vehicleWeightInKg;
		this.vehicleAxleWeightInKg = vehicleAxleWeightInKg;
		this.vehicleLengthInMeters = vehicleLengthInMeters;
		this.vehicleWidthInMeters = vehicleWidthInMeters;
		this.vehicleHeightInMeters = vehicleHeightInMeters;
		this.isVehicleCommercial = isVehicleCommercial;
		this.vehicleLoadType = vehicleLoadType;
		this.vehicleEngineType = vehicleEngineType;
		this.constantSpeedConsumptionInLitersPerHundredKm = constantSpeedConsumptionInLitersPerHundredKm;
		this.currentFuelInLiters = currentFuelInLiters;
		this.auxiliaryPowerInLitersPerHour = auxiliaryPowerInLitersPerHour;
		this.fuelEnergyDensityInMJoulesPerLiter = fuelEnergyDensityInMJoulesPerLiter;
		this.accelerationEfficiency = accelerationEfficiency;
		this.decelerationEfficiency = decelerationEfficiency;
		this.uphillEfficiency = uphillEfficiency;
		this.downhillEfficiency = downhillEfficiency;
		this.constantSpeedConsumptionInKWhPerHundredKm = constantSpeedConsumptionInKWhPerHundredKm;
		this.currentChargeInKWh = currentChargeInKWh;
		this.maxChargeInKWh = maxChargeInKWh;
		this.auxiliaryPowerInKW = auxiliaryPowerInKW;
	}

	// Example: with only origin, travelMode and timeBudgetInSeconds 1800.0 set, the builders
	// receive just withTravelMode and withTimeBudgetInSeconds(1800.0). Every other setter is
	// skipped, and the builders keep whatever they held after construction.
	@Override
	public long prepare() {
		// Both builders own native memory. They are released below, once the query has been built
		// from them. The origin is passed to the native constructor right away and may be rejected
		// with IllegalArgumentException, so that builder comes first and nothing is left behind.
		ReachableRangeParamsBuilder reachableRangeParamsBuilder = new ReachableRangeParamsBuilder(origin);
		CommonParamsBuilder commonParamsBuilder = new CommonParamsBuilder();

		//common params

		if(departAt != null) {
			// Each common setting below follows this pattern: a null field skips its setter, so a
			// setting reaches the builder only when the caller supplied it.
			commonParamsBuilder.withDepartAt(departAt);
		}

		if(routeType != null) {
			commonParamsBuilder.withRouteType(routeType);
		}

		if(considerTraffic != null) {
			commonParamsBuilder.withConsiderTraffic(considerTraffic);
		}

		if(avoidType != null) {
			commonParamsBuilder.withAvoidType(avoidType);
		}

		if(travelMode != null) {
			commonParamsBuilder.withTravelMode(travelMode);
		}

		if(hilliness != null) {
			commonParamsBuilder.withHilliness(hilliness);
		}

		if(windingness != null) {
			commonParamsBuilder.withWindingness(windingness);
		}

		if(vehicleMaxSpeedInKph != null) {
			commonParamsBuilder.withVehicleMaxSpeedInKph(vehicleMaxSpeedInKph);
		}

		if(vehicleWeightInKg != null) {
			commonParamsBuilder.withVehicleWeightInKg(vehicleWeightInKg);
		}

		if(vehicleAxleWeightInKg != null) {
			commonParamsBuilder.withVehicleAxleWeightInKg(vehicleAxleWeightInKg);
		}

		if(vehicleLengthInMeters != null) {
			commonParamsBuilder.withVehicleLengthInMeters(vehicleLengthInMeters);
		}

		if(vehicleWidthInMeters != null) {
			commonParamsBuilder.withVehicleWidthInMeters(vehicleWidthInMeters);
		}

		if(vehicleHeightInMeters != null) {
			commonParamsBuilder.withVehicleHeightInMeters(vehicleHeightInMeters);
		}

		if(isVehicleCommercial != null) {
			commonParamsBuilder.withIsVehicleCommercial(isVehicleCommercial);
		}

		if(vehicleLoadType != null) {
			commonParamsBuilder.withVehicleLoadType(vehicleLoadType);
		}

		if(vehicleEngineType != null) {
			commonParamsBuilder.withVehicleEngineType(vehicleEngineType);
		}

		if(constantSpeedConsumptionInLitersPerHundredKm != null) {
			commonParamsBuilder.withConstantSpeedConsumptionInLitersPerHundredKm(
				constantSpeedConsumptionInLitersPerHundredKm);
		}

		if(currentFuelInLiters != null) {
			commonParamsBuilder.withCurrentFuelInLiters(currentFuelInLiters);
		}

		if(auxiliaryPowerInLitersPerHour != null) {
			commonParamsBuilder.withAuxiliaryPowerInLitersPerHour(auxiliaryPowerInLitersPerHour);
		}

		if(fuelEnergyDensityInMJoulesPerLiter != null) {
			commonParamsBuilder.withFuelEnergyDensityInMJoulesPerLiter(fuelEnergyDensityInMJoulesPerLiter);
		}

		if(accelerationEfficiency != null) {
			commonParamsBuilder.withAccelerationEfficiency(accelerationEfficiency);
		}

		if(decelerationEfficiency != null) {
			commonParamsBuilder.withDecelerationEfficiency(decelerationEfficiency);
		}

		if(uphillEfficiency != null) {
			commonParamsBuilder.withUphillEfficiency(uphillEfficiency);
		}

		if(downhillEfficiency != null) {
			commonParamsBuilder.withDownhillEfficiency(downhillEfficiency);
		}

		if(constantSpeedConsumptionInKWhPerHundredKm != null) {
			commonParamsBuilder.withConstantSpeedConsumptionInKWhPerHundredKm(
				constantSpeedConsumptionInKWhPerHundredKm);
		}

		if(currentChargeInKWh != null) {
			commonParamsBuilder.withCurrentChargeInKWh(currentChargeInKWh);
		}

		if(maxChargeInKWh != null) {
			commonParamsBuilder.withMaxChargeInKWh(maxChargeInKWh);
		}

		if(auxiliaryPowerInKW != null) {
			commonParamsBuilder.withAuxiliaryPowerInKW(auxiliaryPowerInKW);
		}

		//reachable range params

		if(energyBudgetInKWh != null) {
			// The budgets go to the reachable-range builder, not the common one. Any combination
			// of the three may be set, including none; each non-null one is passed and none is
			// checked here.
			reachableRangeParamsBuilder.withEnergyBudgetInKWh(energyBudgetInKWh);
		}

		if(fuelBudgetInLiters != null) {
			reachableRangeParamsBuilder.withFuelBudgetInLiters(fuelBudgetInLiters);
		}

		if(timeBudgetInSeconds != null) {
			reachableRangeParamsBuilder.withTimeBudgetInSeconds(timeBudgetInSeconds);
		}

		// nativeConstruct reads both builder handles and returns the new query handle. If it
		// throws IllegalArgumentException, nativeHandle is not updated and the finally block still
		// runs.
		try {
			nativeHandle = nativeConstruct(commonParamsBuilder.getNativeHandle(),
				reachableRangeParamsBuilder.getNativeHandle());
		} finally {
			// Released only after nativeConstruct has used their handles, or has rejected them.
			// Moving these calls earlier would hand it freed objects.
			commonParamsBuilder.dispose();
			reachableRangeParamsBuilder.dispose();
		}

		// The same value that getNativeHandle returns until prepare runs again.
		return nativeHandle;
	}

	// Releases the native query created by prepare; nativeHandle is not reset by this call.
	@Override
	public void dispose() {
		nativeDestruct(nativeHandle);
	}

	// Guards against use before prepare: a zero handle raises IllegalArgumentException with a
	// message saying the query was never persisted, instead of passing zero on to native code.
	@Override
	public long getNativeHandle() {
		if(nativeHandle == 0) {
			throw new IllegalArgumentException("The query was never persisted to native form.");
		}
		return nativeHandle;
	}

	// Combines a common-parameter handle and a reachable-range handle into one native query and
	// returns its handle; that handle belongs to this query and is released through
	// nativeDestruct.
	private static native long nativeConstruct(long commonParamsHandle, long reachableRangeParamsHandle)
		throws IllegalArgumentException;

	// Releases a query handle created by nativeConstruct; called from dispose.
	private static native void nativeDestruct(long nativeHandle);

}
