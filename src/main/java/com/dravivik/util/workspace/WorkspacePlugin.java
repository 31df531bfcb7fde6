/*
 * Declares the services a workspace plugin exposes: class registry, beans toolkit, drop support,
 * clipboard and cipher managers, and bean contexts holding contributed project sources, project
 * types, file types, property editors, customizers and sync managers. WorkspaceUtilities fetches
 * it from the platform by WORKSPACE_PLUGIN_ID. It then casts the children of getProjectTypes,
 * getProjectSources and getSyncManagers to ProjectType, ProjectSource and SyncManager, so other
 * kinds of object there throw ClassCastException. Only the first sync manager is used.
 */
package com.dravivik.util.workspace;

import com.dravivik.util.BeansToolkit;
import com.dravivik.util.ClassRegistry;
import com.dravivik.util.beans.BeanDropSupport;
import com.dravivik.util.beans.ClipboardManager;
import com.dravivik.util.crypto.CipherManager;

import java.beans.beancontext.BeanContext;

public interface WorkspacePlugin {

	public static final String WORKSPACE_PLUGIN_ID = "com.dravivik.util.workspace.WorkspacePlugin";
	/**
	 * Extension point identifiers, each a fully qualified dotted name.
	 */
	public static final String POINT_SYNC_MANAGER = "com.dravivik.util.workspace.SyncManager";
	public static final String POINT_CIPHER_MANAGER = "com.dravivik.util.crypto.CipherManager";
	public static final String POINT_PROJECT_SOURCE = "com.dravivik.util.workspace.ProjectSource";
	public static final String POINT_PROJECT_TYPE = "com.dravivik.util.workspace.ProjectType";
	public static final String POINT_FILE_TYPE = "com.dravivik.util.beans.FileType";
	public static final String POINT_PROPERTY_EDITOR = "com.dravivik.util.beans.propertyeditor";
	public static final String POINT_CUSTOMIZER = "com.dravivik.util.beans.customizer";

	public ClassRegistry getClassRegistry() throws Exception;

	public BeansToolkit getBeansToolkit() throws Exception;

	public BeanDropSupport getBeanDropSupport() throws Exception;

	public ClipboardManager getClipboardManager() throws Exception;

	public CipherManager getCipherManager() throws Exception;

	public BeanContext getProjectSources() throws Exception;

	public BeanContext getProjectTypes() throws Exception;

	public BeanContext getFileTypes() throws Exception;

	public BeanContext getPropertyEditors() throws Exception;

	public BeanContext getCustomizers() throws Exception;

	/**
	 * The iteration order of this context decides which sync manager createWorkspace picks.
	 */
	public BeanContext getSyncManagers() throws Exception;

}
