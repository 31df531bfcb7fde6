// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Stand-in for the platform library's DocumentAdapter: every document change goes to handle.
 */
public abstract class DocumentAdapter implements DocumentListener {

	public void insertUpdate(DocumentEvent e) {
		handle(e);
	}

	public void removeUpdate(DocumentEvent e) {
		handle(e);
	}

	public void changedUpdate(DocumentEvent e) {
		handle(e);
	}

	protected abstract void handle(DocumentEvent e);
}
