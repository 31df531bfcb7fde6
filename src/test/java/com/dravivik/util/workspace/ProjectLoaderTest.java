/*
 * Checks DefaultProjectLoader, which turns project references into workspace projects. A file
 * reference opens every project in the file and answers with the first. A reference to a workspace
 * project returns that project. A path-less reference creates an empty project of its named type.
 * A synchronized reference fetches through the sync manager, and a project of a type the workspace
 * lacks is wrapped in a default project. Tests save files through one workspace and then call
 * open() for a fresh workspace and loader.
 */
package com.dravivik.util.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravivik.util.sync.MemorySyncManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectLoaderTest {

	private static final ProjectType DEFAULT = DefaultProjectType.DEFAULT_PROJECT_TYPE;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DefaultWorkspacePlugin plugin = TestHost.install();

	{
		// This instance initializer runs after the plugin field above, in textual order, so the
		// plug-in exists when the extensions are added.
		TestHost.extend(plugin, WorkspacePlugin.POINT_PROJECT_SOURCE, SerializedFileProjectSource.class);
		TestHost.extend(plugin, WorkspacePlugin.POINT_SYNC_MANAGER, MemorySyncManager.class);
	}

	private DefaultWorkspace workspace;

	private DefaultProjectLoader loader;

	/**
	 * Must be called before the loader is used; both fields stay null until then.
	 */
	private void open() throws Exception {
		workspace = WorkspaceUtilities.createWorkspace();
		loader = new DefaultProjectLoader(workspace, getClass().getClassLoader());
	}

	private static DefaultProject project(ProjectType type, String name) throws Exception {
		DefaultProject project = (DefaultProject) type.createProject();
		project.setName(name);
		return project;
	}

	/**
	 * Saves the projects to a new file through a workspace's source and gives the file's reference.
	 */
	private ProjectReference save(Project[] projects) throws Exception {
		// The file name includes the project count, e.g. two projects give p2.ser, inside the
		// per-test temporary folder.
		ProjectReference ref = new DefaultProjectReference(null, null, null,
				new SerializedFileProjectPath(new File(folder.getRoot(), "p" + projects.length + ".ser").getPath()));
		ProjectPersistence[] persistences = new ProjectPersistence[projects.length];
		for (int c = 0; c < projects.length; c++)
			persistences[c] = projects[c].getProjectType().annotateProject(projects[c]);
		// A throwaway workspace supplies the source that matches the file path.
		WorkspaceUtilities.createWorkspace().getProjectSource(ref).saveProjects(ref, persistences);
		return ref;
	}

	@Test
	public void fileReferenceOpensAllProjectsAndAnswersWithTheFirst() throws Exception {
		ProjectReference ref = save(new Project[] { project(DEFAULT, "A"), project(DEFAULT, "B") });
		open();
		Project a = loader.getProject(ref);
		assertEquals("A", a.getName());
		assertSame(DEFAULT, a.getProjectType());
		// Both projects in the file join the workspace, not only the one returned.
		assertEquals(2, workspace.size());
		assertTrue(workspace.contains(a));
		workspace.remove(a);
		// Even after leaving the workspace, the same instance comes back rather than a new copy
		// read from the file.
		assertSame(a, loader.getProject(ref));
	}

	@Test
	public void workspaceProjectIsReused() throws Exception {
		open();
		Project p = project(DEFAULT, "P");
		workspace.add(p);
		// The project's own reference has no path, yet it resolves to the project already in the
		// workspace, and nothing new is added.
		assertSame(p, loader.getProject(p.getProjectReference()));
		assertEquals(1, workspace.size());
	}

	@Test
	public void referenceWithoutPathCreatesAnEmptyProjectOfItsType() throws Exception {
		open();
		Project p = loader.getProject(new DefaultProjectReference("P", null, "SimpleProject", null));
		assertEquals("P", p.getName());
		assertTrue(p.isEmpty());
		assertTrue(workspace.contains(p));
		try {
			// An unknown type name fails, and the message names the type.
			loader.getProject(new DefaultProjectReference("Q", null, "Unknown", null));
			throw new AssertionError("created");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("Unknown"));
		}
	}

	@Test
	public void projectOfUnknownTypeIsWrappedInANewProject() throws Exception {
		// OtherProjectType has no extension here, so the opened workspace does not know its type.
		Project other = project(new TestHost.OtherProjectType(), "O");
		ProjectReference ref = save(new Project[] { other });
		open();
		Project p = loader.getProject(ref);
		// The foreign project is not returned as is; it becomes the only child of a new default
		// project.
		assertEquals("New Project", p.getName());
		assertEquals(1, p.size());
		assertEquals("O", ((Project) p.iterator().next()).getName());
	}

	@Test
	public void synchronizedReferenceLoadsThroughTheSyncManager() throws Exception {
		open();
		Project kept = project(DEFAULT, "K"), deleted = project(DEFAULT, "D");
		workspace.add(kept);
		workspace.add(deleted);
		workspace.delete(deleted);
		workspace.remove(kept);
		ProjectReference keptRef = new DefaultProjectReference("K", null, null, new SynchronizedProjectPath(kept.getProjectId()));
		ProjectReference deletedRef = new DefaultProjectReference("D", null, null, new SynchronizedProjectPath(deleted.getProjectId()));
		// The removed project comes back from the sync manager and is put back into the workspace.
		assertSame(kept, loader.getProject(keptRef));
		assertTrue(workspace.contains(kept));
		// A deleted project is gone from the sync manager, so its reference gives null.
		assertNull(loader.getProject(deletedRef));
	}

	@Test
	public void openedProjectsKeepTheirRelationsCurrent() throws Exception {
		DefaultProject a = project(DEFAULT, "A"), b = project(DEFAULT, "B"), c = project(DEFAULT, "C");
		b.addExportedProject(c);
		a.addImportedProject(b);
		ProjectReference ref = save(new Project[] { a, b, c });
		open();
		DefaultProject a2 = (DefaultProject) loader.getProject(ref);
		DefaultProject b2 = (DefaultProject) a2.getImportedProjectAt(0);
		assertEquals(2, a2.getAccessibleProjectCount());
		// Accessible order is the import B at 0 and then B's export C at 1.
		DefaultProject c2 = (DefaultProject) a2.getAccessibleProjectAt(1);
		assertEquals("C", c2.getName());
		DefaultProject d = project(DEFAULT, "D"), e = project(DEFAULT, "E");
		a2.addImportedProject(d);
		b2.addExportedProject(e);
		b2.removeExportedProject(c2);
		assertEquals(1, b2.getExportedProjectCount());
		assertEquals(3, a2.getAccessibleProjectCount());
		assertSame(d, a2.getAccessibleProjectAt(1));
		// After the changes, the accessible list reads B, D, E, showing the loaded projects still
		// track relation changes.
		assertSame(e, a2.getAccessibleProjectAt(2));
	}

	@Test
	public void fileWithoutProjectsGivesNull() throws Exception {
		ProjectReference ref = save(new Project[0]);
		open();
		// A file with no projects yields null rather than an error.
		assertNull(loader.getProject(ref));
		ProjectReference other = new DefaultProjectReference("P", null, "SimpleProject", null);
		// Null for the first reference does not stop the second, which is still created and added.
		Project[] both = loader.getProjects(new ProjectReference[] { ref, other }, 0, 2);
		assertNull(both[0]);
		assertEquals("P", both[1].getName());
		assertTrue(workspace.contains(both[1]));
	}
}
