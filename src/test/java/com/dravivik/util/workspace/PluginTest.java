/*
 * Checks DefaultWorkspacePlugin as seen through the shared Platform. It is the plug-in
 * WorkspaceUtilities finds. It gathers each extension point's instances into a bean context,
 * whether the extension arrived before or after that context was built, and drops them when the
 * extension is removed. It hands out services such as the cipher manager, beans toolkit, clipboard
 * manager, drop support and class registry from extensions or from the platform.
 */
package com.dravivik.util.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravivik.util.Extension;
import com.dravivik.util.FileType;
import com.dravivik.util.Platform;
import com.dravivik.util.beans.AbstractBeansToolkit;
import com.dravivik.util.beans.DefaultBeansToolkit;
import com.dravivik.util.crypto.CipherManager;
import com.dravivik.util.sync.MemorySyncManager;

import java.beans.beancontext.BeanContext;

import org.junit.Test;

public class PluginTest {

	/**
	 * A fresh plug-in per test instance, so extension counts start from zero in each test.
	 */
	private DefaultWorkspacePlugin plugin = TestHost.install();

	@Test
	public void platformGivesTheLoadedPlugin() throws Exception {
		assertSame(plugin, WorkspaceUtilities.getWorkspacePlugin());
	}

	/**
	 * The context must hold the very instance the plug-in created for the extension, not just an
	 * equal one.
	 */
	private void assertHolds(BeanContext context, Extension x) throws Exception {
		assertTrue(context.contains(plugin.getExtensionInstance(x)));
	}

	@Test
	public void contextsHoldExtensionsThatCameBeforeOrAfterThem() throws Exception {
		Extension source = TestHost.extend(plugin, WorkspacePlugin.POINT_PROJECT_SOURCE, SerializedFileProjectSource.class);
		Extension type = TestHost.extend(plugin, WorkspacePlugin.POINT_PROJECT_TYPE, TestHost.OtherProjectType.class);
		Extension file = TestHost.extend(plugin, WorkspacePlugin.POINT_FILE_TYPE, FileType.class);
		Extension sync = TestHost.extend(plugin, WorkspacePlugin.POINT_SYNC_MANAGER, MemorySyncManager.class);
		Extension editor = TestHost.extend(plugin, WorkspacePlugin.POINT_PROPERTY_EDITOR, com.dravivik.util.beans.TypeMapping.class);
		Extension customizer = TestHost.extend(plugin, WorkspacePlugin.POINT_CUSTOMIZER, com.dravivik.util.beans.TypeMapping.class);
		assertHolds(plugin.getProjectSources(), source);
		assertHolds(plugin.getProjectTypes(), type);
		assertHolds(plugin.getFileTypes(), file);
		assertHolds(plugin.getSyncManagers(), sync);
		assertHolds(plugin.getPropertyEditors(), editor);
		assertHolds(plugin.getCustomizers(), customizer);

		// Added straight to the platform after the contexts were first read, under the same name
		// "late" at two different points.
		Extension lateSource = new Extension(plugin, "late", WorkspacePlugin.POINT_PROJECT_SOURCE, SerializedFileProjectSource.class.getName());
		Platform.getInstance().addExtension(lateSource);
		Extension lateSync = new Extension(plugin, "late", WorkspacePlugin.POINT_SYNC_MANAGER, MemorySyncManager.class.getName());
		Platform.getInstance().addExtension(lateSync);
		assertHolds(plugin.getProjectSources(), lateSource);
		assertHolds(plugin.getSyncManagers(), lateSync);
		// Two sources: the one added earlier and the late one.
		assertEquals(2, plugin.getProjectSources().size());
	}

	@Test
	public void lateEditorsAndCustomizersJoinTheirBuiltContexts() throws Exception {
		// Both contexts are fetched before any extension exists; the asserts below show these same
		// objects gain later members.
		BeanContext editors = plugin.getPropertyEditors(), customizers = plugin.getCustomizers();
		Extension editor = TestHost.extend(plugin, WorkspacePlugin.POINT_PROPERTY_EDITOR, com.dravivik.util.beans.TypeMapping.class);
		Extension customizer = TestHost.extend(plugin, WorkspacePlugin.POINT_CUSTOMIZER, com.dravivik.util.beans.TypeMapping.class);
		assertHolds(editors, editor);
		assertHolds(customizers, customizer);
	}

	@Test
	public void unavailableExtensionLeavesItsContextAndCipherManager() throws Exception {
		Extension source = TestHost.extend(plugin, WorkspacePlugin.POINT_PROJECT_SOURCE, SerializedFileProjectSource.class);
		Extension cipher = TestHost.extend(plugin, WorkspacePlugin.POINT_CIPHER_MANAGER, CipherManager.class);
		// Only one source was added, so the context holds exactly one.
		assertEquals(1, plugin.getProjectSources().size());
		assertSame(plugin.getExtensionInstance(cipher), plugin.getCipherManager());
		Platform.getInstance().removeExtension(source);
		Platform.getInstance().removeExtension(cipher);
		// Removing the extensions empties the source context and clears the cipher manager.
		assertEquals(0, plugin.getProjectSources().size());
		assertNull(plugin.getCipherManager());
	}

	@Test
	public void servicesComeFromExtensionsAndPlatform() throws Exception {
		Extension first = TestHost.extend(plugin, WorkspacePlugin.POINT_CIPHER_MANAGER, CipherManager.class);
		// A second cipher manager extension does not replace the first: the first one added is
		// what getCipherManager returns.
		TestHost.extend(plugin, WorkspacePlugin.POINT_CIPHER_MANAGER, CipherManager.class);
		Platform.getInstance().addExtension(new Extension(plugin, DefaultWorkspacePlugin.EXTENSION_DEFAULT_BEANSTOOLKIT,
				Platform.POINT_BEANS_TOOLKIT, DefaultBeansToolkit.class.getName()));
		assertSame(plugin.getExtensionInstance(first), plugin.getCipherManager());
		AbstractBeansToolkit toolkit = (AbstractBeansToolkit) plugin.getBeansToolkit();
		assertTrue(toolkit instanceof DefaultBeansToolkit);
		// The plug-in does not build its own toolkit; it gives the platform's, and the clipboard
		// manager and drop support come from that toolkit.
		assertSame(Platform.getInstance().getBeansToolkit(), toolkit);
		assertSame(toolkit.getClipboardManager(), plugin.getClipboardManager());
		assertSame(toolkit.getBeanDropSupport(), plugin.getBeanDropSupport());
		assertSame(Platform.getInstance().getClassRegistry(), plugin.getClassRegistry());
	}
}
