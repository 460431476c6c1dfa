/*
 * Pairs an address string with a checked flag; the no-argument constructor starts with an empty
 * address, unchecked, while the other takes both values as given.
 */
package com.telrirex.zeev.data;

public class VisionModel {

    private String address;
    private boolean isChecked;

    public VisionModel() {
        this.address = "";
        this.isChecked = false;
    }

    public VisionModel(String add, boolean done) {

        this.address = add;
        this.isChecked = done;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean done) {
        this.isChecked = done;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String add) {
        this.address = add;
    }

}
