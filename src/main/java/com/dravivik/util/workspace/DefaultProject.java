package com.dravivik.util.workspace;

import com.dravivik.util.Data;
import com.dravivik.util.beans.DefaultBeanContextServices;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextMembershipEvent;
import java.beans.beancontext.BeanContextMembershipListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Useful base implementation of a runtime project.
 */
public class DefaultProject extends DefaultBeanContextServices implements Project, Serializable {

	private static final long serialVersionUID = 7490587608268515249L;

	/**
	 * Forwards membership events to the project's hooks. addBeanContext registers it on every
	 * context the project tracks.
	 */
	protected class ProjectContextListener implements BeanContextMembershipListener {

		public void childrenAdded(BeanContextMembershipEvent bcme) {
			DefaultProject.this.childrenAdded(bcme);
		}

		public void childrenRemoved(BeanContextMembershipEvent bcme) {
			DefaultProject.this.childrenRemoved(bcme);
		}
		
	}
	
	/**
	 * Exports are transitive, so any change to an accessible project's exported list recomputes
	 * the whole accessible set.
	 */
	protected class ExportedProjectListener implements ListDataListener {

		public void intervalAdded(ListDataEvent ev) { DefaultProject.this.refreshAccessibleProjects(); }

		public void intervalRemoved(ListDataEvent ev) { DefaultProject.this.refreshAccessibleProjects(); }

		public void contentsChanged(ListDataEvent ev) { DefaultProject.this.refreshAccessibleProjects(); }
		
	}
	
	/**
	 * Shared by all projects, created lazily and guarded by the class lock in generateProjectId.
	 */
	private static Random random;
	
	/**
	 * Constructs a new runtime project of the specified type. This base constructor will call
	 * <code>addBeanContext(this)</code> which will allow the project to store any type of {@link BeanContextChild} 
	 * object.
	 */
	public DefaultProject(ProjectType projectType, String name) {
		// projectType.getName() makes a null type fail here. addBeanContext(this) runs last, so it
		// registers the listener on this project and on any nested contexts it already holds.
		super();
		setProjectType(projectType);
		setProjectTypeName(projectType.getName());
		setProjectId(generateProjectId());
		setName(name);
		addBeanContext(this);
	}

	/**
	 * Generates a random project id. 
	 */
	private static Object generateProjectId() {
		synchronized ( DefaultProject.class ) {
			if ( random == null )
				random = new Random();
			//generate random, absolute project id
			long r = Math.abs(random.nextLong() + System.currentTimeMillis());
			return Data.toLong(r);
		}
	}

	/**
	 * The serialized id of the project.
	 */
	private Object projectId;

	/**
	 * The user-defined name of the project.
	 */
	private String name;

	/**
	 * List of imported project references.
	 */
	private Project[] importedProjects;

	/**
	 * List of projects exported by this project.
	 */
	private Project[] exportedProjects;
	
	/**
	 * Set this transient property to <code>true</code> to indicate that further
	 * changes need to be saved.
	 */
	private transient boolean modified = false;
	
	/**
	 * The name of the project type.
	 */
	private String projectTypeName;
	
	private transient ProjectType projectType;
	
	private transient Object projectPath;
	
	/**
	 * These models are transient and so null after deserialization; readObject refills the imported
	 * and exported ones from their arrays, and the getters recreate them on demand.
	 */
	private transient DefaultListModel importedProjectListModel = new DefaultListModel();
	
	private transient DefaultListModel accessibleProjectListModel = new DefaultListModel();
	
	private transient DefaultListModel exportedProjectListModel = new DefaultListModel();
	
	private transient Vector contexts = new Vector();
	
	private transient ProjectContextListener projectContextListener = new ProjectContextListener();
	
	private transient ExportedProjectListener exportedProjectListener = new ExportedProjectListener();
	
	private static final Logger logger = Logger.getLogger(DefaultProject.class.getName()); 
	
	/**
	 * Handles the addition of new <b>child</b> project elements.
	 * By default, the method is not implemented.
	 */
	protected synchronized void childrenAdded(BeanContextMembershipEvent bcme) {
		// Events from contexts this project does not track are ignored; past that check the
		// default does nothing, and subclasses extend it.
		BeanContext bc = bcme.getBeanContext();
		if ( !contexts.contains(bc) )
			return;
	}

	/**
	 * Handles the removal of <b>project element</b> childs. By default, the method
	 * is not implemented.
	 */
	protected synchronized void childrenRemoved(BeanContextMembershipEvent bcme) {
		BeanContext bc = bcme.getBeanContext();
		if ( !contexts.contains(bc) )
			return;
	}
	
	/**
	 * Construct a list of projects accessible by this project.
	 */
	protected synchronized void enumerateAccessibleProjects(Collection dstProjects) {
		// Direct imports come first, each followed by its transitive exports. For example, if B is
		// imported, B exports C and C exports D, the result is B, C, D. The contains check drops
		// duplicates and stops cycles.
		int num = getImportedProjectCount();
		//recursive list of accessible projects
		for ( int c=0; c < num; c++ ) {
			//add directly imported projects
			Project imp = getImportedProjectAt(c);
			if ( imp == null || dstProjects.contains(imp) )
				continue;
			dstProjects.add(imp);
			//and recursively add their exported projects.
			enumerateExportedProjectsRecursive(imp, dstProjects);
		}
	}

	/**
	 * Recursively adds the projects exported by the specified project,
	 * if not already present.
	 */
	protected synchronized void enumerateExportedProjectsRecursive(Project pro, Collection dstProjects) {
		// The contains check before recursing ends the walk when exports form a cycle.
		for ( int c=0, count=pro.getExportedProjectCount(); c<count; c++ ) {
			Project sub = pro.getExportedProjectAt(c);
			if ( sub == null || dstProjects.contains(sub) )
				continue;
			dstProjects.add(sub);
			//recursive
			enumerateExportedProjectsRecursive(sub, dstProjects);
		}
	}
	
	protected void finalize() throws Throwable {
		// Walks backwards because removeBeanContext shrinks contexts as it goes.
		for ( int c=contexts.size()-1; c >= 0; c-- ) {
			removeBeanContext((BeanContext)contexts.get(c));
		}
	}
	
	public Project getAccessibleProjectAt(int i) {
		return (Project)getAccessibleProjectListModel().getElementAt(i);
	}

	public int getAccessibleProjectCount() {
		return getAccessibleProjectListModel().getSize();
	}

	protected DefaultListModel getAccessibleProjectListModel() {
		if ( accessibleProjectListModel == null )
			accessibleProjectListModel = new DefaultListModel();
		return accessibleProjectListModel;
	}
	
	public Project getExportedProjectAt(int i) {
		return exportedProjects[i];
	}

	public int getExportedProjectCount() {
		return exportedProjects == null ? 0 : exportedProjects.length;
	}

	protected DefaultListModel getExportedProjectListModel() {
		if ( exportedProjectListModel == null )
			exportedProjectListModel = new DefaultListModel();
		return exportedProjectListModel;
	}

	public Project getImportedProjectAt(int i) {
		return importedProjects[i];
	}

	public int getImportedProjectCount() {
		return importedProjects == null ? 0 : importedProjects.length;
	}

	protected DefaultListModel getImportedProjectListModel() {
		if ( importedProjectListModel == null )
			importedProjectListModel = new DefaultListModel();
		return importedProjectListModel;
	}

	/**
	 * Getter for the project's name. 
	 * @return The user defined name of this project.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter for the path of the project.
	 * @return An object that describes the path of the project, which may be used when generating a reference
	 * for the project.
	 */
	public Object getProjectPath() {
		return projectPath;
	}

	/**
	 * Builds a new reference on each call from the current name, type name, class and path.
	 */
	public ProjectReference getProjectReference() {
		DefaultProjectReference rc = new DefaultProjectReference();
		rc.setProjectName(getName());
		rc.setProjectTypeName(getProjectTypeName());
		rc.setProjectClassName(getClass().getName());
		rc.setProjectPath(getProjectPath());
		return rc;
	}

	public final ProjectType getProjectType() {
		return projectType;
	}

	/**
	 * Check whether the project is modified
	 * @return Returns the modified flag.
	 */
	public boolean isModified() {
		return modified;
	}
	
	/**
	 * Recalculate list of accessible projects. These include plain imports and transitive imports.
	 */
	protected synchronized void refreshAccessibleProjects() {
		// Computes the new set, then diffs it against the model. Removals walk backwards so
		// indices stay valid. The listener is attached only when a project enters the model and
		// detached when it leaves, so each project holds one registration.
		Vector accessibleProjects = new Vector();
		enumerateAccessibleProjects(accessibleProjects);
		//remove those accessible projects that are no longer accessible
		for ( int c=getAccessibleProjectListModel().getSize()-1; c >= 0; c-- ) {
			Project pro = (Project)getAccessibleProjectListModel().getElementAt(c);
			if ( pro == null || !accessibleProjects.contains(pro) ) {
				pro.removeExportedProjectListener(exportedProjectListener);
				getAccessibleProjectListModel().removeElementAt(c);
			}
		}
		for ( int c=0, count=accessibleProjects.size(); c<count; c++ ) {
			Project pro = (Project)accessibleProjects.get(c);
			if ( !getAccessibleProjectListModel().contains(pro) ) {
				getAccessibleProjectListModel().addElement(pro);
				pro.addExportedProjectListener(exportedProjectListener);
			}
		}
	}
	
	/**
	 * Registers depth-first through nested contexts. The contains check prevents a second listener
	 * registration and endless recursion through this project itself.
	 */
	protected synchronized void addBeanContext(BeanContext bc) {
		if ( bc == null || contexts.contains(bc) )
			return;
		logger.fine("addBeanContext: " + bc);
		contexts.add(bc);
		bc.addBeanContextMembershipListener(projectContextListener);
		Iterator i = bc.iterator();
		while ( i.hasNext() ) {
			Object o = i.next();
			if ( o == null || !(o instanceof BeanContext) )
				continue;
			addBeanContext((BeanContext)o);
		}
	}
	
	protected synchronized void removeBeanContext(BeanContext bc) {
		if ( bc == null || !contexts.contains(bc) )
			return;
		contexts.remove(bc);
		bc.removeBeanContextMembershipListener(projectContextListener);
		Iterator i = bc.iterator();
		while ( i.hasNext() ) {
			Object o = i.next();
			if ( o == null || !(o instanceof BeanContext) )
				continue;
			removeBeanContext((BeanContext)o);
		}
	}
	
	/**
	 * The list model's contains, which uses equals, rejects duplicates. The array grows by one,
	 * for example from 2 to 3 entries, with the new project last, and the model is kept in step.
	 */
	public synchronized void addExportedProject(Project exportedProject) {
		if ( getExportedProjectListModel().contains(exportedProject) )
			return;
		int oldCount = getExportedProjectCount();
		int newCount = oldCount + 1;
		Project[] newArray = new Project[newCount];
		if ( exportedProjects != null )
			System.arraycopy(exportedProjects, 0, newArray, 0, oldCount);
		newArray[oldCount] = exportedProject;
		exportedProjects = newArray;
		//add to exported project list
		getExportedProjectListModel().addElement(exportedProject);
	}
	
	public synchronized void addImportedProject(Project importedProject) {
		if ( getImportedProjectListModel().contains(importedProject) )
			return;
		importedProjects = append(importedProjects, importedProject);
		getImportedProjectListModel().addElement(importedProject);
		// A new import can bring in further exported projects, so the accessible set is
		// recomputed.
		refreshAccessibleProjects();
	}
	
	public synchronized void removeExportedProject(Project exportedProject) {
		int index = getExportedProjectListModel().indexOf(exportedProject);
		if ( index < 0 )
			return;
		exportedProjects = removeAt(exportedProjects, index);
		getExportedProjectListModel().removeElementAt(index);
	}
	
	public synchronized void removeImportedProject(Project importedProject) {
		if ( importedProject == null )
			return;
		if ( !getImportedProjectListModel().contains(importedProject) )
			return;
		//remove all exported references to removed import
		for ( int c=getExportedProjectCount()-1; c >= 0; c-- ) {
			Project ref = getExportedProjectAt(c);
			// Matches by identity, unlike the model's equals-based contains above.
			if ( ref == importedProject )
				removeExportedProject(ref);
		}
		int index = getImportedProjectListModel().indexOf(importedProject);
		importedProjects = removeAt(importedProjects, index);
		getImportedProjectListModel().removeElementAt(index);
		refreshAccessibleProjects();
	}
	
	/**
	 * Returns a copy of the array with the project added last; a null array counts as empty.
	 */
	private static Project[] append(Project[] array, Project project) {
		int count = array == null ? 0 : array.length;
		Project[] rc = new Project[count + 1];
		if ( array != null )
			System.arraycopy(array, 0, rc, 0, count);
		rc[count] = project;
		return rc;
	}
	
	/**
	 * Returns a copy of the array without the entry at the index.
	 */
	private static Project[] removeAt(Project[] array, int index) {
		Project[] rc = new Project[array.length - 1];
		System.arraycopy(array, 0, rc, 0, index);
		System.arraycopy(array, index + 1, rc, index, rc.length - index);
		return rc;
	}
	
	/**
	 * @param newModified The modified flag to set.
	 */
	public void setModified(boolean newModified) {
		this.modified = newModified;
	}

	/**
	 * @param newName The name to set.
	 */
	public void setName(String newName) {
		this.name = newName;
	}

	public void setProjectPath(Object newProjectPath) {
		this.projectPath = newProjectPath;
	}
	
	void setProjectType(ProjectType newProjectType) {
		this.projectType = newProjectType;
	}
	
	public String toString() {
		return String.valueOf(getName());
	}

	public String getProjectTypeName() {
		return projectTypeName;
	}
	void setProjectTypeName(String projectTypeName) {
		this.projectTypeName = projectTypeName;
	}
	
	/**
	 * Searches direct children only and returns the first context whose getContextName equals
	 * name.
	 */
	protected BeanContext getChildContext(String name) {
		if ( name == null )
			return null;
		Iterator i = iterator();
		while ( i.hasNext() ) {
			Object o = i.next();
			if ( o == null || !(o instanceof BeanContext) )
				continue;
			if ( name.equals(getContextName((BeanContext)o)) )
				return (BeanContext)o;
		}
		return null;
	}
	
	/**
	 * Naming hook used by getChildContext; subclasses can override it.
	 */
	protected String getContextName(BeanContext bc) {
		return String.valueOf(bc);
	}
	
	public void addExportedProjectListener(ListDataListener l) {
		getExportedProjectListModel().addListDataListener(l);
	}
	
	public void addImportedProjectListener(ListDataListener l) {
		getImportedProjectListModel().addListDataListener(l);
	}
	
	public void removeExportedProjectListener(ListDataListener l) {
		// Skips a null model so that removing a listener never creates one.
		if ( exportedProjectListModel != null )
			exportedProjectListModel.removeListDataListener(l);
	}
	
	public void removeImportedProjectListener(ListDataListener l) {
		if ( importedProjectListModel != null )
			importedProjectListModel.removeListDataListener(l);
	}

	/**
	 * Restores the transient list models from the arrays they mirror, and the listener that keeps
	 * the accessible projects current.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		exportedProjectListener = new ExportedProjectListener();
		for ( int c=0; c < getImportedProjectCount(); c++ )
			getImportedProjectListModel().addElement(importedProjects[c]);
		for ( int c=0; c < getExportedProjectCount(); c++ )
			getExportedProjectListModel().addElement(exportedProjects[c]);
	}

	public Object getProjectId() {
		return projectId;
	}
	void setProjectId(Object projectId) {
		this.projectId = projectId;
	}
	
}
