// Stand-in for the Meiqia customer-service SDK's UI configuration object (obfuscated
// com.meiqia.meiqiasdk.e.a_2), passed to the init call; callers only construct it.
package com.meiqia.meiqiasdk.e;

public class a_2 {
}
