/*
 * Holds a title, a subtitle and a clicked flag for one list row; both constructors start the flag
 * as false, and only the flag can change after construction.
 */
package com.telrirex.zeev;

import java.util.Locale;

public class DataModel {
    private String title;
    private String subTitle;
    private Boolean clicked;

    static final String TITLE_KEY = "Title";
    static final String SUBTITLE_KEY = "Subtitle";

    /**
     * The coords become the title and the address the subtitle, so getTitle returns the
     * coordinates.
     */
    public DataModel(String address, String coords) {
        title = coords;
        subTitle = address;
        clicked = false;
    }

    /**
     * Builds placeholder text from the number, e.g. 3 gives "Title 3 Goes Here"; Locale.ENGLISH
     * keeps the digits the same whatever the device locale.
     */
    public DataModel(int variable) {
        title = String.format(Locale.ENGLISH,"Title %d Goes Here", variable);
        subTitle = String.format(Locale.ENGLISH,"Sub title %d goes here", variable);
        clicked = false;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Boolean getClicked() {
        return clicked;
    }

    public void setClicked(Boolean clicked) {
        this.clicked = clicked;
    }
}
