/*
 * Loads templates through shared downloaders and hands each caller one outcome, reporting download
 * metrics and remembering the template's metadata. loadTemplate keeps at most one in-flight
 * GrootDownloader per template file name in downloaderCache, so later callers for the same file
 * join the running fetch instead of starting another. Each caller is wrapped in a
 * ReportingCallback, which sends a "groot_download" event for remote results and errors and uses
 * its finished flag to deliver at most one onResult/onError. Metadata is stored as JSON through
 * Hawk under the template name (saveMap/loadMap), and a later strategy-two load reads it back to
 * decide whether the cached copy is enough.
 */
package me.ele.flutter.groot;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.flutter.groot.download.GrootDownloader;
import me.ele.flutter.groot.download.MistTemplate;
import me.ele.flutter.utils.WaimaiReporter;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * @Description: manage Groot template
 */
@SuppressWarnings("unchecked")
public class GrootTemplateManager {
    private static final String TRACK_NAME = "groot_download";

    private GrootTemplateManager() {
    }

    private static class InstanceHolder {
        /**
         * Holder-class idiom: the instance is built lazily on first getInstance call, and JVM
         * class initialisation makes that thread-safe.
         */
        private static final GrootTemplateManager instance = new GrootTemplateManager();
    }

    public final static GrootTemplateManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Save settings map
     */
    public void saveMap(String key, Map map) {
        // A null map or an empty key is silently ignored and nothing is stored.
        if (map == null || TextUtils.isEmpty(key)) {
            return;
        }

        // The map is stored as JSON text, and loadMap parses it back, so only JSON-serialisable
        // values survive the round trip.
        Hawk.put(key, JSON.toJSONString(map));
    }

    /**
     * load settings map
     */
    public Map loadMap(String key) {
        if (TextUtils.isEmpty(key))
            return null;

        String value = Hawk.get(key, null);
        // A missing or empty stored value, or JSON that is not an object (for example an array),
        // yields null.
        if (!TextUtils.isEmpty(value)) {
            Object o = JSON.parse(value);
            if (o instanceof Map) {
                return (Map) o;
            }
        }
        return null;
    }

    public byte[] getTemplateBytes(Map<String, Object> map) {
        MistTemplate template = MistTemplate.fromMap(map);
        return getTemplateBytes(template);
    }

    public byte[] getTemplateBytes(MistTemplate template) {
        // Also covers MistTemplate.fromMap returning null from the map overload.
        if (template == null || TextUtils.isEmpty(template.name)) {
            return null;
        }
        // A synchronous disk read on the calling thread; it is null when no cached file exists or
        // it cannot be read.
        return GrootDownloader.getCachedBytes(template);
    }

    public void loadTemplate(Map<String,Object> map, final LoadCallback2 callBack) {
        loadTemplate(MistTemplate.fromMap(map), callBack);
    }

    public void loadTemplate(MistTemplate template, final LoadCallback2 callBack) {
        // The error is delivered synchronously and may carry a null template.
        if (template == null || TextUtils.isEmpty(template.name)) {
            if (callBack != null) {
                callBack.onError(template, new Throwable("Error GrootTemplate name empty"));
            }
            return;
        }
        final String path = template.getFileName();
        // The lock makes lookup, creation and insertion one step, so two concurrent calls for the
        // same file cannot both start a download.
        synchronized (downloaderCache) {
            GrootDownloader downloader = downloaderCache.get(path);
            // A downloader that has finished or been disposed is replaced, and its map entry is
            // overwritten.
            if (downloader == null || !downloader.isPending()) {
                downloader = new GrootDownloader();
                // The listener is registered before fetchTemplate, so no emission can arrive
                // before anyone is listening.
                downloader.load(template, new ReportingCallback(template, callBack));
                downloaderCache.put(path, downloader);
                downloader.fetchTemplate(template);
            } else {
                // Joins the running fetch; if its local stage has already passed, addListener
                // replays onLoaded with null data at once.
                downloader.load(template, new ReportingCallback(template, callBack));
            }
        }
    }

    /**
     * Adapts one caller's LoadCallback2 to the downloader's listener contract and keeps per-caller
     * state: start time for the duration metric and whether the caller has already been answered.
     */
    public class ReportingCallback implements GrootDownloader.TemplateLoadListener {
        LoadCallback2 callback;
        MistTemplate template;
        long startTime;
        boolean finished = false;
        public ReportingCallback(MistTemplate template, LoadCallback2 callback) {
            this.template = template;
            this.callback = callback;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(MistTemplate template, boolean updated, byte[] data) {
            // Only updated (remotely downloaded) results are reported, and reporting happens even
            // when the caller was already answered during the local stage.
            if (updated) {
                try {
                    //do report
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("code", "success");
                    tags.put("name", template.name);
                    tags.put("version", String.valueOf(template.version));
                    tags.put("strategy", String.valueOf(template.strategy));

                    HashMap<String, Number> values = new HashMap<>();
                    values.put("value", 1);
                    long duration = System.currentTimeMillis() - startTime;
                    values.put("duration", duration);

                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("url", template.url);

                    WaimaiReporter.reportWaimaiEvent(TRACK_NAME, values, tags, extras, LogLevel2.Info);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Example: when onLoaded already finished with cached bytes, the following "same"
            // result stops here and the caller is not called twice.
            if (finished) {
                return;
            }
            finished = true;
            if (callback != null) {
                callback.onResult(template, updated, data);
            }
            //save template
            saveMap(template.name, template.toMap());
        }

        @Override
        public void onError3(MistTemplate template, Throwable e) {
            // Errors are reported every time, even if the caller was already answered.
            try {
                //do report
                HashMap<String, String> tags = new HashMap<>();
                tags.put("code", "error");
                tags.put("name", template.name);
                tags.put("version", String.valueOf(template.version));
                tags.put("strategy", String.valueOf(template.strategy));

                HashMap<String, Number> values = new HashMap<>();
                values.put("value", 0);
                long duration = System.currentTimeMillis() - startTime;
                values.put("duration", duration);

                HashMap<String, Object> extras = new HashMap<>();
                extras.put("url", template.url);
                // The key is spelled "massage" as it stands, and a null throwable is recorded as
                // an empty message.
                extras.put("massage", e == null ? "" : e.getMessage());

                WaimaiReporter.reportWaimaiEvent(TRACK_NAME, values, tags, extras, LogLevel2.Error);

            } catch (Exception ec) {
                ec.printStackTrace();
            }

            if (finished) {
                return;
            }
            finished = true;
            if (callback != null) {
                callback.onError(template, e);
            }
        }

        @Override
        public void onLoaded(MistTemplate template, byte[] data) {
            if (finished) {
                return;
            }
            // Strategy two with no cached file: if metadata from an earlier load still exists and
            // its file is readable, answer now with null data instead of waiting for the download;
            // the stored metadata is left unchanged.
            if (data == null && template.isStrategyTwo()) {
                //check if template exists
                MistTemplate last = MistTemplate.fromMap(loadMap(template.name));
                if (last != null && getTemplateBytes(last) != null) {
                    finished = true;
                    if (callback != null) {
                        callback.onResult(template, false, data);
                    }
                    return;
                }
            }
            // Cached bytes, or strategy one even without bytes, answers immediately; otherwise the
            // callback stays unfinished and waits for onResult or onError3.
            if (data != null || template.isStrategyOne()) {
                finished = true;
                if (callback != null) {
                    callback.onResult(template, false, data);
                }
                //save template
                saveMap(template.name, template.toMap());
            }
        }
    }

    public interface LoadCallback2 {
        void onError(MistTemplate template, Throwable e);

        void onResult(MistTemplate template, boolean updated, byte[] data);
    }

    /**
     * Keyed by template file name; entries are never removed, only replaced when loadTemplate
     * finds them no longer pending.
     */
    static ConcurrentHashMap<String, GrootDownloader> downloaderCache = new ConcurrentHashMap<>();
}
