/*
 * Empty final class with no fields or methods of its own.
 */
package com.here.sdk.search;

public final class CategoryId {
}
