package com.here.sdk.routing;

import com.here.NativeBase;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Calculates routes between two or more waypoints.
 * <p>
 * Provides asynchronous methods to calculate a car route, a truck route, a pedestrian route or a bicycle route.
 * <p>
 * The calculated route consists of geometry defined as polyline and instructions defined as maneuvers.
 * The shape and length of the route is influenced by the routing options.
 */
public final class RoutingEngine extends NativeBase {
    /**
     * Creates the native engine through make(). If that throws InstantiationErrorException, no
     * RoutingEngine exists.
     */
    public RoutingEngine() throws InstantiationErrorException {
        this(make());
    }

    /**
     * The new instance owns the given handle, and the disposer releases it through
     * disposeNativeHandle.
     */
    protected RoutingEngine(long handle) {
        super(handle, new Disposer() {
    public void disposeNative(long handle) {
        disposeNativeHandle(handle);
    }});
    }

    /**
     * Like the no-argument constructor, but the native engine is created from the given
     * SDKNativeEngine.
     */
    public RoutingEngine(SDKNativeEngine engine) throws InstantiationErrorException {
        this(make(engine));
    }

    private static native void disposeNativeHandle(long handle);

    /**
     * Both make overloads either return a handle that the new instance then owns, or throw.
     */
    private static native long make() throws InstantiationErrorException;

    private static native long make(SDKNativeEngine engine) throws InstantiationErrorException;

    /**
     * Calculates a truck route based on the given waypoints.
     * <p>
     * See <code>TruckOptions</code> for all available options.
     *
     * @param waypoints the list of waypoints for which a route should be calculated, consisting of
     * a start waypoint and a destination waypoint which may optionally contain waypoints in between
     * @param truckOptions a <code>TruckOptions</code> object
     * @param callback called when the route calculation has finished
     */
    public native void calculateRoute(List<Waypoint> waypoints, TruckOptions truckOptions, CalculateRouteCallback callback);

    /**
     * Calculates a car route based on the given waypoints.
     * <p>
     * See <code>CarOptions</code> for all available options.
     *
     * @param waypoints the list of waypoints for which a route should be calculated, consisting of
     * a start waypoint and a destination waypoint which may optionally contain waypoints in between
     * @param carOptions a <code>CarOptions</code> object
     * @param callback called when the route calculation has finished
     */
    public native void calculateRoute(List<Waypoint> waypoints, CarOptions carOptions, CalculateRouteCallback callback);

    /**
     * Calculates a pedestrian route based on the given waypoints.
     * <p>
     * See <code>PedestrianOptions</code> for all available options.
     *
     * @param waypoints the list of waypoints for which a route should be calculated, consisting of
     * a start waypoint and a destination waypoint which may optionally contain waypoints in between
     * @param pedestrianOptions a <code>PedestrianOptions</code> object
     * @param callback called when the route calculation has finished
     */
    public native void calculateRoute(List<Waypoint> waypoints, PedestrianOptions pedestrianOptions, CalculateRouteCallback callback);

    /**
     * Calculates a bicycle route based on the given waypoints.
     * <p>
     * See <code>BicycleOptions</code> for all available options.
     *
     * @param waypoints the list of waypoints for which a route should be calculated, consisting of
     * a start waypoint and a destination waypoint which may optionally contain waypoints in between
     * @param bicycleOptions a <code>BicycleOptions</code> object
     * @param callback called when the route calculation has finished
     */
    public native void calculateRoute(List<Waypoint> waypoints, BicycleOptions bicycleOptions, CalculateRouteCallback callback);

    /**
     * Returns languages supported for localization of maneuver texts.
     */
    public native List<LanguageCode> getSupportedLanguages();

    /**
     * One of four option types that select a calculateRoute overload. The overload is picked at
     * compile time from the declared type, so passing a bare null for the options does not
     * compile. walkSpeedInMetersPerSecond is null by default.
     */
    public static final class PedestrianOptions {
        /**
         * General route calculation options.
         */
        public RouteOptions routeOptions = new RouteOptions();

        /**
         * Text preferences.
         */
        public RouteTextOptions textOptions = new RouteTextOptions();

        /**
         * The walk speed in meters per second.
         */
        public Double walkSpeedInMetersPerSecond = null;

        /**
         * Default constructor.
         */
        public PedestrianOptions() {}

        /**
         * Arguments are stored as given. Passing null for routeOptions or textOptions replaces the
         * defaults with null, which equals and hashCode both tolerate.
         */
        public PedestrianOptions(RouteOptions routeOptions, RouteTextOptions textOptions, Double walkSpeedInMetersPerSecond)
        {
            this.routeOptions = routeOptions;
            this.textOptions = textOptions;
            this.walkSpeedInMetersPerSecond = walkSpeedInMetersPerSecond;
        }

        /**
         * Nested options are compared with Objects.equals, so equality follows their own equals
         * and not identity.
         */
        public boolean equals(Object obj) {
            if (obj == this)
            {
                return true;
            }

            if (!(obj instanceof PedestrianOptions))
            {
                return false;
            }

            PedestrianOptions other = (PedestrianOptions) obj;

            // Walk speeds compare with Double.equals: NaN equals NaN, 0.0 and -0.0 differ, and
            // null matches only null.
            if (
                !Objects.equals(routeOptions, other.routeOptions) ||
                !Objects.equals(textOptions, other.textOptions) ||
                !Objects.equals(walkSpeedInMetersPerSecond, other.walkSpeedInMetersPerSecond))
            {
                return false;
            }

            return true;
        }

        /**
         * Starts at 7, multiplies by 31 per field, and adds 0 for a null. It must cover the same
         * fields as equals.
         */
        public int hashCode() {
            int hash = 7;
            hash = 31 * hash + (null == routeOptions ? 0 : routeOptions.hashCode());
            hash = 31 * hash + (null == textOptions ? 0 : textOptions.hashCode());
            hash = 31 * hash + (null == walkSpeedInMetersPerSecond ? 0 : walkSpeedInMetersPerSecond.hashCode());
            return hash;
        }

    }

    /**
     * Carries only general and text options; it has no bicycle-specific fields.
     */
    public static final class BicycleOptions {
        /**
         * General route calculation options.
         */
        public RouteOptions routeOptions = new RouteOptions();

        /**
         * Text preferences.
         */
        public RouteTextOptions textOptions = new RouteTextOptions();

        /**
         * Default constructor.
         */
        public BicycleOptions() {}

        /**
         * Stores the given references, so later changes to those objects show up in this object's
         * equality and hash.
         */
        public BicycleOptions(RouteOptions routeOptions, RouteTextOptions textOptions)
        {
            this.routeOptions = routeOptions;
            this.textOptions = textOptions;
        }

        public boolean equals(Object obj) {
            if (obj == this)
            {
                return true;
            }

            if (!(obj instanceof BicycleOptions))
            {
                return false;
            }

            BicycleOptions other = (BicycleOptions) obj;

            if (
                !Objects.equals(routeOptions, other.routeOptions) ||
                !Objects.equals(textOptions, other.textOptions))
            {
                return false;
            }

            return true;
        }

        public int hashCode() {
            int hash = 7;
            hash = 31 * hash + (null == routeOptions ? 0 : routeOptions.hashCode());
            hash = 31 * hash + (null == textOptions ? 0 : textOptions.hashCode());
            return hash;
        }

    }

    /**
     * Every dimension and weight field is nullable and starts as null. trailersCount starts at 0.
     */
    public static final class TruckSpecifications {
        /**
         * The truck type.
         */
        public TruckType type = TruckType.TRUCK;

        /**
         * The number of trailers.
         */
        public int trailersCount = 0;

        /**
         * Height in meters.
         */
        public Double heightInMeters = null;

        /**
         * Width in meters.
         */
        public Double widthInMeters = null;

        /**
         * Length in meters.
         */
        public Double lengthInMeters = null;

        /**
         * The total weight in metric tons.
         */
        public Double limitedWeightInTonnes = null;

        /**
         * The weight per axle in metric tons.
         */
        public Double weightPerAxleInTonnes = null;

        /**
         * Default constructor.
         */
        public TruckSpecifications() {}

        /**
         * No range checks are made: a negative trailersCount or dimension is stored as given.
         */
        public TruckSpecifications(TruckType type, int trailersCount, Double heightInMeters, Double widthInMeters, Double lengthInMeters, Double limitedWeightInTonnes, Double weightPerAxleInTonnes)
        {
            this.type = type;
            this.trailersCount = trailersCount;
            this.heightInMeters = heightInMeters;
            this.widthInMeters = widthInMeters;
            this.lengthInMeters = lengthInMeters;
            this.limitedWeightInTonnes = limitedWeightInTonnes;
            this.weightPerAxleInTonnes = weightPerAxleInTonnes;
        }

        public boolean equals(Object obj) {
            if (obj == this)
            {
                return true;
            }

            if (!(obj instanceof TruckSpecifications))
            {
                return false;
            }

            TruckSpecifications other = (TruckSpecifications) obj;

            // The fields tested here match those hashed below. A field added to one must be added
            // to the other.
            if (
                !Objects.equals(type, other.type) ||
                trailersCount != other.trailersCount ||
                !Objects.equals(heightInMeters, other.heightInMeters) ||
                !Objects.equals(widthInMeters, other.widthInMeters) ||
                !Objects.equals(lengthInMeters, other.lengthInMeters) ||
                !Objects.equals(limitedWeightInTonnes, other.limitedWeightInTonnes) ||
                !Objects.equals(weightPerAxleInTonnes, other.weightPerAxleInTonnes))
            {
                return false;
            }

            return true;
        }

        public int hashCode() {
            int hash = 7;
            // Enum hashCode is identity-based, so hashes of these objects can differ between JVM
            // runs and should not be stored.
            hash = 31 * hash + (null == type ? 0 : type.hashCode());
            hash = 31 * hash + ((Integer)trailersCount).hashCode();
            hash = 31 * hash + (null == heightInMeters ? 0 : heightInMeters.hashCode());
            hash = 31 * hash + (null == widthInMeters ? 0 : widthInMeters.hashCode());
            hash = 31 * hash + (null == lengthInMeters ? 0 : lengthInMeters.hashCode());
            hash = 31 * hash + (null == limitedWeightInTonnes ? 0 : limitedWeightInTonnes.hashCode());
            hash = 31 * hash + (null == weightPerAxleInTonnes ? 0 : weightPerAxleInTonnes.hashCode());
            return hash;
        }

    }

    /**
     * Each default-constructed object builds its own nested option instances and its own empty
     * hazardous-goods list, so none of these are shared between instances.
     */
    public static final class TruckOptions {
        /**
         * General route calculation options.
         */
        public RouteOptions routeOptions = new RouteOptions();

        /**
         * Route restrictions.
         */
        public RouteRestrictions restrictions = new RouteRestrictions();

        /**
         * Text preferences.
         */
        public RouteTextOptions textOptions = new RouteTextOptions();

        /**
         * The truck specifications.
         */
        public TruckSpecifications specifications = new TruckSpecifications();

        /**
         * Whether to avoid difficult turns. The default is false.
         */
        public boolean avoidDifficultTurns = false;

        /**
         * The speed profile. The default is <code>SpeedProfile.WEIGHT_BASED</code>.
         */
        public SpeedProfile speedProfile = SpeedProfile.WEIGHT_BASED;

        /**
         * The category of tunnels to avoid.
         */
        public TunnelCategory tunnelCategory = null;

        /**
         * The hazardous goods.
         * The default is no listed hazardous goods.
         */
        public List<HazardousGood> hazardousGoods = new ArrayList<HazardousGood>();

        /**
         * Default constructor.
         */
        public TruckOptions() {}

        /**
         * The list is kept as passed. A caller who later adds or removes goods changes this
         * object's equality and hash.
         */
        public TruckOptions(RouteOptions routeOptions, RouteRestrictions restrictions, RouteTextOptions textOptions, TruckSpecifications specifications, boolean avoidDifficultTurns, SpeedProfile speedProfile, TunnelCategory tunnelCategory, List<HazardousGood> hazardousGoods)
        {
            this.routeOptions = routeOptions;
            this.restrictions = restrictions;
            this.textOptions = textOptions;
            this.specifications = specifications;
            this.avoidDifficultTurns = avoidDifficultTurns;
            this.speedProfile = speedProfile;
            this.tunnelCategory = tunnelCategory;
            this.hazardousGoods = hazardousGoods;
        }

        public boolean equals(Object obj) {
            if (obj == this)
            {
                return true;
            }

            if (!(obj instanceof TruckOptions))
            {
                return false;
            }

            TruckOptions other = (TruckOptions) obj;

            // hazardousGoods compares as a List, so the same goods in a different order, or with a
            // duplicate, make two options unequal.
            if (
                !Objects.equals(routeOptions, other.routeOptions) ||
                !Objects.equals(restrictions, other.restrictions) ||
                !Objects.equals(textOptions, other.textOptions) ||
                !Objects.equals(specifications, other.specifications) ||
                avoidDifficultTurns != other.avoidDifficultTurns ||
                !Objects.equals(speedProfile, other.speedProfile) ||
                !Objects.equals(tunnelCategory, other.tunnelCategory) ||
                !Objects.equals(hazardousGoods, other.hazardousGoods))
            {
                return false;
            }

            return true;
        }

        public int hashCode() {
            int hash = 7;
            hash = 31 * hash + (null == routeOptions ? 0 : routeOptions.hashCode());
            hash = 31 * hash + (null == restrictions ? 0 : restrictions.hashCode());
            hash = 31 * hash + (null == textOptions ? 0 : textOptions.hashCode());
            hash = 31 * hash + (null == specifications ? 0 : specifications.hashCode());
            // True and false add different constants so that the flag affects the hash.
            hash = 31 * hash + (avoidDifficultTurns ? 79 : 97);
            hash = 31 * hash + (null == speedProfile ? 0 : speedProfile.hashCode());
            // tunnelCategory is null by default and then adds 0.
            hash = 31 * hash + (null == tunnelCategory ? 0 : tunnelCategory.hashCode());
            hash = 31 * hash + (null == hazardousGoods ? 0 : hazardousGoods.hashCode());
            return hash;
        }

    }

    /**
     * Same layout as TruckOptions without the truck-specific fields.
     */
    public static final class CarOptions {
        /**
         * General route calculation options.
         */
        public RouteOptions routeOptions = new RouteOptions();

        /**
         * Route restrictions.
         */
        public RouteRestrictions restrictions = new RouteRestrictions();

        /**
         * Text preferences.
         */
        public RouteTextOptions textOptions = new RouteTextOptions();

        /**
         * Default constructor.
         */
        public CarOptions() {}

        /**
         * Stores the given references, including null, in place of the defaults.
         */
        public CarOptions(RouteOptions routeOptions, RouteRestrictions restrictions, RouteTextOptions textOptions)
        {
            this.routeOptions = routeOptions;
            this.restrictions = restrictions;
            this.textOptions = textOptions;
        }

        public boolean equals(Object obj) {
            if (obj == this)
            {
                return true;
            }

            if (!(obj instanceof CarOptions))
            {
                return false;
            }

            CarOptions other = (CarOptions) obj;

            if (
                !Objects.equals(routeOptions, other.routeOptions) ||
                !Objects.equals(restrictions, other.restrictions) ||
                !Objects.equals(textOptions, other.textOptions))
            {
                return false;
            }

            return true;
        }

        public int hashCode() {
            int hash = 7;
            hash = 31 * hash + (null == routeOptions ? 0 : routeOptions.hashCode());
            hash = 31 * hash + (null == restrictions ? 0 : restrictions.hashCode());
            hash = 31 * hash + (null == textOptions ? 0 : textOptions.hashCode());
            return hash;
        }

    }

    public enum TruckType {
        /**
         * A truck with or without trailer.
         */
        TRUCK(0),
        /**
         * A tractor truck.
         */
        TRACTOR_TRUCK(1);
        
        /**
         * The codes are set explicitly, so reordering TRUCK and TRACTOR_TRUCK keeps their values.
         */
        public final int value;
        
        private TruckType(int value) {
            this.value = value;
        }
    }

    /**
     * Describes if the vehicle carries hazardous goods, and the class of those goods.
     */
    public enum HazardousGood {
        /**
         * The truck carries explosive goods.
         */
        EXPLOSIVE(0),
        /**
         * The truck carries gas.
         */
        GAS(1),
        /**
         * The truck carries flammable goods.
         */
        FLAMMABLE(2),
        /**
         * The truck carries combustible goods.
         */
        COMBUSTIBLE(3),
        /**
         * The truck carries organic goods.
         */
        ORGANIC(4),
        /**
         * The truck carries poisonous goods.
         */
        POISON(5),
        /**
         * The truck carries radioactive goods.
         */
        RADIOACTIVE(6),
        /**
         * The truck carries corrosive goods.
         */
        CORROSIVE(7),
        /**
         * The truck carries poisonous goods in the form of inhalation.
         */
        POISONOUS_INHALATION(8),
        /**
         * The truck carries goods which may be harmful to water.
         */
        HARMFUL_TO_WATER(9),
        /**
         * The truck carries other dangerous goods not covered by the other values.
         */
        OTHER(10);
        
        /**
         * Codes run from 0 to 10 in declaration order. A new constant needs its own unused code,
         * because nothing assigns one automatically.
         */
        public final int value;
        
        private HazardousGood(int value) {
            this.value = value;
        }
    }

    /**
     * Defines the tunnel categories to avoid.
     */
    public enum TunnelCategory {
        /**
         * Tunnel category B.
         */
        B(0),
        /**
         * Tunnel category C.
         */
        C(1),
        /**
         * Tunnel category D.
         */
        D(2),
        /**
         * Tunnel category E.
         */
        E(3);
        
        /**
         * Explicit codes, independent of declaration order.
         */
        public final int value;
        
        private TunnelCategory(int value) {
            this.value = value;
        }
    }

    /**
     * The speed profile used for truck routing.
     */
    public enum SpeedProfile {
        /**
         * Speeds based on the truck weight.
         */
        WEIGHT_BASED(0),
        /**
         * Fast speed profile.
         */
        FAST(1);
        
        /**
         * Explicit codes. WEIGHT_BASED is 0 and is the default in TruckOptions.
         */
        public final int value;
        
        private SpeedProfile(int value) {
            this.value = value;
        }
    }

}
