// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util;

/**
 * Stand-in for the platform library's BeansToolkit; the project calls none of its members.
 */
public interface BeansToolkit {
}
