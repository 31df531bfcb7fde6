package com.dravivik.util.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.beancontext.BeanContextSupport;
import java.util.Arrays;
import java.util.List;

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
		assertFalse(project.getProjectId().equals(DEFAULT.createProject().getProjectId()));
		assertTrue(project.add("bean"));
		assertTrue(project.contains("bean"));
		assertEquals(new DefaultProjectReference("New Project", DefaultProject.class.getName(),
				"SimpleProject", null), project.getProjectReference());
	}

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
		assertNull(DEFAULT.getChildByName(parent, null));
		DEFAULT.removeEmptyContexts(parent);
		assertFalse(parent.contains(empty));
		assertTrue(parent.contains(full));
		assertTrue(parent.contains("plain"));
	}
}
