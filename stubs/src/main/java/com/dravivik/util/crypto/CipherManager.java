// Stand-in for the maker's platform library, which cannot be had here (see README.md).
package com.dravivik.util.crypto;

/**
 * Stand-in for the platform library's CipherManager; the project calls none of its members.
 */
public class CipherManager {
}
