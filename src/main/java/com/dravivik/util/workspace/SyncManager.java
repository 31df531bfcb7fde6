package com.dravivik.util.workspace;

import java.util.Iterator;

/**
 * The <code>SyncManager</code> interface allows for synchronizing all projects
 * in a <code>Workspace</code> with the storage vendor used by the manager.
 * This manager will help maintain relationships among the projects stored and
 * save and retrieve them from the vendor source.
 */
public interface SyncManager {

	/**
	 * Determine if this manager is activated.
	 * 
	 * @return true if activated.
	 */
	public boolean isActivated();

	/**
	 * Add a project to this synchronizer.
	 * 
	 * @param key
	 *            project key.
	 * @param project
	 *            a project.
	 */
	public boolean addProject(Object key, Object project) throws Exception;

	/**
	 * Remove a project from this synchronizer.
	 * 
	 * @param project
	 *            a project.
	 */
	public boolean removeProject(Object project) throws Exception;

	/**
	 * Return all the keys belonging to projects.
	 * 
	 * @return a list of all project keys/IDs.
	 */
	public Iterator getProjectKeys() throws Exception;

	/**
	 * Return the <tt>ProjectReference</tt> for a project.
	 * 
	 * @param key
	 *            project key.
	 * @return a reference or null.
	 */
	public ProjectReference getProjectReference(Object key) throws Exception;

	/**
	 * Return all the <tt>ProjectReference</tt> objects belonging to all
	 * projects managed.
	 * 
	 * @return the project references.
	 */
	public Iterator getProjectReferences() throws Exception;

	/**
	 * Find a project.
	 * 
	 * @param key
	 *            primary key.
	 * @return the matching project or null.
	 */
	public Object getProject(Object key) throws Exception;

	/**
	 * Return a project.
	 * 
	 * @param reference
	 *            reference.
	 */
	public Object getProject(ProjectReference reference) throws Exception;

	/**
	 * Return a list of projects.
	 * 
	 * @param references
	 *            references.
	 */
	public Object[] getProjects(ProjectReference[] references) throws Exception;

	/**
	 * Determine if a project is transient in this manager.
	 * 
	 * @param project
	 *            The project to search.
	 * @return true if this project is transient in this manager.
	 */
	public boolean isTransient(Object project) throws Exception;

	/**
	 * Save all changes made to all managed projects.
	 * 
	 * @return the number of objects that have been saved.
	 */
	public int saveAll() throws Exception;

	/**
	 * Save all changes made to a project.
	 * 
	 * @param project
	 *            the project to save.
	 * @return the number of projects that have been saved.
	 */
	public int save(Object project) throws Exception;

	/**
	 * Save all changes made to a list of projects.
	 * 
	 * @param projects
	 *            the projects to save.
	 * @param offset
	 *            the offset of the first project to save.
	 * @param length
	 *            the length of the projects to save.
	 * @return the number of projects that have been saved.
	 */
	public int save(Object[] projects, int offset, int length) throws Exception;

	/**
	 * Save all projects in an <tt>Iterator</tt>.
	 * 
	 * @param objects
	 *            iterated objects.
	 * @return the count of saved objects.
	 */
	public int saveAll(Iterator objects) throws Exception;

	/**
	 * Commit all saved changes made.
	 */
	public void commit() throws Exception;

	/**
	 * Commit all changes made up to the indicated savepoint.
	 * 
	 * @param savepoint
	 *            the commit point.
	 */
	public void commit(TransactionSavepoint savepoint) throws Exception;

	/**
	 * Rollback all saved changes since last commit.
	 */
	public void rollback() throws Exception;

	/**
	 * Rollback all saved changes until reaching the indicated savepoint.
	 * 
	 * @param savepoint
	 *            the commit point.
	 */
	public void rollback(TransactionSavepoint savepoint) throws Exception;

	/**
	 * Determine if the state of this synchronization manager has changed when
	 * saving projects.
	 * 
	 * @return true if there have been no changes or a commit has been performed
	 *         since changes have been saved.
	 */
	public boolean isCommitted() throws Exception;

	/**
	 * Determine if the state of this synchronization manager has changed when
	 * saving projects.
	 * 
	 * @param savepoint
	 *            historical savepoint to check against.
	 * @return true if there have been no changes or a commit has been performed
	 *         since changes have been saved.
	 */
	public boolean isCommitted(TransactionSavepoint savepoint) throws Exception;

	/**
	 * Return the current savepoint count.
	 * 
	 * @return the current savepoint count.
	 */
	public int getSavepointCount() throws Exception;

	/**
	 * Return the savepoint at the index specified.
	 * 
	 * @param index
	 *            savepoint index.
	 * @return a savepoint.
	 */
	public TransactionSavepoint getSavepointAt(int index) throws Exception;

	/**
	 * Synchronize all projects with custom management implementation.
	 * 
	 * @return a synchronization object.
	 */
	public Synchronization synchronizeAll() throws Exception;

	/**
	 * Synchronize all projects in an <tt>Iterator</tt> with custom management
	 * implementation.
	 * 
	 * @param objects
	 *            iterated objects.
	 * @return a synchronization object.
	 */
	public Synchronization synchronizeAll(Iterator objects) throws Exception;

	/**
	 * Synchronize a project with custom management implementation.
	 * 
	 * @param project
	 *            the project to synchronize.
	 * @return a synchronization object.
	 */
	public Synchronization synchronize(Object project) throws Exception;

	/**
	 * Synchronize a list of projects with custom management implementation.
	 * 
	 * @param projects
	 *            the projects to synchronize.
	 * @param offset
	 *            the offset of the first project to synchronize.
	 * @param length
	 *            the length of the projects to synchronize.
	 * @return a synchronization object.
	 */
	public Synchronization synchronize(Object[] projects, int offset,
			int length) throws Exception;

	/**
	 * Refresh a project from the source. This will reload the persisted project
	 * during subsequent reads.
	 * 
	 * @param project
	 *            the project to refresh.
	 * @return the number of projects that have been refreshed.
	 */
	public int refresh(Object project) throws Exception;

	/**
	 * Refresh a list of projects from the source. This will reload the persisted
	 * projects during subsequent reads.
	 * 
	 * @param projects
	 *            the projects to refresh.
	 * @param offset
	 *            the offset of the first project to refresh.
	 * @param length
	 *            the length of the projects to refresh.
	 * @return the number of projects that have been refreshed.
	 */
	public int refresh(Object[] projects, int offset, int length)
			throws Exception;

	/**
	 * Refresh all projects in an <tt>Iterator</tt>.
	 * 
	 * @param objects
	 *            iterated objects.
	 * @return the number of projects that have been refreshed.
	 */
	public int refreshAll(Iterator objects) throws Exception;

	/**
	 * Refresh all projects. This will reload all managed projects during
	 * subsequent reads.
	 * 
	 * @return the number of objects refreshed.
	 */
	public int refreshAll() throws Exception;

	/**
	 * Lookup an object ID with a project.
	 * 
	 * @param project
	 *            the project.
	 * @return an ID.
	 */
	public Object getObjectId(Object project) throws Exception;

	/**
	 * Open a dialog to switch database connection settings.
	 * 
	 * @param owner
	 *            parent component.
	 */
	public void openSwitchDatabaseDialog(Object owner) throws Exception;

	/**
	 * Return the database URL used.
	 * 
	 * @return database URL.
	 */
	public String getDatabaseURL();

	/**
	 * Return the database user.
	 * 
	 * @return database user.
	 */
	public String getDatabaseUser();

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

}
