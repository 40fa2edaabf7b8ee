// Stand-in for Realm's query (the type io.realm.h.a(Class) returns; callers never name it): lists
// the stored rows of one class.
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final h realm;
    private final Class<E> type;

    RealmQuery(h realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /** Finds all rows of the class, in the order they were stored. */
    public r<E> a() {
        r<E> results = new r<>(realm);
        for (RealmObject row : realm.rows) {
            if (type.isInstance(row)) {
                results.add(type.cast(row));
            }
        }
        return results;
    }
}
