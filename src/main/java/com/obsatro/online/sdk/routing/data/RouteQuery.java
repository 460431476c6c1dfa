package com.obsatro.online.sdk.routing.data;

import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.location.LatLngAcc;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.data.CommonRequestQuery;
import com.obsatro.online.sdk.data.SpeedToConsumptionMap;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Navigation routing java wrapper.
 */
public class RouteQuery extends CommonRequestQuery {

    /**
     * Shared by withDepartAt and withArriveAt. The pattern has no zone designator, so times are
     * written in the JVM default time zone with whole seconds only. SimpleDateFormat keeps mutable
     * state and is not synchronized, so one query must not format dates from several threads at
     * once.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    /**
     * Zero means prepare() has not run yet, and getNativeHandle() refuses to return it. The with*
     * setters pass this value straight to native code, so calling them before prepare() sends
     * handle 0.
     */
    private long nativeHandle = 0;

    private LatLng origPosition;
    private LatLng destPosition;

    /**
     * At most one of these three may be non-null when prepare() runs. wayPoints and wayPointsList
     * both go through nativeWithWayPoints, while wayPointsWithAcc uses the accuracy-aware native
     * call.
     */
    private LatLng[] wayPoints;
    private List<LatLng> wayPointsList;
    private List<LatLngAcc> wayPointsWithAcc;

    private Integer maxAlternatives;
    private AlternativeType alternativeType;
    private Integer minDeviationDistance;
    private Integer minDeviationTime;
    private InstructionsType instructionsType;
    private String language;
    private Boolean computeBestOrder;
    private RouteRepresentation routeRepresentation;
    private TravelTimeType computeTravelTimeFor;
    private Integer vehicleHeading;
    private SectionType sectionType;
    private Report report;
    private List<LatLng> supportingPoints;
    private List<String> avoidVignettes;
    private List<String> allowVignettes;
    private Date arriveAt;
    private List<BoundingBox> avoidAreas;

    private static native void nativeWithWayPoints(long nHandle, LatLng[] wayPoints);

    private static native void nativeWithAccWayPoints(long nHandle, LatLngAcc[] wayPointsAcc);

    private static native void nativeWithAlternativeType(long nHandle, String alternativeType);

    private static native void nativeWithMaxAlternatives(long nHandle, int maxAlternatives);

    private static native void nativeWithMinDeviationDistance(long nHandle, int minDeviationDistance);

    private static native void nativeWithMinDeviationTime(long nHandle, int minDeviationTime);

    private static native void nativeWithInstructionsType(long nHandle, String instructionsType);

    private static native void nativeWithLanguage(long nHandle, String language);

    private static native void nativeWithComputeBestOrder(long nHandle, boolean computeBestOrder);

    private static native void nativeWithRouteRepresentation(long nHandle, String routeRepresentation);

    private static native void nativeWithComputeTravelTimeFor(long nHandle, String computeTravelTimeFor);

    private static native void nativeWithVehicleHeading(long nHandle, int vehicleHeading);

    private static native void nativeWithSectionType(long nHandle, String sectionType);

    private static native void nativeWithReport(long nHandle, String report);

    private static native void nativeWithSupportingPoints(long nHandle, LatLng[] supportingPoints);

    private static native void nativeWithArriveAt(long nHandle, String arriveAt);

    private static native void nativeWithAvoidVignettes(long nHandle, String[] avoidVignettes);

    private static native void nativeWithAllowVignettes(long nHandle, String[] allowedVignettes);

    private static native void nativeWithAvoidAreas(long nHandle, BoundingBox[] avoidedAreas);

    private static native void nativeWithDepartAt(long nHandle, String departAt);

    private static native void nativeWithRouteType(long nHandle, String routeType);

    private static native void nativeWithTraffic(long nHandle, boolean useTraffic);

    private static native void nativeWithAvoidType(long nHandle, String avoidType);

    private static native void nativeWithTravelMode(long nHandle, String travelMode);

    private static native void nativeWithHilliness(long nHandle, String hilliness);

    private static native void nativeWithWindingness(long nHandle, String windingness);

    private static native void nativeWithVehicleMaxSpeed(long nHandle, int maxVehicleSpeedInKph);

    private static native void nativeWithVehicleWeight(long nHandle, int vehicleWeightInKg);

    private static native void nativeWithVehicleAxleWeight(long nHandle, int vehicleAxleWeightInKg);

    private static native void nativeWithVehicleLength(long nHandle, float vehicleLengthInMeters);

    private static native void nativeWithVehicleWidth(long nHandle, float vehicleWidthInMeters);

    private static native void nativeWithVehicleHeight(long nHandle, float vehicleHeightInMeters);

    private static native void nativeWithVehicleCommercial(long nHandle, boolean vehicleCommercial);

    private static native void nativeWithVehicleLoadType(long nHandle, String vehicleLoadType);

    private static native void nativeWithVehicleEngineType(long nHandle, String vehicleEngineType);

    private static native void nativeWithConstantSpeedConsumptionInLiters(long nHandle,
                                                                          Map<Integer, Double> constantSpeedConsumptionInLiters);

    private static native void nativeWithCurrentFuelInLiters(long nHandle, float currentFuelInLiters);

    private static native void nativeWithAuxiliaryPowerInLitersPerHour(long nHandle, float auxiliaryPowerInLitersPerHour);

    private static native void nativeWithFuelEnergyDensityInMJoulesPerLiter(long nHandle,
                                                                            float fuelEnergyDensityInMJoulesPerLiter);

    private static native void nativeWithAccelerationEfficiency(long nHandle, float accelerationEfficiency);

    private static native void nativeWithDecelerationEfficiency(long nHandle, float decelerationEfficiency);

    private static native void nativeWithUphillEfficiency(long nHandle, float uphillEfficiency);

    private static native void nativeWithDownhillEfficiency(long nHandle, float downhillEfficiency);

    private static native void nativeWithConstantSpeedConsumptionInkWh(long nHandle,
                                                                       Map<Integer, Double> constantSpeedConsumptionInkWh);

    private static native void nativeWithCurrentChargeInkWh(long nHandle, float currentChargeInkWh);

    private static native void nativeWithMaxChargeInkWh(long nHandle, float maxChargeInkWh);

    private static native void nativeWithAuxiliaryPowerInkW(long nHandle, float auxiliaryPowerInkW);

    /**
     * Declared to throw IllegalArgumentException, which prepare() lets propagate to its caller.
     */
    private static native long nativeConstruct(LatLng start, LatLng end) throws IllegalArgumentException;

    private static native void nativeDestruct(long nHandle);

    static {
        // Runs once when the class is initialised, before any native method of this class can be
        // called.
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-route-android");
    }

    @Override
    public String toString() {
        return "RouteQuery(dateFormat=" + this.dateFormat + ", origPosition=" + this.origPosition + ", destPosition=" + this.destPosition + ", wayPoints=" + Arrays.deepToString(this.wayPoints) + ", wayPointsList=" + this.wayPointsList + ", wayPointsWithAcc=" + this.wayPointsWithAcc + ", maxAlternatives=" + this.maxAlternatives + ", alternativeType=" + this.alternativeType + ", minDeviationDistance=" + this.minDeviationDistance + ", minDeviationTime=" + this.minDeviationTime + ", instructionsType=" + this.instructionsType + ", language=" + this.language + ", computeBestOrder=" + this.computeBestOrder + ", routeRepresentation=" + this.routeRepresentation + ", computeTravelTimeFor=" + this.computeTravelTimeFor + ", vehicleHeading=" + this.vehicleHeading + ", sectionType=" + this.sectionType + ", report=" + this.report + ", supportingPoints=" + this.supportingPoints + ", avoidVignettes=" + this.avoidVignettes + ", allowVignettes=" + this.allowVignettes + ", arriveAt=" + this.arriveAt + ", avoidAreas=" + this.avoidAreas + ")";
    }

    /**
     * Construct the query.
     *
     * @param origPosition           The starting location for this route.
     * @param destPosition           The ending location for this route.
     * @param wayPoints              An array of locations.
     * @param wayPointsList          A list of locations.
     * @param wayPointsWithAcc       A list of points with accuracy
     * @param maxAlternatives        Desired number of alternative routes to be calculated.
     * @param alternativeType        Selection of the route computed.
     * @param minDeviationDistance   Minimum deviation from the main route required in order to calculate an alternative.
     * @param minDeviationTime       The amount of time that an alternative route should be faster than any previous route.
     * @param instructionsType       The format of the instructions
     * @param language               The language to be used for guidance messages.
     * @param computeBestOrder       Reorder passed locations if it can shorten/fasten the route.
     * @param routeRepresentation    Type of route representation in the response.
     * @param computeTravelTimeFor   Travel times to be computed additionally for the route.
     * @param vehicleHeading         The heading of the vehicle.
     * @param sectionType            Type of the section data to be added to the response.
     * @param report                 A type of the report data to be added to the response.
     * @param supportingPoints       The supporting points to be used for shaping a route.
     * @param avoidVignettes         The vignettes information data to be avoided when planning the route.
     * @param allowVignettes         The vignettes information data to be allowed when planning the route.
     * @param arriveAt               Date when trip arrives.
     * @param avoidAreas             Areas to be avoided while calculating the routes.
     * @param departAt               Date when trip should depart.
     * @param routeType              Route type can be fastest/shortest etc.
     * @param considerTraffic        Specifies if traffic information should be taken into account when calculating the route.
     * @param avoidType              Switch to specify things to avoid while calculating the routes.
     * @param travelMode             Switch which specify travel mode.
     * @param hilliness              The degree of hilliness.
     * @param windingness            The degree of turns.
     * @param vehicleMaxSpeedInKph   The maximum speed of the modeled vehicle expressed in kph.
     * @param vehicleWeightInKg      The weight of the vehicle expressed in kilograms.
     * @param vehicleAxleWeightInKg  The axle weight of the modeled vehicle expressed in kilograms.
     * @param vehicleLengthInMeters  The length of the modeled vehicle expressed in meters.
     * @param vehicleWidthInMeters   The width of the modeled vehicle expressed in meters.
     * @param vehicleHeightInMeters  The height of the modeled vehicle expressed in meters.
     * @param vehicleCommercial      Whether the modeled vehicle is a commercial one.
     * @param vehicleLoadType        Describes the types of goods that are being carried by the vehicle.
     * @param vehicleEngineType      Type of the engine used by vehicle.
     * @param consumptionMap         Map of vehicle consumption data at certain speeds.
     * @param currentFuelInLiters    Current fuel in the tank of the vehicle expressed in liters.
     * @param auxiliaryPowerInLitersPerHour The amount of fuel in liters consumed by auxiliary equipment per one hour of driving.
     * @param fuelEnergyDensityInMJoulesPerLiter The energy density of fuel in MJoules per liter.
     * @param accelerationEfficiency The efficiency of converting chemical energy of fuel to kinetic energy during acceleration.
     * @param decelerationEfficiency The efficiency of converting kinetic energy to some potential energy during deceleration.
     * @param uphillEfficiency The efficiency of converting chemical energy of fuel to potential energy during driving uphill.
     * @param downhillEfficiency The efficiency of converting of potential energy to some other type of energy during driving downhill.
     * @param consumptionInKWhPerHundredKmMap Map of vehicle consumption data as kWh/100km at certain speeds.
     * @param currentChargeInKWh The current charge in the battery of the vehicle expressed in kWh.
     * @param maxChargeInKWh The maximum charge in the battery of the vehicle expressed in kWh.
     * @param auxiliaryPowerInKW The amount of power in kilowatts consumed by auxiliary equipment.
     */
    public RouteQuery(LatLng origPosition,
                      LatLng destPosition,
                      LatLng[] wayPoints,
                      List<LatLng> wayPointsList,
                      List<LatLngAcc> wayPointsWithAcc,
                      Integer maxAlternatives,
                      AlternativeType alternativeType,
                      Integer minDeviationDistance,
                      Integer minDeviationTime,
                      InstructionsType instructionsType,
                      String language,
                      Boolean computeBestOrder,
                      RouteRepresentation routeRepresentation,
                      TravelTimeType computeTravelTimeFor,
                      Integer vehicleHeading,
                      SectionType sectionType,
                      Report report,
                      List<LatLng> supportingPoints,
                      List<String> avoidVignettes,
                      List<String> allowVignettes,
                      Date arriveAt,
                      List<BoundingBox> avoidAreas,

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
                      SpeedToConsumptionMap consumptionMap,
                      Double currentFuelInLiters,
                      Double auxiliaryPowerInLitersPerHour,
                      Double fuelEnergyDensityInMJoulesPerLiter,
                      Double accelerationEfficiency,
                      Double decelerationEfficiency,
                      Double uphillEfficiency,
                      Double downhillEfficiency,
                      SpeedToConsumptionMap consumptionInKWhPerHundredKmMap,
                      Double currentChargeInKWh,
                      Double maxChargeInKWh,
                      Double auxiliaryPowerInKW) {
        // Only references are stored here, and no native object exists yet. Lists and arrays are
        // not copied, so changes the caller makes to them before prepare() are what gets sent.
        this.origPosition = origPosition;
        this.destPosition = destPosition;
        this.wayPoints = wayPoints;
        this.wayPointsList = wayPointsList;
        this.wayPointsWithAcc = wayPointsWithAcc;
        this.maxAlternatives = maxAlternatives;
        this.alternativeType = alternativeType;

        this.minDeviationDistance = minDeviationDistance;
        this.minDeviationTime = minDeviationTime;
        this.instructionsType = instructionsType;
        this.language = language;
        this.computeBestOrder = computeBestOrder;
        this.routeRepresentation = routeRepresentation;
        this.computeTravelTimeFor = computeTravelTimeFor;
        this.vehicleHeading = vehicleHeading;
        this.sectionType = sectionType;
        this.report = report;
        this.supportingPoints = supportingPoints;
        this.avoidVignettes = avoidVignettes;
        this.allowVignettes = allowVignettes;
        this.arriveAt = arriveAt;
        this.avoidAreas = avoidAreas;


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
        // The constructor parameter is named consumptionMap, but it is stored as the
        // liters-per-100-km map. The kWh map is stored separately below.
        this.constantSpeedConsumptionInLitersPerHundredKm = consumptionMap;
        this.currentFuelInLiters = currentFuelInLiters;
        this.auxiliaryPowerInLitersPerHour = auxiliaryPowerInLitersPerHour;
        this.fuelEnergyDensityInMJoulesPerLiter = fuelEnergyDensityInMJoulesPerLiter;
        this.accelerationEfficiency = accelerationEfficiency;
        this.decelerationEfficiency = decelerationEfficiency;
        this.uphillEfficiency = uphillEfficiency;
        this.downhillEfficiency = downhillEfficiency;
        this.constantSpeedConsumptionInKWhPerHundredKm = consumptionInKWhPerHundredKmMap;
        this.currentChargeInKWh = currentChargeInKWh;
        this.maxChargeInKWh = maxChargeInKWh;
        this.auxiliaryPowerInKW = auxiliaryPowerInKW;
    }

    /**
     * Prepare all mandatory and optional native query parameters in native query constructor.
     *
     * @return Returns pointer to native Route query
     */
    @Override
    public long prepare() {
        // Each call builds a new native query from the origin and destination and overwrites
        // nativeHandle. Every optional value below is then pushed onto that handle, skipping any
        // that are null.
        nativeHandle = nativeConstruct(origPosition, destPosition);
        // The three waypoint sources are mutually exclusive, and any two set together end in
        // IllegalArgumentException. The check runs only after the first source has been handed
        // over, so when it throws, nativeHandle already refers to the new native query.
        if (wayPoints != null) {
            nativeWithWayPoints(nativeHandle, wayPoints);
            if (wayPointsList != null || wayPointsWithAcc != null) {
                throw new IllegalArgumentException("Set only one list with waypoints. " +
                        "Use withWayPoints or withWayPointsList or withWayPointsWithAcc");
            }
        }
        if (wayPointsList != null) {
            nativeWithWayPoints(nativeHandle, wayPointsList.toArray(new LatLng[wayPointsList.size()]));
            if (wayPoints != null || wayPointsWithAcc != null) {
                throw new IllegalArgumentException("Set only one list with waypoints. " +
                        "Use withWayPoints or withWayPointsList or withWayPointsWithAcc");
            }
        }
        if (wayPointsWithAcc != null) {
            nativeWithAccWayPoints(nativeHandle, wayPointsWithAcc.toArray(new LatLngAcc[wayPointsWithAcc.size()]));
            if (wayPointsList != null || wayPoints != null) {
                throw new IllegalArgumentException("Set only one list with waypoints. " +
                        "Use withWayPoints or withWayPointsList or withWayPointsWithAcc");
            }
        }
        if (maxAlternatives != null) {
            nativeWithMaxAlternatives(nativeHandle, maxAlternatives);
        }
        if (alternativeType != null) {
            nativeWithAlternativeType(nativeHandle, alternativeType.toString());
        }
        if (minDeviationDistance != null) {
            nativeWithMinDeviationDistance(nativeHandle, minDeviationDistance);
        }
        if (minDeviationTime != null) {
            nativeWithMinDeviationTime(nativeHandle, minDeviationTime);
        }
        // NONE is treated like null, and no instructions parameter is sent at all.
        if (instructionsType != null && instructionsType != InstructionsType.NONE) {
            nativeWithInstructionsType(nativeHandle, instructionsType.toString());
        }
        if (language != null) {
            nativeWithLanguage(nativeHandle, language);
        }
        if (computeBestOrder != null) {
            nativeWithComputeBestOrder(nativeHandle, computeBestOrder);
        }
        // NONE means no representation parameter is sent. Any other value is passed by its
        // toString() name.
        if (routeRepresentation != null && routeRepresentation != RouteRepresentation.NONE) {
            nativeWithRouteRepresentation(nativeHandle, routeRepresentation.toString());
        }
        if (computeTravelTimeFor != null) {
            nativeWithComputeTravelTimeFor(nativeHandle, computeTravelTimeFor.toString());
        }
        if (vehicleHeading != null) {
            nativeWithVehicleHeading(nativeHandle, vehicleHeading);
        }
        if (sectionType != null) {
            nativeWithSectionType(nativeHandle, sectionType.toString());
        }
        // Report.NONE is skipped the same way as null.
        if (report != null && report != Report.NONE) {
            nativeWithReport(nativeHandle, report.toString());
        }
        // Every setter from here on writes to the nativeHandle assigned at the top of this method,
        // so these calls must stay after nativeConstruct. Values sent through the public with*
        // setters after prepare() reach only the current handle; the fields are not updated, so a
        // later prepare() builds a query without them.
        if (arriveAt != null) {
             withArriveAt(arriveAt);
        }
        if (departAt != null) {
            withDepartAt(departAt);
        }
        if (routeType != null) {
            withRouteType(routeType);
        }
        if (considerTraffic != null) {
            // considerTraffic is a Boolean here and is unboxed for withTraffic(boolean), which is
            // why the null check must come first.
            withTraffic(considerTraffic);
        }
        if (avoidType != null) {
            withAvoidType(avoidType);
        }
        if (travelMode != null) {
            withTravelMode(travelMode);
        }
        if (hilliness != null) {
            withHilliness(hilliness);
        }
        if (windingness != null) {
            withWindingness(windingness);
        }
        // The null check guards the unboxing into withVehicleMaxSpeed(int).
        if (vehicleMaxSpeedInKph != null) {
            withVehicleMaxSpeed(vehicleMaxSpeedInKph);
        }
        if (vehicleWeightInKg != null) {
            withVehicleWeight(vehicleWeightInKg);
        }
        if (vehicleAxleWeightInKg != null) {
            withVehicleAxleWeight(vehicleAxleWeightInKg);
        }
        // The null check guards floatValue() inside withVehicleLength. The same holds for every
        // Double-valued setter below.
        if (vehicleLengthInMeters != null) {
            withVehicleLength(vehicleLengthInMeters);
        }
        if (vehicleWidthInMeters!= null) {
            withVehicleWidth(vehicleWidthInMeters);
        }
        if (vehicleHeightInMeters != null) {
            withVehicleHeight(vehicleHeightInMeters);
        }
        if (vehicleCommercial != null) {
            withVehicleCommercial(vehicleCommercial);
        }
        if (vehicleLoadType != null) {
            withVehicleLoadType(vehicleLoadType);
        }
        if (vehicleEngineType != null) {
            withVehicleEngineType(vehicleEngineType);
        }
        if (constantSpeedConsumptionInLitersPerHundredKm != null) {
            // Only the inner speed-to-consumption map is handed to native code, not the
            // SpeedToConsumptionMap wrapper.
            withConstantSpeedConsumptionInLiters(constantSpeedConsumptionInLitersPerHundredKm.speedToConsumptionPairs);
        }
        if (currentFuelInLiters != null) {
            withCurrentFuelInLiters(currentFuelInLiters);
        }
        if (auxiliaryPowerInLitersPerHour != null) {
            withAuxiliaryPowerInLitersPerHour(auxiliaryPowerInLitersPerHour);
        }
        if (fuelEnergyDensityInMJoulesPerLiter != null) {
            withFuelEnergyDensityInMJoulesPerLiter(fuelEnergyDensityInMJoulesPerLiter);
        }
        if (accelerationEfficiency != null) {
            withAccelerationEfficiency(accelerationEfficiency);
        }
        if (decelerationEfficiency != null) {
            withDecelerationEfficiency(decelerationEfficiency);
        }
        if (uphillEfficiency != null) {
            withUphillEfficiency(uphillEfficiency);
        }
        if (downhillEfficiency != null) {
            withDownhillEfficiency(downhillEfficiency);
        }
        if (constantSpeedConsumptionInKWhPerHundredKm != null) {
            // Same as the fuel map above: only the inner map of speed to kWh per 100 km is passed
            // on.
            withConstantSpeedConsumptionInkWh(constantSpeedConsumptionInKWhPerHundredKm.speedToConsumptionPairs);
        }
        if (currentChargeInKWh != null) {
            withCurrentChargeInkWh(currentChargeInKWh);
        }
        if (maxChargeInKWh != null) {
            withMaxChargeInkWh(maxChargeInKWh);
        }
        if (auxiliaryPowerInKW != null) {
            withAuxiliaryPowerInkW(auxiliaryPowerInKW);
        }
        if (supportingPoints != null) {
            withSupportingPoints(supportingPoints);
        }
        if (avoidVignettes != null) {
            withAvoidVignettes(avoidVignettes);
        }
        if (allowVignettes != null) {
            withAllowVignettes(allowVignettes);
        }
        if (avoidAreas != null) {
            withAvoidAreas(avoidAreas);
        }
        // The caller gets the same handle that getNativeHandle() returns afterwards and dispose()
        // later releases.
        return nativeHandle;
    }

    /**
     * Query native handle for current usage.
     *
     * @return Return native handle if it was persisted to native form.
     */
    @Override
    public long getNativeHandle() {
        // A zero handle means prepare() never ran, so this method throws instead of returning 0.
        if (nativeHandle != 0L) {
            return nativeHandle;
        }
        throw new IllegalArgumentException("The query was never persisted to native form.");
    }

    /**
     * Dispose the RouteQuery object.
     */
    @Override
    public void dispose() {
        // Releases the native query behind nativeHandle. The handle must not be used after this
        // call.
        nativeDestruct(nativeHandle);
    }

    /**
     * Explicitly define the depart time.
     *
     * @param departAt Date when trip should depart
     * @return RouteQuery instance with set depart time
     */
    public RouteQuery withDepartAt(Date departAt) {
        // A null date is ignored. Otherwise the date is sent as text in the pattern of dateFormat.
        if (departAt != null) {
            nativeWithDepartAt(nativeHandle, dateFormat.format(departAt));
        }
        return this;
    }

    /**
     * Specify the arrive time.
     *
     * @param arriveAt Date when a trip arrives.
     * @return RouteQuery instance with set arrive time
     */
    public RouteQuery withArriveAt(Date arriveAt) {
        // A null date is ignored. Both arriveAt and departAt are forwarded if both are set, and
        // this class never checks them against each other.
        if (arriveAt != null) {
            nativeWithArriveAt(nativeHandle, dateFormat.format(arriveAt));
        }
        return this;
    }

    /**
     * Set the route type.
     *
     * @param routeType Route type can be fastest, shortest, etc..
     * @return RouteQuery instance with set route type
     */
    public RouteQuery withRouteType(RouteType routeType) {
        if (routeType != null) {
            nativeWithRouteType(nativeHandle, routeType.toString());
        }
        return this;
    }

    /**
     * Use traffic information to plan the trip.
     *
     * @param considerTraffic Indicates wheter to consider traffic in route calculation.
     * @return RouteQuery instance with set consider traffic argument
     */
    public RouteQuery withTraffic(boolean considerTraffic) {
        // Sends the flag on every call; there is no null or default case.
        nativeWithTraffic(nativeHandle, considerTraffic);
        return this;
    }

    /**
     * Switch to specify things to avoid while calculating the routes.
     *
     * @param avoidType Avoid the given option when the route is calculated.
     * @return RouteQuery instance with set avoid type
     */
    public RouteQuery withAvoidType(Avoid avoidType) {
        // Avoid.NONE and null both leave the native query without an avoid parameter. Any other
        // value is sent by its toString() name.
        if (avoidType != null && avoidType != Avoid.NONE) {
            nativeWithAvoidType(nativeHandle, avoidType.toString());
        }
        return this;
    }

    /**
     * Switch which specifies travel mode.
     *
     * @param travelMode The travel mode for the calculated route.
     * @return RouteQuery instance with set travel mode
     */
    public RouteQuery withTravelMode(TravelMode travelMode) {
        if (travelMode != null) {
            nativeWithTravelMode(nativeHandle, travelMode.toString());
        }
        return this;
    }

    /**
     * The degree of hilliness.
     *
     * @param hilliness Hilliness degree.
     * @return RouteQuery instance with set hilliness degree.
     */
    public RouteQuery withHilliness(Hilliness hilliness) {
        if (hilliness != null) {
            nativeWithHilliness(nativeHandle, hilliness.toString());
        }
        return this;
    }

    /**
     * The degree of turns.
     *
     * @param windingness A degree of turns to be added when generating the route.
     * @return RouteQuery instance with set windingness degree.
     */
    public RouteQuery withWindingness(Windingness windingness) {
        if (windingness != null) {
            nativeWithWindingness(nativeHandle, windingness.toString());
        }
        return this;
    }

    /**
     * The maximum speed of the modeled vehicle expressed in kph.
     *
     * @param maxVehicleSpeedInKph A maximum speed of the modeled vehicle expressed in kph.
     * @return RouteQuery instance with set maximum vehicle speed in kph.
     */
    public RouteQuery withVehicleMaxSpeed(int maxVehicleSpeedInKph) {
        // The speed is sent exactly as given; no range check happens here.
        nativeWithVehicleMaxSpeed(nativeHandle, maxVehicleSpeedInKph);
        return this;
    }

    /**
     * The weight of the vehicle expressed in kilograms.
     *
     * @param vehicleWeightInKg A weight of the vehicle expressed in kilograms.
     * @return RouteQuery instance with set vehicle weight.
     */
    public RouteQuery withVehicleWeight(int vehicleWeightInKg) {
        // The weight is sent exactly as given; no range check happens here.
        nativeWithVehicleWeight(nativeHandle, vehicleWeightInKg);
        return this;
    }

    /**
     * The axle weight of the modeled vehicle expressed in kilograms.
     * @param vehicleAxleWeightInKg The axle weight expressed in kilograms.
     * @return  RouteQuery instance with set vehicle axle weight.
     */
    public RouteQuery withVehicleAxleWeight(int vehicleAxleWeightInKg) {
        nativeWithVehicleAxleWeight(nativeHandle, vehicleAxleWeightInKg);
        return this;
    }

    /**
     * The length of the modeled vehicle expressed in meters.
     *
     * @param vehicleLengthInMeters  Length of the modeled vehicle expressed in meters.
     * @return RouteQuery instance with set vehicle length in meters.
     */
    public RouteQuery withVehicleLength(Double vehicleLengthInMeters) {
        // The Double is narrowed to float for native code, so it must not be null, or floatValue()
        // throws NullPointerException. For example, 16.5 converts exactly, while 0.1 becomes the
        // nearest float, about 0.100000001.
        nativeWithVehicleLength(nativeHandle, vehicleLengthInMeters.floatValue());
        return this;
    }
    /**
     * The width of the modeled vehicle expressed in meters.
     *
     * @param vehicleWidthInMeters  Width of the modeled vehicle expressed in meters.
     * @return RouteQuery instance with set vehicle width in meters.
     */
    public RouteQuery withVehicleWidth(Double vehicleWidthInMeters) {
        nativeWithVehicleWidth(nativeHandle, vehicleWidthInMeters.floatValue());
        return this;
    }

    /**
     * The height of the modeled vehicle expressed in meters.
     *
     * @param vehicleHeightInMeters  Height of the modeled vehicle expressed in meters.
     * @return RouteQuery instance with set vehicle height in meters.
     */
    public RouteQuery withVehicleHeight(Double vehicleHeightInMeters) {
        nativeWithVehicleHeight(nativeHandle, vehicleHeightInMeters.floatValue());
        return this;
    }

    /**
     * Specifies whether the modeled vehicle is a commercial one.
     *
     * @param vehicleCommercial The vehicle is a commercial one.
     * @return RouteQuery instance with set vehicle commercial value.
     */
    public RouteQuery withVehicleCommercial(boolean vehicleCommercial) {
        nativeWithVehicleCommercial(nativeHandle, vehicleCommercial);
        return this;
    }

    /**
     * Describes the types of goods that are being carried by the vehicle.
     *
     * @param vehicleLoadType A type of goods.
     * @return RouteQuery instance with set vehicle load type.
     */
    public RouteQuery withVehicleLoadType(VehicleLoadType vehicleLoadType) {
        // A null load type sends nothing, leaving the native query unchanged.
        if(vehicleLoadType != null) {
            nativeWithVehicleLoadType(nativeHandle, vehicleLoadType.toString());
        }
        return this;
    }

    /**
     * Type of the engine used by vehicle.
     *
     * @param vehicleEngineType Type of the engine which will be used by vehicle.
     * @return RouteQuery instance with set vehicle engine type.
     */
    public RouteQuery withVehicleEngineType(VehicleEngineType vehicleEngineType) {
        // A null engine type sends nothing, leaving the native query unchanged.
        if(vehicleEngineType != null) {
            nativeWithVehicleEngineType(nativeHandle, vehicleEngineType.toString());
        }
        return this;
    }

    /**
     * Map of vehicle consumption data at certain speeds, provided by the user.
     * The consumptionInLiters is a map of the consumptions of the fuel used by the
     * vehicle at certain speeds expressed in liters per 100 km.
     *
     * @param consumptionInLitersPerHundredKm Map of vehicle consumption data
     *       at certain speeds.
     * @return RouteQuery instance with set consumption data.
     */
    public RouteQuery withConstantSpeedConsumptionInLiters(Map<Integer, Double> consumptionInLitersPerHundredKm) {
        // The map is passed to native code as is, with no null check or copy in this method.
        nativeWithConstantSpeedConsumptionInLiters(nativeHandle, consumptionInLitersPerHundredKm);
        return this;
    }

    /**
     * Sends the fuel level as a float. A null argument throws NullPointerException, and prepare()
     * only calls this for non-null values.
     */
    public RouteQuery withCurrentFuelInLiters(Double currentFuelInLiters) {
        nativeWithCurrentFuelInLiters(nativeHandle, currentFuelInLiters.floatValue());
        return this;
    }

    /**
     * Sends the auxiliary fuel use per hour as a float. A null argument throws
     * NullPointerException.
     */
    public RouteQuery withAuxiliaryPowerInLitersPerHour(Double auxiliaryPowerInLitersPerHour) {
        nativeWithAuxiliaryPowerInLitersPerHour(nativeHandle, auxiliaryPowerInLitersPerHour.floatValue());
        return this;
    }

    /**
     * Sends the fuel energy density as a float. A null argument throws NullPointerException.
     */
    public RouteQuery withFuelEnergyDensityInMJoulesPerLiter(Double fuelEnergyDensityInMJoulesPerLiter) {
        nativeWithFuelEnergyDensityInMJoulesPerLiter(nativeHandle, fuelEnergyDensityInMJoulesPerLiter.floatValue());
        return this;
    }

    /**
     * Sends the acceleration efficiency as a float. A null argument throws NullPointerException.
     */
    public RouteQuery withAccelerationEfficiency(Double accelerationEfficiency) {
        nativeWithAccelerationEfficiency(nativeHandle, accelerationEfficiency.floatValue());
        return this;
    }

    /**
     * Sends the deceleration efficiency as a float. A null argument throws NullPointerException.
     */
    public RouteQuery withDecelerationEfficiency(Double decelerationEfficiency) {
        nativeWithDecelerationEfficiency(nativeHandle, decelerationEfficiency.floatValue());
        return this;
    }

    /**
     * Sends the uphill efficiency as a float. A null argument throws NullPointerException.
     */
    public RouteQuery withUphillEfficiency(Double uphillEfficiency) {
        nativeWithUphillEfficiency(nativeHandle, uphillEfficiency.floatValue());
        return this;
    }

    /**
     * Sends the downhill efficiency as a float. A null argument throws NullPointerException.
     */
    public RouteQuery withDownhillEfficiency(Double downhillEfficiency) {
        nativeWithDownhillEfficiency(nativeHandle, downhillEfficiency.floatValue());
        return this;
    }

    /**
     * Map of vehicle consumption data as kWh/100km at certain speeds, provided by the user.
     * The consumptionInkWhPerHundredkm is a map of the consumptions of the charge used by the
     * vehicle at certain speeds expressed in kWh per 100 km.
     *
     * @param consumptionInkWhPerHundredkm Map of vehicle consumption data
     *       as kWh/100km at certain speeds.
     * @return RouteQuery instance with set consumption data.
     */
    public RouteQuery withConstantSpeedConsumptionInkWh(Map<Integer, Double> consumptionInkWhPerHundredkm) {
        // The map is passed to native code as is, with no null check or copy in this method.
        nativeWithConstantSpeedConsumptionInkWh(nativeHandle, consumptionInkWhPerHundredkm);
        return this;
    }

    /**
     * Sends the current battery charge as a float. A null argument throws NullPointerException.
     */
    public RouteQuery withCurrentChargeInkWh(Double currentChargeInkWh) {
        nativeWithCurrentChargeInkWh(nativeHandle, currentChargeInkWh.floatValue());
        return this;
    }

    /**
     * Sends the maximum battery charge as a float. A null argument throws NullPointerException.
     */
    public RouteQuery withMaxChargeInkWh(Double maxChargeInkWh) {
        nativeWithMaxChargeInkWh(nativeHandle, maxChargeInkWh.floatValue());
        return this;
    }

    /**
     * Sends the auxiliary electric power as a float. A null argument throws NullPointerException.
     */
    public RouteQuery withAuxiliaryPowerInkW(Double auxiliaryPowerInkW) {
        nativeWithAuxiliaryPowerInkW(nativeHandle, auxiliaryPowerInkW.floatValue());
        return this;
    }

    /**
     * Set supporting points for route calculation.
     *
     * @param supportingPoints List of supporting points for route calculation.
     * @return RouteQuery instance with set supporting points.
     */
    public RouteQuery withSupportingPoints(List<LatLng> supportingPoints) {
        if (supportingPoints != null) {
            // toArray fills the exactly sized array in place. An empty list therefore sends an
            // empty array, which still reaches native code.
            LatLng[] supportingPointsTab = new LatLng[supportingPoints.size()];
            supportingPoints.toArray(supportingPointsTab);
            nativeWithSupportingPoints(nativeHandle, supportingPointsTab);
        }
        return this;
    }

    /**
     * List of vignette information data to be avoided during the route calculation.
     *
     * @param avoidVignettes A list of vignette information data to be avoided.
     * @return RouteQuery instance with set vignette information to be avoided.
     */
    public RouteQuery withAvoidVignettes(List<String> avoidVignettes) {
        if (avoidVignettes != null) {
            // An empty list still reaches native code as a zero-length array.
            String[] vignettesTab = new String[avoidVignettes.size()];
            avoidVignettes.toArray(vignettesTab);
            nativeWithAvoidVignettes(nativeHandle, vignettesTab);
        }
        return this;
    }

    /**
     * List of vignette information data to be allowed during the route calculation.
     *
     * @param allowVignettes A list of vignette information data to be allowed.
     * @return RouteQuery instance with set vignette information to be allowed.
     */
    public RouteQuery withAllowVignettes(List<String> allowVignettes) {
        if (allowVignettes != null) {
            String[] vignettesTab = new String[allowVignettes.size()];
            allowVignettes.toArray(vignettesTab);
            nativeWithAllowVignettes(nativeHandle, vignettesTab);
        }
        return this;
    }

    /**
     * Avoid certain geographical areas while calculating the routes.
     *
     * @param avoidAreas Regional boxes of areas to be avoided when the route is calculated.
     * @return RouteQuery instance with set avoid area.
     */
    public RouteQuery withAvoidAreas(List<BoundingBox> avoidAreas) {
        if (avoidAreas != null) {
            // Passing a zero-length array lets toArray allocate one of the right size. An empty
            // list is forwarded as an empty array.
            BoundingBox[] avoidAreasTab = avoidAreas.toArray(new BoundingBox[0]);
            nativeWithAvoidAreas(nativeHandle, avoidAreasTab);
        }
        return this;
    }

}
