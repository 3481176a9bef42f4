/*
 * Tracks dynamic-feature split installs and reacts once a module is installed. The listener
 * records each session's status per module and reports it. On INSTALLED it reloads registry maps
 * from assets through RegistryMapLoader, and certain modules also replay routes queued with
 * addPendingScheme or start a service. One shared instance, reached through getInstance, holds the
 * status map, the pending route queue, the router map read from an asset JSON and the
 * SplitInstallManager handed in by the caller. None of the install handling runs until the caller
 * registers the listener returned by getStateListener.
 */
package me.ele.qigsaw;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iqiyi.android.qigsaw.core.Qigsaw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.GlobalParams;
import me.ele.qigsaw.track.TrackUtil;
import me.ele.router.Router;
import me.ele.router.UriRequest;

public class QigsawPluginManager {

    private static final String TAG = "QigsawPluginInfo";

    /**
     * Keyed by module name, plus the "message" key set by markMessageReceived; values are
     * SplitInstallSessionStatus codes and the last write wins.
     */
    private final ConcurrentHashMap<String, Integer> statusMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so executePendingSchemes can remove entries while iterating a snapshot and
     * other threads can append at the same time.
     */
    private final List<String> pendingSchemes = new CopyOnWriteArrayList<>();
    private SplitInstallManager splitInstallManager;
    /**
     * Empty until loadRouterInfo replaces it with the parsed asset map.
     */
    private Map<String, String> routerMap = new HashMap<>();

    private final SplitInstallStateUpdatedListener stateListener = new SplitInstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(SplitInstallSessionState splitInstallSessionState) {
            handleSessionState(splitInstallSessionState);
        }

        public void handleSessionState(SplitInstallSessionState state) {
            // Only the first module name of the session is used, so a multi-module session is
            // recorded under that one name.
            final String moduleName = state.moduleNames().get(0);
            Log.i(TAG, "module: " + moduleName + "   state  " + state.status());
            // Goes through getInstance rather than the enclosing object; the two are the same when
            // this listener comes from the singleton.
            getInstance().setStatus(moduleName, state.status());
            TrackUtil.trackSplitState(state.status(),moduleName);
            switch (state.status()) {
                case SplitInstallSessionStatus.INSTALLED:
                    Log.i(TAG, "PLUGIN INSTALLED");
                    // Runs for every installed module; loadRegistryMaps keeps existing entries, so
                    // repeated calls add only new ones.
                    RegistryMapLoader.loadRegistryMaps(BaseApplication.get());
                    // Queued routes are replayed only when this particular module finishes
                    // installing.
                    if (moduleName.equals("ebatchorder")) {
                        getInstance().executePendingSchemes(BaseApplication.get());
                    }

                    if (moduleName.equals("dynamicfeature")) {
                        startDynamicService();
                    }
                    break;
            }
        }
    };

    private void startDynamicService() {
        try {
            Intent intent = new Intent();
            // The class is named by string because it ships in the split and can only be resolved
            // after install.
            intent.setClassName(BaseApplication.get(), "me.ele.dynamicfeature.DynamicFeatureService");

            BaseApplication.get().startService(intent);
            // The trailing 1 marks success and 0 marks failure, with the exception message as
            // detail.
            TrackUtil.trackModuleState("dynamicfeature","service","success",1);
        } catch (Exception e) {
            TrackUtil.trackModuleState("dynamicfeature","service",e.getMessage(),0);
            Log.e(TAG, "startDynamicService Exception: " + e.getMessage());
        }
    }


    private void executeDemoScheme() {
        try {
            UriRequest.builder(BaseApplication.get(), "eleme://dynamic_feature").getOrigin();
        } catch (Exception e) {
            Log.e(TAG, "executeDemoScheme: " + e.getMessage());
        }
    }


    public Map<String, String> getRouterMap() {
        return routerMap;
    }

    public SplitInstallStateUpdatedListener getStateListener() {
        return stateListener;
    }

    public void loadRouterInfo() {
        // readAssetText returns an empty string when the asset is missing, which leads to the else
        // branch.
        String routerInfo = RegistryMapLoader.readAssetText("dynamic_feature_router.json", BaseApplication.get());
        Log.i("qigsaw", "routerInfo:  " + routerInfo);

        if (!TextUtils.isEmpty(routerInfo)) {
            Gson gson = new Gson();
            // Non-empty text must be a flat JSON object mapping strings to strings.
            routerMap = gson.fromJson(routerInfo, new TypeToken<HashMap<String, String>>() {
            }.getType());
            //加载router
            if (routerMap.size() > 0) {
                // Only a non-empty map is published and tracked as success; an asset holding just
                // {} is neither published nor tracked.
                GlobalParams.getInstance().addParams(routerMap);
                TrackUtil.trackModuleInfo(1,routerInfo);
            }
        }else {
            TrackUtil.trackModuleInfo(0,routerInfo);
        }
    }

    public void setupClassLoaderHook() {
        HashMap<String, List<String>> hookMap = new HashMap<>();

        // The hook is set only when Qigsaw supplies a custom split class loader.
        if (Qigsaw.getSplitCustomClassLoader() != null) {
            Qigsaw.getSplitCustomClassLoader().setHookMap(hookMap);
        }
    }

    public void initPreInitMap() {
        Map<String, List<String>> preInitMap = new HashMap<>();
        List<String> preInitList = new ArrayList<>();
        preInitList.add("preInit");
        preInitMap.put("qigsaw", preInitList);

        for (Map.Entry<String, List<String>> entry : preInitMap.entrySet()) {
            final String key = entry.getKey();
            final List<String> value = entry.getValue();
        }
    }


    /**
     * Lazy holder: the instance is built on the first call, and class initialization ensures it is
     * built once.
     */
    public static QigsawPluginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void addPendingScheme(final UriRequest uriRequest) {
        // Stores the request's string form, which executePendingSchemes later passes to
        // Router.open.
        pendingSchemes.add(uriRequest.toString());
    }

    public void executePendingSchemes(final Context defaultContext) {
        for (String scheme : pendingSchemes) {
            Log.i("qigsaw", "executePendingScheme " + scheme);

            // Looked up on each iteration so every route opens on the activity in front at that
            // moment, falling back to the given context when none is tracked.
            Context context = ActivityTracker.getInstance2().getCurrentActivity();
            if (context == null) {
                context = defaultContext;
            }

            Router.open(context, scheme);

            // Removes by value; with a scheme queued twice, each pass opens it and drops one copy,
            // so both are opened and both removed.
            pendingSchemes.remove(scheme);
        }
    }

    public void setSplitInstallManager(SplitInstallManager splitInstallManager) {
        this.splitInstallManager = splitInstallManager;
    }

    public SplitInstallManager getSplitInstallManager() {
        return splitInstallManager;
    }


    static class InstanceHolder {
        public static QigsawPluginManager INSTANCE = new QigsawPluginManager();
    }


    public void markMessageReceived() {
        statusMap.put("message", 1);
    }

    public int getStatus(String key) {
        // Unboxes the stored Integer, so the key must already have been set through setStatus or
        // markMessageReceived.
        return statusMap.get(key);
    }

    public void setStatus(String key, @SplitInstallSessionStatus int status) {
        statusMap.put(key, status);
    }
}
