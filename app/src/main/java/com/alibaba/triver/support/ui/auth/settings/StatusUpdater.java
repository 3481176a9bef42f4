package com.alibaba.triver.support.ui.auth.settings;

import com.alibaba.ariver.app.api.App;

import java.util.List;

/**
 * Saves an app's authorization settings as the user changed them. The settings live in the
 * mini-app kernel's permission store and on the authorization server, neither of which this build
 * has: each update answers that nothing was saved.
 */
public class StatusUpdater {

    /** Hears whether the settings were saved, with what was kept. */
    public interface Callback {
        void onResult(boolean success, String cacheInfo);
    }

    private final App mApp;

    public StatusUpdater(App app) {
        mApp = app;
    }

    public void update(List<StatusItemEntity> items, Callback callback) {
        if (callback != null) {
            callback.onResult(false, null);
        }
    }
}
