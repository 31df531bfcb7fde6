package com.dravivik.util.workspace;

/**
 * Provides a mechanism for resynchronizing the data model.
 */
public interface ResyncManager {
    /**
     * Resynchronizes the data model.
     *
     * @return a Synchronization instance
     * @throws Exception an arbitrary exception during the resynchronization operation
     */
    Synchronization resynchronize() throws Exception;
}
