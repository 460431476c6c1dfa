/*
 * Avoid option whose one constant, NONE, yields the text "none" from toString().
 */
package com.obsatro.online.sdk.routing.data;

public enum Avoid {
    NONE("none");

    private String value;

    Avoid(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
