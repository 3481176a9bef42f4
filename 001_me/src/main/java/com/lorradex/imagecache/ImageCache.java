/*
 * Keeps two in-memory caches keyed by caller-chosen strings: bitmaps fetched through ImageLoader2,
 * and Composition objects built by downloading text with RequestFactory and parsing it with
 * EntryLoader.fromJson. loadBitmap stores a bitmap and then notifies its callback, while loadEntry
 * fetches a body and hands it to fetchEntry, which stores the parsed Composition and then notifies
 * its callback. Each asynchronous result checks the shared released flag first, so results
 * arriving after release() are dropped instead of refilling the cleared maps. The static helpers
 * give the anonymous listeners access to the instance's maps, flag and fetchEntry.
 */
package com.lorradex.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adcache.RequestFactory;
import com.lorradex.animation2.Composition;
import com.lorradex.animation2.Consumer2;
import com.lorradex.animation2.EntryLoader;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge3.Callback2;
import com.lorradex.bridge3.Response2;
import com.lorradex.components.ImageLoader2;
import com.lorradex.ipc.bridge.AdPayload;
import com.lorradex.ipc.bridge.HttpResponse2;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(value = {0, 1, 396, 39})
public class ImageCache {
    // Each method first asks AndroidInstantRuntime.support whether this field offers a handler for
    // the method's id; if so, the call and its arguments go to ipc$dispatch and the local body
    // does not run.
    private static transient IpChange $ipChange;
    // Filled by loadBitmap under the key it was given; a later successful load with the same key
    // replaces the earlier bitmap.
    public final Map<String, Bitmap> bitmaps = new HashMap<>();
    public final Map<String, Composition> entries = new HashMap<>();
    public final Context context;
    // Set by release() and never cleared in this class, so once set, loads and late results are
    // ignored for the rest of the instance's life.
    public boolean released = false;

    public static Map bitmapsOf(ImageCache imageCache) {
        return imageCache.bitmaps;
    }

    public static Map entriesOf(ImageCache imageCache) {
        return imageCache.entries;
    }

    // Forwards to the private fetchEntry; loadEntry's response listener calls it with the
    // downloaded body as the content argument.
    public static void fetchEntryFor(ImageCache imageCache, String key, String content, String url, EntryCallback entryCallback) {
        imageCache.fetchEntry(key, content, url, entryCallback);
    }

    public static boolean isReleased(ImageCache imageCache) {
        return imageCache.released;
    }

    public ImageCache(Context context) {
        this.context = context;
    }

    // Returns null when nothing is stored under key, for example before a load has finished or
    // after release() has cleared the map.
    public Bitmap getBitmap(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206976")) {
            return (Bitmap) ipChange.ipc$dispatch("206976", new Object[]{this, key});
        }
        return this.bitmaps.get(key);
    }

    public Composition getEntry(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206972")) {
            return (Composition) ipChange.ipc$dispatch("206972", new Object[]{this, key});
        }
        return this.entries.get(key);
    }

    // Does nothing if the cache is released or url is null; the callback runs only for a non-null
    // bitmap, and nothing calls it when the fetch fails.
    public void loadBitmap(final String key, String url, final BitmapCallback2 bitmapCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206979")) {
            ipChange.ipc$dispatch("206979", new Object[]{this, key, url, bitmapCallback});
        } else if (!this.released && url != null) {
            // Requests the url at priority 2; the bitmap arrives later through the listener below,
            // so this method returns before any result is cached.
            ImageLoader2.load(url).priority(2).fetch(new Callback2<Bitmap>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Response2<Bitmap> response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207107")) {
                        ipChange.ipc$dispatch("207107", new Object[]{this, response});
                    } else if (ImageCache.isReleased(ImageCache.this) || response == null || response.getData() == null) {
                    } else {
                        // Reached only while the cache is live and the response carries data; the
                        // bitmap is stored before the callback runs, so the callback can already
                        // read it back with getBitmap(key).
                        Bitmap bitmap = response.getData();
                        ImageCache.bitmapsOf(ImageCache.this).put(key, bitmap);
                        BitmapCallback2 callback = bitmapCallback;
                        if (callback != null) {
                            callback.onBitmapLoaded(key, bitmap);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message, Throwable error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207112")) {
                        ipChange.ipc$dispatch("207112", new Object[]{this, Integer.valueOf(code), message, error});
                    }
                }
            });
        }
    }

    // Uses the same guards as loadBitmap, so a released cache or a null url sends no request; a
    // successful body is passed on to fetchEntry together with the same url.
    public void loadEntry(final String key, final String url, final EntryCallback entryCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206982")) {
            ipChange.ipc$dispatch("206982", new Object[]{this, key, url, entryCallback});
        } else if (!this.released && url != null) {
            RequestFactory.get(url).enqueue(new AdPayload() {
                private static transient IpChange $ipChange;

                @Override
                public void onResponse(HttpResponse2 response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207015")) {
                        ipChange.ipc$dispatch("207015", new Object[]{this, response});
                    } else if (ImageCache.isReleased(ImageCache.this)) {
                    } else {
                        // A null response, an unsuccessful status or a missing body all end here,
                        // without parsing anything and without calling entryCallback.
                        if (response == null || !response.isSuccessful() || response.getBody() == null) {
                            if (response != null) {
                                response.isSuccessful();
                                return;
                            }
                            return;
                        }
                        ImageCache.fetchEntryFor(ImageCache.this, key, response.getBody(), url, entryCallback);
                    }
                }

                @Override
                public void onFailure(int code, String message, Throwable error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207020")) {
                        ipChange.ipc$dispatch("207020", new Object[]{this, Integer.valueOf(code), message, error});
                    }
                }
            });
        }
    }

    // Parses content with EntryLoader.fromJson, passing url alongside; the resulting Composition
    // is stored under key and then given to entryCallback, unless the cache was released meanwhile
    // or the result is null. Parse failures go to the failure listener and never reach
    // entryCallback.
    private void fetchEntry(final String key, String content, String url, final EntryCallback entryCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206987")) {
            ipChange.ipc$dispatch("206987", new Object[]{this, key, content, url, entryCallback});
        } else {
            EntryLoader.fromJson(content, url).addListener(new Consumer2<Composition>() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(Composition composition) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207123")) {
                        ipChange.ipc$dispatch("207123", new Object[]{this, composition});
                    } else if (ImageCache.isReleased(ImageCache.this) || composition == null) {
                    } else {
                        ImageCache.entriesOf(ImageCache.this).put(key, composition);
                        EntryCallback callback = entryCallback;
                        if (callback != null) {
                            callback.onEntryLoaded(key, composition);
                        }
                    }
                }
            }).addFailureListener(new Consumer2<Throwable>() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(Throwable error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "207085")) {
                        ipChange.ipc$dispatch("207085", new Object[]{this, error});
                    } else if (error != null) {
                        error.getMessage();
                    }
                }
            });
        }
    }

    // When the call is dispatched, the return skips the local reset. Otherwise the flag is set
    // before the maps are cleared, so listeners that run afterwards see released and do not put
    // new items back.
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206993")) {
            ipChange.ipc$dispatch("206993", new Object[]{this});
            return;
        }
        this.released = true;
        this.bitmaps.clear();
        this.entries.clear();
    }

    // Receives the key that was given to loadEntry together with its parsed Composition.
    public interface EntryCallback {
        void onEntryLoaded(String key, Composition composition);
    }

    // Receives the key that was given to loadBitmap together with the fetched bitmap.
    public interface BitmapCallback2 {
        void onBitmapLoaded(String key, Bitmap bitmap);
    }
}
