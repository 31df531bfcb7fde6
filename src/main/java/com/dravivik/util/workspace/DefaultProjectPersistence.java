/*
 * Holds the state of one project load: the project object (any type, not only Project), its
 * reference, the project and class loaders, the imported, exported and accessible project arrays,
 * and a map of internal keys. Getters return exactly what was set, with no checks. The loaders can
 * be set only through the two-argument constructor, because their setters are private.
 */
package com.dravivik.util.workspace;

import java.util.HashMap;
import java.util.Map;

/**
 * Object used to store project-persistence information.
 */
public class DefaultProjectPersistence implements ProjectPersistence
{
  private Object project;
  private ProjectReference projectReference;
  private ProjectLoader projectLoader;
  private ClassLoader classLoader;
  private Project[] importedProjects;
  private Project[] exportedProjects;
  private Project[] accessibleProjects;
  private Map internalKeys;

  /**
   * Create empty project-persistence storage.
   */
  public DefaultProjectPersistence()
  {
    // The map is built here so that assignInternalKey never meets a null map; the two-argument
    // constructor calls this() first for the same reason.
    internalKeys = new HashMap();
  }

  public DefaultProjectPersistence(ProjectLoader pLoader,ClassLoader cLoader)
  {
    this();
    // setup class loaders
    setProjectLoader(pLoader);
    setClassLoader(cLoader);
  }

  /**
   * Assign internal persistence key.
   */
  public void assignInternalKey(Object key,Object obj)
  {
    // A null key or object is dropped without error, so no key maps to null. A repeated key
    // replaces the earlier object.
    if ((key == null) || (obj == null)) return;
    internalKeys.put(key,obj);
  }

  public Project[] getAccessibleProjects()
  {
    return accessibleProjects;
  }

  public ClassLoader getClassLoader()
  {
    return classLoader;
  }

  public Project[] getExportedProjects()
  {
    return exportedProjects;
  }

  public Project[] getImportedProjects()
  {
    return importedProjects;
  }

  /**
   * Stays null until setProject is called.
   */
  public Object getProject()
  {
    return project;
  }

  public ProjectLoader getProjectLoader()
  {
    return projectLoader;
  }

  public ProjectReference getProjectReference()
  {
    return projectReference;
  }

  public void setAccessibleProjects(Project[] newAccessibleProjects)
  {
    accessibleProjects = newAccessibleProjects;
  }

  private void setClassLoader(ClassLoader newClassLoader)
  {
    classLoader = newClassLoader;
  }

  public void setExportedProjects(Project[] newExportedProjects)
  {
    exportedProjects = newExportedProjects;
  }

  public void setImportedProjects(Project[] newImportedProjects)
  {
    importedProjects = newImportedProjects;
  }

  public void setProject(Object newProject)
  {
    project = newProject;
  }

  private void setProjectLoader(ProjectLoader newProjectLoader)
  {
    projectLoader = newProjectLoader;
  }

  public void setProjectReference(ProjectReference newProjectReference)
  {
    projectReference = newProjectReference;
  }
}
