// Stand-in for Realm's Realm entry point. Only setDefaultConfiguration is called; nothing ever
// opens the default realm (the history screens open io.realm.h by name), so there is nothing to keep.
package io.realm;

public class Realm {

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }
}
