// Stand-in for the Meiqia SDK's init callback (obfuscated com.meiqia.core.d.h).
package com.meiqia.core.d;

public interface h {

    /** Init failed. */
    void a(int code, String message);

    /** Init succeeded. */
    void a(String clientId);
}
