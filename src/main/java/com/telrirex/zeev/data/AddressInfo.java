/*
 * Holds one route stop: the typed and suggested address, coordinates kept as strings, notes,
 * phone, visit and favourite flags, an ordering value, and several time strings. The no-argument
 * constructor gives every String field a non-null default, and FavsManager.loadFavs starts from it
 * before overwriting the fields it reads from XML. The map Marker is transient, so Java
 * serialization skips it and a deserialized copy has a null marker.
 */
package com.telrirex.zeev.data;

import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

public class AddressInfo implements Serializable
{
    private String notes;
    private String phone;
    private String suggestedAddress;
    private String address;
    private String latitude;
    private String longitude;
    /**
     * Together with doc_pos, this is set only by the constructors and never changes afterwards,
     * since neither field has a setter.
     */
    private long elapsedTime;
    private int doc_pos;

    private boolean visited;
    private boolean fav;
    transient private Marker marker; // dont include marker in fav
    private String optimize_position;

    private String start_time;
    private String end_time;
    private String wait_time;
    private String timeToWaypoint;

    public AddressInfo(final String address, final String suggestedAddress, final String latitude,
                       final String longitude, final long elTime, final int d_pos)
    {
        this.address = address;
        this.suggestedAddress = suggestedAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        notes = "";
        phone = "";
        // Kept as a String; both constructors start it at "999", and FavsManager writes and reads
        // it as text without parsing it.
        optimize_position = "999";
        elapsedTime = elTime;
        doc_pos = d_pos;
        visited = false;
        fav = false;
        marker = null;
        // The four time fields default to a single space, not an empty string, in both
        // constructors.
        start_time = " ";
        end_time = " ";
        wait_time = " ";
        timeToWaypoint = " ";
    }

    public AddressInfo()
    {
        address = "";
        suggestedAddress = "";
        // Coordinates default to the text "0.0", not to a number, so callers that parse them get
        // 0.0.
        latitude = "0.0";
        longitude = "0.0";
        notes = "";
        phone = "";
        optimize_position = "999";
        elapsedTime = 0;
        doc_pos = 999;
        visited = false;
        fav = false;
        marker = null;
        start_time = " ";
        end_time = " ";
        wait_time = " ";
        timeToWaypoint = " ";
    }

    public String getAddress() {return address;}
    public void setAddress(String addr) { this.address = addr;};
    public void setSuggestedAddress(String addr) { this.suggestedAddress = addr;};
    public String getSuggestedAddress() {return suggestedAddress;}

    public String getLatitude() {return latitude;}
    public String getLongitude() {return longitude;}
    public void setLatitude(String value) {this.latitude = value;}
    public void setLongitude(String value) {this.longitude = value;}
    public String getNotes() { return notes; }
    public void setNotes(String value) { this.notes = value; }
    public String getPhone() { return phone; }
    public void setPhone(String value) { this.phone = value; }

    /**
     * Joins the stored strings unchanged, e.g. latitude "52.1" and longitude "4.3" give
     * "52.1,4.3"; nothing is rounded or parsed.
     */
    public String getCoords() { return String.format("%s,%s", latitude,longitude); }
    public long getElapsedTime() { return elapsedTime; }
    public int getDocPosition() { return doc_pos; }

    public boolean isVisited() { return visited; }
    public void setVisited(boolean done) { this.visited = done; }
    public boolean isFav() { return fav; }
    public void setFav(boolean addFav) { this.fav = addFav; }
    public void setMarker(final Marker marker1) { this.marker = marker1; }
    public Marker getMarker() { return this.marker; }

    public String getOptimizedPosition() { return optimize_position; }
    public void setOptimizedPosition(final String opt_pos) { optimize_position = opt_pos; }

    public String getEnd_time() { return end_time;}

    public void setEnd_time(String end_time) {this.end_time = end_time;}

    public String getStart_time() {return start_time;}

    public void setStart_time(String start_time) { this.start_time = start_time;}

    public String getWait_time() {return wait_time;}

    public void setWait_time(String wait_time) {this.wait_time = wait_time;}

    public String getTimeToWaypoint() {return timeToWaypoint;}

    public void setTimeToWaypoint(String time) {this.timeToWaypoint = time;}
}
