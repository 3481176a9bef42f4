// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Picks the updater for an app from the rules that the kits' manifests give. With no rule that
 * answers, the updater fails each request as the kernel does with no app-info server.
 */
public class AppUpdaterFactory {
    private static final List<Rule> RULES = new CopyOnWriteArrayList<>();

    /** Answers an updater for the app, or null where the rule does not apply. */
    public interface Rule {
        IAppUpdater create(String appId, Bundle startParams);
    }

    public static void addRules(List<Rule> rules) {
        if (rules != null) RULES.addAll(rules);
    }

    public static IAppUpdater createUpdater(String appId, Bundle startParams) {
        for (Rule rule : RULES) {
            IAppUpdater updater = rule.create(appId, startParams);
            if (updater != null) return updater;
        }
        return new IAppUpdater() {
            @Override
            public void updateApp(UpdateAppParam param, UpdateAppCallback callback) {
                if (callback != null) callback.onError(new UpdateAppException("NO_UPDATER", "no app-info updater for " + appId));
            }

            @Override
            public void updatePlugin(UpdatePluginParam param, UpdatePluginCallback callback) {
            }
        };
    }
}
