package com.dravivik.util.workspace;

import com.dravivik.util.Extension;
import com.dravivik.util.Platform;

/**
 * Plays the host platform for the tests, as the README's example does.
 */
final class TestHost {

	/**
	 * A project type that no workspace holds unless an extension brings it.
	 */
	public static class OtherProjectType extends AbstractProjectType {
		public OtherProjectType() {
			super("Other", DefaultProject.class);
		}

		public Project createProject() {
			return new DefaultProject(this, "Other Project");
		}
	}

	private TestHost() {
	}

	/**
	 * Loads a new workspace plug-in into the platform.
	 */
	static DefaultWorkspacePlugin install() {
		DefaultWorkspacePlugin plugin = new DefaultWorkspacePlugin();
		Platform.getInstance().addPlugin(WorkspacePlugin.WORKSPACE_PLUGIN_ID, plugin);
		return plugin;
	}

	/**
	 * Adds an extension of the class at the point to the platform.
	 */
	static Extension extend(DefaultWorkspacePlugin plugin, String point, Class c) {
		Extension x = new Extension(plugin, c.getName() + "@" + point, point, c.getName());
		Platform.getInstance().addExtension(x);
		return x;
	}
}
