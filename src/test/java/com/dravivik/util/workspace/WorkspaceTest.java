/*
 * Checks how DefaultWorkspace keeps its project types and project sources. Types are looked up by
 * name, index and count, and are inserted or removed by position. A source is chosen for a project
 * reference and removed again. Null and duplicate additions are expected to be ignored, and a
 * source that cannot save is expected to be passed over.
 */
package com.dravivik.util.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class WorkspaceTest {

	/**
	 * The tests expect this type to be found under the name "SimpleProject".
	 */
	private static final ProjectType DEFAULT = DefaultProjectType.DEFAULT_PROJECT_TYPE;

	/**
	 * JUnit 4 makes a new test instance for each test method, so every test starts with an empty
	 * workspace.
	 */
	private DefaultWorkspace workspace = new DefaultWorkspace();

	/**
	 * The reference's path is a SerializedFileProjectPath, which the tests expect a
	 * SerializedFileProjectSource to accept.
	 */
	private ProjectReference fileReference = new DefaultProjectReference("p", null, null,
			new SerializedFileProjectPath("p.ser"));

	@Test
	public void projectTypesAreFoundByNameIndexAndCount() {
		workspace.addProjectType(DEFAULT);
		// A null type is expected to be ignored, so the count stays at 1.
		workspace.addProjectType(null);
		assertEquals(1, workspace.getProjectTypeCount());
		assertSame(DEFAULT, workspace.getProjectType("SimpleProject"));
		assertEquals(0, workspace.getProjectTypeIndex(DEFAULT));
		workspace.removeProjectType(DEFAULT);
		assertEquals(0, workspace.getProjectTypeCount());
		assertNull(workspace.getProjectType("SimpleProject"));
	}

	@Test
	public void projectTypeInsertedAtIndexAndRemovedByIndex() {
		ProjectType other = new AbstractProjectType("Other", DefaultProject.class) {
			public Project createProject() {
				return null;
			}
		};
		workspace.addProjectType(DEFAULT);
		// Inserting at 0 shifts DEFAULT from index 0 to 1.
		workspace.insertProjectTypeAt(other, 0);
		assertSame(other, workspace.getProjectTypeAt(0));
		assertEquals(1, workspace.getProjectTypeIndex(DEFAULT));
		// Removing index 0 drops "Other", so DEFAULT moves back to index 0.
		workspace.removeProjectTypeAt(0);
		assertNull(workspace.getProjectType("Other"));
		assertSame(DEFAULT, workspace.getProjectTypeAt(0));
	}

	@Test
	public void projectSourceFoundForReferenceItCanOpenAndSave() {
		ProjectSource source = new SerializedFileProjectSource();
		workspace.addProjectSource(source);
		assertSame(source, workspace.getProjectSource(fileReference));
		// With a null path, no registered source is expected to match.
		assertNull(workspace.getProjectSource(new DefaultProjectReference("p", null, null, null)));
		workspace.removeProjectSource(source);
		assertEquals(0, workspace.getProjectSourceCount());
		assertNull(workspace.getProjectSource(fileReference));
	}

	@Test
	public void nullAndDuplicateSourcesIgnoredAndSourceThatCannotSavePassedOver() {
		// This source keeps opening but refuses saving, so although it is added first, lookup is
		// expected to skip it.
		ProjectSource openOnly = new SerializedFileProjectSource() {
			public boolean supportsSaveProject(ProjectReference reference) {
				return false;
			}
		};
		ProjectSource source = new SerializedFileProjectSource();
		workspace.addProjectSource(openOnly);
		workspace.addProjectSource(null);
		workspace.addProjectSource(source);
		// The repeated add is expected to be ignored, leaving openOnly and source, a count of 2.
		workspace.addProjectSource(source);
		assertEquals(2, workspace.getProjectSourceCount());
		assertSame(source, workspace.getProjectSource(fileReference));
		// Removing openOnly at index 0 shifts source from index 1 to 0.
		workspace.removeProjectSourceAt(0);
		assertEquals(0, workspace.getProjectSourceIndex(source));
	}
}
