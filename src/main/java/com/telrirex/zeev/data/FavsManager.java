/*
 * Converts route stops between AddressInfo objects and XML. saveFav turns one stop into an
 * addressInfo element string. loadFavs reads a file whose root element holds such addressInfo
 * children and appends one AddressInfo per child to a list that getAddressInfoList hands out
 * directly. Nothing ever removes from that list, so two loadFavs calls on the same manager yield
 * both files' entries. The constructor requires the given Context to implement
 * FavsManagerCallback, and the start and end fields are plain storage used through their
 * accessors.
 */
package com.telrirex.zeev.data;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class FavsManager {

    private Context mContext;
    private FavsManagerCallback favsManagerCallback;

    private static final int REQUEST_FAVS_LOADED = 55;

    private String start_address;
    private String end_address;
    private String start_latitude;
    private String start_longitude;
    private String end_latitude;
    private String end_longitude;

    private String route_name;

    private List<AddressInfo> addressInfoListFromFile = new ArrayList<AddressInfo>();

    /**
     * Throws a ClassCastException with its own message when the context doesn't implement
     * FavsManagerCallback.
     */
    public FavsManager(Context context)
    {
        try
        {
            favsManagerCallback = (FavsManagerCallback) context;
            mContext=context;
        }
        catch (final ClassCastException e)
        {
            throw new ClassCastException("Activity must implement FavsManagerCallback.");
        }

    }

    // serialize a fav to an XML string
    public String saveFav(final AddressInfo addressInfo) throws IOException {
        // The address tag gets the suggested address, not the typed one, and loadFavs puts it back
        // into both fields. Phone, favourite flag, elapsed time and document position aren't
        // written, so a stop reloaded by loadFavs gets the no-argument constructor's defaults for
        // them.
        final StringWriter writer = new StringWriter();
        final XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(writer);
        // Elements are written in a fixed order, but loadFavs finds each by tag name, so reading
        // doesn't depend on that order.
        serializer.startTag("", "addressInfo");
        serializer.startTag("", "address");
        serializer.text(addressInfo.getSuggestedAddress());
        serializer.endTag("", "address");
        serializer.startTag("", "latitude");
        serializer.text(addressInfo.getLatitude());
        serializer.endTag("", "latitude");
        serializer.startTag("", "longitude");
        serializer.text(addressInfo.getLongitude());
        serializer.endTag("", "longitude");
        serializer.startTag("", "is_visited");
        // Written as the literal text true or false, matching the exact comparison loadFavs makes.
        if(addressInfo.isVisited()){
            serializer.text("true");
        }else{
            serializer.text("false");
        }

        serializer.endTag("", "is_visited");
        serializer.startTag("", "opt_position");
        serializer.text(addressInfo.getOptimizedPosition());
        serializer.endTag("", "opt_position");
        serializer.startTag("", "notes");
        serializer.text(addressInfo.getNotes());
        serializer.endTag("", "notes");


        serializer.startTag("", "start_time");
        serializer.text(addressInfo.getStart_time());
        serializer.endTag("", "start_time");
        serializer.startTag("", "end_time");
        serializer.text(addressInfo.getEnd_time());
        serializer.endTag("", "end_time");
        serializer.startTag("", "wait_time");
        serializer.text(addressInfo.getWait_time());
        serializer.endTag("", "wait_time");
        serializer.startTag("", "time_to_waypoint");
        serializer.text(addressInfo.getTimeToWaypoint());
        serializer.endTag("", "time_to_waypoint");

        serializer.endTag("", "addressInfo");


        // endDocument flushes the serializer, which is needed before the StringWriter's contents
        // are read.
        serializer.endDocument();
        return writer.toString();
    }


    // parse XML file containing data to AddressInfo
    public void loadFavs(final String fileName) {

        // A parse or I/O failure, or a missing required tag, is caught at the bottom and only
        // printed. Nothing reaches the caller or the callback, and stops added before the failure
        // stay in the list.
        File xmlFile = new File(fileName);
        final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Makes the parse fail on any document with a DOCTYPE declaration; parsers without
            // this feature just skip the setting.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // parser does not support this feature
        }

        try {
            Document document = documentBuilderFactory.newDocumentBuilder().parse(xmlFile);
            // normalize merges adjacent text nodes, so the first child read below is the element's
            // full text when it holds only plain text.
            document.getDocumentElement().normalize();
            // Only direct children of the root are examined; whitespace text nodes between them
            // fail the ELEMENT_NODE test and are skipped.
            final NodeList nList = document.getDocumentElement().getChildNodes();

            for (int i = 0; i < nList.getLength(); i++) {

                final Node nNode = nList.item(i);
                // Each stop starts from the no-argument defaults; an empty tag has no child text
                // node and leaves its default in place.
                AddressInfo addressInfoTmp = new AddressInfo();
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    final Element eElement = (Element) nNode;
                    if (eElement.getTagName().equals("addressInfo"))
                    {
                        // address, latitude, longitude, is_visited and notes are assumed present.
                        // If one is missing, item(0) is null, the chained call throws, and the
                        // catch ends the whole load.
                        if (eElement.getElementsByTagName("address").item(0).getChildNodes().item(0) != null) {
                            final String txt = eElement.getElementsByTagName("address").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfoTmp.setAddress(txt);
                            addressInfoTmp.setSuggestedAddress(txt);
                        }
                        if (eElement.getElementsByTagName("latitude").item(0).getChildNodes().item(0) != null) {
                            final String lat = eElement.getElementsByTagName("latitude").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfoTmp.setLatitude(lat);
                        }
                        if (eElement.getElementsByTagName("longitude").item(0).getChildNodes().item(0) != null) {
                            final String lon = eElement.getElementsByTagName("longitude").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfoTmp.setLongitude(lon);
                        }
                        if (eElement.getElementsByTagName("is_visited").item(0).getChildNodes().item(0) != null) {
                            // Only the exact text true marks the stop visited; any other text,
                            // including True, leaves it unvisited.
                            if(eElement.getElementsByTagName("is_visited").item(0).getChildNodes().item(0).getNodeValue().equals("true")){
                                addressInfoTmp.setVisited(true);
                            }else{
                                addressInfoTmp.setVisited(false);
                            }

                        }
                        // opt_position and the four time tags are checked for absence first, so a
                        // file without them still loads, keeping the defaults "999" and a single
                        // space.
                        if (eElement.getElementsByTagName("opt_position").item(0) != null && eElement.getElementsByTagName("opt_position").item(0).getChildNodes().item(0) != null) {
                            final String opt_pos = eElement.getElementsByTagName("opt_position").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfoTmp.setOptimizedPosition(opt_pos);
                        }
                        // NOTES
                        if (eElement.getElementsByTagName("notes").item(0).getChildNodes().item(0) != null) {
                            final String notes_txt = eElement.getElementsByTagName("notes").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfoTmp.setNotes(notes_txt);
                        }


                        if (eElement.getElementsByTagName("start_time").item(0) != null && eElement.getElementsByTagName("start_time").item(0).getChildNodes().item(0) != null) {
                            final String start_time = eElement.getElementsByTagName("start_time").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfoTmp.setStart_time(start_time);
                        }
                        if (eElement.getElementsByTagName("end_time").item(0) != null && eElement.getElementsByTagName("end_time").item(0).getChildNodes().item(0) != null) {
                            final String end_time = eElement.getElementsByTagName("end_time").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfoTmp.setEnd_time(end_time);
                        }
                        if (eElement.getElementsByTagName("wait_time").item(0) != null && eElement.getElementsByTagName("wait_time").item(0).getChildNodes().item(0) != null) {
                            final String wait_time = eElement.getElementsByTagName("wait_time").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfoTmp.setWait_time(wait_time);
                        }

                        if (eElement.getElementsByTagName("time_to_waypoint").item(0) != null && eElement.getElementsByTagName("time_to_waypoint").item(0).getChildNodes().item(0) != null) {
                            final String time_to_wp = eElement.getElementsByTagName("time_to_waypoint").item(0).getChildNodes().item(0).getNodeValue();
                            addressInfoTmp.setTimeToWaypoint(time_to_wp);
                        }
                        // Only elements named addressInfo are added; other root children are
                        // ignored.
                        addressInfoListFromFile.add(addressInfoTmp);
                    }

                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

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
     * Returns the live list itself, so changes made by callers affect later reads, and later
     * loadFavs calls append to the list they hold.
     */
    public List<AddressInfo> getAddressInfoList() {
        return addressInfoListFromFile;
    }

    public String getRoute_name() {
        return route_name;
    }


    /**
     * Implemented by the Context passed to the constructor; the method carries a request code and
     * a result code.
     */
    public interface FavsManagerCallback
    {

        public void onMethodCallback(int request_code, int result_code);
    }
}
