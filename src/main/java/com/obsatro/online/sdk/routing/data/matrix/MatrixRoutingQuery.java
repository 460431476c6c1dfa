/*
 * Describes a matrix routing request: origin and destination lists plus the common routing and
 * vehicle settings inherited from CommonRequestQuery. A caller builds it, usually through
 * MatrixRoutingQueryBuilder, then calls prepare to create the native query, reads it with
 * getNativeHandle and releases it with dispose. prepare builds two temporary native parameter
 * objects, one for the common settings and one for the coordinates. It passes both handles to
 * nativeConstruct and frees them again, so only the query's own native object outlives the call.
 */
package com.obsatro.online.sdk.routing.data.matrix;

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
import java.util.List;

import lombok.ToString;

@ToString(exclude = "nativeHandle")
public class MatrixRoutingQuery extends CommonRequestQuery {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-route-android");
    }

    private List<LatLng> origins;
    private List<LatLng> destinations;

    /**
     * Stays 0 until prepare succeeds; getNativeHandle treats 0 as not yet prepared and throws.
     */
    private long nativeHandle = 0;

    /**
     * Leaves every inherited setting at its default. The lists are stored without copying, so
     * later changes to them are picked up when prepare converts them.
     */
    public MatrixRoutingQuery(List<LatLng> origins, List<LatLng> destinations) {
        this.origins = origins;
        this.destinations = destinations;
    }

    /**
     * Package-private full constructor called by the builder's build method. It gives the
     * coordinates to the short constructor and then copies each option into the inherited fields;
     * null values come from builder options that were never set.
     */
    MatrixRoutingQuery(
            List<LatLng> origins,
            List<LatLng> destinations,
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
            Boolean vehicleCommercial,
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
            Double auxiliaryPowerInKW
    ) {
        this(origins, destinations);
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
        this.vehicleCommercial = vehicleCommercial;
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

    @Override
    public long prepare() {
        // The common settings are converted first and outside the try, so a failure there leaves
        // nothing from this method to clean up.
        CommonParamsBuilder commonParams = this.prepareCommonsParams();
        MatrixRoutingParams params = null;
        try {
            // If either list is null, no native params object is made, and getNativeHandle throws
            // IllegalArgumentException on the next line before nativeConstruct runs. In that case
            // the finally block frees only the common params.
            params = new MatrixRoutingParams(this.origins, this.destinations);
            this.nativeHandle = MatrixRoutingQuery.nativeConstruct(commonParams.getNativeHandle(), params.getNativeHandle());
        } finally {
            // Both parameter objects are needed only for the construct call and are disposed straight
            // after it, also when it fails. Matrix params without a native object have nothing to free.
            commonParams.dispose();
            if (params != null && params.nativeHandle != 0) {
                params.dispose();
            }
        }
        // The same handle is kept in the field for getNativeHandle and dispose.
        return this.nativeHandle;
    }

    @Override
    public void dispose() {
        // Releases only the query's own native object, because the parameter objects were already
        // freed in prepare.
        MatrixRoutingQuery.nativeDestruct(this.nativeHandle);
    }

    @Override
    public long getNativeHandle() {
        if (this.nativeHandle == 0) {
            throw new IllegalArgumentException("The query was never persisted to native form.");
        }

        return this.nativeHandle;
    }

    /**
     * Receives both temporary handles, which prepare disposes as soon as this call returns.
     */
    private static native long nativeConstruct(long commonParams, long routingParams) throws IllegalArgumentException;

    private static native void nativeDestruct(long routingQuery);

}
