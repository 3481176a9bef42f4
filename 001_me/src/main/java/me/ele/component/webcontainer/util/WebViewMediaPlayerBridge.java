package me.ele.component.webcontainer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.media.MediaController;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerFactory;
import com.uc.webview.export.media.Settings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.log.LogFacade;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.text.TextRegistry;

@ModuleRegistration(moduleClass = TextRegistry.class)
public class WebViewMediaPlayerBridge implements TextRegistry {

    private static final String TAG = "WebViewMediaPlayer";

    /**
     * Media URL to page URL pairs: create fills it and onUploadStatistics reads and removes
     * entries, with both sides locking on the map itself; with insertion order, the entry put
     * longest ago is dropped first.
     */
    @NonNull
    final Map<String, String> pageUrlByMediaUrl = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Entry eldest) {
            // The map is capped at 20 entries: the 21st distinct media URL makes size() return 21,
            // so the oldest pair is evicted and 20 remain.
            return size() > 20;
        }
    };

    /**
     * The callbacks are held through WeakReference, so registering one does not keep it alive;
     * references whose callback is gone stay in the list and are skipped when notifying.
     */
    @NonNull
    final List<WeakReference<TextCallback>> listeners = new ArrayList<>();

    /**
     * Until this runs, create never records anything, so statistics arrive with a null page URL.
     */
    public void registerMediaPlayerFactory() {
        UCCore.setMediaPlayerFactory(new MediaPlayerFactory() {
            @Override
            public MediaPlayer create(int i, Context context, String s, boolean b, boolean b1, String mediaUrl) {
                // For a non-empty mediaUrl, create records the data URI of the current activity's
                // intent as that media's page URL; any null activity, intent or URI skips
                // recording, and every path returns null.
                try {
                    LogFacade.logMessage("WindVane", TAG, Log.INFO, "create context=" + context + " i=" + i + " s=" + s + " b=" + b + " b=" + b1 + " mediaUrl=" + mediaUrl);
                    if (!TextUtils.isEmpty(mediaUrl)) {
                        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                        if (activity != null) {
                            Intent intent = activity.getIntent();
                            if (intent != null) {
                                Uri uri = intent.getData();
                                if (uri != null) {
                                    String pageUrl = uri.toString();
                                    if (!TextUtils.isEmpty(pageUrl)) {
                                        // A repeated mediaUrl overwrites its earlier page URL in
                                        // place.
                                        synchronized (pageUrlByMediaUrl) {
                                            pageUrlByMediaUrl.put(mediaUrl, pageUrl);
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return null;
            }

            @Override
            public String[] typeSupports() {
                return new String[0];
            }

            @Override
            public void onUploadStatistics(String type, String data) {
                try {
                    // Calls arriving off the main thread are dropped without logging or notifying.
                    if (Looper.getMainLooper() == Looper.myLooper()) {

                        LogFacade.logMessage("WindVane", TAG, Log.INFO, "onUploadStatistics type=" + type + " data=" + data);
                        if (data != null) {
                            // The a_url value in the statistics text is the key that links back to
                            // the page URL recorded in create.
                            String url = resolve(data, "a_url");
                            String pageUrl = null;
                            if (!TextUtils.isEmpty(url)) {
                                synchronized (pageUrlByMediaUrl) {
                                    // Removing the entry once matched delivers each recorded page
                                    // URL at most once; an unknown URL leaves pageUrl null.
                                    if (pageUrlByMediaUrl.containsKey(url)) {
                                        pageUrl = pageUrlByMediaUrl.get(url);
                                        pageUrlByMediaUrl.remove(url);
                                    }
                                }
                            }
                            // Listeners are notified even when no page URL was found, receiving
                            // null as the key.
                            notifyListeners(pageUrl, type, data);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public MediaController createMediaController(int i, Context context) {
                return null;
            }

            @Override
            public void init(Context context, Settings settings, String s) {

            }

            @Override
            public boolean isMediaSupported(String s) {
                return false;
            }

            @Override
            public boolean isTypeSupported(String s) {
                return false;
            }

            @Override
            public boolean mediaControllerOnlyForSelfPlayer() {
                return false;
            }

            @Override
            public String playerName() {
                return null;
            }

            @Override
            public boolean valid() {
                return true;
            }
        });
    }

    @Override
    public void add(TextCallback callback) {
        // Duplicates are not checked, so adding the same callback twice gets it two onEvent calls
        // per event.
        synchronized (listeners) {
            listeners.add(new WeakReference<TextCallback>(callback));
        }
    }

    @Override
    public void remove(TextCallback callback) {
        synchronized (listeners) {
            // Walking from the end keeps indices not yet visited valid after remove(i); entries
            // with a cleared reference match a null callback.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<TextCallback> listener = listeners.get(i);
                if (listener == null || listener.get() == callback) {
                    listeners.remove(i);
                }
            }
        }
    }

    // Reads the value of "key=" up to the next ", " or '}' in a map-like string.
    @Override
    public String resolve(String text, String key) {

        try {

            String url = null;

            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(key)) {

                key += "=";
                int i = text.indexOf(key);
                if (i >= 0) {

                    int keyLength = key.length();
                    int tmp = i + keyLength;
                    int j = text.indexOf(", ", tmp);
                    // When the value is the last one, with no ", " after it, the closing '}' ends
                    // it; if neither follows, the result stays null.
                    if (j < 0) {
                        j = text.indexOf('}', tmp);
                    }
                    // The substring is taken only when the end index exists within the text and
                    // does not come before the key.
                    if (j >= 0 && i <= j && i < text.length() && j < text.length()) {
                        url = text.substring(tmp, j);
                    }
                }
            }

            return url;

        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    private void notifyListeners(String key, String type, String data) {
        LogFacade.logMessage("WindVane", TAG, Log.INFO, "performOnUploadStatistics type=" + type + " scheme=" + key);
        // Copying under the lock lets callbacks run without holding it, so a callback that calls
        // add or remove does not change the list being iterated.
        List<WeakReference<TextCallback>> listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList<>(this.listeners);
        }

        for (WeakReference<TextCallback> listener : listeners) {
            // References whose callback has been collected are skipped, not removed.
            if (listener != null && listener.get() != null) {
                listener.get().onEvent(key, type, data);
            }
        }
    }
}
