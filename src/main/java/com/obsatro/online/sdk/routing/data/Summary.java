package com.obsatro.online.sdk.routing.data;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.util.DateFormatter;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Route totals as received: times in seconds, length in meters, and int fields read 0 when absent.
 * Departure and arrival stay raw strings and are parsed only on request.
 */
public class Summary implements Serializable {
    private static final long serialVersionUID = 6033644015280921551L;

    /**
     * Pattern Z parses a numeric offset such as +0100. There is one instance per Summary, shared
     * by both deprecated getters; as a non-transient field, it is serialized with the object.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    protected int lengthInMeters;
    protected int travelTimeInSeconds;
    protected int trafficDelayInSeconds;
    protected String departureTime;
    protected String arrivalTime;
    protected int noTrafficTravelTimeInSeconds;
    protected int historicTrafficTravelTimeInSeconds;
    protected int liveTrafficIncidentsTravelTimeInSeconds;
    protected float fuelConsumptionInLiters;
    protected float batteryConsumptionInkWh;
    protected int deviationDistance;
    protected int deviationTime;
    protected LatLng deviationPoint;

    @Override
    public String toString() {
        // Calls the deprecated getters, so printing a Summary parses both times and may log
        // warnings.
        return "Summary(" +
                "dateFormat=" + getDateFormat() +
                ", lengthInMeters=" + getLengthInMeters() +
                ", travelTimeInSeconds=" + getTravelTimeInSeconds() +
                ", trafficDelayInSeconds=" + getTrafficDelayInSeconds() +
                ", departureTime=" + getDepartureTime() +
                ", arrivalTime=" + getArrivalTime() +
                ", noTrafficTravelTimeInSeconds=" + getNoTrafficTravelTimeInSeconds() +
                ", historicTrafficTravelTimeInSeconds=" + getHistoricTrafficTravelTimeInSeconds() +
                ", liveTrafficIncidentsTravelTimeInSeconds=" + getLiveTrafficIncidentsTravelTimeInSeconds() +
                ", fuelConsumptionInLiters=" + getFuelConsumptionInLiters() +
                ", batteryConsumptionInkWh=" + getBatteryConsumptionInkWh() +
                ", deviationDistance=" + getDeviationDistance() +
                ", deviationTime=" + getDeviationTime() +
                ", deviationPoint=" + getDeviationPoint() +
                ')';
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public int getLengthInMeters() {
        return lengthInMeters;
    }

    public int getTravelTimeInSeconds() {
        return travelTimeInSeconds;
    }

    public int getTrafficDelayInSeconds() {
        return trafficDelayInSeconds;
    }

    /**
     * Returns departure time as raw string.
     * @return depature time as string.
     */
    public String getRawDepartureTime() {
        return departureTime;
    }

    /**
     * @deprecated {@link #departureTime} is a date with a timezone offset.
     * {@link java.util.Date} represents time zone agnostic value (UTC time).
     * Please migrate to {@link #getDepartureTimeWithZone()}.
     */
    @Deprecated
    public Date getDepartureTime() {
        // Returns null after logging a warning when the string does not match the pattern, and
        // null without parsing when there is no departure time.
        try {
            return departureTime == null ? null : dateFormat.parse(departureTime);
        } catch (ParseException e) {
            Timber.w(e, "getDepartureTime(): failed when parsing %s", departureTime);
        }
        return null;
    }

    /**
     * <p>Returns {@link DateTime} object containing date plus timezone offset.</p>
     *
     * @return the DepartureTime with zone
     */
    public DateTime getDepartureTimeWithZone() {
        // Builds a new DateFormatter on every call; that class decides the result for null or
        // malformed input.
        return new DateFormatter().formatWithTimeZone(departureTime);
    }

    public String getRawArrivalTime() {
        return arrivalTime;
    }

    /**
     * @deprecated {@link #arrivalTime} is a date with a timezone offset.
     * {@link java.util.Date} represents time zone agnostic value (UTC time).
     * Please migrate to {@link #getArrivalTimeWithZone()}.
     */
    @Deprecated
    public Date getArrivalTime() {
        // Same failure rules as getDepartureTime: null on a bad format or a null string.
        try {
            return arrivalTime == null ? null : dateFormat.parse(arrivalTime);
        } catch (ParseException e) {
            Timber.w(e, "getArrivalTime(): failed when parsing %s", arrivalTime);
        }
        return null;
    }

    /**
     * <p>Returns {@link DateTime} object containing date plus timezone offset.</p>
     *
     * @return the ArrivalTime with zone
     */
    public DateTime getArrivalTimeWithZone() {
        return new DateFormatter().formatWithTimeZone(arrivalTime);
    }

    public int getNoTrafficTravelTimeInSeconds() {
        return noTrafficTravelTimeInSeconds;
    }

    public int getHistoricTrafficTravelTimeInSeconds() {
        return historicTrafficTravelTimeInSeconds;
    }

    public int getLiveTrafficIncidentsTravelTimeInSeconds() {
        return liveTrafficIncidentsTravelTimeInSeconds;
    }

    public float getFuelConsumptionInLiters() {
        return fuelConsumptionInLiters;
    }

    public float getBatteryConsumptionInkWh() {
        return batteryConsumptionInkWh;
    }

    public int getDeviationDistance() {
        return deviationDistance;
    }

    public int getDeviationTime() {
        return deviationTime;
    }

    public LatLng getDeviationPoint() {
        return deviationPoint;
    }
}
