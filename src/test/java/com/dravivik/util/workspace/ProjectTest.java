/*
 * Checks the default project type and its helpers. It covers what a created project looks like,
 * the child comparator and context helpers of AbstractProjectType, and how imports and exports
 * build the accessible list and fire list events. It also covers how annotateProject and
 * resolveProject restore a project's type and relations after serialization, and which fields
 * decide equality of project references. copy() stands for a file round trip by writing and
 * reading an object stream.
 */
package com.dravivik.util.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.beancontext.BeanContextSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

public class ProjectTest {

	private static final DefaultProjectType DEFAULT = DefaultProjectType.DEFAULT_PROJECT_TYPE;

	@Test
	public void createdProjectIsANewSimpleProjectHoldingChildBeans() throws Exception {
		Project project = DEFAULT.createProject();
		assertTrue(project instanceof DefaultProject);
		assertEquals("New Project", project.getName());
		assertEquals("SimpleProject", project.getProjectTypeName());
		assertSame(DEFAULT, project.getProjectType());
		// Each created project gets its own ID.
		assertFalse(project.getProjectId().equals(DEFAULT.createProject().getProjectId()));
		assertTrue(project.add("bean"));
		assertTrue(project.contains("bean"));
		// A fresh project's reference carries its name, the DefaultProject class name and the type
		// name, with a null path.
		assertEquals(new DefaultProjectReference("New Project", DefaultProject.class.getName(),
				"SimpleProject", null), project.getProjectReference());
	}

	/**
	 * These contexts have no name but their toString, and the comparator and getChildByName go by
	 * it, as the asserts show.
	 */
	private static BeanContextSupport context(final String name) {
		return new BeanContextSupport() {
			public String toString() {
				return name;
			}
		};
	}

	@Test
	public void childComparatorPutsContextsFirstThenSortsByName() {
		Object contextA = context("a"), contextB = context("b");
		List children = Arrays.asList(new Object[] { contextB, "a", contextA });
		// From [b-context, "a", a-context] the result is [a-context, b-context, "a"]: contexts
		// come first even though the string "a" would sort first by name.
		children.sort(AbstractProjectType.createDefaultProjectChildComparator());
		assertEquals(Arrays.asList(new Object[] { contextA, contextB, "a" }), children);
	}

	@Test
	public void childByNameAndEmptyContextRemoval() {
		BeanContextSupport parent = context("parent");
		BeanContextSupport empty = context("empty"), full = context("full");
		full.add("x");
		parent.add(empty);
		parent.add(full);
		parent.add("plain");
		assertSame(full, DEFAULT.getChildByName(parent, "full"));
		assertNull(DEFAULT.getChildByName(parent, "missing"));
		// A null name matches nothing rather than throwing.
		assertNull(DEFAULT.getChildByName(parent, null));
		// Only the nested context with no children is removed; the filled context and the plain
		// child stay.
		DEFAULT.removeEmptyContexts(parent);
		assertFalse(parent.contains(empty));
		assertTrue(parent.contains(full));
		assertTrue(parent.contains("plain"));
	}

	private static DefaultProject project(String name) throws Exception {
		DefaultProject project = (DefaultProject) DEFAULT.createProject();
		project.setName(name);
		return project;
	}

	private static List accessible(Project project) {
		List rc = new ArrayList();
		for (int c = 0; c < project.getAccessibleProjectCount(); c++)
			rc.add(project.getAccessibleProjectAt(c));
		return rc;
	}

	/**
	 * Serializes into memory and reads back a new object graph, so the result and anything it
	 * references are distinct instances.
	 */
	private static Object copy(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void relationsFollowImportsAndExportsTransitively() throws Exception {
		DefaultProject a = project("A"), b = project("B"), c = project("C"), d = project("D");
		final List events = new ArrayList();
		a.addImportedProjectListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				events.add("added");
			}

			public void intervalRemoved(ListDataEvent e) {
				events.add("removed");
			}

			public void contentsChanged(ListDataEvent e) {
			}
		});
		b.addExportedProject(c);
		a.addImportedProject(b);
		// Importing B twice keeps one entry and fires one "added" event.
		a.addImportedProject(b);
		assertEquals(1, a.getImportedProjectCount());
		assertSame(b, a.getImportedProjectAt(0));
		// Accessible lists imports followed by what they export: B, then B's export C.
		assertEquals(Arrays.asList(new Object[] { b, c }), accessible(a));
		b.addExportedProject(d);
		// A new export on B shows up in A's list at once, without touching A.
		assertEquals(Arrays.asList(new Object[] { b, c, d }), accessible(a));
		b.removeExportedProject(c);
		assertEquals(1, b.getExportedProjectCount());
		assertSame(d, b.getExportedProjectAt(0));
		assertEquals(Arrays.asList(new Object[] { b, d }), accessible(a));
		// Removing the import also drops everything reached through it.
		a.removeImportedProject(b);
		assertEquals(0, a.getImportedProjectCount());
		assertEquals(0, a.getAccessibleProjectCount());
		// Export changes on B fire nothing on A's import listeners; only A's own add and remove
		// are recorded.
		assertEquals(Arrays.asList(new Object[] { "added", "removed" }), events);
	}

	@Test
	public void annotatedProjectResolvesWithItsTypeAndRelations() throws Exception {
		DefaultProject a = project("A"), b = project("B"), c = project("C");
		b.addExportedProject(c);
		a.addImportedProject(b);
		a.addExportedProject(c);
		DefaultProjectPersistence pp = (DefaultProjectPersistence) DEFAULT.annotateProject(a);
		assertArrayEquals(new Project[] { b }, pp.getImportedProjects());
		assertArrayEquals(new Project[] { c }, pp.getExportedProjects());
		// C is both A's export and B's export but appears once: [B, C].
		assertArrayEquals(new Project[] { b, c }, pp.getAccessibleProjects());
		assertEquals(a.getProjectReference(), pp.getProjectReference());

		DefaultProject bare = (DefaultProject) copy(project("Bare"));
		// The project type does not survive serialization, which is what resolveProject restores.
		assertNull(bare.getProjectType());
		pp.setProject(bare);
		// resolveProject returns the stored object itself, after giving it the type and the
		// recorded relations.
		assertSame(bare, DEFAULT.resolveProject(pp));
		assertSame(DEFAULT, bare.getProjectType());
		assertSame(b, bare.getImportedProjectAt(0));
		assertSame(c, bare.getExportedProjectAt(0));
		assertEquals(Arrays.asList(new Object[] { b, c }), accessible(bare));

		DefaultProject opened = (DefaultProject) copy(a);
		// A copy made with its relations resolves to itself, and its counts match the original's:
		// one import, one export, two accessible.
		assertSame(opened, DEFAULT.resolveProject(DEFAULT.annotateProject(opened)));
		assertEquals(1, opened.getImportedProjectCount());
		assertEquals(1, opened.getExportedProjectCount());
		assertEquals(2, opened.getAccessibleProjectCount());
	}

	@Test
	public void resolvingRefusesMissingOrNonProjectObjects() throws Exception {
		DefaultProjectPersistence pp = new DefaultProjectPersistence();
		try {
			// No project set gives a NullPointerException.
			DEFAULT.resolveProject(pp);
			fail("resolved nothing");
		} catch (NullPointerException expected) {
		}
		pp.setProject("not a project");
		try {
			// A non-project object gives a ClassCastException instead of being wrapped.
			DEFAULT.resolveProject(pp);
			fail("resolved a string");
		} catch (ClassCastException expected) {
		}
	}

	@Test
	public void iconHelperGivesTheResourceOrNull() {
		assertNotNull(DEFAULT.createIcon("/com/dravivik/util/workspace/icons/search.gif"));
		// A missing resource yields null, not an exception.
		assertNull(DEFAULT.createIcon("missing.gif"));
	}

	@Test
	public void referencesAreEqualByTypeClassNameAndPath() throws Exception {
		DefaultProjectReference ref = new DefaultProjectReference("P", "C", "T", new SerializedFileProjectPath("p.ser"));
		assertEquals(new DefaultProjectReference("P", "C", "T", new SerializedFileProjectPath("p.ser")), ref);
		// Changing the name, class name, type name or path, or dropping the path, each breaks
		// equality.
		assertNotEquals(new DefaultProjectReference("Q", "C", "T", new SerializedFileProjectPath("p.ser")), ref);
		assertNotEquals(new DefaultProjectReference("P", "D", "T", new SerializedFileProjectPath("p.ser")), ref);
		assertNotEquals(new DefaultProjectReference("P", "C", "U", new SerializedFileProjectPath("p.ser")), ref);
		assertNotEquals(new DefaultProjectReference("P", "C", "T", new SerializedFileProjectPath("q.ser")), ref);
		assertNotEquals(new DefaultProjectReference("P", "C", "T", null), ref);
		assertEquals(ref, copy(ref));
		DefaultProjectReference synced = new DefaultProjectReference("P", "C", "T", new SynchronizedProjectPath(Long.valueOf(7)));
		assertEquals(synced, copy(synced));
		// Equal references must also hash alike, or these HashSet lookups with new instances would
		// fail.
		Set refs = new HashSet(Arrays.asList(new Object[] { ref, synced }));
		assertTrue(refs.contains(new DefaultProjectReference("P", "C", "T", new SerializedFileProjectPath("p.ser"))));
		assertTrue(refs.contains(new DefaultProjectReference("P", "C", "T", new SynchronizedProjectPath(Long.valueOf(7)))));
		DefaultProjectReference pathOnly = new DefaultProjectReference(null, null, null, new SerializedFileProjectPath("p.ser"));
		// A reference holding only a path stays equal after a serialization round trip.
		assertEquals(pathOnly, copy(pathOnly));
	}
}
