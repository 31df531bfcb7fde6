// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util;

/**
 * Stand-in for the platform library's Data helpers.
 */
public final class Data {

	private Data() {
	}

	public static Long toLong(long value) {
		return Long.valueOf(value);
	}
}
