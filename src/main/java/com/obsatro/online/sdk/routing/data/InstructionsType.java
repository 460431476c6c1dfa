/*
 * Instructions option with one constant, NONE, whose toString() returns "none".
 */
package com.obsatro.online.sdk.routing.data;

public enum InstructionsType {
    NONE("none");

    private String value;

    InstructionsType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
