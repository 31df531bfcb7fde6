package com.dravivik.util.workspace;

/**
 * Loads projects from project references.
 */
public interface ProjectLoader {
    /**
     * @return a Project instance loaded from the specified ProjectReference
     * @param reference the reference that denotes the project to be resolved
     */
    Project getProject(ProjectReference reference) throws Exception;

    /**
     * A bulk operation for the loading multiple projects.
     */
    Project[] getProjects(ProjectReference[] refs, int startIndex, int length) throws Exception;
}
