package com.dravivik.util.workspace;

import java.util.EventListener;

/**
 * Listen to transaction events from a workspace or synchronized project
 * manager.
 */
public interface TransactionListener extends EventListener {

	/**
	 * Begin a transaction.
	 * 
	 * @param savepoint
	 *            new transaction savepoint.
	 */
	public void transactionBegin(TransactionSavepoint savepoint);

	/**
	 * Commit a transaction. The savepoint specifies all changes up to the
	 * savepoint specified are committed.
	 * 
	 * @param savepoint
	 *            commit savepoint.
	 */
	public void transactionCommit(TransactionSavepoint savepoint);

	/**
	 * Rollback a transaction. This indicates changes made are no longer valid
	 * and all changes previously made should be rolledback.
	 * 
	 * @param savepoint
	 *            rollback savepoint.
	 */
	public void transactionRollback(TransactionSavepoint savepoint);

	/**
	 * Create a savepoint. This indicates a savepoint during a transaction not
	 * yet committed or rolledback.
	 * 
	 * @param savepoint
	 *            new savepoint.
	 */
	public void transactionSavepoint(TransactionSavepoint savepoint);

	/**
	 * Remove a savepoint. This indicates a savepoint previously used has been
	 * released.
	 * 
	 * @param savepoint
	 *            released savepoint.
	 */
	public void transactionRemoveSavepoint(TransactionSavepoint savepoint);

}
