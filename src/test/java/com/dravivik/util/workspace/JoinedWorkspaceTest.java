/*
 * Checks that a workspace from WorkspaceUtilities.createWorkspace is joined to the plug-in
 * installed in the shared Platform. The joined workspace picks up the plug-in's project types,
 * single project source and sync manager. It registers added projects with that sync manager, and
 * deleting a project unregisters it while removing it does not. Closing empties the workspace and
 * drops the sync manager. The sync manager's transactions reach the workspace's listeners as
 * begin/commit/rollback events.
 */
package com.dravivik.util.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravivik.util.Extension;
import com.dravivik.util.sync.MemorySyncManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A workspace as WorkspaceUtilities.createWorkspace joins it to the plug-in.
 */
public class JoinedWorkspaceTest {

	/**
	 * JUnit builds a new instance per test, so each test installs a fresh plug-in, and the
	 * extensions below attach to it in field order.
	 */
	private DefaultWorkspacePlugin plugin = TestHost.install();

	private Extension source = TestHost.extend(plugin, WorkspacePlugin.POINT_PROJECT_SOURCE, SerializedFileProjectSource.class);

	private Extension type = TestHost.extend(plugin, WorkspacePlugin.POINT_PROJECT_TYPE, TestHost.OtherProjectType.class);

	private Extension syncExtension = TestHost.extend(plugin, WorkspacePlugin.POINT_SYNC_MANAGER, MemorySyncManager.class);

	/**
	 * The instance the plug-in made for the sync extension, which the workspace is expected to use
	 * as well.
	 */
	private SyncManager sync() throws Exception {
		return (SyncManager) plugin.getExtensionInstance(syncExtension);
	}

	/**
	 * Looks a project up by ID through the sync manager; the result is null once the project is
	 * deleted.
	 */
	private Object synced(Project project) throws Exception {
		ProjectReference ref = new DefaultProjectReference("x", null, null, new SynchronizedProjectPath(project.getProjectId()));
		return sync().getProjects(new ProjectReference[] { ref })[0];
	}

	@Test
	public void createdWorkspaceHoldsThePluginsTypesSourcesAndSyncManager() throws Exception {
		DefaultWorkspace workspace = WorkspaceUtilities.createWorkspace();
		// The default type is present even though no extension brings it, while "Other" comes only
		// from its extension.
		assertSame(DefaultProjectType.DEFAULT_PROJECT_TYPE, workspace.getProjectType("SimpleProject"));
		assertSame(plugin.getExtensionInstance(type), workspace.getProjectType("Other"));
		// Exactly one source extension was added, so the workspace holds exactly one source.
		assertEquals(1, workspace.getProjectSourceCount());
		assertSame(plugin.getExtensionInstance(source), workspace.getProjectSourceAt(0));
		assertSame(sync(), workspace.getSyncManager());
	}

	@Test
	public void projectsAreRegisteredWithTheSyncManager() throws Exception {
		DefaultWorkspace workspace = WorkspaceUtilities.createWorkspace();
		Project kept = DefaultProjectType.DEFAULT_PROJECT_TYPE.createProject();
		Project deleted = DefaultProjectType.DEFAULT_PROJECT_TYPE.createProject();
		// Objects other than projects are refused with false rather than an exception.
		assertFalse(workspace.add("not a project"));
		assertTrue(workspace.add(kept));
		assertTrue(workspace.add(deleted));
		assertSame(kept, synced(kept));
		assertTrue(workspace.delete(deleted));
		assertNull(synced(deleted));
		// A second delete of the same project reports false.
		assertFalse(workspace.delete(deleted));
		assertTrue(workspace.remove(kept));
		assertFalse(workspace.contains(kept));
		// Unlike delete, remove leaves the project known to the sync manager.
		assertSame(kept, synced(kept));
	}

	@Test
	public void closeRemovesEveryProjectAndReleasesTheSyncManager() throws Exception {
		DefaultWorkspace workspace = WorkspaceUtilities.createWorkspace();
		workspace.add(DefaultProjectType.DEFAULT_PROJECT_TYPE.createProject());
		workspace.add(DefaultProjectType.DEFAULT_PROJECT_TYPE.createProject());
		workspace.close();
		assertEquals(0, workspace.size());
		assertNull(workspace.getSyncManager());
	}

	/**
	 * Keeps the names of received events in arrival order.
	 */
	private static class Recorder implements TransactionListener {
		List events = new ArrayList();

		public void transactionBegin(TransactionSavepoint s) {
			events.add("begin");
		}

		public void transactionCommit(TransactionSavepoint s) {
			events.add("commit");
		}

		public void transactionRollback(TransactionSavepoint s) {
			events.add("rollback");
		}

		public void transactionSavepoint(TransactionSavepoint s) {
			events.add("savepoint");
		}

		public void transactionRemoveSavepoint(TransactionSavepoint s) {
			events.add("remove");
		}
	}

	@Test
	public void transactionsReachTheWorkspacesListenersOnce() throws Exception {
		DefaultWorkspace workspace = WorkspaceUtilities.createWorkspace();
		Recorder recorder = new Recorder();
		workspace.addTransactionListener(recorder);
		// Registering the same recorder twice must still give one entry per event.
		workspace.addTransactionListener(recorder);
		assertTrue(workspace.isCommitted());
		sync().save("project");
		// Two saves share one open transaction, so only one begin is recorded.
		sync().save("project");
		assertFalse(workspace.isCommitted());
		sync().commit();
		assertTrue(workspace.isCommitted());
		sync().save("project");
		// Rollback closes the transaction and sets the workspace back to committed; no savepoint
		// events are expected.
		sync().rollback();
		assertTrue(workspace.isCommitted());
		List expected = new ArrayList();
		expected.add("begin");
		expected.add("commit");
		expected.add("begin");
		expected.add("rollback");
		assertEquals(expected, recorder.events);
	}
}
