// Stand-in for Realm's configuration under its obfuscated name io.realm.k, built as
// new k.a_2(context).a("goods.realm").a(): it names the realm to open.
package io.realm;

import android.content.Context;

public class k {

    final String name;

    k(String name) {
        this.name = name;
    }

    public static class a_2 {
        private String name;

        /**
         * Realm's builder keeps its file in the context's files folder, but this stub ignores the
         * context.
         */
        public a_2(Context context) {
        }

        /** Sets the realm name. */
        public a_2 a(String name) {
            this.name = name;
            return this;
        }

        /** Builds the configuration. */
        public k a() {
            return new k(name);
        }
    }
}
