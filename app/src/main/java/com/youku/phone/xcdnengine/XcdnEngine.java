/*
 * Runs each download as a task on a shared three-thread pool and keeps its Future under the task's
 * id so that it can be canceled. A download sends EVENT_START, then one attempt plus "retry_count"
 * retries after network errors. An attempt opens an HTTP connection, checks for a 2xx status,
 * creates the parent directory and streams the body to the file, sending progress events as the
 * percent changes. Each outcome is turned into a result code and sent with EVENT_FINISH once the
 * task has been removed from the map.
 */
package com.youku.phone.xcdnengine;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads files over HTTP in the background and reports each task's events to its callback:
 * EVENT_START, EVENT_PROGRESS (code = percent) and EVENT_FINISH (code CODE_SUCCESS, or an error
 * code). Task ids start at 1; a download that can't start returns a negative code instead.
 */
public class XcdnEngine {
    public static final int EVENT_START = 7;
    public static final int EVENT_FINISH = 8;
    public static final int EVENT_PROGRESS = 9;
    public static final int CODE_SUCCESS = 32;
    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_FILE_ERROR = -2;
    public static final int CODE_HTTP_ERROR = -3;
    public static final int CODE_CANCELED = -4;
    /** Returned instead of a task id when the url or path is missing. */
    public static final long INVALID_PARAMS = -100;

    /** Told the events of a download task. */
    public interface Callback {
        void onEvent(long taskId, int event, int code, String msg);
    }

    /**
     * The id counter and the pool are static, so ids are unique across all engines in the process,
     * and at most three downloads run at once while the rest wait in the queue.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Context context;
    private final Map<String, String> globalConfigs = new ConcurrentHashMap<>();
    private final Map<Long, Future<?>> tasks = new ConcurrentHashMap<>();

    public XcdnEngine(Context context) {
        this.context = context;
    }

    public void setGlobalConfigs(Map<String, String> configs) {
        if (configs != null) {
            globalConfigs.putAll(configs);
        }
    }

    /** Starts downloading url to path; "retry_count" in params gives the retries after a network error. */
    public long xcdnDownload(final String url, final String path, Map<String, String> params, final Callback callback) {
        if (url == null || url.isEmpty() || path == null || path.isEmpty()) {
            return INVALID_PARAMS;
        }
        // Per-call params override global configs under the same key. The copy means later
        // setGlobalConfigs calls do not change a task that has already been submitted.
        Map<String, String> all = new HashMap<>(globalConfigs);
        if (params != null) {
            all.putAll(params);
        }
        final int retries = parseInt(all.get("retry_count"), 0);
        final long id = NEXT_ID.getAndIncrement();
        tasks.put(id, EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                emit(callback, id, EVENT_START, 0, url);
                int code = CODE_NETWORK_ERROR;
                String msg = null;
                // Only a network error starts another attempt. With retry_count "2", at most three
                // attempts are made, while an HTTP, file or cancel error ends the loop at once.
                for (int attempt = 0; attempt <= retries && code == CODE_NETWORK_ERROR; attempt++) {
                    try {
                        download(url, new File(path), id, callback);
                        code = CODE_SUCCESS;
                        msg = path;
                    } catch (HttpStatusException e) {
                        code = CODE_HTTP_ERROR;
                        msg = e.getMessage();
                    } catch (FileException e) {
                        code = CODE_FILE_ERROR;
                        msg = e.getMessage();
                    } catch (InterruptedException e) {
                        code = CODE_CANCELED;
                        msg = "canceled";
                    } catch (IOException e) {
                        code = CODE_NETWORK_ERROR;
                        msg = String.valueOf(e);
                    }
                }
                tasks.remove(id);
                emit(callback, id, EVENT_FINISH, code, msg);
            }
        }));
        return id;
    }

    /** Stops a running task; false when no such task runs. */
    public boolean cancelDownload(long taskId) {
        // Removing the task first means a second cancel of the same id returns false. cancel(true)
        // also returns false if the task has already completed.
        Future<?> f = tasks.remove(taskId);
        return f != null && f.cancel(true);
    }

    private void download(String url, File target, long id, Callback callback) throws IOException, InterruptedException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int status = conn.getResponseCode();
            // Any 2xx status passes, for example 206. A 404 ends the task as CODE_HTTP_ERROR with
            // the message "http 404".
            if (status / 100 != 2) {
                throw new HttpStatusException("http " + status);
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new FileException("can't create " + parent);
            }
            // The length is -1 when the server does not send one, and then no progress events are
            // sent.
            long total = conn.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = openFile(target)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Thread.interrupted clears the flag. Checking it before the write means a
                    // canceled task writes no further bytes.
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // With total 200000 and done 16384, the percent is 8. A percent is sent
                        // only when it changes, so there are at most 101 progress events for a
                        // single attempt.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            emit(callback, id, EVENT_PROGRESS, percent, null);
                        }
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private static OutputStream openFile(File target) throws FileException {
        try {
            return new FileOutputStream(target);
        } catch (IOException e) {
            throw new FileException(String.valueOf(e));
        }
    }

    private static void emit(Callback callback, long id, int event, int code, String msg) {
        if (callback != null) {
            callback.onEvent(id, event, code, msg);
        }
    }

    /**
     * A null or non-numeric value gives the default, and " 3 " gives 3.
     */
    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static class HttpStatusException extends IOException {
        HttpStatusException(String msg) {
            super(msg);
        }
    }

    private static class FileException extends IOException {
        FileException(String msg) {
            super(msg);
        }
    }
}
