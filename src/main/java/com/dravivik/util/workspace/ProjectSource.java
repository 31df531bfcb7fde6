package com.dravivik.util.workspace;

import java.beans.PropertyEditor;

import javax.swing.Icon;

/**
 * A ProjectSource connects the project model in the Workspace to a persistent
 * representation of the project.
 */
public interface ProjectSource {
    /**
     * @return a user-friendly display name of this project source
     */
    String getName();

    /**
     * @return a user-friendly short descriptive text for this ProjectSource
     * @see #getName()
     */
    String getTooltip();

    /**
     * @return The icon to associate visually with this ProjectSource
     *
     * @see #getName()
     */
    Icon getIcon();

    /**
     * @return <code>true</code> if this project source can open projects specified by the
     * given project reference
     */
    boolean supportsOpenProject(ProjectReference projectRef);

    /**
     * @return <code>true</code> if this project source can save projects specified by the
     * given project reference
     * @see #supportsOpenProject(ProjectReference)
     */
    boolean supportsSaveProject(ProjectReference projectRef);

    /**
     * Lets the client open the specified projects from this persistence layer.
     *
     * @param projectRef a reference to the project that is to be opened
     * @throws Exception if the open operation failed
     *
     * @see ProjectPersistence#getExportedProjects()
     */
    ProjectPersistence[] openProjects(ProjectReference projectRef) throws Exception;

    /**
     * Lets the client save the specified projects into this persistence layer.
     *
     * @param projectRef a reference to the project that is to be saved
     * @param projects the projects to be saved
     * @throws Exception if the save operation failed
     *
     * @see #createSaveProjectPropertyEditor()
     */
    void saveProjects(ProjectReference projectRef, ProjectPersistence[] projects) throws Exception;

    /**
     * Returns a PropertyEditor that collects the information required to open
     * projects using this project source.
     *
     * @see #openProjects(ProjectReference)
     */
    PropertyEditor createOpenProjectPropertyEditor() throws Exception;

    /**
     * Returns a PropertyEditor suitable for modifying the data required for the
     * {@link #saveProjects(ProjectReference, ProjectPersistence[])} method.
     */
    PropertyEditor createSaveProjectPropertyEditor() throws Exception;
}
