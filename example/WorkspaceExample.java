/*
 * Registers the workspace plug-in in the shared Platform with a serialized-file project source, an
 * in-memory sync manager and a beans toolkit. It then builds one project per name argument,
 * chained so each imports and exports the next, and saves them all to the file given first.
 * Finally it closes that workspace, opens the file into a fresh workspace through a project
 * loader, and prints each loaded project's imported and accessible projects in the default child
 * order. The plug-in is added before its extensions, and both come before any workspace is
 * created.
 */
import com.dravivik.util.Extension;
import com.dravivik.util.Platform;
import com.dravivik.util.beans.DefaultBeansToolkit;
import com.dravivik.util.sync.MemorySyncManager;
import com.dravivik.util.workspace.AbstractProjectType;
import com.dravivik.util.workspace.DefaultProject;
import com.dravivik.util.workspace.DefaultProjectLoader;
import com.dravivik.util.workspace.DefaultProjectReference;
import com.dravivik.util.workspace.DefaultProjectType;
import com.dravivik.util.workspace.DefaultWorkspace;
import com.dravivik.util.workspace.DefaultWorkspacePlugin;
import com.dravivik.util.workspace.Project;
import com.dravivik.util.workspace.ProjectPersistence;
import com.dravivik.util.workspace.ProjectReference;
import com.dravivik.util.workspace.SerializedFileProjectPath;
import com.dravivik.util.workspace.SerializedFileProjectSource;
import com.dravivik.util.workspace.WorkspacePlugin;
import com.dravivik.util.workspace.WorkspaceUtilities;

import java.util.Arrays;

/**
 * Plays the host: loads the workspace plug-in with its extensions, saves one project per name to
 * a serialized file, each importing and exporting the next, and opens the file into a second
 * workspace.
 */
public class WorkspaceExample {

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		// At least one project name is needed after the file path, so count below is never zero.
		if (args.length < 2) {
			System.out.println("usage: java -cp target/classes example/WorkspaceExample.java FILE NAME...");
			return;
		}
		Platform platform = Platform.getInstance();
		DefaultWorkspacePlugin plugin = new DefaultWorkspacePlugin();
		// Registered under the workspace plug-in ID, which is where WorkspaceUtilities looks for
		// the plug-in.
		platform.addPlugin(WorkspacePlugin.WORKSPACE_PLUGIN_ID, plugin);
		platform.addExtension(new Extension(plugin, "SerializedFileProjectSource",
				WorkspacePlugin.POINT_PROJECT_SOURCE, SerializedFileProjectSource.class.getName()));
		platform.addExtension(new Extension(plugin, "MemorySyncManager",
				WorkspacePlugin.POINT_SYNC_MANAGER, MemorySyncManager.class.getName()));
		// The toolkit goes to the platform's beans-toolkit point, so the platform and the plug-in
		// hand out the same toolkit instance.
		platform.addExtension(new Extension(plugin, DefaultWorkspacePlugin.EXTENSION_DEFAULT_BEANSTOOLKIT,
				Platform.POINT_BEANS_TOOLKIT, DefaultBeansToolkit.class.getName()));

		DefaultWorkspace workspace = WorkspaceUtilities.createWorkspace();
		// The first argument is the file, so with args FILE A B C there are three projects.
		int count = args.length - 1;
		DefaultProject[] projects = new DefaultProject[count];
		// Counting down means projects[c + 1] already exists when project c links to it: C is
		// built first, then B links to C, then A links to B.
		for (int c = count - 1; c >= 0; c--) {
			projects[c] = (DefaultProject) DefaultProjectType.DEFAULT_PROJECT_TYPE.createProject();
			projects[c].setName(args[c + 1]);
			// The last name has no successor, so it gets no relations.
			if (c + 1 < count) {
				projects[c].addImportedProject(projects[c + 1]);
				projects[c].addExportedProject(projects[c + 1]);
			}
			// Adding to the workspace also registers the project with the workspace's sync
			// manager.
			workspace.add(projects[c]);
		}
		ProjectPersistence[] persistences = new ProjectPersistence[count];
		for (int c = 0; c < count; c++)
			persistences[c] = projects[c].getProjectType().annotateProject(projects[c]);
		// Only a path is given, and that path is what selects the serialized-file source.
		ProjectReference file = new DefaultProjectReference(null, null, null, new SerializedFileProjectPath(args[0]));
		workspace.getProjectSource(file).saveProjects(file, persistences);
		// Closing removes every project and releases the sync manager before the file is read
		// back.
		workspace.close();

		DefaultWorkspace opened = WorkspaceUtilities.createWorkspace();
		// The loader opens every project in the file into the new workspace; its return value, the
		// first project, is not needed because all projects are read from the workspace.
		new DefaultProjectLoader(opened, WorkspaceExample.class.getClassLoader()).getProject(file);
		Object[] loaded = opened.toArray();
		// Project contexts sort ahead of plain beans, then by name.
		Arrays.sort(loaded, AbstractProjectType.createDefaultProjectChildComparator());
		for (int c = 0; c < loaded.length; c++) {
			Project p = (Project) loaded[c];
			Project[] imported = new Project[p.getImportedProjectCount()];
			for (int i = 0; i < imported.length; i++)
				imported[i] = p.getImportedProjectAt(i);
			// Accessible projects include imports plus what those imports export; for A B C, A
			// imports B, and because B exports C, C is accessible to A too.
			Project[] accessible = new Project[p.getAccessibleProjectCount()];
			for (int i = 0; i < accessible.length; i++)
				accessible[i] = p.getAccessibleProjectAt(i);
			System.out.println(p.getName() + ": imports " + Arrays.asList(imported) + ", accessible "
					+ Arrays.asList(accessible));
		}
	}
}
