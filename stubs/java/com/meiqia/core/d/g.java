// Stand-in for the Meiqia SDK's message-list callback (obfuscated com.meiqia.core.d.g).
package com.meiqia.core.d;

import com.meiqia.core.c.e_2;

import java.util.List;

public interface g {

    /** The lookup failed. */
    void a(int code, String message);

    /** The messages found. */
    void a(List<e_2> messages);
}
