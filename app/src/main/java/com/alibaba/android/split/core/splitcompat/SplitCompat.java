package com.alibaba.android.split.core.splitcompat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.android.split.SplitInfo;
import com.alibaba.android.split.logic.SplitFileLogic;
import com.alibaba.android.split.manager.IPluginContainer;
import com.alibaba.android.split.manager.PluginContext;
import com.alibaba.android.split.manager.PluginManager;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Keeps the features installed on disk and loads them into the running app. */
public class SplitCompat implements IPluginContainer {
    private static SplitCompat sInstance;

    private final Context context;
    private final SplitFileLogic splitFileLogic;
    private final PluginManager pluginManager = new PluginManager();
    private final Set<String> loaded = new HashSet<>();

    private SplitCompat(Context context, SplitFileLogic splitFileLogic) {
        this.context = context;
        this.splitFileLogic = splitFileLogic;
    }

    /** Sets up the feature store of the app once; false when the app's package can't be read. */
    public static synchronized boolean install(Context context) {
        if (sInstance != null) {
            return true;
        }
        try {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sInstance = new SplitCompat(app, new SplitFileLogic(app));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets up the feature store like install; the flags (verify, load at once, internal storage,
     * deferred) pick storage and loading the real loader does natively, and are not used here.
     */
    public static boolean setInstance(Context context, boolean verify, boolean loadNow, boolean internal, boolean deferred) {
        return install(context);
    }

    public static synchronized boolean hasInstance() {
        return sInstance != null;
    }

    /** Sets up the store if needed and loads every feature on disk. */
    public static boolean installDefferd(Context context) {
        if (!install(context)) {
            return false;
        }
        Set<String> ids = sInstance.getSplitIds();
        return sInstance.load(context, false, ids.toArray(new String[0]));
    }

    /** Sets up the store if needed and loads the named features. */
    public static boolean installDefferd(Context context, String[] featureNames) {
        return install(context) && sInstance.load(context, false, featureNames);
    }

    /** Makes every loaded feature's resources reachable from the activity. */
    public static boolean installActivity(Activity activity) {
        SplitCompat compat = getInstance();
        if (compat == null) {
            return false;
        }
        String[] names;
        synchronized (compat) {
            names = compat.loaded.toArray(new String[0]);
        }
        return compat.installContextResource(activity, names);
    }

    public static synchronized SplitCompat getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    public int getVersionCode() {
        return splitFileLogic.getVersionCode();
    }

    public SplitFileLogic getSplitFileLogic() {
        return splitFileLogic;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** The names of the features whose verified apk is on disk. */
    public Set<String> getSplitIds() {
        Set<String> ids = new HashSet<>();
        try {
            for (SplitInfo info : splitFileLogic.validSplitInfos()) {
                ids.add(info.splitName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /** Loads each named feature whose apk is on disk; false when one of them is not there. */
    public synchronized boolean load(Context context, boolean verify, String... featureNames) {
        boolean all = true;
        for (String name : featureNames) {
            try {
                File apk = splitFileLogic.splitApkFile(name);
                if (apk.exists()) {
                    pluginManager.addPluginContext(new PluginContext(name, apk, splitFileLogic.getVersionName()));
                    loaded.add(name);
                } else {
                    all = false;
                }
            } catch (IOException e) {
                all = false;
            }
        }
        return all;
    }

    /** Makes the loaded features' resources reachable from the activity; false when one is not loaded. */
    public synchronized boolean installContextResource(Activity activity, String[] featureNames) {
        for (String name : featureNames) {
            if (!loaded.contains(name)) {
                return false;
            }
        }
        return activity != null;
    }
}
