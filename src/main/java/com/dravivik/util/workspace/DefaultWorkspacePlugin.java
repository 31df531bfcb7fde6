/*
 * Collects plugin extensions and turns them into bean contexts of file types, project types,
 * project sources, property editors, customizers and sync managers, plus a beans toolkit, class
 * registry and cipher manager. Each extension reported available is recorded in arrival order, and
 * each context is built only when its getter is first called: the getter creates an empty
 * BeanContextSupport, stores it, and fills it from the recorded extensions for that point. Once a
 * context exists, extensionAvailable adds each new instance straight into it; until then the
 * extension only waits in the list for the later fill. extensionUnavailable takes the instance
 * back out of every built context.
 */
package com.dravivik.util.workspace;

import com.dravivik.util.BeansToolkit;
import com.dravivik.util.ClassRegistry;
import com.dravivik.util.Extension;
import com.dravivik.util.ExtensionPoint;
import com.dravivik.util.FileType;
import com.dravivik.util.Platform;
import com.dravivik.util.Plugin;
import com.dravivik.util.beans.AbstractBeansToolkit;
import com.dravivik.util.beans.BeanDropSupport;
import com.dravivik.util.beans.ClipboardManager;
import com.dravivik.util.beans.DefaultBeansToolkit;
import com.dravivik.util.beans.TypeMapping;
import com.dravivik.util.crypto.CipherManager;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default implementation for a Workspace plugin.
 */
public class DefaultWorkspacePlugin extends Plugin implements WorkspacePlugin {
    /**
     * createExtensionInstance compares extension ids against this value and builds a
     * DefaultBeansToolkit for it instead of asking the superclass.
     */
    public static final String EXTENSION_DEFAULT_BEANSTOOLKIT = "DefaultBeansToolkit";
    public static final String EXTENSION_DEFAULT_BEANCLIPBOARD = "DefaultBeanClipboard";

    private static final Logger logger = Logger.getLogger(DefaultWorkspacePlugin.class.getName());

    /**
     * Every extension reported available, in arrival order; getExtensions filters it by point, and
     * extensionUnavailable removes from it. No duplicate check is made, so an extension reported
     * twice is stored twice.
     */
    private List extensions = new ArrayList();
    private ClassRegistry classRegistry;
    /**
     * Toolkit, registry and cipher manager stay null until their getters resolve them.
     */
    private BeansToolkit beansToolkit;
    private CipherManager cipherManager;
    /**
     * A null context means it has not been built yet; extensionAvailable skips adding to null
     * contexts and relies on the later init method to pick the extension up from the list.
     */
    private BeanContext projectSources;
    private BeanContext projectTypes;
    private BeanContext fileTypes;
    private BeanContext propertyEditors;
    private BeanContext customizers;
    private BeanContext syncManagers;

    public DefaultWorkspacePlugin() {
        //nop
    }

    /**
     * Called by getBeansToolkit only while no toolkit is stored; subclasses can override it to
     * supply another source.
     */
    protected BeansToolkit lookupBeansToolkit() throws Exception {
        return Platform.getInstance().getBeansToolkit();
    }

    /**
     * @see #setBeansToolkit(BeansToolkit)
     */
    public BeansToolkit getBeansToolkit() throws Exception {
        // If the lookup returns null the field stays null, so the lookup is repeated on every
        // later call until it yields a toolkit.
        if (beansToolkit == null) {
            setBeansToolkit(lookupBeansToolkit());
        }
        return beansToolkit;
    }

    /**
     * @see #getBeansToolkit()
     */
    protected void setBeansToolkit(BeansToolkit newBeansToolkit) {
        beansToolkit = newBeansToolkit;
    }

    /**
     * Returns null when no toolkit is available or when the toolkit is not an
     * AbstractBeansToolkit, since only that class exposes a clipboard manager.
     */
    public ClipboardManager getClipboardManager() throws Exception {
        BeansToolkit btk = getBeansToolkit();
        if (btk != null && btk instanceof AbstractBeansToolkit) {
            AbstractBeansToolkit abt = (AbstractBeansToolkit) btk;
            return abt.getClipboardManager();
        }

        return null;
    }

    /**
     * Same rule as getClipboardManager: null unless the toolkit is an AbstractBeansToolkit.
     */
    public BeanDropSupport getBeanDropSupport() throws Exception {
        BeansToolkit btk = getBeansToolkit();
        if (btk != null && btk instanceof AbstractBeansToolkit) {
            AbstractBeansToolkit abt = (AbstractBeansToolkit) btk;
            return abt.getBeanDropSupport();
        }

        return null;
    }

    /**
     * Uses the first cipher-manager extension in arrival order; with none recorded it returns
     * null, and getCipherManager will try again on its next call.
     */
    private CipherManager createCipherManager() throws Exception {
        Extension[] x = getExtensions(POINT_CIPHER_MANAGER);
        logger.fine("CipherManager-Extensions: " + x.length);
        if (x.length > 0) {
            return (CipherManager) getExtensionInstance(x[0]);
        }
        else {
            return null;
        }
    }

    /**
     * @see #setCipherManager(CipherManager)
     */
    public CipherManager getCipherManager() throws Exception {
        // Caches the first non-null result; after extensionUnavailable clears it, the next call
        // picks the first cipher extension still recorded.
        if (cipherManager == null) {
            setCipherManager(createCipherManager());
        }
        return cipherManager;
    }

    /**
     * @see #getCipherManager()
     */
    protected void setCipherManager(CipherManager cipherManager) {
        this.cipherManager = cipherManager;
    }

    protected ClassRegistry lookupClassRegistry() {
        return getPlatform().getClassRegistry();
    }

    /**
     * @see #setClassRegistry(ClassRegistry)
     */
    public ClassRegistry getClassRegistry() {
        // Resolved from the platform on first use and kept; a null result is looked up again next
        // time.
        if (classRegistry == null) {
            setClassRegistry(lookupClassRegistry());
        }
        return classRegistry;
    }

    /**
     * @see #getClassRegistry()
     */
    protected void setClassRegistry(ClassRegistry classRegistry) {
        this.classRegistry = classRegistry;
    }

    /**
     * The default toolkit is built here with this plugin's class registry, so getClassRegistry
     * runs first; every other extension id is created by the superclass.
     */
    protected Object createExtensionInstance(Extension extension) throws Exception {
        if (extension.getId().equals(EXTENSION_DEFAULT_BEANSTOOLKIT)) {
            return new DefaultBeansToolkit(getClassRegistry());
        }

        return super.createExtensionInstance(extension);
    }

    /**
     * Records the extension before dispatching, so an unsupported point or a failed instance
     * creation still leaves it in the list for later getExtensions calls. Exceptions are logged,
     * never thrown to the caller.
     */
    protected void extensionAvailable(ExtensionPoint point, Extension x) {
        extensions.add(x);

        final String pid = point.getId();

        try {
            if (pid.equals(POINT_CUSTOMIZER)) {
                if (customizers != null) {
                    // A null type mapping is skipped rather than added to the context.
                    TypeMapping obj = createTypeMapping(x);
                    if (obj != null)
                        customizers.add(obj);
                }
                return;
            }

            if (pid.equals(POINT_PROPERTY_EDITOR)) {
                if (propertyEditors != null) {
                    TypeMapping obj = createTypeMapping(x);
                    if (obj != null)
                        propertyEditors.add(obj);
                }
                return;
            }

            if (pid.equals(POINT_PROJECT_TYPE)) {
                if (projectTypes != null) {
                    ProjectType obj = createProjectType(x);
                    if (obj != null)
                        projectTypes.add(obj);
                }
                return;
            }

            if (pid.equals(POINT_FILE_TYPE)) {
                if (fileTypes != null) {
                    FileType obj = createFileType(x);
                    if (obj != null)
                        fileTypes.add(obj);
                }
                return;
            }

            if (pid.equals(POINT_PROJECT_SOURCE)) {
                if (projectSources != null) {
                    ProjectSource obj = createProjectSource(x);
                    if (obj != null)
                        projectSources.add(obj);
                }
                return;
            }

            if (pid.equals(POINT_CIPHER_MANAGER)) {
                // Cipher managers are only recorded; getCipherManager picks the first.
                return;
            }

            if (pid.equals(POINT_SYNC_MANAGER)) {
                if (syncManagers != null) {
                    SyncManager obj = createSyncManager(x);
                    if (obj != null)
                        syncManagers.add(obj);
                }
                return;
            }

            // Only reached when no known point id matched; the extension remains recorded.
            logger.warning("Unsupported extension available: point=" + pid + ", extension=" + x);
        }

        catch (Exception e) {
            // A failed cast or creation for one extension is logged here and does not stop later
            // extensions from arriving.
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    protected void extensionUnavailable(ExtensionPoint point, Extension x) {
        logger.fine("WorkspacePlugin.Extension unavailable: " + x);

        // Only extensions present in the list are handled; an unknown extension makes remove
        // return false and nothing else happens.
        if (extensions.remove(x)) {
            try {
                // The instance leaves whichever built context holds it.
                Object obj = getExtensionInstance(x);
                BeanContext[] contexts = { projectSources, projectTypes, fileTypes, propertyEditors,
                        customizers, syncManagers };
                for (int c = 0; c < contexts.length; c++) {
                    if (contexts[c] != null)
                        contexts[c].remove(obj);
                }
                // The cipher manager is cleared only when it is this very instance, compared by
                // identity.
                if (obj == cipherManager)
                    setCipherManager(null);
            }

            catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /**
     * Linear filter that keeps arrival order: with the list holding A (file type), B (project
     * type), C (file type), asking for the file type point returns A then C. Extensions whose
     * point id is null never match, and no match yields an empty array, not null.
     */
    protected Extension[] getExtensions(String pointId) {
        ArrayList list = new ArrayList();

        int num = extensions.size();
        for (int c = 0; c < num; c++) {
            Extension ext = (Extension) extensions.get(c);
            String pid = ext.getExtensionPointId();
            if (pid != null && pointId.equals(pid))
                list.add(ext);
        }

        Extension[] rc = new Extension[list.size()];
        rc = (Extension[]) list.toArray(rc);
        return rc;
    }

    /**
     * @see #setFileTypes(BeanContext)
     */
    public BeanContext getFileTypes() throws Exception {
        // The field is set before initFileTypes runs because the init method adds into the field;
        // if init throws, the partly filled context stays stored and is not rebuilt on the next
        // call.
        if (fileTypes == null) {
            setFileTypes(new BeanContextSupport());
            initFileTypes();
        }
        return fileTypes;
    }

    /**
     * @see #getFileTypes()
     */
    protected void setFileTypes(BeanContext fileTypes) {
        this.fileTypes = fileTypes;
    }

    /**
     * @see #setProjectSources(BeanContext)
     */
    public BeanContext getProjectSources() throws Exception {
        if (projectSources == null) {
            setProjectSources(new BeanContextSupport());
            initProjectSources();
        }
        return projectSources;
    }

    /**
     * @see #getProjectSources()
     */
    protected void setProjectSources(BeanContext projectSources) {
        this.projectSources = projectSources;
    }

    /**
     * @see #setProjectTypes(BeanContext)
     */
    public BeanContext getProjectTypes() throws Exception {
        if (projectTypes == null) {
            setProjectTypes(new BeanContextSupport());
            initProjectTypes();
        }
        return projectTypes;
    }

    /**
     * @see #getProjectTypes()
     */
    protected void setProjectTypes(BeanContext projectTypes) {
        this.projectTypes = projectTypes;
    }

    /**
     * Requires fileTypes to be non-null. An exception from any extension stops the loop and
     * propagates to the getter, unlike extensionAvailable, which logs it.
     */
    protected void initFileTypes() throws Exception {
        Extension[] x = getExtensions(POINT_FILE_TYPE);
        for (int c = 0; c < x.length; c++) {
            FileType obj = createFileType(x[c]);
            if (obj != null)
                fileTypes.add(obj);
        }
    }

    protected void initProjectTypes() throws Exception {
        Extension[] x = getExtensions(POINT_PROJECT_TYPE);
        for (int c = 0; c < x.length; c++) {
            ProjectType obj = createProjectType(x[c]);
            if (obj != null)
                projectTypes.add(obj);
        }
    }

    protected void initProjectSources() throws Exception {
        Extension[] x = getExtensions(POINT_PROJECT_SOURCE);
        for (int c = 0; c < x.length; c++) {
            ProjectSource obj = createProjectSource(x[c]);
            if (obj != null)
                projectSources.add(obj);
        }
    }

    /**
     * A ClassCastException results when the extension's instance is not a FileType; the same holds
     * for the other create methods with their own types.
     */
    protected FileType createFileType(Extension x) throws Exception {
        return (FileType) getExtensionInstance(x);
    }

    protected ProjectType createProjectType(Extension x) throws Exception {
        return (ProjectType) getExtensionInstance(x);
    }

    protected ProjectSource createProjectSource(Extension x) throws Exception {
        return (ProjectSource) getExtensionInstance(x);
    }

    /**
     * @see #setCustomizers(BeanContext)
     */
    public BeanContext getCustomizers() throws Exception {
        if (customizers == null) {
            setCustomizers(new BeanContextSupport());
            initCustomizers();
        }
        return customizers;
    }

    /**
     * @see #getCustomizers()
     */
    protected void setCustomizers(BeanContext customizers) {
        this.customizers = customizers;
    }

    /**
     * Same fill pattern as the other init methods, using createTypeMapping for each customizer
     * extension.
     */
    protected void initCustomizers() throws Exception {
        Extension[] x = getExtensions(POINT_CUSTOMIZER);
        for (int c = 0; c < x.length; c++) {
            TypeMapping obj = createTypeMapping(x[c]);
            if (obj != null)
                customizers.add(obj);
        }
    }

    /**
     * @see #setPropertyEditors(BeanContext)
     */
    public BeanContext getPropertyEditors() throws Exception {
        if (propertyEditors == null) {
            setPropertyEditors(new BeanContextSupport());
            initPropertyEditors();
        }
        return propertyEditors;
    }

    /**
     * @see #getPropertyEditors()
     */
    protected void setPropertyEditors(BeanContext propertyEditors) {
        this.propertyEditors = propertyEditors;
    }

    /**
     * Property editors and customizers share createTypeMapping, so both points must supply
     * TypeMapping instances.
     */
    protected void initPropertyEditors() throws Exception {
        Extension[] x = getExtensions(POINT_PROPERTY_EDITOR);
        for (int c = 0; c < x.length; c++) {
            TypeMapping obj = createTypeMapping(x[c]);
            if (obj != null)
                propertyEditors.add(obj);
        }
    }

    /**
     * Overriding this changes instance creation for both customizers and property editors at once.
     */
    protected TypeMapping createTypeMapping(Extension x) throws Exception {
        return (TypeMapping) getExtensionInstance(x);
    }

    /**
     * @see #setSyncManagers(BeanContext)
     */
    public BeanContext getSyncManagers() throws Exception {
        // Built lazily like the other contexts; a sync manager that arrives earlier is found here
        // through the extension list.
        if (syncManagers == null) {
            setSyncManagers(new BeanContextSupport());
            initSyncManagers();
        }
        return syncManagers;
    }

    /**
     * @see #getSyncManagers()
     */
    protected void setSyncManagers(BeanContext syncManagers) {
        this.syncManagers = syncManagers;
    }

    /**
     * Each sync-manager extension yields one instance added to the context; null instances are
     * skipped.
     */
    protected void initSyncManagers() throws Exception {
        Extension[] x = getExtensions(POINT_SYNC_MANAGER);
        for (int c = 0; c < x.length; c++) {
            SyncManager obj = createSyncManager(x[c]);
            if (obj != null)
                syncManagers.add(obj);
        }
    }

    protected SyncManager createSyncManager(Extension x) throws Exception {
        return (SyncManager) getExtensionInstance(x);
    }
}
