/*
 * Collects routing request options into an object that lives in native code. Construction creates
 * the native counterpart and keeps its handle. Each with-method forwards one option to it through
 * a static native call and returns this, so calls chain. Enum options travel as their toString()
 * text, the departure date as formatted text, lists as arrays, and numbers and flags as
 * primitives. The native library is loaded when the class initializes, before any handle exists,
 * and dispose releases the native counterpart.
 */
package com.obsatro.online.sdk.data;

import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;
import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.routing.data.Avoid;
import com.obsatro.online.sdk.routing.data.Hilliness;
import com.obsatro.online.sdk.routing.data.Report;
import com.obsatro.online.sdk.routing.data.RouteType;
import com.obsatro.online.sdk.routing.data.TravelMode;
import com.obsatro.online.sdk.routing.data.VehicleEngineType;
import com.obsatro.online.sdk.routing.data.VehicleLoadType;
import com.obsatro.online.sdk.routing.data.Windingness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonParamsBuilder implements CommonParams<CommonParamsBuilder>, PostCommonParams<CommonParamsBuilder>, SupportsReportParam<CommonParamsBuilder>, JniNativeHandleOwner {

    /**
     * The pattern has no zone offset, and SimpleDateFormat formats in the JVM's default time zone,
     * so departure times are sent as local wall-clock time. Locale.ENGLISH keeps the digits ASCII
     * whatever the device locale is. SimpleDateFormat is not thread-safe, so one builder should
     * not format dates on two threads at once.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    /**
     * Runs during construction. Class initialization, including the static block below, always
     * completes before any instance field initializer, so the native library is already loaded
     * when nativeConstruct is reached.
     */
    private final long nativeHandle = nativeConstruct();

    static {
        // Loads the native route library through the shared loader so that the native methods
        // declared at the end of this class can be linked.
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-route-android");
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Frees the native counterpart. The handle field is final and is not reset, so the object must
     * not be used for further with-calls after this.
     */
    @Override
    public void dispose() {
        nativeDestruct(nativeHandle);
    }

    /**
     * Null and Report.NONE are both skipped, so neither one clears a report set by an earlier
     * call. Any other value reaches native code as its toString() text.
     */
    @Override
    public CommonParamsBuilder withReport(Report report) {
        if (report != null && report != Report.NONE) {
            nativeWithReport(nativeHandle, report.toString());
        }
        return this;
    }

    /**
     * The Boolean is unboxed for the native boolean parameter, so passing null throws
     * NullPointerException before native code runs.
     */
    @Override
    public CommonParamsBuilder withConsiderTraffic(Boolean considerTraffic) {
        nativeWithConsiderTraffic(nativeHandle, considerTraffic);
        return this;
    }

    /**
     * Works like withReport: Avoid.NONE and null send nothing and leave any earlier avoid value in
     * place.
     */
    @Override
    public CommonParamsBuilder withAvoidType(Avoid avoidType) {
        if (avoidType != null && avoidType != Avoid.NONE) {
            nativeWithAvoidType(nativeHandle, avoidType.toString());
        }
        return this;
    }

    /**
     * A null date is ignored. Otherwise the date is formatted with dateFormat as year-month-day, a
     * literal T, then 24-hour time to the second, and that text is sent.
     */
    @Override
    public CommonParamsBuilder withDepartAt(Date departAt) {
        if (departAt != null)  {
            nativeWithDepartAt(nativeHandle, dateFormat.format(departAt));
        }
        return this;
    }

    /**
     * Only null is filtered here, so every non-null RouteType reaches native code as its
     * toString() text. Changing an enum's toString would change what the request carries.
     */
    @Override
    public CommonParamsBuilder withRouteType(RouteType routeType) {
        if (routeType != null) {
            nativeWithRouteType(nativeHandle, routeType.toString());
        }
        return this;
    }

    @Override
    public CommonParamsBuilder withTravelMode(TravelMode travelMode) {
        if (travelMode != null) {
            nativeWithTravelMode(nativeHandle, travelMode.toString());
        }
        return this;
    }

    @Override
    public CommonParamsBuilder withHilliness(Hilliness considerHilliness) {
        if (considerHilliness != null) {
            nativeWithHilliness(nativeHandle, considerHilliness.toString());
        }
        return this;
    }

    @Override
    public CommonParamsBuilder withWindingness(Windingness vehicleWindingness) {
        if (vehicleWindingness != null) {
            nativeWithWindingness(nativeHandle, vehicleWindingness.toString());
        }
        return this;
    }

    /**
     * This setter and the next two take an Integer and unbox it for an int parameter, so null
     * throws NullPointerException rather than being ignored. The value is passed through
     * unchanged, with no range check.
     */
    @Override
    public CommonParamsBuilder withVehicleMaxSpeedInKph(Integer maxSpeedLoadedInKmh) {
        nativeWithVehicleMaxSpeedInKph(nativeHandle,maxSpeedLoadedInKmh);
        return this;
    }

    @Override
    public CommonParamsBuilder withVehicleWeightInKg(Integer weightInKg) {
        nativeWithVehicleWeightInKg(nativeHandle,weightInKg);
        return this;
    }

    @Override
    public CommonParamsBuilder withVehicleAxleWeightInKg(Integer axleWeightInKg) {
        nativeWithVehicleAxleWeightInKg(nativeHandle,axleWeightInKg);
        return this;
    }

    /**
     * Length, width and height are unboxed to double the same way, so null is rejected with a
     * NullPointerException.
     */
    @Override
    public CommonParamsBuilder withVehicleLengthInMeters(Double vehicleLengthInMeters) {
        nativeWithVehicleLengthInMeters(nativeHandle,vehicleLengthInMeters);
        return this;
    }

    @Override
    public CommonParamsBuilder withVehicleWidthInMeters(Double vehicleWidthInMeters) {
        nativeWithVehicleWidthInMeters(nativeHandle,vehicleWidthInMeters);
        return this;
    }

    @Override
    public CommonParamsBuilder withVehicleHeightInMeters(Double vehicleHeightInMeters) {
        nativeWithVehicleHeightInMeters(nativeHandle,vehicleHeightInMeters);
        return this;
    }

    /**
     * The commercial flag is unboxed like the traffic flag, so it also requires a non-null value.
     */
    @Override
    public CommonParamsBuilder withIsVehicleCommercial(Boolean isVehicleCommercial) {
        nativeWithIsVehicleCommercial(nativeHandle,isVehicleCommercial);
        return this;
    }

    @Override
    public CommonParamsBuilder withVehicleLoadType(VehicleLoadType vehicleLoadType) {
        if (vehicleLoadType != null) {
            nativeWithVehicleLoadType(nativeHandle, vehicleLoadType.toString());
        }
        return this;
    }

    @Override
    public CommonParamsBuilder withVehicleEngineType(VehicleEngineType vehicleEngineType) {
        if (vehicleEngineType != null) {
            nativeWithVehicleEngineType(nativeHandle, vehicleEngineType.toString());
        }
        return this;
    }

    /**
     * The map is dereferenced, so null throws NullPointerException. Native code receives the
     * object returned by getValues, which is the SpeedToConsumptionMap's own HashMap and not a
     * copy. Its keys are km/h and its values liters per 100 km.
     */
    @Override
    public CommonParamsBuilder withConstantSpeedConsumptionInLitersPerHundredKm(SpeedToConsumptionMap vehicleConsumptionMap) {
        nativeWithConstantSpeedConsumptionInLitersPerHundredKm(nativeHandle, vehicleConsumptionMap.getValues());
        return this;
    }

    /**
     * The fuel and efficiency setters from here through withDownhillEfficiency all unbox a Double,
     * so a null argument throws instead of being skipped.
     */
    @Override
    public CommonParamsBuilder withCurrentFuelInLiters(Double currentFuelInLiters) {
        nativeWithCurrentFuelInLiters(nativeHandle, currentFuelInLiters);
        return this;
    }

    @Override
    public CommonParamsBuilder withAuxiliaryPowerInLitersPerHour(Double auxiliaryFuelLitersPerHour) {
        nativeWithAuxiliaryPowerInLitersPerHour(nativeHandle, auxiliaryFuelLitersPerHour);
        return this;
    }

    @Override
    public CommonParamsBuilder withFuelEnergyDensityInMJoulesPerLiter(Double joulesPerLiter) {
        nativeWithFuelEnergyDensityInMJoulesPerLiter(nativeHandle, joulesPerLiter);
        return this;
    }

    @Override
    public CommonParamsBuilder withAccelerationEfficiency(Double efficiency) {
        nativeWithAccelerationEfficiency(nativeHandle, efficiency);
        return this;
    }

    @Override
    public CommonParamsBuilder withDecelerationEfficiency(Double efficiency) {
        nativeWithDecelerationEfficiency(nativeHandle, efficiency);
        return this;
    }

    @Override
    public CommonParamsBuilder withUphillEfficiency(Double efficiency) {
        nativeWithUphillEfficiency(nativeHandle, efficiency);
        return this;
    }

    @Override
    public CommonParamsBuilder withDownhillEfficiency(Double efficiency) {
        nativeWithDownhillEfficiency(nativeHandle, efficiency);
        return this;
    }

    /**
     * Has the same shape as the liters map above and passes the same live map. No unit conversion
     * happens here; the values are forwarded as they are.
     */
    @Override
    public CommonParamsBuilder withConstantSpeedConsumptionInKWhPerHundredKm(SpeedToConsumptionMap vehicleConsumptionMap) {
        nativeWithConstantSpeedConsumptionInKWhPerHundredKm(nativeHandle, vehicleConsumptionMap.getValues());
        return this;
    }

    /**
     * The battery and auxiliary-power setters below also unbox their Double argument.
     */
    @Override
    public CommonParamsBuilder withCurrentChargeInKWh(Double currentChargeInKWh) {
        nativeWithCurrentChargeInKWh(nativeHandle, currentChargeInKWh);
        return this;
    }

    @Override
    public CommonParamsBuilder withMaxChargeInKWh(Double maxChargeInKWh) {
        nativeWithMaxChargeInKWh(nativeHandle, maxChargeInKWh);
        return this;
    }

    @Override
    public CommonParamsBuilder withAuxiliaryPowerInKW(Double auxiliaryPowerInKW) {
        nativeWithAuxiliaryPowerInKW(nativeHandle, auxiliaryPowerInKW);
        return this;
    }

    /**
     * A null list is skipped, but an empty list is still sent as a zero-length array. toArray(new
     * String[0]) builds a String[] of the list's size in list order, giving native code a typed
     * array instead of a List.
     */
    @Override
    public CommonParamsBuilder withAvoidVignettes(List<String> vignetteCountryCodes) {
        if (vignetteCountryCodes != null) {
            String[] vignetteArray = vignetteCountryCodes.toArray(new String[0]);
            nativeWithAvoidVignettes(nativeHandle, vignetteArray);
        }
        return this;
    }

    /**
     * Follows the same null and empty rules as withAvoidVignettes, but forwards the codes through
     * the allow-vignettes native call.
     */
    @Override
    public CommonParamsBuilder withAllowVignettes(List<String> vignetteCountryCodes) {
        if (vignetteCountryCodes != null) {
            String[] vignetteArray = vignetteCountryCodes.toArray(new String[0]);
            nativeWithAllowVignettes(nativeHandle, vignetteArray);
        }
        return this;
    }

    /**
     * Copies the areas, in list order, into a BoundingBox[]. A null list sends nothing, and an
     * empty list sends an empty array.
     */
    @Override
    public CommonParamsBuilder withAvoidAreas(List<BoundingBox> areas) {
        if (areas != null) {
            BoundingBox[] areasArray = areas.toArray(new BoundingBox[0]);
            nativeWithAvoidAreas(nativeHandle, areasArray);
        }
        return this;
    }

    // region: Native methods

    private static native long nativeConstruct();
    /**
     * Each native setter takes the handle first. Their numeric and flag parameters are primitives,
     * which is why the boxed Java setters above unbox before calling them.
     */
    private static native void nativeDestruct(long nativeHandle);
    private static native void nativeWithReport(long nativeHandle, String report);
    private static native void nativeWithConsiderTraffic(long nativeHandle, boolean considerTraffic);
    private static native void nativeWithAvoidType(long nativeHandle, String avoidType);
    private static native void nativeWithDepartAt(long nativeHandle, String departAt);
    private static native void nativeWithRouteType(long nativeHandle, String routeType);
    private static native void nativeWithTravelMode(long nativeHandle, String travelMode);
    private static native void nativeWithHilliness(long nativeHandle, String hilliness);
    private static native void nativeWithWindingness(long nativeHandle, String windingness);
    private static native void nativeWithVehicleMaxSpeedInKph(long nativeHandle, int maxSpeedLoadedInKmh);
    private static native void nativeWithVehicleWeightInKg(long nativeHandle, int weightInKg);
    private static native void nativeWithVehicleAxleWeightInKg(long nativeHandle, int axleWeightInKg);
    private static native void nativeWithVehicleLengthInMeters(long nativeHandle, double vehicleLengthInMeters);
    private static native void nativeWithVehicleWidthInMeters(long nativeHandle, double vehicleWidthInMeters);
    private static native void nativeWithVehicleHeightInMeters(long nativeHandle, double vehicleHeightInMeters);
    private static native void nativeWithIsVehicleCommercial(long nativeHandle, boolean isVehicleCommercial);
    private static native void nativeWithVehicleLoadType(long nativeHandle, String vehicleLoadType);
    private static native void nativeWithVehicleEngineType(long nativeHandle, String vehicleEngineType);
    private static native void nativeWithConstantSpeedConsumptionInLitersPerHundredKm(long nativeHandle, Map<Integer, Double> vehicleConsumptionMap);
    private static native void nativeWithCurrentFuelInLiters(long nativeHandle, double currentFuelInLiters);
    private static native void nativeWithAuxiliaryPowerInLitersPerHour(long nativeHandle, double auxiliaryFuelLitersPerHour);
    private static native void nativeWithFuelEnergyDensityInMJoulesPerLiter(long nativeHandle, double joulesPerLiter);
    private static native void nativeWithAccelerationEfficiency(long nativeHandle, double efficiency);
    private static native void nativeWithDecelerationEfficiency(long nativeHandle, double efficiency);
    private static native void nativeWithUphillEfficiency(long nativeHandle, double efficiency);
    private static native void nativeWithDownhillEfficiency(long nativeHandle, double efficiency);
    private static native void nativeWithConstantSpeedConsumptionInKWhPerHundredKm(long nativeHandle, Map<Integer, Double> vehicleConsumptionMap);
    private static native void nativeWithCurrentChargeInKWh(long nativeHandle, double currentChargeInKWh);
    private static native void nativeWithMaxChargeInKWh(long nativeHandle, double maxChargeInKWh);
    private static native void nativeWithAuxiliaryPowerInKW(long nativeHandle, double auxiliaryPowerInKW);
    private static native void nativeWithAvoidVignettes(long nativeHandle, String[] vignetteCountryCodes);
    private static native void nativeWithAllowVignettes(long nativeHandle, String[] vignetteCountryCodes);
    private static native void nativeWithAvoidAreas(long nativeHandle, BoundingBox[] avoidAreas);

    // endregion
}
