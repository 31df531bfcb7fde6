package com.dravivik.util.workspace;

import javax.swing.Icon;

/**
 * A ProjectType is a mechanism for capturing and reviving instances of a Project.
 */
public interface ProjectType {
    /**
     * Creates a persistent description of a Project instance.
     *
     * @param project the project to be described
     * @see #resolveProject(ProjectPersistence)
     */
    ProjectPersistence annotateProject(Project project) throws Exception;

    /**
     * @return a new Project instance
     *
     * @see #resolveProject(ProjectPersistence)
     */
    Project createProject() throws Exception;

    /**
     * @return user-friendly title for this ProjectType
     *
     * @see #getDescription()
     */
    String getTitle();

    /**
     * @return user-friendly descriptive string for this ProjectType
     *
     * @see #getTitle()
     */
    String getDescription();

    /**
     * @return An icon representing this ProjectType
     * @see #getTitle()
     */
    Icon getIcon();

    /**
     * Returns the name of this project type.
     * @see #getTitle()
     */
    public String getName();

    /**
     * Resolves the specified persistent description into a Project instance.
     *
     * @param pp the persistent description of the project
     * @see #annotateProject(Project)
     */
    Project resolveProject(ProjectPersistence pp) throws Exception;
}
