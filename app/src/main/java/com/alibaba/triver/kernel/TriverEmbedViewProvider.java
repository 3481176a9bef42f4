/*
 * Creates embed views for page nodes by tag name, drawing on a static registry of view classes
 * that the two register methods fill. For "video", createEmbedView first tries a reflectively
 * loaded video view, if the node's app allows it. It then tries the registry, and finally a
 * default class for "canvas", building each view through its no-argument constructor. Creation
 * errors are logged and turn into null instead of propagating.
 */
package com.alibaba.triver.kernel;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.log.LogUtil2;

public class TriverEmbedViewProvider implements EmbedViewProvider, Serializable {

    /**
     * Shared by all instances. ConcurrentHashMap rejects null keys and values, which is why
     * registerEmbedViewClass returns early on either. A later registration for the same type
     * replaces the earlier class.
     */
    private static     Map<String, Class> sRegisteredView = new ConcurrentHashMap<>();
    private static      final String            CANVAS_TAG     = "canvas";
    private static      final String            VIDEO_TAG      = "video";
    private static      final String            TAG            = "TriverEmbedViewProvider";

    public static void registerEmebedView(String type, String className) {
        // Empty or null arguments are ignored. If the class cannot be loaded, the exception is
        // caught and nothing is registered.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(className)) {
            try {
                Class clazz = Class.forName(className);
                if (clazz == null) {
                    RVLogger.e(TAG, "Can't find class: " + className);
                } else {
                    sRegisteredView.put(type, clazz);
                }
            } catch (Exception e) {
            }
        }
    }

    public static void registerEmbedViewClass(String type, Class viewClass) {
        if (type == null) {
            LogUtil2.error(TAG, "register type is null , register class is " + viewClass);
            return;
        }
        if (viewClass == null) {
            LogUtil2.error(TAG, "register class is null , register type is " + type);
            return;
        }
        if (sRegisteredView == null) {
            LogUtil2.error(TAG, "register is null , register type is " + type + ", class is " + viewClass);
            return;
        }
        sRegisteredView.put(type, viewClass);
    }

    @Override
    public IEmbedView createEmbedView(String nodeName, Node embedViewNode) {
        try {
            if (TextUtils.isEmpty(nodeName)) {
                return null;
            }
            // If "video" gets no view from the SDK path, a perf stage is logged and lookup
            // continues into the registry, so a registered "video" class acts as the fallback.
            if (VIDEO_TAG.equals(nodeName)) {
                IEmbedView embedView = tryToCreateTBVideoEmbedView(embedViewNode);
                if (embedView != null) {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("EmbedView", "create tbVideo view");
                    return embedView;
                }
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("EmbedView", "use TRiver video view");
            }
            RVLogger.e(TAG, "create view for type:" + nodeName);
            if (sRegisteredView.containsKey(nodeName)) {
                Class clazz = sRegisteredView.get(nodeName);
                if (clazz != null) {
                    // Needs an accessible no-argument constructor and a class that implements
                    // IEmbedView. Any failure throws into the catch below, which logs it and falls
                    // through to the canvas default.
                    return (IEmbedView) clazz.newInstance();
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "unexpected error", e);
        }

        // Reached only when nothing was returned above. "canvas" gets the default class even if a
        // registered canvas class failed to instantiate, while any other tag, e.g. an unregistered
        // "map", is logged and yields null.
        if (CANVAS_TAG.equals(nodeName)) {
            // if the registry is not matched, we create the default embed view. Currently, it's 'canvas';
            try {
                return (IEmbedView) Class.forName("com.alibaba.triver.flutter.canvas.EmbedFCanvasView").newInstance();
            } catch (Throwable e) {
                RVLogger.e(TAG, "create FCanvas view failed.", e);
                return null;
            }
        }

        RVLogger.e(TAG, "Can't create view for type:" + nodeName);
        return null;
    }

    /**
     * Returns null, which lets the caller fall back, when the node yields no App, when
     * useTBVideoSDK says no, or when the class fails to load.
     */
    private IEmbedView tryToCreateTBVideoEmbedView(Node embedViewNode) {
        App rvApp = getAppByNode(embedViewNode);
        if (rvApp == null) {
            return null;
        }
        IEmbedView videoView = null;
        if (TROrangeController.useTBVideoSDK(rvApp)) {
            try {
                Class<?> videoViewClass = Class.forName("com.taobao.avplayer.embed.TriverEmbedTBVideoView");
                videoView = (IEmbedView) videoViewClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoView;
    }

    /**
     * Only App and Page nodes resolve. App is tested first, a Page gives its owning app, and any
     * other node type gives null.
     */
    private static App getAppByNode(Node viewNode) {
        Page page;
        if (viewNode instanceof App) {
            return (App) viewNode;
        } else if (viewNode instanceof Page) {
            page = (Page) viewNode;
            return (App) page.getApp();
        } else {
            return null;
        }
    }
}
