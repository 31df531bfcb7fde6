// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util.beans;

import com.dravivik.util.BeansToolkit;

/**
 * Stand-in for the platform library's AbstractBeansToolkit: a toolkit with its own clipboard
 * manager and drop support.
 */
public abstract class AbstractBeansToolkit implements BeansToolkit {

	private ClipboardManager clipboardManager = new ClipboardManager() {
	};

	private BeanDropSupport beanDropSupport = new BeanDropSupport() {
	};

	public ClipboardManager getClipboardManager() {
		return clipboardManager;
	}

	public BeanDropSupport getBeanDropSupport() {
		return beanDropSupport;
	}
}
