// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util;

/**
 * Stand-in for the platform library's Extension: a class that a plug-in contributes at an
 * extension point.
 */
public class Extension {

	private Plugin plugin;

	private String id;

	private String extensionPointId;

	private String className;

	public Extension(Plugin plugin, String id, String extensionPointId, String className) {
		this.plugin = plugin;
		this.id = id;
		this.extensionPointId = extensionPointId;
		this.className = className;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public String getId() {
		return id;
	}

	public String getExtensionPointId() {
		return extensionPointId;
	}

	public String getClassName() {
		return className;
	}

	public String toString() {
		return id + "@" + extensionPointId;
	}
}
