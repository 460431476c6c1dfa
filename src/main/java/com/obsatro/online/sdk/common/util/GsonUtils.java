package com.obsatro.online.sdk.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import javax.annotation.Nullable;

import timber.log.Timber;

/**
 * Custom GSON deserializer utils class.
 */
public class GsonUtils {

    /**
     * Method for object deserialization.
     *
     * @param jsonString    Object represented as a JSON String.
     * @param typeClassName Class name that json will deserialize to.
     * @param <T> Class of the object in which the parsed content will be stored.
     * @return Parsed object, null if the class cannot be found.
     */
    @Nullable
    public static <T> T deserializeForName(String jsonString, String typeClassName) {
        try {
            // Unchecked cast: a class that is not a T is only noticed when the caller uses the
            // result.
            Class<T> typeClass = (Class<T>) Class.forName(typeClassName);
            TypeToken token = TypeToken.get(typeClass);
            // Only a class name that cannot be resolved gives null. Gson errors such as malformed
            // JSON are not caught here.
            return new Gson().fromJson(jsonString, token.getType());
        } catch (ClassNotFoundException e) {
            Timber.w(e, "deserializeForName(): cannot find class");
            return null;
        }
    }

    /**
     * Unified way of serialization.
     *
     * @param object    Object to serialize.
     * @param typeClass Type of Object to be serialized.
     * @return Object represented as a JSON String.
     */
    public static String serializeForName(Serializable object, Class<?> typeClass) {
        // Gson serializes the fields of the given class, so fields that exist only on a subclass
        // of the object are left out.
        TypeToken typeToken = TypeToken.get(typeClass);
        return new Gson().toJson(object, typeToken.getType());
    }
}
