// Stand-in for Realm's query results under the obfuscated name io.realm.r: a list of the rows a
// query found, whose delete calls remove those rows from the realm's store.
package io.realm;

import java.util.ArrayList;

public class r<E extends RealmObject> extends ArrayList<E> {

    private final h realm;

    r(h realm) {
        this.realm = realm;
    }

    /** Deletes every row of these results from the realm. */
    public void e() {
        for (E row : this) {
            removeRow(row);
        }
        clear();
    }

    /** Deletes the last row of these results from the realm, if there is one. */
    public boolean c() {
        if (isEmpty()) {
            return false;
        }
        removeRow(remove(size() - 1));
        return true;
    }

    /** Deletes the first row of these results from the realm, if there is one. */
    public boolean b() {
        if (isEmpty()) {
            return false;
        }
        removeRow(remove(0));
        return true;
    }

    private void removeRow(E row) {
        for (int i = 0; i < realm.rows.size(); i++) {
            if (realm.rows.get(i) == row) {
                realm.rows.remove(i);
                return;
            }
        }
    }
}
