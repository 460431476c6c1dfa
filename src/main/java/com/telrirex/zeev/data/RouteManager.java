/*
 * Converts a route between memory and an XML document. saveRoute turns a list of AddressInfo
 * stops, plus the route name and start and end data, into an XML string. loadRoute parses a file
 * with that same layout back into AddressInfo objects and string fields, then reports the supplied
 * request code to the hosting Context through RouteManagerCallback, after which the caller reads
 * the results through the getters. infoRoute reads the same layout separately, counting stops and
 * visited stops into a localized summary. The Context given to the constructor must implement
 * RouteManagerCallback and also supplies the string resources.
 */
package com.telrirex.zeev.data;

import android.content.Context;
import android.util.Xml;

import com.telrirex.zeev.R;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class RouteManager {

    private static final int REQUEST_ROUTE_LOADED = 50;

    //Callback
    private RouteManagerCallback routeManagerCallback;
    /**
     * Used only by infoRoute, to look up the summary string resources.
     */
    private Context mContext;

    /**
     * Route endpoints and name as strings, filled by loadRoute from routeInfo or by the setters,
     * and null until then; saveRoute never reads them, since it takes its own parameters of the
     * same names.
     */
    private String start_address;
    private String end_address;
    private String start_latitude;
    private String start_longitude;
    private String end_latitude;
    private String end_longitude;
    private String route_name;

    /**
     * Stops parsed by loadRoute, in file order; each call appends without clearing, so loading two
     * files on one instance leaves the stops of both here.
     */
    private List<AddressInfo> addressInfoListFromFile = new ArrayList<>();


    /** Implemented by the hosting activity to be notified when a route has been loaded. */
    public interface RouteManagerCallback {
        /**
         * callbackCode is the requestCode given to loadRoute, and loadRoute always passes 0 as
         * errorCode.
         */
        void onMethodCallback(int callbackCode, int errorCode);
    }

    /**
     * Casts the context once so later callbacks need no check; a context that does not implement
     * RouteManagerCallback makes construction fail with ClassCastException, and mContext is then
     * never set.
     */
    public RouteManager(Context context) {

        try {
            routeManagerCallback = (RouteManagerCallback) context;
            mContext = context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    /**
     * Builds the route XML in memory and returns it as a string, leaving storage to the caller.
     * The root addressInfoList holds one addressInfo per stop in list order, followed by a single
     * routeInfo; loadRoute and infoRoute read exactly this shape. The coordinate and address
     * parameters shadow the fields of the same names, so the fields stay unchanged; for example,
     * two stops yield two addressInfo elements and then routeInfo.
     */
    public String saveRoute(String mRouteName, List<AddressInfo> addressInfoList, String start_address, String end_address,
                            String start_latitude, String start_longitude, String end_latitude, String end_longitude) throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        // Indented output puts whitespace text nodes between elements, which is why both readers
        // below keep only element children.
        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
        serializer.startTag("", "addressInfoList");
        int stopCount = addressInfoList.size();
        for (int i = 0; i< stopCount; i++) {
            AddressInfo tempInfo = addressInfoList.get(i);

            serializer.startTag("", "addressInfo");
                serializer.startTag("", "address");
                // Only the suggested address is stored; loadRoute restores this one value into
                // both address and suggested address.
                serializer.text(tempInfo.getSuggestedAddress());
                serializer.endTag("", "address");

                serializer.startTag("", "latitude");
                serializer.text(tempInfo.getLatitude());
                serializer.endTag("", "latitude");

                serializer.startTag("", "longitude");
                serializer.text(tempInfo.getLongitude());
                serializer.endTag("", "longitude");

                serializer.startTag("", "is_visited");
                // Written as the literal true or false to match the equals check used by loadRoute
                // and infoRoute.
                if (tempInfo.isVisited()) {
                    serializer.text("true");
                } else {
                    serializer.text("false");
                }
                serializer.endTag("", "is_visited");

                serializer.startTag("", "opt_position");
                serializer.text(tempInfo.getOptimizedPosition());
                serializer.endTag("", "opt_position");

                serializer.startTag("", "notes");
                serializer.text(tempInfo.getNotes());
                serializer.endTag("", "notes");

                serializer.startTag("", "phone");
                serializer.text(tempInfo.getPhone());
                serializer.endTag("", "phone");

                serializer.startTag("", "start_time");
                serializer.text(tempInfo.getStart_time());
                serializer.endTag("","start_time");

                serializer.startTag("", "end_time");
                serializer.text(tempInfo.getEnd_time());
                serializer.endTag("","end_time");

                serializer.startTag("","wait_time");
                serializer.text(tempInfo.getWait_time());
                serializer.endTag("","wait_time");

                serializer.startTag("","time_to_waypoint");
                serializer.text(tempInfo.getTimeToWaypoint());
                serializer.endTag("","time_to_waypoint");

            serializer.endTag("", "addressInfo");

        }
            // routeInfo is written once after all stops whatever their count; with an empty list
            // the root holds only routeInfo.
            serializer.startTag("", "routeInfo");
                serializer.startTag("", "route_name");
                serializer.text(mRouteName);
                serializer.endTag("", "route_name");
                serializer.startTag("", "start_address");
                serializer.text(start_address);
                serializer.endTag("", "start_address");
                serializer.startTag("", "start_latitude");
                serializer.text(start_latitude);
                serializer.endTag("", "start_latitude");
                serializer.startTag("", "start_longitude");
                serializer.text(start_longitude);
                serializer.endTag("", "start_longitude");
                serializer.startTag("", "end_address");
                serializer.text(end_address);
                serializer.endTag("", "end_address");
                serializer.startTag("", "end_latitude");
                serializer.text(end_latitude);
                serializer.endTag("", "end_latitude");
                serializer.startTag("", "end_longitude");
                serializer.text(end_longitude);
                serializer.endTag("", "end_longitude");
            serializer.endTag("", "routeInfo");
        serializer.endTag("", "addressInfoList");
        serializer.endDocument();
        return writer.toString();
    }




    /**
     * Parses the file at the given path. Each addressInfo is appended to the list and the
     * routeInfo values are stored in the fields. requestCode is then passed to the callback.
     */
    public void loadRoute(String xmlFile,  final int requestCode) {

        File loadFile = new File (xmlFile);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Route files carry no DOCTYPE; refuse one where the parser supports it.
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try
        {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(loadFile);
            // normalize merges adjacent text nodes, so the first child of each value element
            // carries its whole text even if the parser split it, for instance around an entity.
            doc.getDocumentElement().normalize();

            // Only direct children of the root are visited, and getElementsByTagName below then
            // searches inside each one.
            NodeList nList = doc.getDocumentElement().getChildNodes();
            int n = nList.getLength();
            for(int i =0 ; i< n ; i++) {
                Node  node = nList.item(i);
                // A fresh AddressInfo is made for every child but kept only for addressInfo
                // elements; values whose element has no text keep AddressInfo's own defaults.
                AddressInfo addressInfo = new AddressInfo();
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    String tagName = element.getTagName();
                    if (tagName.equals("addressInfo")) {
                        // address, latitude, longitude, is_visited and notes are looked up without
                        // checking that the element exists, so a missing one throws and the catch
                        // below ends the whole load, keeping the stops already added. An element
                        // that is present but empty has no child node, so its setter is skipped.
                        if (element.getElementsByTagName("address").item(0).getChildNodes().item(0) != null) {
                            String address = element.getElementsByTagName("address").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfo.setAddress(address);
                            addressInfo.setSuggestedAddress(address);
                        }
                        if (element.getElementsByTagName("latitude").item(0).getChildNodes().item(0) != null) {
                            addressInfo.setLatitude(element.getElementsByTagName("latitude").item(0).getChildNodes().item(0).getNodeValue());
                        }
                        if (element.getElementsByTagName("longitude").item(0).getChildNodes().item(0) != null) {
                            addressInfo.setLongitude(element.getElementsByTagName("longitude").item(0).getChildNodes().item(0).getNodeValue());
                        }
                        if (element.getElementsByTagName("is_visited").item(0).getChildNodes().item(0) != null) {
                            // Only the exact text true marks a stop visited; True or 1 give false.
                            if (element.getElementsByTagName("is_visited").item(0).getChildNodes().item(0).getNodeValue().equals("true")) {
                                addressInfo.setVisited(true);
                            } else {
                                addressInfo.setVisited(false);
                            }
                        }
                        // opt_position, phone and the three time elements are checked for presence
                        // first, so files without them still load.
                        if (element.getElementsByTagName("opt_position").item(0) != null && element.getElementsByTagName("opt_position").item(0).getChildNodes().item(0) != null) {
                            addressInfo.setOptimizedPosition(element.getElementsByTagName("opt_position").item(0).getChildNodes().item(0).getNodeValue());
                        }
                        if (element.getElementsByTagName("notes").item(0).getChildNodes().item(0) != null) {
                            addressInfo.setNotes(element.getElementsByTagName("notes").item(0).getChildNodes().item(0).getNodeValue());
                        }
                        if (element.getElementsByTagName("phone").item(0) != null && element.getElementsByTagName("phone").item(0).getChildNodes().item(0) != null) {
                            addressInfo.setPhone(element.getElementsByTagName("phone").item(0).getChildNodes().item(0).getNodeValue());
                        }
                        if (element.getElementsByTagName("start_time").item(0) != null && element.getElementsByTagName("start_time").item(0).getChildNodes().item(0) != null) {
                            addressInfo.setStart_time(element.getElementsByTagName("start_time").item(0).getChildNodes().item(0).getNodeValue());
                        }
                        if (element.getElementsByTagName("end_time").item(0) != null && element.getElementsByTagName("end_time").item(0).getChildNodes().item(0) != null) {
                            addressInfo.setEnd_time(element.getElementsByTagName("end_time").item(0).getChildNodes().item(0).getNodeValue());
                        }
                        if (element.getElementsByTagName("wait_time").item(0) != null && element.getElementsByTagName("wait_time").item(0).getChildNodes().item(0) != null) {
                            addressInfo.setWait_time(element.getElementsByTagName("wait_time").item(0).getChildNodes().item(0).getNodeValue());
                        }
                        if (element.getElementsByTagName("time_to_waypoint").item(0) != null && element.getElementsByTagName("time_to_waypoint").item(0).getChildNodes().item(0) != null) {
                            addressInfo.setTimeToWaypoint(element.getElementsByTagName("time_to_waypoint").item(0).getChildNodes().item(0).getNodeValue());
                        }

                        addressInfoListFromFile.add(addressInfo);
                    } else if (tagName.equals("routeInfo")) {
                        // Each routeInfo value overwrites its field; an absent or empty element
                        // leaves whatever the field held before.
                        if (element.getElementsByTagName("route_name").item(0) != null && element.getElementsByTagName("route_name").item(0).getChildNodes().item(0) != null) {
                            route_name = element.getElementsByTagName("route_name").item(0).getChildNodes().item(0).getNodeValue();
                        }
                        if (element.getElementsByTagName("start_address").item(0) != null && element.getElementsByTagName("start_address").item(0).getChildNodes().item(0) != null) {
                            start_address = element.getElementsByTagName("start_address").item(0).getChildNodes().item(0).getNodeValue();
                        }
                        if (element.getElementsByTagName("start_latitude").item(0) != null && element.getElementsByTagName("start_latitude").item(0).getChildNodes().item(0) != null) {
                            start_latitude = element.getElementsByTagName("start_latitude").item(0).getChildNodes().item(0).getNodeValue();
                        }
                        if (element.getElementsByTagName("start_longitude").item(0) != null && element.getElementsByTagName("start_longitude").item(0).getChildNodes().item(0) != null) {
                            start_longitude = element.getElementsByTagName("start_longitude").item(0).getChildNodes().item(0).getNodeValue();
                        }
                        if (element.getElementsByTagName("end_address").item(0) != null && element.getElementsByTagName("end_address").item(0).getChildNodes().item(0) != null) {
                            end_address = element.getElementsByTagName("end_address").item(0).getChildNodes().item(0).getNodeValue();
                        }
                        if (element.getElementsByTagName("end_latitude").item(0) != null && element.getElementsByTagName("end_latitude").item(0).getChildNodes().item(0) != null) {
                            end_latitude = element.getElementsByTagName("end_latitude").item(0).getChildNodes().item(0).getNodeValue();
                        }
                        if (element.getElementsByTagName("end_longitude").item(0) != null && element.getElementsByTagName("end_longitude").item(0).getChildNodes().item(0) != null) {
                            end_longitude = element.getElementsByTagName("end_longitude").item(0).getChildNodes().item(0).getNodeValue();
                        }
                    }
                }
            }
            } catch (Exception e) {
                // Any parse or lookup failure is only printed, and control goes on to the callback
                // below.
                e.printStackTrace();
            }

        // Notify the hosting activity that loading has finished.
        try {
            // Runs after success and failure alike, always with errorCode 0.
            routeManagerCallback.onMethodCallback(requestCode, 0);
        } catch (ClassCastException e) {
            throw new ClassCastException("Error calling MainActivity from Adapter");
        }
        }


    /**
     * Reads a route file on its own, without touching the fields or the list, and returns three
     * string resources each followed by a count. For example, five addressInfo elements with two
     * marked true give subheader0 + 5 + subheader1 + 2 + subheader2 + 3. If parsing fails partway,
     * the counts gathered so far are used, and a missing file gives 0, 0 and 0.
     */
    public String infoRoute (String xmlFile){

        File loadFile = new File (xmlFile);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Route files carry no DOCTYPE; refuse one where the parser supports it.
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        int stops = 0;
        int completed = 0;

        try
        {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(loadFile);
            doc.getDocumentElement().normalize();

            NodeList nList = doc.getDocumentElement().getChildNodes();
            int n = nList.getLength();
            for(int i =0 ; i< n ; i++) {
                Node  node = nList.item(i);
                AddressInfo addressInfo = new AddressInfo();
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    String tagName = element.getTagName();
                    if (tagName.equals("addressInfo")) {
                        // is_visited is looked up without a presence check; a stop lacking it
                        // throws, and the result keeps only the stops counted before it.
                        if (element.getElementsByTagName("is_visited").item(0).getChildNodes().item(0) != null) {
                            if (element.getElementsByTagName("is_visited").item(0).getChildNodes().item(0).getNodeValue().equals("true")) {
                                completed++;
                            }
                        }
                        stops++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int remaining = stops-completed;

        return mContext.getResources().getString(R.string.route_stats_subheader0) + stops + mContext.getResources().getString(R.string.route_stats_subheader1) +  completed +
                mContext.getResources().getString(R.string.route_stats_subheader2) + remaining;
    }

    // Getters and Setters.

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getStart_latitude() {
        return start_latitude;
    }

    public void setStart_latitude(String start_latitude) {
        this.start_latitude = start_latitude;
    }

    public String getStart_longitude() {
        return start_longitude;
    }

    public void setStart_longitude(String start_longitude) {
        this.start_longitude = start_longitude;
    }

    public String getEnd_latitude() {
        return end_latitude;
    }

    public void setEnd_latitude(String end_latitude) {
        this.end_latitude = end_latitude;
    }

    public String getEnd_longitude() {
        return end_longitude;
    }

    public void setEnd_longitude(String end_longitude) {
        this.end_longitude = end_longitude;
    }

    /**
     * Returns the internal list itself, so the caller's changes are seen by this instance, and
     * later loadRoute calls append to the same list.
     */
    public List<AddressInfo> getAddressInfoList() {
        return addressInfoListFromFile;
    }

    /**
     * Null until loadRoute reads a non-empty route_name; there is no setter.
     */
    public String getRoute_name() {
        return route_name;
    }
    }
