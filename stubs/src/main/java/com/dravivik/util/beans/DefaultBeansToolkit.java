// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util.beans;

import com.dravivik.util.ClassRegistry;

/**
 * Stand-in for the platform library's DefaultBeansToolkit, built with a class registry.
 */
public class DefaultBeansToolkit extends AbstractBeansToolkit {

	private ClassRegistry classRegistry;

	public DefaultBeansToolkit(ClassRegistry classRegistry) {
		this.classRegistry = classRegistry;
	}
}
