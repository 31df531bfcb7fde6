package com.dravivik.util.workspace;

import java.util.Iterator;

/**
 * A <code>Synchronization</code> represents a synchronization between an object
 * and a database source.
 */
public interface Synchronization {

	/**
	 * @return the number of changes since last synchronize.
	 */
	public int getChangeCount();

	/**
	 * @return all changes since last synchronize.
	 */
	public Iterator getChanges();

	/**
	 * @return the number of updates since last synchronize.
	 */
	public int getUpdateCount();

	/**
	 * @return all updates since last synchronize.
	 */
	public Iterator getUpdates();

	/**
	 * @return the number of conflicts since last synchronize.
	 */
	public int getConflictCount();

	/**
	 * @return all conflicts since last synchronize.
	 */
	public Iterator getConflicts();
}
