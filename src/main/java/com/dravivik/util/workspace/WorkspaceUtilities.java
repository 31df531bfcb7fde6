package com.dravivik.util.workspace;

import com.dravivik.util.Platform;

public final class WorkspaceUtilities {

	private WorkspaceUtilities() {
	};

	public static WorkspacePlugin getWorkspacePlugin() throws Exception {
		return (WorkspacePlugin) Platform.getInstance().getPlugin(
				WorkspacePlugin.WORKSPACE_PLUGIN_ID);
	}

}
