/*
 * Records, for each media URL the UC player is asked to create, the data URI of the activity in
 * front at that moment, and later passes the UC player's upload statistics, tagged with that page
 * URI, to registered callbacks. The installed factory never supplies a player: its create only
 * fills the map, and its statistics hook reads the "a_url" value, takes the matching page URI out
 * of the map and calls notifyListeners. The map and the listener list are each locked on
 * themselves whenever they are read or written. Nothing is recorded until
 * installMediaPlayerFactory has run.
 */
package me.ele.component.webcontainer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.extension.UCPlayer;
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
import me.ele.log.LogUtil2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.bridge.DataBridge;

/**
 * Remembers which page opened each UC media URL and forwards the UC player's
 * upload statistics, together with that page's scheme, to registered listeners.
 */
@ModuleRegistration(type = DataBridge.class)
public class WebViewMediaPlayerHub implements DataBridge {

    /**
     * When a replacement is registered for a method's id, each method hands its arguments to it
     * and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "WebViewMediaPlayer";

    /**
     * Media URL to page URI in insertion order; an entry lives only until its statistics arrive or
     * it is evicted.
     */
    @NonNull
    final Map<String, String> schemeByUrl = new LinkedHashMap<String, String>() {
        private static transient IpChange $ipChange;

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            if (AndroidInstantRuntime.support($ipChange, "66920")) {
                return (boolean) $ipChange.ipc$dispatch("66920", new Object[]{this, eldest});
            }
            // Checked after each insert, so the map holds at most 20 pairs: recording u1 to u21
            // with no statistics in between drops u1, whose later statistics then find no page
            // URI.
            return size() > 20;
        }
    };

    /**
     * Weak references, so registering a callback does not keep it alive; cleared entries are
     * skipped when notifying and stay in the list until onItemRemoved drops them.
     */
    @NonNull
    final List<WeakReference<Callback2>> listeners = new ArrayList<>();

    /**
     * Sets UC's global factory; each call installs a fresh factory in place of the previous one.
     */
    public void installMediaPlayerFactory() {
        if (AndroidInstantRuntime.support($ipChange, "66883")) {
            $ipChange.ipc$dispatch("66883", new Object[]{this});
            return;
        }
        UCPlayer.setMediaPlayerFactory(new MediaPlayerFactory() {
            private static transient IpChange $ipChange;

            // Always returns null, so the UC player supplies its own player; the only effect is
            // the map entry. Each early return is a case with no page URI to attach, and a
            // repeated media URL overwrites the earlier page URI without changing its eviction
            // order.
            @Override
            public MediaPlayer create(int i, Context context, String s, boolean b, boolean b1, String mediaUrl) {
                if (AndroidInstantRuntime.support($ipChange, "67128")) {
                    return (MediaPlayer) $ipChange.ipc$dispatch("67128", new Object[]{this, i, context, s, b, b1, mediaUrl});
                }
                try {
                    LogUtil2.log("WindVane", TAG, 4, "create context=" + context + " i=" + i +
                            " s=" + s + " b=" + b1 + " b=" + b1 + " mediaUrl=" + mediaUrl);
                    if (TextUtils.isEmpty(mediaUrl)) {
                        return null;
                    }
                    Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                    if (activity == null) {
                        return null;
                    }
                    Intent intent = activity.getIntent();
                    if (intent == null) {
                        return null;
                    }
                    Uri uri = intent.getData();
                    if (uri == null) {
                        return null;
                    }
                    String pageUrl = uri.toString();
                    if (TextUtils.isEmpty(pageUrl)) {
                        return null;
                    }
                    synchronized (schemeByUrl) {
                        schemeByUrl.put(mediaUrl, pageUrl);
                    }
                } catch (Throwable e) {
                    // Any failure is only printed, and create still returns null.
                    e.printStackTrace();
                }
                return null;
            }

            // Reports the factory as usable, so UC keeps calling it.
            @Override
            public boolean valid() {
                if (AndroidInstantRuntime.support($ipChange, "67194")) {
                    return (boolean) $ipChange.ipc$dispatch("67194", new Object[]{this});
                }
                return true;
            }

            // No custom controller is supplied.
            @Override
            public MediaController createMediaController(int i, Context context, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "67153")) {
                    return (MediaController) $ipChange.ipc$dispatch("67153", new Object[]{this, i, context, o});
                }
                return null;
            }

            @Override
            public void init(Context context, Settings settings, String s) {
                if (AndroidInstantRuntime.support($ipChange, "67157")) {
                    $ipChange.ipc$dispatch("67157", new Object[]{this, context, settings, s});
                    return;
                }
                // Present, but do nothing.
            }

            // s is the statistics type and s1 its text; both reach the listeners unchanged.
            @Override
            public void onUploadStatistics(String s, String s1) {
                if (AndroidInstantRuntime.support($ipChange, "67170")) {
                    $ipChange.ipc$dispatch("67170", new Object[]{this, s, s1});
                    return;
                }
                try {
                    LogUtil2.log("WindVane", TAG, 4, "onUploadStatistics type=" + s + " data=" + s1);
                    if (s1 == null) {
                        return;
                    }
                    // For text "{a_url=v1, t=3}" this gives "v1".
                    String url = resolveValue(s1, "a_url");
                    String scheme = null;
                    if (!TextUtils.isEmpty(url)) {
                        synchronized (schemeByUrl) {
                            // Removing the entry means each recorded media URL is reported at most
                            // once; a second report for "v1" finds nothing and is logged as
                            // missing.
                            if (schemeByUrl.containsKey(url)) {
                                scheme = schemeByUrl.get(url);
                                schemeByUrl.remove(url);
                            }
                        }
                    }
                    // Null when the text has no a_url value, or the URL was never recorded, was
                    // already reported or was evicted.
                    if (scheme == null) {
                        LogUtil2.log("WindVane", TAG, 5, "onUploadStatistics scheme is null");
                        return;
                    }
                    notifyListeners(scheme, s, s1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No duplicate check: a callback added twice is notified twice, and one onItemRemoved call
     * drops both entries.
     */
    @Override
    public void onItemAdded(Callback2 callback) {
        if (AndroidInstantRuntime.support($ipChange, "66891")) {
            $ipChange.ipc$dispatch("66891", new Object[]{this, callback});
            return;
        }
        synchronized (listeners) {
            listeners.add(new WeakReference<Callback2>(callback));
        }
    }

    @Override
    public void onItemRemoved(Callback2 callback) {
        if (AndroidInstantRuntime.support($ipChange, "66896")) {
            $ipChange.ipc$dispatch("66896", new Object[]{this, callback});
            return;
        }
        synchronized (listeners) {
            // Walking backwards keeps indices that are still to be visited from shifting when an
            // entry is removed. Passing null also clears every reference whose callback has been
            // collected, since its get() returns null.
            for (int i = listeners.size()-1; i>=0; i--) {
                WeakReference<Callback2> reference = listeners.get(i);
                if (reference == null || reference.get() == callback) {
                    listeners.remove(i);
                }
            }
        }
    }

    /**
     * Reads the value of {@code key} from text like "{key=value, other=...}".
     */
    @Override
    public String resolveValue(String input, String key) {
        if (AndroidInstantRuntime.support($ipChange, "66877")) {
            return (String) $ipChange.ipc$dispatch("66877", new Object[]{this, input, key});
        }
        try {
            if (TextUtils.isEmpty(input) || TextUtils.isEmpty(key)) {
                return null;
            }
            // The value starts right after the first "key=" found.
            key += "=";
            int start = input.indexOf(key);
            if (start >= 0) {
                start += key.length();
                // The value ends at the next ", ", or failing that at the next '}', so a value
                // that itself contains ", " is cut short. For "{a=1, b=2}" and key "b", start is
                // 8, no ", " follows, '}' is at 9, giving "2".
                int end = input.indexOf(", ", start);
                if (end < 0) {
                    end = input.indexOf('}', start);
                }
                if (end >= 0) {
                    // start equal to end yields an empty string, as for "{b=}"; a missing key or
                    // terminator yields null.
                    if (start <= end && start < input.length() && end < input.length()) {
                        return input.substring(start, end);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private void notifyListeners(String scheme, String type, String body) {
        if (AndroidInstantRuntime.support($ipChange, "66886")) {
            $ipChange.ipc$dispatch("66886", new Object[]{this, scheme, type, body});
            return;
        }
        LogUtil2.log("WindVane", TAG, 4, "performOnUploadStatistics type=" + type + " scheme=" + scheme);
        List<WeakReference<Callback2>> references;
        synchronized (listeners) {
            // Callbacks run on a copy taken under the lock, so one that adds or removes listeners
            // from onEvent does not change the list being iterated.
            references = new ArrayList<WeakReference<Callback2>>(listeners);
        }
        for (WeakReference<Callback2> reference : references) {
            if (reference == null) {
                continue;
            }
            Callback2 callback = reference.get();
            if (callback == null) {
                continue;
            }
            // An exception here is not caught in this loop; it reaches the catch in
            // onUploadStatistics, and callbacks later in the list are not called.
            callback.onEvent(scheme, type, body);
        }
    }
}
