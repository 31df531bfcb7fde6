/*
 * Holds classpath paths for three icon images, each built by appending a file name to one shared
 * folder constant.
 */
package com.dravivik.util.workspace.icons;

public class Resources {
	private static final String PATH = "/com/dravivik/util/workspace/icons/";
	public static final String FILETARGET16_GIF = PATH + "filetarget16.gif";
	public static final String FILEX16_GIF = PATH + "filex16.gif";
	public static final String SEARCH_GIF = PATH + "search.gif";
}
