// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stand-in for the platform library's Tools.
 */
public final class Tools {

	private Tools() {
	}

	/**
	 * @return the icon at the classpath resource, or null where there is none.
	 */
	public static Icon getIcon(Class c, String resource) {
		URL url = c.getResource(resource);
		return url == null ? null : new ImageIcon(url);
	}
}
