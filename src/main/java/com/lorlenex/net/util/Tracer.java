/*
 * Offers a tag-and-message log call whose body does nothing.
 */
package com.lorlenex.net.util;

public class Tracer {
	public static void log(String tag, String message) {
	}
}
