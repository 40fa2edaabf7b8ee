// Stand-in for Realm's Realm under its obfuscated name io.realm.h: one in-memory store of rows per
// realm name, kept for the life of the process.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class h {

    private static final Map<String, h> realms = new HashMap<>();

    final List<RealmObject> rows = new ArrayList<>();
    private List<RealmObject> pending;

    /** Opens the realm the configuration names; the same name gives the same store. */
    public static synchronized h b(k configuration) {
        h realm = realms.get(configuration.name);
        if (realm == null) {
            realm = new h();
            realms.put(configuration.name, realm);
        }
        return realm;
    }

    /** Begins a write transaction. */
    public void c() {
        pending = new ArrayList<>();
    }

    /** Stores a copy of the object in the open write transaction and returns the copy. */
    public <E extends RealmObject> E b(E object) {
        E copy = copyOf(object);
        // If c() has not run first, pending is null and this throws NullPointerException; Realm
        // throws IllegalStateException.
        pending.add(copy);
        return copy;
    }

    /** Commits the write transaction. */
    public void d() {
        rows.addAll(pending);
        pending = null;
    }

    /** Starts a query over the stored rows of the class. */
    public <E extends RealmObject> RealmQuery<E> a(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /** Runs the transaction at once, on the calling thread. */
    public void a(a_2 transaction) {
        transaction.a(this);
    }

    public interface a_2 {
        void a(h realm);
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
