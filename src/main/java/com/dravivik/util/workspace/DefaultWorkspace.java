package com.dravivik.util.workspace;

import com.dravivik.util.Platform;

import java.beans.beancontext.BeanContextServicesSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default implementation of {@link Workspace}.
 */
public class DefaultWorkspace extends BeanContextServicesSupport implements Workspace {
    /**
     * Instances are serialized through BeanContextServicesSupport; changing this value breaks
     * reading previously serialized workspaces.
     */
    private static final long serialVersionUID = 1899459913543775738L;

    /**
     * Registered on the current sync manager by setSyncManager. It refreshes the committed flag
     * first and then forwards each event to this workspace's own listeners.
     */
    protected class TransHandler implements TransactionListener {
        public void transactionBegin(TransactionSavepoint s) {
            // A new transaction always counts as uncommitted, without asking the sync manager.
            committed = false;
            // Reads the field once into a local. add/removeTransactionListener replace the array
            // instead of changing it, so a listener added or removed during dispatch does not
            // disturb this loop.
            TransactionListener[] arr = transListeners;
            for (int c = 0, n = arr.length; c < n; c++) {
                arr[c].transactionBegin(s);
            }
        }
        public void transactionCommit(TransactionSavepoint s) {
            // If the sync manager throws, committed keeps its previous value and the listeners are
            // still notified.
            try {
                committed = syncManager.isCommitted();
            }

            catch (Exception e) {
                //suppress exceptions here
                e.printStackTrace();
            }

            TransactionListener[] arr = transListeners;
            for (int c = 0, n = arr.length; c < n; c++) {
                arr[c].transactionCommit(s);
            }
        }
        public void transactionRollback(TransactionSavepoint s) {
            try {
                committed = syncManager.isCommitted();
            }

            catch (Exception e) {
                //suppress exceptions here
                e.printStackTrace();
            }

            TransactionListener[] arr = transListeners;
            for (int c = 0, n = arr.length; c < n; c++) {
                arr[c].transactionRollback(s);
            }
        }
        public void transactionSavepoint(TransactionSavepoint s) {
            try {
                committed = syncManager.isCommitted();
            }

            catch (Exception e) {
                //suppress exceptions here
                e.printStackTrace();
            }

            TransactionListener[] arr = transListeners;
            for (int c = 0, n = arr.length; c < n; c++) {
                arr[c].transactionSavepoint(s);
            }
        }
        public void transactionRemoveSavepoint(TransactionSavepoint s) {
            try {
                committed = syncManager.isCommitted();
            }

            catch (Exception e) {
                //suppress exceptions here
                e.printStackTrace();
            }

            TransactionListener[] arr = transListeners;
            for (int c = 0, n = arr.length; c < n; c++) {
                arr[c].transactionRemoveSavepoint(s);
            }
        }
    }

    /**
     * Default display name until setName is called. toString falls back to "null" if it is set to
     * null.
     */
    private String name = "Default workspace";
    private SyncManager syncManager;

    /**
     * Ordered view of the project types. hProjectTypes indexes the same objects by getName().
     */
    private List vProjectTypes = new ArrayList();
    private Map hProjectTypes = new HashMap();

    private List projectSources = new ArrayList();

    private TransHandler transHandler = new TransHandler();
    private TransactionListener[] transListeners = new TransactionListener[0];
    /**
     * Starts true, so a workspace without a sync manager reports itself as committed.
     */
    private boolean committed = true;

    private static final Logger logger = Logger.getLogger(DefaultWorkspace.class.getName());

    public DefaultWorkspace() {
        //nop
    }

    /**
     * Adds the specified ProjectType instance to this workspace.
     *
     * @see #insertProjectTypeAt(ProjectType, int)
     * @param type the new ProjectType instance to be added, ignored if <code>null</code>
     */
    public void addProjectType(ProjectType type) {
        insertProjectTypeAt(type, getProjectTypeCount());
    }

    /**
     * @implNote Default implementation does nothing.
     */
    public void getPersistentBeans(Collection dstBeans) {
    }

    /**
     * Logs the specified exception.
     */
    protected void handleException(Throwable e) {
        logger.log(Level.SEVERE, e.getMessage(), e);
    }

    /**
     * @see Workspace#getName()
     */
    public String getName() {
        return name;
    }

    /**
     * @see Workspace#getProjectType(String)
     */
    public ProjectType getProjectType(String projectType) {
        return (ProjectType) hProjectTypes.get(projectType);
    }

    /**
     * @see Workspace#getProjectTypeAt(int)
     */
    public ProjectType getProjectTypeAt(int index) {
        return (ProjectType) vProjectTypes.get(index);
    }

    /**
     * @see Workspace#getProjectTypeCount()
     */
    public int getProjectTypeCount() {
        return vProjectTypes.size();
    }

    /**
     * @see Workspace#getProjectTypeIndex(ProjectType)
     */
    public int getProjectTypeIndex(ProjectType type) {
        return vProjectTypes.indexOf(type);
    }

    /**
     * Inserts the specified ProjectType instance into this workspace, at the specified position.
     *
     * @param type the new ProjectType instance to be added, ignored if <code>null</code>
     * @param index specifies the position to insert the specified value
     */
    public void insertProjectTypeAt(ProjectType type, int index) {
        if (type == null) {
            return;
        }
        // An out-of-range index throws from List.add before the name map is touched. A second type
        // with the same name is kept in the list but takes over the name entry.
        vProjectTypes.add(index, type);
        hProjectTypes.put(type.getName(), type);
    }

    /**
     * Removes the specified ProjectType from this workspace.
     *
     * @param type the ProjectType instance to be removed, ignored if <code>null</code>
     */
    public void removeProjectType(ProjectType type) {
        if (type == null) {
            return;
        }

        vProjectTypes.remove(type);
        // Removes the name entry even when the list held no such type.
        hProjectTypes.remove(type.getName());
    }

    /**
     * Removes the ProjectType from this workspace, at the specified position.
     *
     * @param index specifies the position of the ProjectType to remove
     */
    public void removeProjectTypeAt(int index) {
        removeProjectType(getProjectTypeAt(index));
    }

    /**
     * Sets the name of this workspace.
     *
     * @param newName the new name for this workspace
     */
    public void setName(String newName) {
        name = newName;
    }

    public String toString() {
        return String.valueOf(getName());
    }

    /**
     * @see #getProjectSourceIndex(ProjectSource)
     */
    public ProjectSource getProjectSourceAt(int index) {
        return (ProjectSource) projectSources.get(index);
    }

    /**
     * @see Workspace#getProjectSourceCount()
     */
    public int getProjectSourceCount() {
        return projectSources.size();
    }

    /**
     * @see Workspace#getProjectSourceIndex(ProjectSource)
     */
    public int getProjectSourceIndex(ProjectSource ps) {
        return projectSources.indexOf(ps);
    }

    /**
     * @see Workspace#addProjectSource(ProjectSource)
     */
    public void addProjectSource(ProjectSource ps) {
        // Null and duplicate sources (by equals) are ignored, so each source appears once.
        if (ps != null && !projectSources.contains(ps)) {
            projectSources.add(ps);
        }
    }

    /**
     * @see Workspace#removeProjectSource(ProjectSource)
     */
    public void removeProjectSource(ProjectSource ps) {
        projectSources.remove(ps);
    }

    /**
     * @see #removeProjectSource(ProjectSource)
     */
    public void removeProjectSourceAt(int index) {
        projectSources.remove(index);
    }

    /**
     * @see Workspace#getProjectSource(ProjectReference)
     */
    public ProjectSource getProjectSource(ProjectReference ref) {
        // Returns the first source, in insertion order, that can both open and save the reference.
        // Null entries are skipped. Returns null when none qualifies.
        Iterator iter = projectSources.iterator();
        while (iter.hasNext()) {
            ProjectSource src = (ProjectSource) iter.next();
            if (src != null) {
                if (src.supportsOpenProject(ref) && src.supportsSaveProject(ref)) {
                    return src;
                }
            }
        }

        return null;
    }

    /**
     * @see #setSyncManager(SyncManager)
     */
    public SyncManager getSyncManager() {
        return syncManager;
    }

    /**
     * @see #getSyncManager()
     */
    protected synchronized void setSyncManager(SyncManager newSynchronizer) {
        // Same instance: returning here avoids registering transHandler twice.
        if (syncManager == newSynchronizer) {
            return;
        }

        // Detach before replacing, so the old manager no longer drives this workspace's committed
        // flag or listeners.
        if (syncManager != null) {
            //remove event handler from old synchronizer
            syncManager.removeTransactionListener(transHandler);
        }

        syncManager = newSynchronizer;
        if (syncManager != null) {
            //add event handler to new synchronizer
            syncManager.addTransactionListener(transHandler);
            try {
                // Picks up the new manager's state at once. When the manager is set to null,
                // committed keeps its last value.
                committed = syncManager.isCommitted();
            }

            catch (Exception e) {
                handleException(e);
            }
        }

        if (newSynchronizer != null) {
            Platform.getInstance().debugReference(newSynchronizer);
        }
    }

    /**
     * Only Project children are accepted. The sync manager is told only when super.add actually
     * added the project, so a repeated add does not register it twice.
     */
    public boolean add(Object targetChild) {
        if (targetChild == null) {
            return false;
        }
        if (!(targetChild instanceof Project)) {
            return false;
        }

        final Project project = (Project) targetChild;

        boolean ok = super.add(project);
        if (ok) {
            SyncManager sync = getSyncManager();
            if (sync != null) {
                try {
                    Object key = project.getProjectId();
                    sync.addProject(key, project);
                }

                catch (Exception e) {
                    // Wrapped because Collection.add cannot declare checked exceptions. The
                    // project is already a child when this is thrown.
                    throw new RuntimeException(e);
                }
            }
        }

        return ok;
    }

    /**
     * Removal of all children is not supported and throws <code>UnsupportedOperationException</code>.
     */
    public void clear() {
        throw new UnsupportedOperationException("TODO");
    }

    /**
     * Detaches the child only. The sync manager is updated by delete, not here.
     */
    public boolean remove(Object targetChild) {
        if (targetChild == null) {
            return false;
        }
        if (!(targetChild instanceof Project)) {
            return false;
        }

        Project project = (Project) targetChild;

        return super.remove(project);
    }

    /**
     * The specified project is removed from this workspace.
     *
     * @param project the project to be removed
     */
    public boolean delete(Project project) throws Exception {
        // If the project was not a child, the sync manager is left untouched and false is
        // returned.
        if (!remove(project)) {
            return false;
        }

        SyncManager sync = getSyncManager();
        if (sync != null) {
            try {
                Object key = project.getProjectId();
                sync.removeProject(key);
            }

            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return true;
    }

    /**
     * Closes this workspace, removing all projects and releasing the sync manager.
     * @see #delete(Project)
     */
    public void close() {
        // Children are removed one by one from a copy, since the BeanContext iterator's remove does
        // nothing. The sync manager is then detached before the collections are dropped.
        Object[] children = toArray();
        for (int c = 0; c < children.length; c++) {
            remove(children[c]);
        }

        setSyncManager(null);

        vProjectTypes = null;
        transListeners = null;
        projectSources = null;
        hProjectTypes = null;
    }

    /**
     * @see Workspace#addTransactionListener(TransactionListener)
     */
    public synchronized void addTransactionListener(TransactionListener l) {
        // Listeners are compared by identity, so adding the same instance twice has no effect.
        if (hasTransactionListener(l)) {
            return;
        }

        //clone instance
        TransactionListener[] oldArray = transListeners;
        // Copy-on-write: with 2 listeners a new array of 3 is built, the new one goes to index 2,
        // and the field is swapped in one assignment.
        int oldCount = oldArray.length;
        int newCount = oldCount + 1;
        TransactionListener[] newArray = new TransactionListener[newCount];
        System.arraycopy(oldArray, 0, newArray, 0, oldCount);
        newArray[oldCount] = l;
        transListeners = newArray;
    }

    /**
     * @see Workspace#removeTransactionListener(TransactionListener)
     */
    public synchronized void removeTransactionListener(TransactionListener l) {
        //find index of the specified entry
        TransactionListener[] arr = transListeners;
        int n = arr.length;
        int index = -1;
        for (int c = 0; c < n; c++) {
            if (arr[c] == l) {
                index = c;
                break;
            }
        }

        if (index < 0) {
            return;
        }

        int oldCount = transListeners.length;
        int newCount = oldCount - 1;
        TransactionListener[] newArray = new TransactionListener[newCount];
        // With a single listener the result is an empty array and no copy is needed. For example,
        // with 3 listeners and index 1, element 0 is copied, then element 2 moves to slot 1 (3 - 1
        // - 1 = 1 element).
        if (oldCount != 1) {
            System.arraycopy(transListeners, 0, newArray, 0, index);
            System.arraycopy(transListeners, index + 1, newArray, index, oldCount - index - 1);
        }
        transListeners = newArray;
    }

    /**
     * @see Workspace#hasTransactionListener(TransactionListener)
     */
    public boolean hasTransactionListener(TransactionListener l) {
        // Unsynchronized read of the current array snapshot. This is consistent because writers
        // only ever swap the whole array.
        TransactionListener[] arr = transListeners;
        for (int c = 0, n = arr.length; c < n; c++) {
            if (arr[c] == l) {
                return true;
            }
        }

        return false;
    }

    /**
     * @see Workspace#isCommitted()
     */
    public boolean isCommitted() {
        return committed;
    }
}
