// Stand-in for Realm's RealmObject, the base of stored entities (GoodsEntity). It holds no state, so
// subclasses stay plain Gson-parsable and Serializable objects.
package io.realm;

public abstract class RealmObject {
}
