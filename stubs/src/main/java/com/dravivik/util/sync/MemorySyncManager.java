// Stand-in for the database-backed sync manager that another plug-in would contribute (see README.md).
package com.dravivik.util.sync;

import com.dravivik.util.workspace.ProjectReference;
import com.dravivik.util.workspace.Synchronization;
import com.dravivik.util.workspace.SyncManager;
import com.dravivik.util.workspace.SynchronizedProjectPath;
import com.dravivik.util.workspace.TransactionListener;
import com.dravivik.util.workspace.TransactionSavepoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps projects in memory under their keys and reports transactions to its listeners. Members
 * that need a database throw UnsupportedOperationException.
 */
public class MemorySyncManager implements SyncManager {

	/**
	 * A savepoint that carries the time it was made.
	 */
	private static class Savepoint implements TransactionSavepoint {
		private long millis = System.currentTimeMillis();

		public long getMillis() {
			return millis;
		}
	}

	private Map projects = new HashMap();

	private List listeners = new ArrayList();

	private boolean committed = true;

	public synchronized boolean addProject(Object key, Object project) {
		projects.put(key, project);
		return true;
	}

	public synchronized boolean removeProject(Object key) {
		return projects.remove(key) != null;
	}

	public synchronized Object[] getProjects(ProjectReference[] references) {
		Object[] rc = new Object[references.length];
		for (int c = 0; c < references.length; c++) {
			Object path = references[c].getProjectPath();
			if (path instanceof SynchronizedProjectPath)
				rc[c] = projects.get(((SynchronizedProjectPath) path).getKey());
		}
		return rc;
	}

	public synchronized boolean isCommitted() {
		return committed;
	}

	/**
	 * The first save after a commit begins a transaction.
	 */
	public synchronized int save(Object project) {
		if (committed) {
			committed = false;
			TransactionSavepoint s = new Savepoint();
			for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();)
				((TransactionListener) i.next()).transactionBegin(s);
		}
		return 1;
	}

	public synchronized void commit() {
		committed = true;
		TransactionSavepoint s = new Savepoint();
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();)
			((TransactionListener) i.next()).transactionCommit(s);
	}

	public synchronized void rollback() {
		committed = true;
		TransactionSavepoint s = new Savepoint();
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();)
			((TransactionListener) i.next()).transactionRollback(s);
	}

	public synchronized void addTransactionListener(TransactionListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void removeTransactionListener(TransactionListener listener) {
		listeners.remove(listener);
	}

	public synchronized boolean hasTransactionListener(TransactionListener listener) {
		return listeners.contains(listener);
	}

	public boolean isActivated() {
		throw new UnsupportedOperationException();
	}

	public Iterator getProjectKeys() {
		throw new UnsupportedOperationException();
	}

	public ProjectReference getProjectReference(Object key) {
		throw new UnsupportedOperationException();
	}

	public Iterator getProjectReferences() {
		throw new UnsupportedOperationException();
	}

	public Object getProject(Object key) {
		throw new UnsupportedOperationException();
	}

	public Object getProject(ProjectReference reference) {
		throw new UnsupportedOperationException();
	}

	public boolean isTransient(Object project) {
		throw new UnsupportedOperationException();
	}

	public int saveAll() {
		throw new UnsupportedOperationException();
	}

	public int save(Object[] projects, int offset, int length) {
		throw new UnsupportedOperationException();
	}

	public int saveAll(Iterator objects) {
		throw new UnsupportedOperationException();
	}

	public void commit(TransactionSavepoint savepoint) {
		throw new UnsupportedOperationException();
	}

	public void rollback(TransactionSavepoint savepoint) {
		throw new UnsupportedOperationException();
	}

	public boolean isCommitted(TransactionSavepoint savepoint) {
		throw new UnsupportedOperationException();
	}

	public int getSavepointCount() {
		throw new UnsupportedOperationException();
	}

	public TransactionSavepoint getSavepointAt(int index) {
		throw new UnsupportedOperationException();
	}

	public Synchronization synchronizeAll() {
		throw new UnsupportedOperationException();
	}

	public Synchronization synchronizeAll(Iterator objects) {
		throw new UnsupportedOperationException();
	}

	public Synchronization synchronize(Object project) {
		throw new UnsupportedOperationException();
	}

	public Synchronization synchronize(Object[] projects, int offset, int length) {
		throw new UnsupportedOperationException();
	}

	public int refresh(Object project) {
		throw new UnsupportedOperationException();
	}

	public int refresh(Object[] projects, int offset, int length) {
		throw new UnsupportedOperationException();
	}

	public int refreshAll(Iterator objects) {
		throw new UnsupportedOperationException();
	}

	public int refreshAll() {
		throw new UnsupportedOperationException();
	}

	public Object getObjectId(Object project) {
		throw new UnsupportedOperationException();
	}

	public void openSwitchDatabaseDialog(Object owner) {
		throw new UnsupportedOperationException();
	}

	public String getDatabaseURL() {
		throw new UnsupportedOperationException();
	}

	public String getDatabaseUser() {
		throw new UnsupportedOperationException();
	}
}
