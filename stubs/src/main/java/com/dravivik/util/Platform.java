// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Stand-in for the platform library's Platform: records plug-ins, hands extensions to them and
 * keeps the beans-toolkit extension for itself.
 */
public class Platform {

	/**
	 * The platform's own extension point for its beans toolkit.
	 */
	public static final String POINT_BEANS_TOOLKIT = "com.dravivik.util.BeansToolkit";

	private static final Logger logger = Logger.getLogger(Platform.class.getName());

	private static Platform instance;

	private Map plugins = new LinkedHashMap();

	private Extension beansToolkit;

	private ClassRegistry classRegistry = new ClassRegistry();

	public static synchronized Platform getInstance() {
		if (instance == null)
			instance = new Platform();
		return instance;
	}

	public synchronized void addPlugin(String id, Plugin plugin) {
		plugins.put(id, plugin);
		plugin.setPlatform(this);
	}

	public synchronized Plugin getPlugin(String id) {
		return (Plugin) plugins.get(id);
	}

	public synchronized void addExtension(Extension x) {
		ExtensionPoint point = new ExtensionPoint(x.getExtensionPointId());
		if (POINT_BEANS_TOOLKIT.equals(point.getId())) {
			beansToolkit = x;
			return;
		}
		for (Iterator i = plugins.values().iterator(); i.hasNext();)
			((Plugin) i.next()).extensionAvailable(point, x);
	}

	public synchronized void removeExtension(Extension x) {
		ExtensionPoint point = new ExtensionPoint(x.getExtensionPointId());
		if (POINT_BEANS_TOOLKIT.equals(point.getId())) {
			if (beansToolkit == x)
				beansToolkit = null;
			return;
		}
		for (Iterator i = plugins.values().iterator(); i.hasNext();)
			((Plugin) i.next()).extensionUnavailable(point, x);
	}

	public synchronized BeansToolkit getBeansToolkit() throws Exception {
		if (beansToolkit == null)
			return null;
		return (BeansToolkit) beansToolkit.getPlugin().getExtensionInstance(beansToolkit);
	}

	public ClassRegistry getClassRegistry() {
		return classRegistry;
	}

	public void debugReference(Object o) {
		logger.fine("Reference: " + o);
	}
}
