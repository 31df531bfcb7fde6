package com.dravivik.util.workspace;

import com.dravivik.util.Platform;

import java.util.Iterator;

public final class WorkspaceUtilities {

	private WorkspaceUtilities() {
	}

	public static WorkspacePlugin getWorkspacePlugin() throws Exception {
		return (WorkspacePlugin) Platform.getInstance().getPlugin(
				WorkspacePlugin.WORKSPACE_PLUGIN_ID);
	}

	/**
	 * Creates a workspace joined to the workspace plugin: the default project type, the plugin's
	 * project types and sources, and its first sync manager.
	 */
	public static DefaultWorkspace createWorkspace() throws Exception {
		WorkspacePlugin plugin = getWorkspacePlugin();
		DefaultWorkspace workspace = new DefaultWorkspace();
		workspace.addProjectType(DefaultProjectType.DEFAULT_PROJECT_TYPE);
		for (Iterator i = plugin.getProjectTypes().iterator(); i.hasNext();)
			workspace.addProjectType((ProjectType) i.next());
		for (Iterator i = plugin.getProjectSources().iterator(); i.hasNext();)
			workspace.addProjectSource((ProjectSource) i.next());
		Iterator syncManagers = plugin.getSyncManagers().iterator();
		if (syncManagers.hasNext())
			workspace.setSyncManager((SyncManager) syncManagers.next());
		return workspace;
	}

}
