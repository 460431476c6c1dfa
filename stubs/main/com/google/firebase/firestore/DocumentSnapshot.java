// Part of the in-memory replacement of Cloud Firestore (a server, not served here): toObject fills a bean's
// properties through its setters from the stored fields.
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public Map<String, Object> getData() {
        return data;
    }

    public <T> T toObject(Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Method m : type.getMethods()) {
                // Only one-argument setters are filled in this stub, while Firestore's own mapper
                // also writes public fields of the bean.
                if (m.getName().startsWith("set") && m.getParameterCount() == 1) {
                    String field = property(m.getName().substring(3));
                    Object value = data.get(field);
                    Class<?> param = m.getParameterTypes()[0];
                    if (value == null && param.isPrimitive()) {
                        continue;
                    }
                    if (value instanceof Number && param == int.class) {
                        value = ((Number) value).intValue();
                    } else if (value instanceof Number && param == long.class) {
                        value = ((Number) value).longValue();
                    }
                    if (data.containsKey(field)) {
                        m.invoke(bean, value);
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot map document " + id + " to " + type, e);
        }
    }

    static String property(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
