package com.dravivik.util.workspace;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Default implementation of project-reference.
 */
public class DefaultProjectReference implements ProjectReference, Serializable
{
  /////////
  // static

  private static final long serialVersionUID = 634620016419486895L;

  //////////
  // members

  /**
   * The project name.
   */
  private transient String projectName;
  /**
   * The project class name.
   */
  private transient String projectClassName;
  /**
   * The project type name.
   */
  private transient String projectTypeName;
  /**
   * The path to a project.
   */
  private transient Object projectPath;

  /**
   * Empty constructor.
   */
  protected DefaultProjectReference()
  {
    // The fields are transient, so default serialization writes none of them; the readObject and
    // writeObject callbacks carry all state.
    super();
  }

  /**
   * Preset a new project reference.
   */
  public DefaultProjectReference(String projectName,String projectClassName, String projectTypeName,
      Object projectPath)
  {
    this();
    //
    setProjectName(projectName);
	setProjectClassName(projectClassName);
    setProjectTypeName(projectTypeName);
    setProjectPath(projectPath);
  }

  /**
   * Returns the project name for this reference.
   */
  public String getProjectName()
  {
    return this.projectName;
  }

  public boolean equals(Object o)
  {
    if (o == null) return false;
    if (o instanceof ProjectReference)
    { // project-reference object
      ProjectReference r = (ProjectReference)o;
      // String.valueOf turns null into "null", so a null type, class or name matches another null,
      // and also the literal text "null".
      String s1 = String.valueOf(r.getProjectTypeName());
      String s2 = String.valueOf(getProjectTypeName());
      if (!s1.equals(s2)) return false;
      s1 = String.valueOf(r.getProjectClassName());
      s2 = String.valueOf(getProjectClassName());
      if (!s1.equals(s2)) return false;
      s1 = String.valueOf(r.getProjectName());
      s2 = String.valueOf(getProjectName());
      if (!s1.equals(s2)) return false;
      Object pp1 = r.getProjectPath();
      Object pp2 = getProjectPath();
      // Paths match when they are the same object, including both null. Otherwise both must be
      // non-null and equal.
      if (pp1 != pp2)
      { // not equal/same .. verify more details
        if ((pp1 == null) || (pp2 == null)) return false;
        if (!pp1.equals(pp2)) return false;
      }
      return true;
    }
    return false;
  }

  /** Built from the values that equals compares, so equal references hash alike. */
  public int hashCode()
  {
    int rc = String.valueOf(getProjectTypeName()).hashCode();
    rc = 31 * rc + String.valueOf(getProjectClassName()).hashCode();
    rc = 31 * rc + String.valueOf(getProjectName()).hashCode();
    Object path = getProjectPath();
    return 31 * rc + ((path == null) ? 0 : path.hashCode());
  }

  public String getProjectClassName()
  {
    return projectClassName;
  }

  public Object getProjectPath()
  {
    return projectPath;
  }

  public String getProjectTypeName()
  {
    return projectTypeName;
  }

  // //////////////////
  // serialization API

  /** The object's input-stream read callback. */
  private synchronized void readObject(ObjectInputStream ois) throws IOException,ClassNotFoundException
  {
    // read current version
    final int ver = ois.read();
    // read data
    projectTypeName = ois.readUTF();
    projectName = ois.readUTF();
    projectClassName = ois.readUTF();
    projectPath = ois.readObject();
    // import from different version
    if (ver < 1) return;
  }

  protected void setProjectClassName(String newProjectClassName)
  {
    projectClassName = newProjectClassName;
  }

  protected void setProjectPath(Object newProjectPath)
  {
    projectPath = newProjectPath;
  }

  protected void setProjectName(String projectName)
  {
    this.projectName = projectName;
  }

  protected void setProjectTypeName(String newProjectTypeName)
  {
    projectTypeName = newProjectTypeName;
  }

  /** Returns string information. */
  public String toString()
  {
    // For example, name "Demo" with path "/p" gives "Demo (/p)". A null name gives "null".
    String rc = String.valueOf(projectName);
    Object path = getProjectPath();
    if (path != null)
    {
      rc += " (" + path + ")";
    }
    return rc;
  }

  /** The object's output-stream write callback. */
  private synchronized void writeObject(ObjectOutputStream oos) throws IOException,ClassNotFoundException
  {
    // store current version
    final int ver = 0;
    // write(int) stores only the low 8 bits, so the version occupies a single byte.
    oos.write(ver);
    // save data; a null name is written as "null", which equals already treats as the same
    oos.writeUTF(String.valueOf(projectTypeName));
    oos.writeUTF(String.valueOf(projectName));
    oos.writeUTF(String.valueOf(projectClassName));
    oos.writeObject(projectPath);
  }
}
