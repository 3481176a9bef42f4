/*
 * Process-wide cache that maps a presenter's token to its page host, held weakly so the cache does
 * not keep a page alive. Presenters register and unregister themselves by token. Callers look up a
 * host either by token or by the dynamicNativeExtraParams value of a router request, and get null
 * when nothing live matches.
 */
package me.ele.echeckout.ultronage.biz.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.entrypoint.UltronPresenter;
import me.ele.router.UriRequest;

/**
 * 按token缓存页面宿主的弱引用
 */
public class HandlerCache {
    private final Map<String, WeakReference<UltronPageHost>> handlers = new HashMap<>();

    private HandlerCache() {
    }

    public static HandlerCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void register(@NonNull UltronPresenter presenter) {
        // A token already present keeps its first presenter, so a repeated register with the same
        // token is ignored until unregister removes it.
        if (!handlers.containsKey(presenter.getToken())) {
            handlers.put(presenter.getToken(), new WeakReference<>(presenter));
        }
    }

    public void unregister(@NonNull UltronPresenter presenter) {
        handlers.remove(presenter.getToken());
    }

    @Nullable
    public UltronPageHost get(String token) {
        UltronPageHost handler = null;
        if (!TextUtils.isEmpty(token) && handlers.containsKey(token)) {
            WeakReference<UltronPageHost> reference = handlers.get(token);
            if (reference != null) {
                // This is null once the host has been garbage collected, even though the token
                // entry stays in the map.
                handler = reference.get();
            }

        }

        return handler;
    }


    @Nullable
    public UltronPageHost getFromParams(UriRequest params) {
        if (null != params) {
            return get(params.getString("dynamicNativeExtraParams"));
        }
        return null;
    }

    private static class SingletonHolder {
        private static final HandlerCache INSTANCE = new HandlerCache();
    }
}
