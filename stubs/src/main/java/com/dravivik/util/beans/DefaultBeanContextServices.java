// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util.beans;

import java.beans.beancontext.BeanContextServicesSupport;

/**
 * Stand-in for the platform library's DefaultBeanContextServices: a serializable bean context.
 */
public class DefaultBeanContextServices extends BeanContextServicesSupport {

	private static final long serialVersionUID = 1L;
}
