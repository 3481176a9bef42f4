/* Stand-in for the PopLayer SDK: its entry. The pop engine (triggers, layer views) is not rebuilt; this
 * keeps the app's adapters, the application and the set-up state, and hands on the first-config
 * event. It names the SDK's own types, so it stays beside them until they are in the build. */
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.Application;

import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.ITrackLogAdapter;
import com.alibaba.poplayer.utils.FirstTimeConfigReadyDispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopLayer {
    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";
    private static final String VERSION = "2.0.0";

    /** Marks a fragment whose pages may show pops. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }

    private static volatile PopLayer sReference;

    private final IFaceAdapter faceAdapter;
    private final IConfigAdapter pageConfigAdapter;
    private final IConfigAdapter appConfigAdapter;
    private final IConfigAdapter viewConfigAdapter;
    private final LayerManager layerManager;
    private volatile Application app;
    private volatile ITrackLogAdapter logAdapter;
    private final Set<Class<?>> viewTypes = new LinkedHashSet<>();

    public PopLayer(IFaceAdapter faceAdapter, IConfigAdapter pageConfigAdapter, IConfigAdapter appConfigAdapter,
            IConfigAdapter viewConfigAdapter, ILayerMgrAdapter layerMgrAdapter) {
        this.faceAdapter = faceAdapter;
        this.pageConfigAdapter = pageConfigAdapter;
        this.appConfigAdapter = appConfigAdapter;
        this.viewConfigAdapter = viewConfigAdapter;
        this.layerManager = new LayerManager(layerMgrAdapter);
    }

    public static PopLayer getReference() {
        return sReference;
    }

    public static boolean isSetup() {
        return sReference != null && sReference.app != null;
    }

    /** Makes this the app's PopLayer and sets it up with the application. */
    public void setup(Application application) {
        app = application;
        sReference = this;
        if (faceAdapter != null) {
            faceAdapter.registerNavPreprocessor(application, this);
            faceAdapter.registerTrackViewTypes(application, this);
        }
        layerManager.init();
    }

    public Application getApp() {
        return app;
    }

    public IFaceAdapter getFaceAdapter() {
        return faceAdapter;
    }

    public IConfigAdapter getPageConfigAdapter() {
        return pageConfigAdapter;
    }

    public IConfigAdapter getAppConfigAdapter() {
        return appConfigAdapter;
    }

    public IConfigAdapter getViewConfigAdapter() {
        return viewConfigAdapter;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    /** The time that pop configs are checked against: the app's, else the device clock. */
    public long getCurrentTimeStamp() {
        return faceAdapter != null && app != null ? faceAdapter.getCurrentTimeStamp(app) : System.currentTimeMillis();
    }

    public String getVersion() {
        return VERSION;
    }

    /** A view class that pops can be shown in. */
    public synchronized void registerViewType(Class<?> viewClass) {
        if (viewClass != null) {
            viewTypes.add(viewClass);
        }
    }

    public synchronized Set<Class<?>> getViewTypes() {
        return new LinkedHashSet<>(viewTypes);
    }

    /**
     * The pops among the given config index ids that may not show again now, each with the reason.
     * Pops are shown only by the pop engine, which is not here, so none has used up its allowance.
     */
    public static Map<String, String> filterFatigue(List<String> indexIds) {
        return new HashMap<>();
    }

    public void registerLogAdapter(ITrackLogAdapter adapter) {
        logAdapter = adapter;
    }

    public ITrackLogAdapter getLogAdapter() {
        return logAdapter;
    }

    /** Whether pops may show on the activity; every activity by default. */
    public boolean isValidActivity(Activity activity) {
        return activity != null;
    }

    /** The first pop configs have been read. */
    public void onFirstTimeObserverConfigReady() {
        FirstTimeConfigReadyDispatcher.instance().dispatchReady();
    }

    /** The page is going away; its pops are dropped. */
    public void onPageClean(Activity activity) {
    }
}
