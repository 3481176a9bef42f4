// Stand-in for the dynamic-feature runtime (com.taobao.appbundle.AppBundle). Features are not downloaded: the
// runtime keeps the app it was started for and reports only what is installed locally.
package com.taobao.appbundle;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.split.core.splitinstall.SplitInstallManager;
import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.flexa.compat.Flexa;

/** Holds the dynamic-feature set-up of the app. */
public class AppBundle {
    public static final Companion Companion = new Companion();
    private static final AppBundle INSTANCE = new AppBundle();

    private volatile Flexa flexa;
    private volatile SplitInstallManager fakeManager;

    public static final class Companion {
        public AppBundle instance() {
            return INSTANCE;
        }
    }

    public static AppBundle instance() {
        return INSTANCE;
    }

    public synchronized void init(Flexa flexa) {
        this.flexa = flexa;
        fakeManager = null;
    }

    public Application getApplication() {
        Flexa f = flexa;
        Context context = f == null || f.context == null ? null : f.context.getApplicationContext();
        return context instanceof Application ? (Application) context : null;
    }

    /** The store's install manager for features to download; null before {@link #init}. */
    public com.google.android.play.core.splitinstall.SplitInstallManager getManager() {
        Application application = getApplication();
        return application == null ? null
                : com.google.android.play.core.splitinstall.SplitInstallManagerFactory.create(application);
    }

    /** The install manager for features already on the device; null before {@link #init}. */
    public synchronized SplitInstallManager getFakeManager() {
        if (fakeManager == null && getApplication() != null) {
            fakeManager = SplitInstallManagerFactory.create(getApplication());
        }
        return fakeManager;
    }
}
