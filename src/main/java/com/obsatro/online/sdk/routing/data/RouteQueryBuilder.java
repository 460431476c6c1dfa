/*
 * Collects the optional settings of a route calculation request in mutable fields and passes them
 * all at once to the RouteQuery constructor. Start with the constructor or create, giving an
 * origin and a destination. Then chain any of the with... setters; each stores its argument and
 * returns this same builder, and build may be called after any number of them. Every optional
 * field starts as null and stays null unless set, so unset options reach RouteQuery as null. The
 * four single-item adders create a list on first use and append to it, while their plural
 * counterparts replace the whole list.
 */
package com.obsatro.online.sdk.routing.data;

import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.location.LatLngAcc;
import com.obsatro.online.sdk.data.SpeedToConsumptionMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no locks, so setter calls on one instance from several threads can interleave, and the
 * lists created by the single-item adders are plain ArrayLists.
 */
public class RouteQueryBuilder implements IRouteQuery {

    /**
     * Origin and destination are set only through the constructor; no setter changes them and no
     * null check is applied.
     */
    private LatLng origPosition;
    private LatLng destPosition;
    /**
     * Three independent way point fields: an array, a list, and a list with accuracy. Setting one
     * leaves the others untouched, so build passes all three as they stand.
     */
    private LatLng[] wayPoints;
    private List<LatLng> wayPointsList;
    private List<LatLngAcc> wayPointsWithAcc;
    /**
     * Boxed types let null mean "not set", which stays distinct from 0 or false when handed to
     * RouteQuery.
     */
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
    /**
     * Filled either all at once by withSupportingPoints or one point at a time by
     * withSupportingPoint; the vignette and avoid-area lists below follow the same two paths.
     */
    private List<LatLng> supportingPoints;
    /**
     * Avoided and allowed vignettes are kept in separate lists, and nothing here checks that a
     * code does not appear in both.
     */
    private List<String> avoidVignettes;
    private List<String> allowVignettes;
    /**
     * arriveAt and departAt are stored independently; setting one does not clear the other.
     */
    private Date arriveAt;
    private List<BoundingBox> avoidAreas;
    private Date departAt;
    private RouteType routeType;
    private Boolean considerTraffic;
    private Avoid avoidType;
    private TravelMode travelMode;
    private Hilliness hilliness;
    private Windingness windingness;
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
     * The fuel and electric consumption settings are kept side by side, and the builder does not
     * check them against vehicleEngineType.
     */
    private SpeedToConsumptionMap constantSpeedConsumptionInLitersPerHundredKm;
    private Double currentFuelInLiters;
    private Double auxiliaryPowerInLitersPerHour;
    private Double fuelEnergyDensityInMJoulesPerLiter;
    private Double accelerationEfficiency;
    private Double decelerationEfficiency;
    private Double uphillEfficiency;
    private Double downhillEfficiency;
    private SpeedToConsumptionMap constantSpeedConsumptionInKWhPerHundredKm;
    private Double currentChargeInKWh;
    private Double maxChargeInKWh;
    private Double auxiliaryPowerInKW;

    /**
     * Stores the endpoints exactly as given; every other setting starts unset.
     */
    public RouteQueryBuilder(LatLng origPosition, LatLng destPosition) {
        this.origPosition = origPosition;
        this.destPosition = destPosition;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withWayPoints(LatLng[] wayPoints) {
        // Keeps the caller's array reference, so changes made to that array before build are what
        // build passes on.
        this.wayPoints = wayPoints;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withWayPointsList(List<LatLng> wayPoints) {
        // Stored independently of the array form set by withWayPoints.
        this.wayPointsList = wayPoints;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withWayPointsWithAcc(List<LatLngAcc> wayPointsWithAcc) {
        // Stores the list reference; it does not clear the plain way point forms.
        this.wayPointsWithAcc = wayPointsWithAcc;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withMaxAlternatives(Integer maxAlternatives) {
        // No range check; zero or a negative count is passed on unchanged.
        this.maxAlternatives = maxAlternatives;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withAlternativeType(AlternativeType alternativeType) {
        this.alternativeType = alternativeType;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withMinDeviationDistance(Integer minDeviationDistance) {
        // Stored unchecked, like minDeviationTime below.
        this.minDeviationDistance = minDeviationDistance;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withMinDeviationTime(Integer minDeviationTime) {
        this.minDeviationTime = minDeviationTime;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withInstructionsType(InstructionsType instructionsType) {
        this.instructionsType = instructionsType;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withLanguage(String language) {
        this.language = language;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withComputeBestOrder(Boolean computeBestOrder) {
        // null here means the option is unset, not false.
        this.computeBestOrder = computeBestOrder;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withRouteRepresentation(RouteRepresentation routeRepresentation) {
        this.routeRepresentation = routeRepresentation;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withComputeTravelTimeFor(TravelTimeType computeTravelTimeFor) {
        this.computeTravelTimeFor = computeTravelTimeFor;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleHeading(Integer vehicleHeading) {
        // No range check or wrapping is applied, so a heading of 400 is passed on as 400.
        this.vehicleHeading = vehicleHeading;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withSectionType(SectionType sectionType) {
        this.sectionType = sectionType;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withReport(Report report) {
        this.report = report;
        return this;
    }

    /**
     * Creates the list on the first call and appends on each call, so two calls on a fresh builder
     * leave two points. Null points are appended as well. If withSupportingPoints ran first, the
     * point is appended to the caller's own list, which must then support add.
     */
    public RouteQueryBuilder withSupportingPoint(LatLng supportingPoint) {
        if (supportingPoints == null) {
            supportingPoints = new ArrayList<>();
        }
        supportingPoints.add(supportingPoint);
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withSupportingPoints(List<LatLng> supportingPoints) {
        // Replaces any points added one at a time. Passing null discards them, and a later
        // withSupportingPoint starts a new list.
        this.supportingPoints = supportingPoints;
        return this;
    }

    /**
     * Same lazy creation and append rules as withSupportingPoint, applied to the avoided vignette
     * list.
     */
    public RouteQueryBuilder withAvoidVignette(String avoidVignette) {
        if (this.avoidVignettes == null) {
            this.avoidVignettes = new ArrayList<>();
        }
        this.avoidVignettes.add(avoidVignette);
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withAvoidVignettes(List<String> avoidVignettes) {
        // Replaces any vignettes added one at a time with the given list reference.
        this.avoidVignettes = avoidVignettes;
        return this;
    }

    /**
     * Same lazy creation and append rules as withAvoidVignette, for the allowed list.
     */
    public RouteQueryBuilder withAllowVignette(String allowVignette) {
        if (this.allowVignettes == null) {
            this.allowVignettes = new ArrayList<>();
        }
        this.allowVignettes.add(allowVignette);
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withAllowVignettes(List<String> allowVignettes) {
        // Replaces the allowed list wholesale; null clears it.
        this.allowVignettes = allowVignettes;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withArriveAt(Date arriveAt) {
        // Stores the Date reference, so a later mutation of that Date before build changes the
        // value passed on.
        this.arriveAt = arriveAt;
        return this;
    }

    /**
     * Appends one bounding box, creating the list on first use; boxes accumulate across calls.
     */
    public RouteQueryBuilder withAvoidArea(BoundingBox avoidArea) {
        if (this.avoidAreas == null) {
            this.avoidAreas = new ArrayList<>();
        }
        this.avoidAreas.add(avoidArea);
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withAvoidAreas(List<BoundingBox> avoidAreas) {
        // Replaces every area added one at a time with the given list.
        this.avoidAreas = avoidAreas;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withDepartAt(Date departAt) {
        // Stores the Date reference as given, without comparing it to arriveAt.
        this.departAt = departAt;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withRouteType(RouteType routeType) {
        this.routeType = routeType;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withConsiderTraffic(Boolean considerTraffic) {
        // Passing null returns the option to unset rather than false.
        this.considerTraffic = considerTraffic;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withAvoidType(Avoid avoidType) {
        this.avoidType = avoidType;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withTravelMode(TravelMode travelMode) {
        this.travelMode = travelMode;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withHilliness(Hilliness hilliness) {
        this.hilliness = hilliness;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withWindingness(Windingness windingness) {
        this.windingness = windingness;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleMaxSpeedInKph(Integer vehicleMaxSpeedInKph) {
        this.vehicleMaxSpeedInKph = vehicleMaxSpeedInKph;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleWeightInKg(Integer vehicleWeightInKg) {
        // Weights are whole kilograms in an Integer, so fractional values cannot be expressed.
        this.vehicleWeightInKg = vehicleWeightInKg;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleAxleWeightInKg(Integer vehicleAxleWeightInKg) {
        this.vehicleAxleWeightInKg = vehicleAxleWeightInKg;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleLengthInMeters(Double vehicleLengthInMeters) {
        // Vehicle dimensions are stored unchecked; zero or negative values pass through.
        this.vehicleLengthInMeters = vehicleLengthInMeters;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleWidthInMeters(Double vehicleWidthInMeters) {
        this.vehicleWidthInMeters = vehicleWidthInMeters;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleHeightInMeters(Double vehicleHeightInMeters) {
        this.vehicleHeightInMeters = vehicleHeightInMeters;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleCommercial(Boolean vehicleCommercial) {
        this.vehicleCommercial = vehicleCommercial;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleLoadType(VehicleLoadType vehicleLoadType) {
        this.vehicleLoadType = vehicleLoadType;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withVehicleEngineType(VehicleEngineType vehicleEngineType) {
        this.vehicleEngineType = vehicleEngineType;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withConstantSpeedConsumptionInLitersPerHundredKm(SpeedToConsumptionMap constantSpeedConsumptionInLitersPerHundredKm) {
        // Stores the map reference without checking it against vehicleEngineType.
        this.constantSpeedConsumptionInLitersPerHundredKm = constantSpeedConsumptionInLitersPerHundredKm;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withCurrentFuelInLiters(Double currentFuelInLiters) {
        // Stored unchecked; no comparison with any tank size is made.
        this.currentFuelInLiters = currentFuelInLiters;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withAuxiliaryPowerInLitersPerHour(Double auxiliaryPowerInLitersPerHour) {
        this.auxiliaryPowerInLitersPerHour = auxiliaryPowerInLitersPerHour;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withFuelEnergyDensityInMJoulesPerLiter(Double fuelEnergyDensityInMJoulesPerLiter) {
        this.fuelEnergyDensityInMJoulesPerLiter = fuelEnergyDensityInMJoulesPerLiter;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withAccelerationEfficiency(Double accelerationEfficiency) {
        // Efficiency values are stored as given, with no range check.
        this.accelerationEfficiency = accelerationEfficiency;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withDecelerationEfficiency(Double decelerationEfficiency) {
        this.decelerationEfficiency = decelerationEfficiency;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withUphillEfficiency(Double uphillEfficiency) {
        this.uphillEfficiency = uphillEfficiency;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withDownhillEfficiency(Double downhillEfficiency) {
        this.downhillEfficiency = downhillEfficiency;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withConstantSpeedConsumptionInKWhPerHundredKm(SpeedToConsumptionMap constantSpeedConsumptionInKWhPerHundredKm) {
        // Kept alongside the liters map; setting one does not clear the other.
        this.constantSpeedConsumptionInKWhPerHundredKm = constantSpeedConsumptionInKWhPerHundredKm;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withCurrentChargeInKWh(Double currentChargeInKWh) {
        this.currentChargeInKWh = currentChargeInKWh;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withMaxChargeInKWh(Double maxChargeInKWh) {
        // Not compared with currentChargeInKWh, so a current charge larger than the maximum is
        // passed on as given.
        this.maxChargeInKWh = maxChargeInKWh;
        return this;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RouteQueryBuilder withAuxiliaryPowerInKW(Double auxiliaryPowerInKW) {
        // Stored as given, like the other electric settings.
        this.auxiliaryPowerInKW = auxiliaryPowerInKW;
        return this;
    }

    /**
     * Static factory equivalent to calling the constructor, useful for starting a setter chain in
     * one expression.
     */
    public static RouteQueryBuilder create(LatLng origPosition, LatLng destPosition) {
        return new RouteQueryBuilder(origPosition, destPosition);
    }

    /**
     * Builds a new route query object used to calculate full route
     *
     * @return a new route query object
     */
    public RouteQuery build() {
        // Each call makes a new RouteQuery from the current fields, and the builder keeps its
        // state, so it can be changed and built again. The lists and arrays handed over are the
        // builder's own objects, so a later single-item add appends to the same list instance an
        // earlier build received. The argument order must match RouteQuery's constructor
        // parameters. Many neighbouring arguments share a type, such as Integer or Double, so a
        // swap would still compile.
        return new RouteQuery(origPosition,
                destPosition,
                wayPoints,
                wayPointsList,
                wayPointsWithAcc,
                maxAlternatives,
                alternativeType,
                minDeviationDistance,
                minDeviationTime,
                instructionsType,
                language,
                computeBestOrder,
                routeRepresentation,
                computeTravelTimeFor,
                vehicleHeading,
                sectionType,
                report,
                supportingPoints,
                avoidVignettes,
                allowVignettes,
                arriveAt,
                avoidAreas,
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
                auxiliaryPowerInKW
        );
    }
}
