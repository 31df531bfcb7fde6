package com.dravivik.util.workspace;

import java.beans.beancontext.BeanContext;

import javax.swing.event.ListDataListener;

/**
 * A logical representation of a &quot;Project&quot; in a Workspace.
 * A project is a bean context that may import and export other projects.
 */
public interface Project extends BeanContext {
    /**
     * @param index the zero-based index
     * @return the accessible project at the specified index
     * @see #getAccessibleProjectCount()
     */
    Project getAccessibleProjectAt(int index);

    /**
     * Returns the number of accessible projects.
     *
     * @see #getAccessibleProjectAt(int)
     * @see #getExportedProjectCount()
     */
    int getAccessibleProjectCount();

    /**
     * @param index the zero-based index
     * @return the exported project at the specified index
     * @see #getExportedProjectCount()
     */
    Project getExportedProjectAt(int index);

    /**
     * @see #getExportedProjectAt(int)
     */
    int getExportedProjectCount();

    /**
     * Adds a listener for changes to the exported projects of this Project.
     *
     * @see #getExportedProjectAt(int)
     * @see #getExportedProjectCount()
     */
    void addExportedProjectListener(ListDataListener l);

    /**
     * @see #addExportedProjectListener(ListDataListener)
     */
    void removeExportedProjectListener(ListDataListener l);

    /**
     * Adds a listener for changes to the imported projects of this Project.
     *
     * @see #addExportedProjectListener(ListDataListener)
     */
    void addImportedProjectListener(ListDataListener l);

    /**
     * @see #addImportedProjectListener(ListDataListener)
     */
    void removeImportedProjectListener(ListDataListener l);

    /**
     * @param index the zero-based index
     * @return the imported project at the specified index
     * @see #getImportedProjectCount()
     */
    Project getImportedProjectAt(int index);

    /**
     * @see #getImportedProjectAt(int)
     */
    int getImportedProjectCount();

    /**
     * @return a String identifying this project in a plain text format
     */
    String getName();

    /**
     * @return an object specifying the project path
     */
    Object getProjectPath();

    /**
     * Returns a serializable object containing the data required for the
     * rebuild of this Project.
     */
    ProjectReference getProjectReference();

    /**
     * @return the ProjectType which implements this Project
     */
    ProjectType getProjectType();

    /**
     * @return the name of the project type for this project
     */
    String getProjectTypeName();

    /**
     * @return <code>true</code> if this project has been modified
     */
    boolean isModified();

    /**
     * Returns an object identifying this Project, used as key by the sync manager.
     *
     * @return an object identifying the project
     */
    Object getProjectId();
}
