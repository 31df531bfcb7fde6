package com.dravivik.util.workspace;

/**
 * A user may run through transactions during an application life cycle. A
 * savepoint represents a marker between transactions.
 */
public interface TransactionSavepoint {

	/**
	 * Return a timestamp for this savepoint.
	 * 
	 * @return timestamp in milliseconds.
	 */
	public long getMillis();
}
