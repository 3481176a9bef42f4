/*
 * Runs ELMWalle initialization through the DownloadManager2 bridge; the private constructor leaves
 * the two getInstance overloads as the only way to get an instance, and both share one lazily
 * created static field.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.DownloadManager2;
import me.ele.warlock.walle.ELMWalle;

public class WalleDelegate extends TraceHelper implements DownloadManager2 {
    private static final String TAG = "WalleInternal";

    private static WalleDelegate instance;

    public static WalleDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new WalleDelegate(context);
        }
        return instance;
    }

    public static WalleDelegate getInstance(@NonNull Application context) {
        try {
            if (instance == null) {
                // If the Application is not an ApplicationContext, the cast throws, the exception
                // is swallowed, and null is returned when no instance existed yet.
                instance = new WalleDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {
        }

        return instance;
    }

    private WalleDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initWalle2() {
        // There is no once-only guard here: every call reaches ELMWalle.get().initWalle().
        ELMWalle.get().initWalle();
    }

}
