/*
 * Lists route windingness levels; toString gives the lowercase string, or null for UNDEFINED.
 */
package com.obsatro.online.sdk.routing.data;

public enum Windingness {
    UNDEFINED(null),
    LOW("low"),
    NORMAL("normal"),
    HIGH("high");

    private String value;

    Windingness(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
