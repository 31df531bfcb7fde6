// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform library's Plugin: the base of a plug-in that the platform records and
 * hands extensions to.
 */
public abstract class Plugin {

	private Platform platform;

	private Map extensionInstances = new HashMap();

	public Platform getPlatform() {
		return platform;
	}

	void setPlatform(Platform platform) {
		this.platform = platform;
	}

	/**
	 * Creates the extension's instance on the first call and gives that same instance afterwards.
	 */
	public synchronized Object getExtensionInstance(Extension x) throws Exception {
		Object rc = extensionInstances.get(x);
		if (rc == null) {
			rc = createExtensionInstance(x);
			extensionInstances.put(x, rc);
		}
		return rc;
	}

	/**
	 * Instantiates the extension's class by name with its no-argument constructor.
	 */
	protected Object createExtensionInstance(Extension x) throws Exception {
		return Class.forName(x.getClassName(), true, getClass().getClassLoader()).newInstance();
	}

	protected void extensionAvailable(ExtensionPoint point, Extension x) {
	}

	protected void extensionUnavailable(ExtensionPoint point, Extension x) {
	}
}
