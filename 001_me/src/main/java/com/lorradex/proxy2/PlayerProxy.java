/*
 * Bridges a BannerPlayer to the ActionBridge interface. Player events go to an EventReporter, load
 * events go to an AdLoadCallback, and display and query calls go straight to the player. The
 * player listener is installed once in the constructor but reads the callback field on every
 * event, so setCallback may be called before or after construction; only events that arrive while
 * the field is null are lost. Lifecycle, content and coded error events reach the reporter only
 * when it also implements LifecycleEvents. Every delegating method tolerates a null player.
 */
package com.lorradex.proxy2;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.app.event.AdEventCallback;
import com.lorradex.banner3.BannerPlayer;
import com.lorradex.aderror.AdError;
import com.lorradex.bridge5.ActionBridge;
import com.lorradex.event7.EventReporter;
import com.lorradex.events.LifecycleEvents;
import com.lorradex.listener.PlayerListener;
import com.lorradex.content.AdContent;
import com.lorradex.page.PageReporter;
import com.lorradex.callback.AdCallback;
import com.lorradex.callback.AdLoadCallback;
import com.lorradex.meta.VersionInfo;

import java.util.Map;

@VersionInfo(version = {0, 1, 150, 21})
public class PlayerProxy extends ActionBridge {
    // Set through setCallback and null until then, in which case every player event is silently
    // ignored.
    public EventReporter callback;

    public BannerPlayer player;

    public PlayerProxy(BannerPlayer player) {
        this.player = player;
        // Must follow the player assignment, because createValues returns early when player is
        // null and then no listener is ever registered.
        createValues();
    }

    private void createValues() {
        if (player == null) {
            return;
        }
        player.setListener(new PlayerListener() {
            @Override
            public void onLoad() {
                if (callback != null) {
                    callback.reportLoad(null);
                }
            }

            @Override
            public void onExpose() {
                if (callback != null) {
                    callback.reportExpose(null);
                }
            }

            @Override
            public void onClick() {
                if (callback != null) {
                    callback.reportClick();
                }
            }

            @Override
            public void onError(AdError error) {
                // instanceof is false for null, so this check also covers a missing callback. A
                // null error is dropped even when a reporter exists.
                if (error != null && callback instanceof LifecycleEvents) {
                    ((LifecycleEvents) callback).sendCodeWithText(error.code, error.message);
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.reportError(null);
                }
            }

            @Override
            public void onShow() {
                if (callback != null) {
                    callback.reportShow();
                }
            }

            @Override
            public void onPause() {
                if (callback instanceof LifecycleEvents) {
                    ((LifecycleEvents) callback).onPause();
                }
            }

            @Override
            public void onResume() {
                if (callback instanceof LifecycleEvents) {
                    ((LifecycleEvents) callback).onResume();
                }
            }

            @Override
            public void onStop() {
                if (callback instanceof LifecycleEvents) {
                    ((LifecycleEvents) callback).onStop();
                }
            }

            @Override
            public void onContent(AdContent content) {
                // Content events are forwarded only as a bundle to LifecycleEvents reporters; a
                // plain EventReporter never sees them.
                if (callback instanceof LifecycleEvents) {
                    ((LifecycleEvents) callback).onSaveState(BridgeHost.toBundle(content));
                }
            }
        });
    }

    /**
     * 回调监听
     */
    @Override
    public void setCallback(EventReporter listener) {
        // Replaces any earlier reporter, and the listener installed by createValues picks up the
        // new value on the next event.
        callback = listener;
    }

    @Override
    public void registerWrappedCallback(final AdLoadCallback listener) {
        if (player != null) {
            // Does nothing when there is no player, so in that case the given listener is never
            // called.
            player.setEventCallback(new AdEventCallback() {
                @Override
                public void onLoad() {
                    AdLoadCallback callback = listener;
                    if (callback != null) {
                        callback.onLoad();
                    }
                }

                @Override
                public void onEvent(long rect, long sequence, int kind, int code, @Nullable String message, @Nullable String result) {
                    AdLoadCallback callback = listener;
                    if (callback != null) {
                        callback.onEvent(rect, sequence, message, result);
                    }
                }

                @Override
                public void onProgress(long rect, long sequence, @Nullable String message, @Nullable String result) {
                    AdLoadCallback callback = listener;
                    if (callback != null) {
                        callback.onProgress(rect, sequence, message, result);
                    }
                }

                @Override
                public void onComplete(long rect, long sequence, @Nullable String message, @Nullable String result) {
                    AdLoadCallback callback = listener;
                    if (callback != null) {
                        callback.onComplete(rect, sequence, message, result);
                    }
                }

                @Override
                public void onStatus(long sequence, @Nullable String message, @Nullable String result) {
                    AdLoadCallback callback = listener;
                    if (callback != null) {
                        callback.onStatus(sequence, message, result);
                    }
                }

                @Override
                public void onMessage(@Nullable String message, @Nullable String result) {
                    AdLoadCallback callback = listener;
                    if (callback != null) {
                        callback.onMessage(message, result);
                    }
                }

                // Close events are consumed here and not forwarded to the AdLoadCallback.
                @Override
                public void onClose() {

                }
            });
        }
    }

    @Override
    public int getMode() {
        if (player != null) {
            return player.getMode();
        }
        // -1 signals that no player is present.
        return -1;
    }

    @Override
    public void showActivity(Activity activity) {
        if (player != null) {
            player.showActivity(activity);
        }
    }

    @Override
    public void showActivityWithData(Activity activity, Object data, String url) {
        if (player != null) {
            player.showActivityWithData(activity, data, url);
        }
    }

    @Override
    public Map<String, Object> getExtras() {
        if (player != null) {
            return player.getExtras();
        }

        // Returns null rather than an empty map when there is no player, so callers must check for
        // null.
        return null;
    }

    @Override
    public PageReporter getConfig() {
        // Builds a new adapter chain on every call and does not check player, so a null player is
        // passed through to ShopHeaderListener.
        return new MediaSourceAdapter(new ShopHeaderListener(player));
    }

    @Override
    public void handleListener(AdCallback listener) {
        if (player != null) {
            player.handleListener(listener);
        }
    }

    @Override
    public long getTimeout() {
        // Returns Long.MAX_VALUE, and getRetryCount returns 0; both are fixed values that do not
        // depend on the player.
        return Long.MAX_VALUE;
    }

    // Scale and value notifications are accepted and ignored, and none of them reach the player.
    @Override
    public void adjustScale(Double ratio) {
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public void notifyValue(Double value) {
    }

    @Override
    public void notifyValueTagged(Double val, String tag, String message) {
    }
}
