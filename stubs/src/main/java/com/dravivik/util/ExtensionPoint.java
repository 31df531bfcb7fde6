// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util;

/**
 * Stand-in for the platform library's ExtensionPoint.
 */
public class ExtensionPoint {

	private String id;

	public ExtensionPoint(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
