package com.dravivik.util.workspace;

import com.dravivik.util.Tools;

import java.beans.PropertyEditor;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.Icon;

/**
 * The serialized file source reads or writes projects to a serialization file.
 */
public class SerializedFileProjectSource extends AbstractProjectSource{

	/**
	 * Logger.
	 */
	private static final Logger logger = Logger
			.getLogger(SerializedFileProjectSource.class.getName());

	/**
	 * @param name
	 *            source name.
	 * @param tooltip
	 *            tooltip.
	 * @param icon
	 *            source icon.
	 */
	public SerializedFileProjectSource(String name, String tooltip, Icon icon) {
		super(name);
		setTooltip(tooltip);
		setIcon(icon);
	}

	/**
	 * Default constructor.
	 */
	public SerializedFileProjectSource() {
		super("Serialized File");
		setTooltip("Serialized objects in file (*.ser)");

		setIcon(Tools
				.getIcon(getClass(),
						"/com/dravivik/util/beans/icons/serialized_file.gif"));
	}

	/**
	 * @see com.dravivik.util.workspace.AbstractProjectSource#createOpenProjectPropertyEditor()
	 */
	public PropertyEditor createOpenProjectPropertyEditor() throws Exception {
		return new SerializedFileOpenPropertyEditor();
	}

	/**
	 * @see com.dravivik.util.workspace.AbstractProjectSource#createSaveProjectPropertyEditor()
	 */
	public PropertyEditor createSaveProjectPropertyEditor() throws Exception {
		return new SerializedFileSavePropertyEditor();
	}

	/**
	 * Return the project file for the reference.
	 * 
	 * @param reference
	 *            project reference.
	 * @return null if reference is invalid, or the file path.
	 */
	protected File getProjectFile(ProjectReference reference) {
		SerializedFileProjectPath pp;
		String filePath;
		Object path;
		if (reference == null)
			return null;
		path = reference.getProjectPath();
		if (path == null || !(path instanceof SerializedFileProjectPath))
			return null;
		pp = (SerializedFileProjectPath) path;
		filePath = pp.getFilePath();
		if (filePath == null)
			return null;
		return new File(filePath);
	}

	/**
	 * @see com.dravivik.util.workspace.AbstractProjectSource#supportsOpenProject(com.dravivik.util.workspace.ProjectReference)
	 */
	public boolean supportsOpenProject(ProjectReference reference) {
		return getProjectFile(reference) != null;
	}

	/**
	 * @see com.dravivik.util.workspace.AbstractProjectSource#supportsSaveProject(com.dravivik.util.workspace.ProjectReference)
	 */
	public boolean supportsSaveProject(ProjectReference reference) {
		return getProjectFile(reference) != null;
	}

	/**
	 * @see com.dravivik.util.workspace.ProjectSource#saveProjects(com.dravivik.util.workspace.ProjectReference,
	 *      com.dravivik.util.workspace.ProjectPersistence[])
	 */
	public void saveProjects(ProjectReference reference,
			ProjectPersistence[] projects) throws Exception {
		File file = getProjectFile(reference);
		if (file == null)
			throw new Exception("Invalid project path: " + file);
		OutputStream out = createOutputStream(file);
		try {
			ObjectOutputStream objout = new ObjectOutputStream(out);
			writeProjects(projects, objout);
			objout.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Create the output stream.
	 * 
	 * @param file
	 *            stream file.
	 * @return a newly created file output stream.
	 */
	protected OutputStream createOutputStream(File file) throws Exception {
		return new FileOutputStream(file);
	}

	/**
	 * Write all projects to output.
	 * 
	 * @param projects
	 *            projects.
	 * @param out
	 *            output.
	 */
	protected void writeProjects(ProjectPersistence[] projects, ObjectOutput out)
			throws Exception {
		int count = projects.length;
		for (int i = 0; i < count; i++)
			writeProject(projects[i], out);
	}

	/**
	 * Write the persistent project.
	 * 
	 * @param persistence
	 *            persistent project.
	 * @param out
	 *            output.
	 */
	protected void writeProject(ProjectPersistence persistence, ObjectOutput out)
			throws Exception {
		// Serialize the project.
		Object project = persistence.getProject();
		if (project == null)
			throw new NullPointerException("project==null");
		logger.fine("Writing project: " + project + ", typeName="
				+ ((Project) project).getProjectTypeName());
		out.writeObject(project);
	}

	/**
	 * @see com.dravivik.util.workspace.ProjectSource#openProjects(com.dravivik.util.workspace.ProjectReference)
	 */
	public ProjectPersistence[] openProjects(ProjectReference reference)
			throws Exception {
		File file = getProjectFile(reference);
		if (file == null)
			throw new Exception("Project not found: " + reference);
		if (!file.exists())
			throw new FileNotFoundException(file.getPath());
		InputStream in = createInputStream(file);
		try {
			// Only classes that a project file holds are resolved, so a file cannot
			// have other classes built.
			ObjectInputStream objin = new ObjectInputStream(in) {
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!isProjectClass(desc.getName()))
						throw new InvalidClassException(desc.getName(),
								"not a project class");
					return super.resolveClass(desc);
				}
			};
			return readProjects(objin);
		} finally {
			in.close();
		}
	}

	/**
	 * Check whether a class may be read from a project file: the platform's
	 * projects and beans, the bean contexts and collections that hold them,
	 * plain java.lang values, and arrays of these.
	 * 
	 * @param className
	 *            class name as the stream gives it.
	 * @return true if the class may be read.
	 */
	protected boolean isProjectClass(String className) {
		if (className.startsWith("[")) {
			// An array of primitives, or "L" element name ";".
			String element = className.substring(className.lastIndexOf('[') + 1);
			return element.length() == 1
					|| isProjectClass(element.substring(1, element.length() - 1));
		}
		if (className.startsWith("java.lang."))
			return className.indexOf('.', "java.lang.".length()) < 0;
		return className.startsWith("com.dravivik.")
				|| className.startsWith("java.util.")
				|| className.startsWith("java.beans.");
	}

	/**
	 * Create the input stream.
	 * 
	 * @param file
	 *            stream file.
	 * @return a newly created file input stream.
	 */
	protected InputStream createInputStream(File file) throws Exception {
		return new FileInputStream(file);
	}

	/**
	 * Read all projects from input until the end of the stream.
	 * 
	 * @param in
	 *            input.
	 * @return the persistent projects read, or null if none were read.
	 */
	protected ProjectPersistence[] readProjects(ObjectInput in)
			throws Exception {
		ArrayList projects = new ArrayList();
		try {
			while (true) {
				ProjectPersistence pp = readProject(in);
				if (pp != null)
					projects.add(pp);
			}
		} catch (EOFException eof) {
			int count = projects.size();
			if (count < 1)
				return null;
			ProjectPersistence[] rc = new ProjectPersistence[count];
			rc = (ProjectPersistence[]) projects.toArray(rc);
			return rc;
		}
	}

	/**
	 * Read the next project.
	 * 
	 * @param in
	 *            input.
	 * @return the next persistent project.
	 */
	protected ProjectPersistence readProject(ObjectInput in) throws Exception {
		Object project = in.readObject();
		DefaultProjectPersistence pp = new DefaultProjectPersistence();
		pp.setProject(project);
		return pp;
	}
}
