/*
 * Starts a page load on a PageHost built from the BridgeRequest and forwards the outcome to a
 * Listener. The constructor creates the host only when the request is non-null, so load() needs a
 * non-null config. The two non-error callbacks share one lazily created PageDelegate.
 */
package com.lorradex.proxy2;

import android.content.Context;

import com.lorradex.aderror.AdError;
import com.lorradex.banner3.PageHost;
import com.lorradex.bridge4.BridgeRequest;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.loading.Listener;
import com.lorradex.load.LoadListener;
import com.lorradex.admodel.AdView;
import com.lorradex.meta.VersionInfo;

@VersionInfo(version = {0, 1, 150, 23})
public class PlayerLoader implements AdView {
    public BridgeRequest config;
    public PageHost player;
    public Listener listener;
    // Created on the first onLoaded or onFailed callback and reused after that, so both paths hand
    // out the same delegate.
    public PageDelegate cache;

    public PlayerLoader(Context context, BridgeRequest config, Listener listener) {
        this.config = config;
        if (this.config != null) {
            this.player = new PageHost(context);
            this.listener = listener;
        }
    }

    @Override
    public void load() {
        CacheSettingsWrapper settings = new CacheSettingsWrapper(8, config.getValueSetField(), config.getExtraValues());
        player.load(settings, new LoadListener() {
            @Override
            public void onError(AdError error) {
                // A null error is dropped without notifying the listener.
                if (error == null) {
                    return;
                }
                if (listener != null) {
                    listener.onError(error.code, error.message);
                }
            }

            @Override
            public void onLoaded() {
                if (listener != null) {
                    if (cache == null) {
                        cache = new PageDelegate(player);
                    }
                    listener.onCacheReady(cache);
                }
            }

            @Override
            public void onFailed() {
                // This path reports onLoaded and then onFinish with the delegate, while the
                // onLoaded callback above only reports onCacheReady.
                if (listener != null) {
                    listener.onLoaded();
                    if (cache == null) {
                        cache = new PageDelegate(player);
                    }
                    listener.onFinish(cache);
                }
            }
        });
    }
}
