/*
 * Gives the mini-app container its base registrations. Every list or map getter answers a fresh
 * empty collection, except getExtensions, which registers AppLifecycleExtension on the app start,
 * resume, exit and destroy points. Both controllers are null. A kit's manifest calls super and
 * adds its own entries to the collection it gets back.
 */
package com.alibaba.triver;

import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.triver.extensions.AppLifecycleExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base manifest of the mini-app kits. Each list it answers is a new, modifiable one, so that a
 * kit's manifest extending it adds its own entries to what it gets from super.
 */
public class TriverManifest implements RVManifest {

    @Override
    public List<IProxyManifest> getProxies() {
        return new ArrayList<>();
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return new HashMap<>();
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // A new list on each call, so a subclass that adds its extensions to it changes nothing
        // for other callers.
        List<ExtensionMetaInfo> list = new ArrayList<>();
        // Tracks the running apps for AppLifecycleExtension.getCurrentApp and its siblings.
        list.add(new ExtensionMetaInfo("triver", AppLifecycleExtension.class.getName(), Arrays.asList(
                AppStartPoint.class.getName(), AppResumePoint.class.getName(),
                AppExitPoint.class.getName(), AppDestroyPoint.class.getName())));
        return list;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return new ArrayList<>();
    }

    /**
     * The extension manager is not used; the answer is an empty list whatever is passed.
     */
    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return new ArrayList<>();
    }

    /**
     * Both controllers are null here; a manifest extending this one can override either getter to
     * give its own.
     */
    @Override
    public AccessController getAccessController() {
        return null;
    }

    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return new ArrayList<>();
    }
}
