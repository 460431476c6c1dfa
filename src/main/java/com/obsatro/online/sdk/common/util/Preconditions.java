package com.obsatro.online.sdk.common.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

/**
 * Static utility methods pertaining to checking arguments or state.
 */
public final class Preconditions {

    /**
     * Static checks only, so no instances.
     */
    private Preconditions() {
    }

    /**
     * Checks if the provided object is an instance of the specified class.
     *
     * @param object Object to be cast to Class.
     * @param clazz  Class to be checked.
     * @param <T>    Class type.
     * @return The value of T type.
     */
    public static <T> T checkAndGetInstanceOf(Object object, Class<T> clazz) {
        // A null class is rejected with IllegalArgumentException, not NullPointerException.
        checkNotNull(clazz, "clazz");
        // isInstance is false for null, so a null object always throws here.
        if (clazz.isInstance(object)) {
            return clazz.cast(object);
        }
        throw new IllegalArgumentException("Expected type: " + clazz.toString() +
                " Actual: " + (object != null ? object.getClass() : "null"));
    }

    /**
     * Checks if the provided object is an instance of the specified class.
     *
     * @param object Object to be cast to Class.
     * @param clazz  Class to be checked.
     * @param <T>    Class type.
     * @return The value of T type, null if the object is not an instance of the class.
     */
    public static <T> T checkAndGetInstanceOfWithoutException(Object object, Class<T> clazz) {
        checkNotNull(clazz, "clazz");
        // A null object also returns null, so it cannot be told apart from an object of the wrong
        // type.
        if (clazz.isInstance(object)) {
            return clazz.cast(object);
        }
        return null;
    }

    /**
     * Ensures that an object is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        // This throws NullPointerException. The overload that takes an argument name throws
        // IllegalArgumentException instead.
        return Objects.requireNonNull(reference);
    }

    /**
     * Checks if an object is not null.
     *
     * @param obj Object to be check.
     * @throws IllegalArgumentException if {@code obj} is null
     */
    public static void checkNotNull(Object obj, String argumentName) {
        if (obj == null) {
            throw new IllegalArgumentException(argumentName + " == null");
        }
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean collectionIsEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Replaces a null Iterable with an empty one.
     *
     * @param iterable Iterable to be checked.
     * @return The given Iterable, or an empty list if it is null.
     */
    public static <T> Iterable<T> emptyIfNull(Iterable<T> iterable) {
        return iterable == null ? Collections.emptyList() : iterable;
    }

    /**
     * Gives the same result as Objects.hashCode: 0 for null.
     */
    public static int hashCodeOfObject(Object object) {
        return object == null ? 0 : object.hashCode();
    }

    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    /**
     * Two nulls are equal. When a is not null, a's equals decides the result.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean isNotEmpty(CharSequence string) {
        return string != null && string.length() > 0;
    }

    public static <T> T nonNullOr(T object, T defaultValue) {
        // defaultValue must be non-null even when object is non-null, or NullPointerException is
        // thrown.
        checkNotNull(defaultValue);
        return object == null ? defaultValue : object;
    }

    /**
     * This throws IllegalArgumentException with the given message, unlike Objects.requireNonNull.
     */
    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
        return object;
    }

    /**
     * Checks if CharSequence is not empty.
     *
     * @param string String to be checked.
     * @param message Message to be thrown.
     * @param <T> CharSequence type.
     * @return String that cannot be empty or null.
     */
    public static <T extends CharSequence> T requireNotEmpty(T string, String message) {
        // A string of only whitespace passes.
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException(message);
        }
        return string;
    }

    /**
     * Checks that the object is null.
     *
     * @param object Object to be check.
     * @param message Message to be thrown.
     * @param <T> Class type.
     */
    public static <T> void requireNull(T object, String message) {
        if (object != null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireTrue(boolean value, String message) {
        if (!value) {
            throw new IllegalArgumentException(message);
        }
    }
}
