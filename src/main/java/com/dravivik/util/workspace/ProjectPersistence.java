package com.dravivik.util.workspace;

/**
 * A mutable descriptor representing a persisted project instance.
 */
public interface ProjectPersistence {
    /**
     * Associates the specified value with the specified key.
     *
     * @param key an object serving as a key
     * @param value an object that is associated with the specified key
     * @see #getProjectLoader()
     */
    void assignInternalKey(Object key, Object value);

    /**
     * @return the ClassLoader used to create persistent objects
     */
    ClassLoader getClassLoader();

    /**
     * Returns a serializable representation of this object.
     * @see #getProject()
     */
    ProjectReference getProjectReference();

    /**
     * @param projectRef a persistent description of a Project instance
     * @see #getProjectReference()
     */
    void setProjectReference(ProjectReference projectRef);

    /**
     * Returns the project model for this persistence instance.
     */
    Object getProject();

    /**
     * Lets the client set the project model for this persistence instance.
     *
     * @see #getProject()
     */
    void setProject(Object project);

    /**
     * @return the exported projects
     * @see #setExportedProjects(Project[])
     */
    Project[] getExportedProjects();

    /**
     * @return the imported projects
     * @see #setImportedProjects(Project[])
     */
    Project[] getImportedProjects();

    /**
     * Lets the client set the exported Project instances of the loaded project.
     *
     * @see #getExportedProjects()
     */
    void setExportedProjects(Project[] projects);

    /**
     * Lets the client set the imported Project instances of the loaded project.
     *
     * @see #getImportedProjects()
     */
    void setImportedProjects(Project[] projects);

    /**
     * @return the ProjectLoader for this persistence instance
     * @see #assignInternalKey(Object, Object)
     */
    ProjectLoader getProjectLoader();
}
