package com.dravivik.util.workspace;

import java.io.Serializable;

/**
 * A serializable object containing the data required for the rebuild of a Project.
 */
public interface ProjectReference extends Serializable {
    /**
     * @return a name that is used for identifying the project
     */
    String getProjectName();

    /**
     * @return the name of the Java class of the {@link Project}
     * to be represented by this reference
     */
    String getProjectClassName();

    /**
     * Returns an object that allows to look up the persisted representation
     * of the referenced Project.
     * @return an object specifying the project path
     */
    Object getProjectPath();

    /**
     * @return the name of the project type of this reference
     *
     * @see Workspace#getProjectType(String)
     */
    String getProjectTypeName();
}
