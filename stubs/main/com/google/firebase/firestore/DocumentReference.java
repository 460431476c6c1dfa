// Part of the in-memory replacement of Cloud Firestore (a server, not served here): a document's fields are the
// bean properties of the object set on it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final Map<String, Map<String, Object>> documents;
    private final String id;

    DocumentReference(Map<String, Map<String, Object>> documents, String id) {
        this.documents = documents;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = documents.get(id);
        return Tasks.forResult(new DocumentSnapshot(id, data == null ? null : new HashMap<>(data)));
    }

    /**
     * This stub stores the map at once and hands back a completed task, whereas Firestore writes
     * asynchronously.
     */
    public Task<Void> set(Object bean) {
        documents.put(id, toMap(bean));
        return Tasks.forResult(null);
    }

    static Map<String, Object> toMap(Object bean) {
        if (bean instanceof Map) {
            return new HashMap<>((Map<String, Object>) bean);
        }
        Map<String, Object> fields = new HashMap<>();
        try {
            // Only public getters and boolean is-methods become fields in this stub, while
            // Firestore's own mapper also reads public fields.
            for (Method m : bean.getClass().getMethods()) {
                String name = m.getName();
                if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || name.equals("getClass")) {
                    continue;
                }
                if (name.startsWith("get") && name.length() > 3) {
                    fields.put(DocumentSnapshot.property(name.substring(3)), m.invoke(bean));
                } else if (name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class) {
                    fields.put(DocumentSnapshot.property(name.substring(2)), m.invoke(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot map " + bean.getClass(), e);
        }
        return fields;
    }
}
