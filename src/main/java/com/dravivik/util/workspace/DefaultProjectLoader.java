package com.dravivik.util.workspace;

import com.dravivik.util.Platform;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Very basic project loader implementation.
 */
public class DefaultProjectLoader implements ProjectLoader
{
  private Workspace workspace;
  /**
   * Cache of projects this loader loaded, keyed by the reference they were requested with. Entries
   * are only added here, never removed.
   */
  private Hashtable hashProjectsByReference;
  private Vector loadedProjects; // projects installed into the workspace by this loader
  private boolean useExistingWorkspaceProjects;
  private boolean useAlreadyLoadedProjects;
  private ClassLoader classLoader;
  private ProjectType fallbackProjectType;

  /////////
  // static

  /** The logger. */
  private static final Logger logger = Logger.getLogger(DefaultProjectLoader.class.getName());

  /**
   * Create a new project loader for given workspace with given project class-loader.
   */
  public DefaultProjectLoader(Workspace ws,ClassLoader defaultProjectClassLoader)
  {
    // Both reuse switches start on, so the workspace is checked first, then this cache, before
    // anything is loaded.
    hashProjectsByReference = new Hashtable();
    loadedProjects = new Vector();
    useExistingWorkspaceProjects = true;
    useAlreadyLoadedProjects = true;
    fallbackProjectType = DefaultProjectType.DEFAULT_PROJECT_TYPE;
    // setup workspace and class-loader
    setWorkspace(ws);
    setClassLoader(defaultProjectClassLoader);
  }

  protected Project createProject(ProjectType type) throws Exception
  {
    return type.createProject();
  }

  /**
   * Overridable matching hook used by both the workspace lookup and the cache lookup, so a
   * subclass can widen what counts as the same project.
   */
  protected boolean equals(ProjectReference reference,Project project)
  {
    ProjectReference bRef = project.getProjectReference();
    return bRef.equals(reference);
  }

  protected boolean equals(ProjectReference reference,ProjectReference other)
  {
    return reference.equals(other);
  }

  protected ClassLoader getClassLoader()
  {
    return classLoader;
  }

  /**
   * A null reference yields null. The single result slot can also be null when nothing could be
   * found or loaded.
   */
  public synchronized Project getProject(ProjectReference reference) throws Exception
  {
    if (reference == null)
    {
      return null;
    }
    ProjectReference[] refs = { reference };
    Project[] pro = getProjects(refs,0,1);
    return (pro.length == 1) ? pro[0] : null;
  }

  /**
   * Slot i of the result belongs to references[off + i]. Null references give null slots. Each
   * reference is looked up in the workspace, then the cache, and only then loaded.
   */
  public Project[] getProjects(ProjectReference[] references,int off,int len) throws Exception
  {
    // create result array
    final Project[] projects = new Project[len];
    // check for already loaded projects and create list of "new" references
    ArrayList loadReferences = new ArrayList();
    for (int i = 0; i < len; i++)
    {
      ProjectReference reference = references[off + i];
      if (reference == null)
      {
        projects[i] = null;
        continue;
      }
      Project project = null;
      // check workspace first
      if (isUseExistingWorkspaceProjects())
      {
        Workspace ws = getWorkspace();
        if (ws != null)
        {
          Iterator it = ws.iterator();
          if (it != null)
          {
            while (it.hasNext())
            {
              Object o = it.next();
              // The workspace may hold objects that are not projects; those are skipped.
              if ((o != null) && (o instanceof Project))
              {
                Project refPro = (Project)o;
                if (equals(reference,refPro))
                {
                  project = refPro;
                  break;
                }
              }
            }
          }
        }
        if (project != null)
        {
          projects[i] = project;
          continue;
        }
      }
      if (isUseAlreadyLoadedProjects())
      {
        // Keys are scanned through the equals hook rather than a hash lookup, so an overridden
        // match still hits the cache.
        for (Enumeration en = hashProjectsByReference.keys(); en.hasMoreElements();)
        {
          ProjectReference ref = (ProjectReference)en.nextElement();
          if (equals(ref,reference))
          {
            project = (Project)hashProjectsByReference.get(ref);
            break;
          }
        }
        if (project != null)
        {
          projects[i] = project;
          continue;
        }
      }
      projects[i] = null;
      // Kept in input order; the result mapping below depends on that order.
      loadReferences.add(reference);
    }
    // load "new" projects if any
    if (!loadReferences.isEmpty())
    {
      // load projects and add them to project cache
      Project[] loadedProjects = loadProjects(loadReferences.iterator());
      // The loaded array lines up with loadReferences, so index i pairs with
      // loadReferences.get(i).
      for (int i = 0, x = 0; i < loadedProjects.length; i++)
      {
        Project pro = loadedProjects[i];
        if (pro == null) continue;
        ProjectReference proRef = (ProjectReference)loadReferences.get(i);
        hashProjectsByReference.put(proRef,pro);
        // The cursor x only moves forward and compares by identity. Because loadReferences keeps
        // input order, duplicates fill successive slots: for refs [A,B,A] with none cached, the
        // first A fills slot 0, B slot 1 and the second A slot 2.
        for (; x < len; x++)
        {
          if (references[off + x] == proRef)
          {
            projects[x] = pro;
            // Step past the filled slot so the next search cannot match it again.
            x++;
            break;
          }
        }
      	// let the platform debug the reference
      	Platform.getInstance().debugReference(pro);
      }
    }
    // return projects
    return projects;
  }

  /**
   * Returns the class-loader for given project reference.
   */
  protected ClassLoader getProjectClassLoader(ProjectReference reference) throws Exception
  {
    // One class-loader serves every reference; subclasses can choose per reference.
    return getClassLoader();
  }

  /**
   * Resolve project-type from given project-reference.
   *
   * @param reference The project-reference to search the project-type for.
   */
  protected ProjectType getProjectType(ProjectReference reference) throws Exception
  {
    // Yields null when the reference carries no type name. Otherwise the workspace must be set.
    String typeName = reference.getProjectTypeName();
    ProjectType rc = null;
    if (typeName != null)
    {
      rc = getWorkspace().getProjectType(typeName);
    }
    return rc;
  }

  protected Workspace getWorkspace()
  {
    return workspace;
  }

  /**
   * Install given projects into workspace and cache.
   */
  protected void installProjects(Project[] projects)
  {
    // verify workspace
    Workspace ws = getWorkspace();
    // Without a workspace nothing is installed and nothing is recorded.
    if (ws == null) return;
    logger.fine(" - installing project(s) into workspace: " + ws);
    // apply projects
    for (int i = 0; i < projects.length; i++)
    {
      Project project = projects[i];
      if (project != null)
      {
        // remember loaded object
        loadedProjects.add(project);
        // add project to workspace
        if (!ws.add(project))
        {
          if (!ws.contains(project))
          {
            // FIXME: improve exception
            throw new RuntimeException("Unable to install project into workspace: " + project);
          }
          logger.fine("Warning: Project already loaded: " + project);
        }
      }
    }
  }

  protected boolean isUseAlreadyLoadedProjects()
  {
    return useAlreadyLoadedProjects;
  }

  protected boolean isUseExistingWorkspaceProjects()
  {
    return useExistingWorkspaceProjects;
  }

  /**
   * Load object resources for given references and return resulting objects. The returned objects
   * are registered as projects in this workspace.
   */
  protected Project[] loadProjects(Iterator references) throws Exception
  {
    // The iterator is drained into a list so each index lines up with the result array.
    ArrayList refs = new ArrayList();
    while (references.hasNext())
    {
      ProjectReference ref = (ProjectReference)references.next();
      refs.add(ref);
    }
    // prepare loading of references
    final int num = refs.size();
    final Project[] projects = new Project[num];
    // find synced source objects
    final SyncManager sync = workspace.getSyncManager();
    ArrayList syncLoadRefs = new ArrayList();
    // load all referenced objects
    for (int i = 0; i < num; i++)
    {
      ProjectReference ref = (ProjectReference)refs.get(i);
      String projectName = ref.getProjectName();
      Object projectPath = ref.getProjectPath();
      // Without a path, an empty project is built from the type name alone. A missing type name or
      // an unknown type throws.
      if (projectPath == null)
      {
        /**
         * just create empty project and let internal logic assign to appropriate structure view
         */
        logger.fine("Creating project: " + ref);
        // build empty project of given project-type
        String projectTypeName = ref.getProjectTypeName();
        if (projectTypeName == null) throw new NullPointerException("projectTypeName");
        ProjectType projectType = workspace.getProjectType(projectTypeName);
        if (projectType == null) throw new Exception("Project type not found: " + projectTypeName);
        Project project = projectType.createProject();
        if (project == null) throw new Exception("Unable to create project of type: " + projectType);
        // assign reference name to given project
        if (project instanceof DefaultProject)
        {
          DefaultProject ap = (DefaultProject)project;
          ap.setName(projectName);
        }
        projects[i] = project;
      }
      else
      {
        logger.fine("Loading project: " + ref);
        // Synchronized paths are fetched later in one batch; the slot stays null until then.
        if (projectPath instanceof SynchronizedProjectPath)
        {
          syncLoadRefs.add(ref);
        }
        else
        {
          ProjectSource source = workspace.getProjectSource(ref);
          if (source == null) throw new Exception("Reference not supported: " + ref);
          // load project reference
          ProjectPersistence[] persistences = source.openProjects(ref);
          if (persistences == null)
          { // FIXME: loading was aborted .. extra exception/info
            continue;
          }
          int count = persistences.length;
          if (count < 1)
          { // FIXME: nothing found/loaded .. extra exception/info
            continue;
          }
          // create projects
          Project[] pros = new Project[count];
          // Null persistences or null project objects leave their entry null.
          for (int c = 0; c < count; c++)
          {
            ProjectPersistence pp = persistences[c];
            if (pp == null) continue;
            // try creating/resolving project
            Object obj = pp.getProject();
            if (obj == null) continue;
            if (obj instanceof Project)
            {
              Project project = (Project)obj;
              String projectTypeName = project.getProjectTypeName();
              logger.fine("Project: " + project + " >> Type: " + projectTypeName);
              ProjectType projectType = workspace.getProjectType(projectTypeName);
              if (projectType != null)
              {
                // If the type is unknown or cannot resolve the project, the object is wrapped in a
                // fallback-type project below.
                Project resolved = projectType.resolveProject(pp);
                if (resolved != null)
                {
                  pros[c] = resolved;
                  continue;
                }
              }
              // FIXME: (warning) Type not found .. we can not resolve project
              logger.fine("Warning: Project-Type not found: " + projectTypeName);
            }
            // build new project and try to let it inspect arbitrary project-source-object
            Project project = fallbackProjectType.createProject();
            project.add(obj);
            pros[c] = project;
          }
          // install projects (and filter out single project if any)
          Project rc = null;
          // The first non-null project answers this reference. The rest have no result slot, so
          // they are installed at once. For example, a source yielding [null,P,Q] returns P and
          // installs Q.
          for (int c = 0; c < count; c++)
          {
            Project pro = pros[c];
            if (pro != null)
            {
              logger.fine("Installing project: " + pro);
              if (rc == null)
              { // first project, is result
                rc = pro;
              }
              else
              { // we have more than one project (install to workspace directly)
                installProjects(new Project[] { pro });
              }
            }
          }
          projects[i] = rc;
        }
      }
    } // loop loading
    // sync load references
    if (!syncLoadRefs.isEmpty())
    {
      ProjectReference[] loadRefs = (ProjectReference[])syncLoadRefs.toArray(
            new ProjectReference[syncLoadRefs.size()]
          );
      final int numLoad = loadRefs.length;
      // The returned array lines up with loadRefs.
      Object[] loadPros = sync.getProjects(loadRefs);
      // Same forward identity cursor as in getProjects, mapping each batch result back to its slot
      // in refs.
      for (int i = 0, x = 0; i < numLoad; i++)
      {
        ProjectReference r = loadRefs[i];
        Object proObj = loadPros[i];
        if (proObj == null)
        {
          logger.fine("WARNING: project not loaded: " + r);
          continue;
        }
        Project pro = null;
        if (proObj instanceof Project)
        {
          pro = (Project)proObj;
        }
        else
        {
          // try to convert proObj to project
          pro = fallbackProjectType.createProject();
          pro.add(proObj);
        }
        // update project-reference if it is a default project
        if ((pro != null) && (pro instanceof DefaultProject))
        {
          ((DefaultProject)pro).setProjectPath(r.getProjectPath());
        }
        // apply to projects!
        for (; x < num; x++)
        {
          ProjectReference pr = (ProjectReference)refs.get(x);
          if (pr == r)
          {
            projects[x] = pro;
            x++;
            break;
          }
        }
      }
    }
    // add all new projects to workspace and to cache
    installProjects(projects);
    // return results
    return projects;
  }

  protected void setClassLoader(ClassLoader newClassLoader)
  {
    classLoader = newClassLoader;
  }

  protected void setUseAlreadyLoadedProjects(boolean newUseAlreadyLoadedProjects)
  {
    useAlreadyLoadedProjects = newUseAlreadyLoadedProjects;
  }

  protected void setUseExistingWorkspaceProjects(boolean newUseExistingWorkspaceProjects)
  {
    useExistingWorkspaceProjects = newUseExistingWorkspaceProjects;
  }

  protected void setWorkspace(Workspace newWorkspace)
  {
    workspace = newWorkspace;
  }
}
