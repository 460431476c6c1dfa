/*
 * Serializable route result: a summary and an array of legs, read through getters; getLegs returns
 * the stored array itself, not a copy.
 */
package com.obsatro.online.sdk.routing.data;

import java.io.Serializable;

public class FullRoute implements Serializable {
    protected Summary summary;
    protected RouteLeg[] legs;

    public Summary getSummary() {
        return summary;
    }

    public RouteLeg[] getLegs() {
        return legs;
    }
}
