/*
 * An Application subclass that, when its base context is attached, either hands the call to a
 * registered IpChange handler or runs the platform attach and then MultiDex.install. The static
 * ipc$super method lets such a handler reach the superclass attach through a private bridge,
 * chosen by the hash of a signature string.
 */
package com.bralelix.multidex;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MultiDexApplication extends Application {
    /**
     * Shared by all instances; while it is null, methods run their own bodies instead of
     * dispatching.
     */
    public static volatile transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1655824688);
    }

    /**
     * Installs multidex support for this application once the base context is attached.
     */
    @Override
    public void attachBaseContext(Context base) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The handler receives this instance and the context, and the default steps below are
            // skipped.
            ipChange.ipc$dispatch("attachBaseContext.(Landroid/content/Context;)V", new Object[]{this, base});
            return;
        }
        super.attachBaseContext(base);
        // Runs after the super call, so the application already holds its base context when
        // multidex is installed.
        MultiDex.install(this);
    }

    public static Object ipc$super(MultiDexApplication application, String s, Object... os)
            throws InstantReloadException {
        // Any string whose hash differs from the single case throws InstantReloadException naming
        // the string, its hash and this class.
        switch (s.hashCode()) {
            case 514894248:
                application.super$attachBaseContext((Context) os[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "com/bralelix/multidex/MultiDexApplication"));
        }
    }

    /**
     * Gives ipc$super a path to the Application implementation that bypasses the dispatch check in
     * this class's override.
     */
    private void super$attachBaseContext(Context p0) {
        super.attachBaseContext(p0);
    }
}
