/*
 * A startup task that calls CookieManager.setup from the networking library directly with the
 * Application. Unlike the registry-backed tasks, it has no bridge, so resolveBridge always returns
 * null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.cookie.CookieManager;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;

public class InitCookieManager extends InitTask {

    public InitCookieManager(@NonNull String token) {
        super(token);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        // This runs unconditionally, with no null check, because no bridge lookup is involved.
        CookieManager.setup(application);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return null;
    }

    @Override
    public String getName() {
        return "InitCookieManager";
    }
}
