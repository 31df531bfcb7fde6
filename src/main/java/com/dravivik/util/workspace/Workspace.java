package com.dravivik.util.workspace;

import java.beans.beancontext.BeanContext;

/**
 * A <code>Workspace</code> is a collection of projects, currently added within
 * the scope of a java virtual machine. There may be any number of workspaces
 * in a virtual machine at any given time. This interface allows for
 * constructing a workspace in order to create, modify, save relationships
 * between projects. The root bean context will govern all projects with a
 * <tt>SyncManager</tt> instantiated between the workspace object.
 * 
 * @see SyncManager
 */
public interface Workspace extends BeanContext {

	/**
	 * Name of this workspace.
	 * 
	 * @return a non-null name.
	 */
	public String getName();

	/**
	 * Find a project type accepted by the workspace.
	 * 
	 * @param name
	 *            a project type name.
	 * @return the matching project type.
	 */
	public ProjectType getProjectType(String name);

	/**
	 * Return the project type at the specified index.
	 * 
	 * @param index
	 *            index of the project type.
	 * @return the project type at the index.
	 */
	public ProjectType getProjectTypeAt(int index);

	/**
	 * Return the number of project types available to save a root project.
	 * 
	 * @return the number of project types available.
	 */
	public int getProjectTypeCount();

	/**
	 * Return the index of a project type.
	 * 
	 * @param type
	 *            a project type.
	 * @return the index of the project type, or -1.
	 */
	public int getProjectTypeIndex(ProjectType type);

	/**
	 * Return the number of sources included in this workspace.
	 * 
	 * @return number of sources available.
	 */
	public int getProjectSourceCount();

	/**
	 * Return a source at the specified index.
	 * 
	 * @param index
	 *            index of the source.
	 * @return the project source at the index specified.
	 */
	public ProjectSource getProjectSourceAt(int index);

	/**
	 * Return the source index for the location of a project source.
	 * 
	 * @param source
	 *            a project source.
	 * @return the index of the source.
	 */
	public int getProjectSourceIndex(ProjectSource source);

	/**
	 * Return a source from its reference.
	 * 
	 * @param reference
	 *            a project reference.
	 * @return the project source for the reference.
	 */
	public ProjectSource getProjectSource(ProjectReference reference);

	/**
	 * Return the first sync manager in the workspace.
	 * 
	 * @return a sync manager.
	 */
	public SyncManager getSyncManager();

	/**
	 * Add a project source for reading and modifying projects.
	 * 
	 * @param source
	 *            a project source.
	 */
	public void addProjectSource(ProjectSource source);

	/**
	 * Remove a project source.
	 * 
	 * @param source
	 *            a project source.
	 */
	public void removeProjectSource(ProjectSource source);

	/**
	 * Add a project type for saving root projects.
	 * 
	 * @param type
	 *            a project type.
	 */
	public void addProjectType(ProjectType type);

	/**
	 * Remove a project type for saving root projects.
	 * 
	 * @param type
	 *            a project type.
	 */
	public void removeProjectType(ProjectType type);

	/**
	 * Close the workspace.
	 */
	public void close();

	/**
	 * Add a transaction listener.
	 * 
	 * @param listener
	 *            the listener.
	 */
	public void addTransactionListener(TransactionListener listener);

	/**
	 * Remove a transaction listener.
	 * 
	 * @param listener
	 *            the listener.
	 */
	public void removeTransactionListener(TransactionListener listener);

	/**
	 * Determine if a listener has been added.
	 * 
	 * @param listener
	 *            a listener added.
	 * @return true if added.
	 */
	public boolean hasTransactionListener(TransactionListener listener);

	/**
	 * Determine if all changes in the workspace are committed.
	 * 
	 * @return true if committed.
	 */
	public boolean isCommitted();

	/**
	 * Delete a project.
	 * 
	 * @param project
	 *            the project.
	 * @return true if deleted.
	 */
	public boolean delete(Project project) throws Exception;

}
