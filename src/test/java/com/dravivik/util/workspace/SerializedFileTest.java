/*
 * Checks SerializedFileProjectSource on its own, without a workspace. Saved persistence records
 * come back with names, children and links between projects. Only references that carry a path are
 * supported. Missing files, files of other classes and path-less references raise errors. The
 * source has a fixed name, tooltip and icon, and its open and save editors build a reference from
 * a typed file path.
 */
package com.dravivik.util.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyEditor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerializedFileTest {

	private static final ProjectType DEFAULT = DefaultProjectType.DEFAULT_PROJECT_TYPE;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Built directly, without a plug-in or platform.
	 */
	private SerializedFileProjectSource source = new SerializedFileProjectSource();

	/**
	 * Has a name but no path, which the source treats as unsupported.
	 */
	private ProjectReference noPath = new DefaultProjectReference("p", null, null, null);

	private ProjectReference reference(File file) {
		return new DefaultProjectReference(null, null, null, new SerializedFileProjectPath(file.getPath()));
	}

	private static DefaultProject project(String name) throws Exception {
		DefaultProject project = (DefaultProject) DEFAULT.createProject();
		project.setName(name);
		return project;
	}

	@Test
	public void savedProjectsComeBackWithNamesChildrenAndRelations() throws Exception {
		DefaultProject a = project("A"), b = project("B");
		a.add("bean");
		a.addExportedProject(b);
		b.addImportedProject(a);
		ProjectReference ref = reference(new File(folder.getRoot(), "p.ser"));
		source.saveProjects(ref, new ProjectPersistence[] { DEFAULT.annotateProject(a), DEFAULT.annotateProject(b) });
		// Reads the records back from the same file, in save order.
		ProjectPersistence[] read = source.openProjects(ref);
		assertEquals(2, read.length);
		Project a2 = (Project) read[0].getProject(), b2 = (Project) read[1].getProject();
		assertEquals("A", a2.getName());
		assertEquals("B", b2.getName());
		assertTrue(a2.contains("bean"));
		// Links point at the projects read back, not the originals, since both are written to one
		// stream and shared references are kept.
		assertSame(b2, a2.getExportedProjectAt(0));
		assertSame(a2, b2.getImportedProjectAt(0));
	}

	@Test
	public void supportsOnlyFileReferencesAndDescribesItself() {
		ProjectReference ref = reference(new File("p.ser"));
		assertTrue(source.supportsOpenProject(ref));
		assertTrue(source.supportsSaveProject(ref));
		assertFalse(source.supportsOpenProject(noPath));
		assertFalse(source.supportsSaveProject(noPath));
		assertEquals("Serialized File", source.getName());
		assertEquals("Serialized objects in file (*.ser)", source.getTooltip());
		assertNotNull(source.getIcon());
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileIsAnError() throws Exception {
		// The missing-file error reaches the caller unchanged.
		source.openProjects(reference(new File(folder.getRoot(), "missing.ser")));
	}

	@Test(expected = InvalidClassException.class)
	public void fileOfOtherClassesIsRefused() throws Exception {
		File file = new File(folder.getRoot(), "other.ser");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		// A file holding an object of another class is refused with InvalidClassException rather
		// than read.
		out.writeObject(new File("p.ser"));
		out.close();
		source.openProjects(reference(file));
	}

	@Test
	public void referenceWithoutPathIsAnError() throws Exception {
		try {
			// Opening or saving without a path must throw, though the exact exception type is not
			// fixed.
			source.openProjects(noPath);
			fail("opened");
		} catch (Exception expected) {
		}
		try {
			source.saveProjects(noPath, new ProjectPersistence[0]);
			fail("saved");
		} catch (Exception expected) {
		}
	}

	@Test
	public void editorsTurnTypedPathIntoReference() throws Exception {
		// Both editors share one layout: a label at index 0, the text field at 1, and a browse
		// button at 2.
		PropertyEditor[] editors = { source.createOpenProjectPropertyEditor(), source.createSaveProjectPropertyEditor() };
		for (int c = 0; c < editors.length; c++) {
			PropertyEditor editor = editors[c];
			JPanel panel = (JPanel) editor.getCustomEditor();
			JLabel label = (JLabel) panel.getComponent(0);
			assertEquals("File Path:", label.getText());
			assertNotNull(label.getIcon());
			assertNotNull(((JButton) panel.getComponent(2)).getIcon());
			final List events = new ArrayList();
			editor.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
			JTextField field = (JTextField) panel.getComponent(1);
			// Typing updates the value and fires a "value" change at once, with no separate
			// confirm step.
			field.setText("/tmp/p.ser");
			assertEquals(new SerializedFileProjectPath("/tmp/p.ser"),
					((ProjectReference) editor.getValue()).getProjectPath());
			assertTrue(events.contains("value"));
			field.setText("");
			// Clearing the field leaves a reference whose path is null, not a null value.
			assertNull(((ProjectReference) editor.getValue()).getProjectPath());
		}
	}
}
