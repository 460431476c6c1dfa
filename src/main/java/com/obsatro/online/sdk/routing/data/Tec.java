/*
 * Holds an effect code and an array of causes, with a toString that prints the array's contents.
 */
package com.obsatro.online.sdk.routing.data;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Traffic and travel information
 */
public class Tec implements Serializable {
    private static final long serialVersionUID = -1465089050991946194L;

    protected int effectCode;
    protected Cause[] causes;

    @Override
    public String toString() {
        // deepToString prints each cause, or "null" when the array is null.
        return "Tec(" +
                "effectCode=" + getEffectCode() +
                ", causes=" + Arrays.deepToString(getCauses()) +
                ')';
    }

    public int getEffectCode() {
        return effectCode;
    }

    /**
     * Returns the internal array itself, so a caller's edits change this object.
     */
    public Cause[] getCauses() {
        return causes;
    }
}
