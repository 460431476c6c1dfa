/*
 * Serializable class with no fields or methods of its own.
 */
package com.obsatro.online.sdk.routing.data;

import java.io.Serializable;

public class Cause implements Serializable {
}
