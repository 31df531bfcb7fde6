package com.dravivik.util.workspace;

/**
 * Implementation of abstract project type for basic project.
 */
public final class DefaultProjectType extends AbstractProjectType
{
  /** Default instance of project-type. */
  public static final DefaultProjectType DEFAULT_PROJECT_TYPE;
  static
  {
    // The single shared instance, because the constructor is private. DefaultProjectLoader uses it
    // as its fallback type.
    DEFAULT_PROJECT_TYPE = new DefaultProjectType();
  }

  /**
   * Create abstract project type for simple projects.
   */
  private DefaultProjectType()
  {
    super("SimpleProject",DefaultProject.class);
  }

  /**
   * Create simple project.
   */
  public Project createProject() throws Exception
  {
    // Each call returns a fresh project, always named "New Project".
    return new DefaultProject(this,"New Project");
  }
}
