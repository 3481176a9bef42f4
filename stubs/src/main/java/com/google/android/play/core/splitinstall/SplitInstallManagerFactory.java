// Stand-in for Play Core's split install API (com.google.android.play.core.splitinstall), which Maven Central does not serve: no app store delivers modules here.
package com.google.android.play.core.splitinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the install manager. No app store is here to deliver modules: none is installed, and each
 * install session fails on the main thread with API_NOT_AVAILABLE (-5), as when the store's service
 * is missing.
 */
public class SplitInstallManagerFactory {
    public static final int API_NOT_AVAILABLE = -5;

    public static SplitInstallManager create(Context context) {
        return new NoStoreManager();
    }

    private static final class NoStoreManager implements SplitInstallManager {
        private final Set<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();
        private final AtomicInteger sessions = new AtomicInteger();
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void registerListener(SplitInstallStateUpdatedListener listener) {
            if (listener != null) listeners.add(listener);
        }

        @Override
        public void unregisterListener(SplitInstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void startInstall(SplitInstallRequest request) {
            SplitInstallSessionState failed = new SplitInstallSessionState(sessions.incrementAndGet(),
                    SplitInstallSessionStatus.FAILED, API_NOT_AVAILABLE, request.getModuleNames());
            main.post(() -> {
                for (SplitInstallStateUpdatedListener l : listeners) l.onStateUpdate(failed);
            });
        }

        @Override
        public Set<String> getInstalledModules() {
            return Collections.emptySet();
        }
    }
}
