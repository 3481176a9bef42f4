package com.alibaba.triver.extensions;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the running mini apps in the order they came to the front: the last started or resumed one
 * is the current app. An app leaves the list when it exits or is destroyed.
 */
public class AppLifecycleExtension implements AppStartPoint, AppResumePoint, AppExitPoint, AppDestroyPoint {

    private static final List<WeakReference<App>> sApps = new ArrayList<>();

    @Override
    public void onAppStart(App app) {
        moveToFront(app);
    }

    @Override
    public void onAppResume(App app) {
        moveToFront(app);
    }

    @Override
    public void onAppExit(App app) {
        remove(app);
    }

    @Override
    public void onAppDestroy(App app) {
        remove(app);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    private static synchronized void moveToFront(App app) {
        if (app == null) {
            return;
        }
        remove(app);
        sApps.add(new WeakReference<>(app));
    }

    private static synchronized void remove(App app) {
        Iterator<WeakReference<App>> it = sApps.iterator();
        while (it.hasNext()) {
            App each = it.next().get();
            if (each == null || each == app) {
                it.remove();
            }
        }
    }

    /** The app that came to the front last and is still running; null when none is. */
    public static synchronized App getCurrentApp() {
        for (int i = sApps.size() - 1; i >= 0; i--) {
            App app = sApps.get(i).get();
            if (app != null && !app.isExited() && !app.isDestroyed()) {
                return app;
            }
        }
        return null;
    }

    /** The active page of the current app; null when there is none. */
    public static Page getCurrentPage() {
        App app = getCurrentApp();
        return app == null ? null : app.getActivePage();
    }

    /** The running app started with that "sessionId" start param; null when none is. */
    public static synchronized App getAppBySessionId(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        for (int i = sApps.size() - 1; i >= 0; i--) {
            App app = sApps.get(i).get();
            if (app != null && sessionId.equals(BundleUtils.getString(app.getStartParams(), "sessionId"))) {
                return app;
            }
        }
        return null;
    }
}
