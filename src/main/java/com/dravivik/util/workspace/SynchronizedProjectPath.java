package com.dravivik.util.workspace;

import java.io.Serializable;

/**
 * Reference path for synchronization stores projects using primary key.
 */
public class SynchronizedProjectPath implements Serializable {

	/**
	 * Serial version uid.
	 */
	private static final long serialVersionUID = 34789537250937034L;

	/**
	 * Primary key.
	 */
	private Object key;

	/**
	 * @param key
	 *            primary key.
	 */
	public SynchronizedProjectPath(Object key) {
		super();
		setKey(key);
	}

	/**
	 * @return primary key.
	 */
	public Object getKey() {
		return key;
	}

	/**
	 * @param key
	 *            primary key.
	 */
	private void setKey(Object key) {
		this.key = key;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "SynchronizedProjectPath[" + key + "]";
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof SynchronizedProjectPath))
			return false;
		SynchronizedProjectPath pp = (SynchronizedProjectPath) obj;
		Object k = pp.getKey();
		if (k == key)
			return true;
		if (k == null || key == null)
			return false;
		return key.equals(k);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
