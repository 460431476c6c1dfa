/*
 * Report option with one constant, NONE, printed as "none" by toString().
 */
package com.obsatro.online.sdk.routing.data;

public enum Report {
    NONE("none");

    private String value;

    Report(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
