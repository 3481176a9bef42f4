/*
 * Resolves extensions for an extension point by combining two sources: classes that the registry
 * lists for the point, each instantiated once and cached by class name, and extensions held per
 * point in a dynamic map. getExtensionByPoint and getExtensionByName both need the registry and
 * throw without it. Both go through getExtension, so a class reached by name and by point yields
 * the same shared instance. At construction the remote controller is bound back to this manager,
 * and it is later handed out to callers that need it.
 */
package com.taobao.process.interaction.extension;

import android.util.Log;

import com.taobao.process.interaction.api.RemoteControlManagement;
import com.taobao.process.interaction.api.RemoteController;
import com.taobao.process.interaction.extension.registry.ExtensionRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.log.Logger2;

public class DefaultExtensionManager implements ExtensionManager {
    private static final String TAG = "ExtensionManager";

    /**
     * Cache of created instances keyed by fully qualified class name; a class whose construction
     * failed gets no entry and is tried again on its next lookup.
     */
    private final Map<String, Extension> mSingletonExtensionMap = new HashMap<String, Extension>();
    /**
     * Created on the first registration as a copy-on-write list, so readers iterating it never hit
     * a concurrent modification; the field is package visible.
     */
    List<Extension> mExtensionDynamicList;
    private final Map<Class<? extends Extension>, List<Extension>> mNodeExtensionDynamicMap = new HashMap<Class<? extends Extension>, List<Extension>>();
    private RemoteController mRemoteController;
    private ExtensionRegistry mExtensionRegistry;

    public DefaultExtensionManager(RemoteController remoteController, ExtensionRegistry extensionRegistry) {
        this.mRemoteController = remoteController;
        // The controller is bound to this manager before the registry is stored; a null controller
        // fails here with a NullPointerException.
        this.mRemoteController.bindExtensionManager(this);
        this.mExtensionRegistry = extensionRegistry;
    }

    @Override
    public ExtensionRegistry getExtensionRegistry() {
        return mExtensionRegistry;
    }

    @Override
    public void registerExtensionByPoint(Class<? extends Extension> point, Extension extension) {
        // Each call appends, so the same extension registered twice is held twice.
        if (mExtensionDynamicList == null) {
            mExtensionDynamicList = new CopyOnWriteArrayList<Extension>();
        }
        mExtensionDynamicList.add(extension);
    }

    @Override
    public List<Extension> getExtensionByPoint(Class<? extends Extension> point) {
        if (mExtensionRegistry == null) {
            throw new RuntimeException("ExtensionRegistry not setup");
        }
        Logger2.debug(TAG, "getExtensionByPoint " + point.getName());
        // Static extensions come first and dynamic ones follow. For example, a registry listing
        // classes A and B where B fails to construct, plus one dynamic entry D, gives [A, D].
        List<Extension> extensions = new ArrayList<Extension>();
        List<? extends Extension> staticExtensionList = this.findExtensions(point);
        if (staticExtensionList != null) {
            extensions.addAll(staticExtensionList);
        }
        List<Extension> dynamicExtensionList = getDynamicExtensionByPoint(point);
        if (dynamicExtensionList != null) {
            extensions.addAll(dynamicExtensionList);
        }
        // An empty result is reported as null rather than as an empty list, so callers must check
        // for null.
        if (extensions.isEmpty()) {
            Logger2.info(TAG, "cannot find extension by point: " + point);
            return null;
        }
        return extensions;
    }

    // Extensions held per point in the dynamic map, copied into a new list
    private List<Extension> getDynamicExtensionByPoint(Class<? extends Extension> point) {
        List<Extension> extensions = new ArrayList<Extension>();
        List<Extension> extensionListFromNodesMap = mNodeExtensionDynamicMap.get(point);
        if (extensionListFromNodesMap != null) {
            extensions.addAll(extensionListFromNodesMap);
        }
        return extensions;
    }

    @Override
    public Extension getExtensionByName(String name) {
        if (mExtensionRegistry == null) {
            throw new RuntimeException("ExtensionRegistry not setup");
        }
        // A null class from the registry gives null through getExtension; any thrown error is
        // logged and also yields null.
        try {
            Class clazz = mExtensionRegistry.getExtensionClass(name);
            return getExtension(mSingletonExtensionMap, clazz);
        } catch (Throwable e) {
            Log.w(TAG, "getExtensionByName", e);
        }
        return null;
    }

    @Override
    public void setRemoteControlManagement(
        RemoteControlManagement remoteControlManagement) {
        if (mRemoteController != null) {
            mRemoteController.setRemoteControlManagement(remoteControlManagement);
        }
    }

    @Override
    public RemoteController getRemoteController() {
        return mRemoteController;
    }

    /**
     * Synchronized, so two concurrent calls for the same point do not both construct a class. It
     * returns null when the registry knows no classes for the point; otherwise it returns a list
     * that is empty if every class failed to construct.
     */
    private synchronized List<? extends Extension> findExtensions(Class<? extends Extension> point) {
        List extensionClasses = mExtensionRegistry.findExtensions(point.getName());

        if (extensionClasses == null) {
            return null;
        }

        List<Extension> extensionList = new LinkedList<Extension>();

        // The registry's list is raw and is treated as a list of classes; classes that fail to
        // construct are skipped.
        for (Class clazz : (List<Class>) extensionClasses) {
            Extension extension = getExtension(mSingletonExtensionMap, clazz);

            if (extension != null) {
                extensionList.add(extension);
            }
        }

        return extensionList;
    }

    private static Extension getExtension(Map<String, Extension> singleton, Class<? extends Extension> extensionClass) {
        if (singleton == null || extensionClass == null) {
            return null;
        }
        // The lookup and the later put are not one step, so correctness relies on callers
        // serialising access to this plain HashMap.
        Extension extension = singleton.get(extensionClass.getName());

        if (extension == null) {
            try {
                extension = createExtensionInstance(extensionClass);
                singleton.put(extensionClass.getName(), extension);
            } catch (Throwable e) {
                Log.e(TAG, extensionClass + " failed to initialize", e);
            }
        }
        return extension;
    }

    private static Extension createExtensionInstance(
        Class<? extends Extension> extensionClass)
        throws IllegalAccessException, InstantiationException {
        Logger2.debug(TAG, "createExtensionInstance " + extensionClass.getName());
        // Needs an accessible no-argument constructor; its failures propagate as exceptions, which
        // getExtension catches and logs.
        return extensionClass.newInstance();
    }

}
