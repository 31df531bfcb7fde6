/*
 * Supplies shared behavior for project types: a name and runtime project class fixed at
 * construction, a settable title, description and icon, and the conversion between runtime
 * projects and their persistent form. annotateProject copies a project's reference and its
 * imported, exported and accessible projects into a DefaultProjectPersistence. resolveProject
 * reverses this, relinking a DefaultProject's imports and exports, and then passes the result
 * through migrateProject, which subclasses can override. Helper methods sort, look up and prune
 * bean-context children by their string form.
 */
package com.dravivik.util.workspace;

import java.beans.beancontext.BeanContext;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Common base of a {@link ProjectType} implementation.
 */
public abstract class AbstractProjectType implements ProjectType {

	public static final long DEFAULT_PROJECT_FORMAT_ID = 75354770544267891L;
	
	public static final String DEFAULT_ZIP_ENTRY_NAME = "project";
	
	public AbstractProjectType(String name, Class projectType) {
		super();
		setName(name);
		setProjectType(projectType);
	}

	private String name;
	
	private Class projectType;
	
	private String title;
	
	private String description;

	private Icon icon;
	
	private static final Logger logger = Logger.getLogger(AbstractProjectType.class.getName());
	
	/**
	 * Puts BeanContext children before other children, then orders by String.valueOf. For example,
	 * a context named "z" sorts before a plain bean named "a", while two beans compare by their
	 * text, with null as "null".
	 */
	public static Comparator createDefaultProjectChildComparator() {
		return new Comparator() {
			public int compare(Object a, Object b) {
				if ( a instanceof BeanContext ) {
					if ( !(b instanceof BeanContext) )
						return -1;
				}
				else if ( b instanceof BeanContext )
					return 1;
					
				return String.valueOf(a).compareTo(String.valueOf(b));
				
			}
		};
	}
	
	/**
	 * Resolves the path against the concrete subclass through getClass().getResource, so a
	 * subclass finds resources next to its own class. Any exception is logged and null is
	 * returned, so callers must cope with a missing icon.
	 */
	protected ImageIcon createIcon(String s) {
		try {
			return new ImageIcon(getClass().getResource(s));
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}
	
	protected Comparator createProjectChildComparator() {
		return createDefaultProjectChildComparator();
	}
	
	/**
	 * Matches on each child's String.valueOf, so the lookup depends on the child's toString. Null
	 * children are skipped and the first match in iterator order wins.
	 */
	protected Object getChildByName(BeanContext parent, String name) {
		if ( parent == null || name == null )
			return null;
		Iterator i = parent.iterator();
		if ( i == null )
			return null;
		while ( i.hasNext() ) {
			Object o = i.next();
			if ( o == null )
				continue;
			if ( name.equals(String.valueOf(o)) )
				return o;
		}
		return null;
	}
	
	public String getDescription() {
		return description;
	}

	public Icon getIcon() {
		return icon;
	}

	public final String getName() {
		return name;
	}

	public final Class getProjectType() {
		return projectType;
	}

	public String getTitle() {
		return title;
	}
	
	protected Project migrateProject(Project project) {
		return project;
	}

	/**
	 * Annotate the specified project to allow persistent storage. The default implementation copies the project's
	 * imported, exported and accessible projects into the persistence.
	 */
	public ProjectPersistence annotateProject(Project project) throws Exception {
		DefaultProjectPersistence rc = new DefaultProjectPersistence();
		rc.setProject(project);
		rc.setProjectReference(project.getProjectReference());
		int count = project.getImportedProjectCount();
		// Each array is sized from the matching count, so element c holds the project at index c.
		// An empty list gives a zero-length array rather than null.
		Project[] imported = new Project[count];
		for ( int c=0; c < count; c++ )
			imported[c] = project.getImportedProjectAt(c);
		rc.setImportedProjects(imported);
		count = project.getExportedProjectCount();
		Project[] exported = new Project[count];
		for ( int c=0; c < count; c++ )
			exported[c] = project.getExportedProjectAt(c);
		rc.setExportedProjects(exported);
		count = project.getAccessibleProjectCount();
		Project[] acc = new Project[count];
		for ( int c=0; c<count; c++ )
			acc[c] = project.getAccessibleProjectAt(c);
		rc.setAccessibleProjects(acc);
		return rc;
	}
	
	protected void removeEmptyContexts(BeanContext parent) {
		// Empty contexts are collected first and removed only after iteration ends, so the parent
		// is not changed while its iterator is live. Only direct children are checked, so a
		// context whose only child is an empty context is kept.
		Vector toRemove = new Vector();
		Iterator i = parent.iterator();
		if ( i != null ) {
			while ( i.hasNext() ) {
				Object o = i.next();
				if ( o == null || !(o instanceof BeanContext) )
					continue;
				BeanContext bc = (BeanContext)o;
				if ( bc.isEmpty() )
					toRemove.add(bc);
			}
		}
		for ( int c=0, count=toRemove.size(); c < count; c++ )
			parent.remove(toRemove.get(c));
	}

	/**
	 * Resolves a persisted project into a runtime project.
	 * By default, a runtime project will be pulled directly out from the persistence within the <code>project</code> property.
	 * For unknown persistent objects, subclasses must override.
	 */
	public Project resolveProject(ProjectPersistence persistence) throws Exception {
		Project project = null;
		Object projectObject = persistence.getProject();
		// A persistence with no project fails with NullPointerException("project"), and a
		// non-Project object fails with ClassCastException naming its class.
		if ( projectObject == null )
			throw new NullPointerException("project");
		if ( projectObject instanceof Project )
			project = (Project)projectObject;
		else
			throw new ClassCastException("Invalid project class: " + projectObject.getClass().getName());
		// Only a DefaultProject gets its type filled in, its imports and exports relinked and its
		// accessible projects refreshed. Other Project kinds go straight to migrateProject. Null
		// array entries are skipped.
		if ( project instanceof DefaultProject ) {
			DefaultProject ap = (DefaultProject)project;
			// The type is filled in only when it is missing, so a type already set is not
			// overwritten.
			if ( ap.getProjectType() == null )
				ap.setProjectType(this);
			Project[] imported = persistence.getImportedProjects();
			if ( imported != null ) {
				for ( int c=0; c < imported.length; c++ ) {
					if ( imported[c] != null )
						ap.addImportedProject(imported[c]);
				}
			}
			Project[] exported = persistence.getExportedProjects();
			if ( exported != null ) {
				for ( int c=0; c<exported.length; c++ ) {
					if ( exported[c] != null )
						ap.addExportedProject(exported[c]);
				}
			}
			// addExportedProject does not refresh the accessible list, so this final rebuild makes
			// that list reflect both the relinked imports and their exports.
			ap.refreshAccessibleProjects();
		}
		// Runs for every resolved project, whether or not it is a DefaultProject.
		return migrateProject(project);
	}

	public void setDescription(String newDescription) {
		this.description = newDescription;
	}

	public void setIcon(Icon newIcon) {
		this.icon = newIcon;
	}

	private void setName(String newName) {
		this.name = newName;
	}

	private void setProjectType(Class newProjectType) {
		this.projectType = newProjectType;
	}

	public void setTitle(String newTitle) {
		this.title = newTitle;
	}
	
	public String toString() {
		return String.valueOf(getName());
	}

}
