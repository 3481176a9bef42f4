/*
 * Fetches the text at one URL into a per-URL cache file and hands that text to a StringCallback.
 * load first reads the cache file, named by the MD5 of the URL inside the app-private
 * weather_download directory, and delivers its contents at once if the file is non-empty.
 * Otherwise load installs a DownloadListener2 and runs download on a shared thread pool. download
 * streams the response into the cache file, gunzipping it when the server reports gzip, and posts
 * progress, success or error messages to a main-looper DownloadHandler that forwards them to the
 * listener. On success the listener rereads the file and calls the callback, while cancel sets a
 * flag polled by the copy loop and drops the listener.
 */
package me.ele.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import me.ele.base.log.LogUtil2;
import me.ele.weather.util.FileUtils2;
import me.ele.weather.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

public class WeatherDownloader {
    private static final String CACHE_DIR_NAME = "weather_download";
    /**
     * Receives the cached or downloaded text; the code here calls it only with non-null content,
     * synchronously on a cache hit and on the main thread after a download.
     */
    public interface StringCallback {

        void onLoaded(String value);
    }

    /**
     * Set by cancel on the caller's thread and read by the copy loop on a pool thread.
     */
    private boolean canceled;
    private DownloadRequest2 request;

    private static final String TAG = "WeatherDownloader";
    private static final String CHARSET = "UTF-8";
    /**
     * Cleared by cancel; every dispatch checks it for null, so a cancelled download delivers no
     * callbacks.
     */
    private DownloadListener2 listener;
    private Context context;
    private static final int MSG_ERROR = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_START = 4;
    private final static int BUFFER_SIZE = 1024 * 10;
    /**
     * Created per downloader but bound to the main looper, so dispatch and listener callbacks run
     * on the UI thread whatever worker posted them.
     */
    private Handler handler = new DownloadHandler();
    private static ExecutorService executor;

    public WeatherDownloader(Context context, String url) {
        this.context = context;
        // The cache path is derived from the URL up front, so the same URL maps to the same file
        // and a later instance finds it.
        request = new DownloadRequest2(url, getCachePath(url));
    }

    public void load(final StringCallback callback) {
        // A non-empty cache file is used with no expiry check, and no network request is made in
        // that case.
        String content = readCachedContent();
        if (content != null) {
            callback.onLoaded(content);
            return;
        }


        // Every method except onSuccess only logs, so a download error produces a log line but no
        // callback.
        setListener(new DownloadListener2() {
            @Override
            public void onStart() {
                LogUtil2.verbose(TAG, "File downloading start");
            }

            @Override
            public void onProgress(int progress) {
                LogUtil2.verbose(TAG, String.format("File downloading progress changed: %d", progress));
            }

            @Override
            public void onSuccess(File outputFile) {
                LogUtil2.verbose(TAG, "File downloading succeed, file path is "
                        + outputFile.getAbsolutePath());
                // Rereads the file just written instead of keeping the bytes in memory; an empty
                // file yields no callback.
                String content = readCachedContent();
                if (content != null) {
                    callback.onLoaded(content);
                }
            }

            @Override
            public void onCanceled() {
                LogUtil2.verbose(TAG, "File downloading canceled");
            }

            @Override
            public void onError(Exception e) {
                LogUtil2.error(TAG, String.format("File downloading failed, exception is %s", e.toString()));
            }
        });

        // download runs off the calling thread, and its results come back through the handler.
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });

    }

    public boolean isCanceled() {
        return canceled;
    }

    private void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public String getUrl(){
        return request.url;
    }

    private File getCacheFile() {
        if (TextUtils.isEmpty(request.getFilePath())) {
            return null;
        }
        return new File(request.getFilePath());
    }

    private String readCachedContent() {
        File cacheFile = getCacheFile();

        // A zero-length file counts as missing, so an empty response is fetched again next time.
        if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
            return FileUtils2.readFile(cacheFile, CHARSET);
        }
        return null;
    }

    private String getCachePath(String url) {
        // Hashing the URL gives a fixed-length file name with no path characters, so different
        // URLs get separate cache files.
        return new File(getCacheDir(), Md5Utils.md5(url)).getAbsolutePath();
    }

    private String getCacheDir() {
        // getDir creates the directory if it is missing and returns it inside the app's private
        // data area.
        return context.getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * synchronized and static so that concurrent first calls create only one pool; the pool has
     * one thread per available processor, each named ele-weather.
     */
    private synchronized static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ele-weather");
                }
            });
        }
        return executor;
    }

    private void download() {
        // Starts with no file, so only bytes from this response end up in the cache.
        deleteCache();

        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            URL requestUrl = new URL(request.getUrl());
            httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoOutput(false);

            httpURLConnection.setConnectTimeout(10 * 1000);
            httpURLConnection.setReadTimeout(10 * 1000);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            // Advertises gzip, so the body may arrive compressed; the content-encoding check after
            // getInputStream unwraps it.
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            httpURLConnection.connect();
            // getContentLength returns -1 when the server sends no length; the value is used only
            // for the progress percentage.
            long contentLength = httpURLConnection.getContentLength();
            LogUtil2.verbose("FileDownloader", "file size " + contentLength);
            long totalBytes = 0;
            int progress = 0;
            inputStream = httpURLConnection.getInputStream();
            if ("gzip".equals(httpURLConnection.getContentEncoding())) {
                inputStream = new GZIPInputStream(inputStream);
            }
            outputStream = new FileOutputStream(getCacheFile());
            byte[] buffer = new byte[BUFFER_SIZE];
            // Reads up to BUFFER_SIZE (10240) bytes per pass until end of stream; the cancel flag
            // is checked only between reads.
            for (int bytesRead; (bytesRead = inputStream.read(buffer)) != -1; ) {
                // On cancel the partial file is deleted before the loop exits, so
                // readCachedContent will not return half a response.
                if (canceled) {
                    deleteCache();
                    if (listener != null) {
                        listener.onCanceled();
                    }
                    break;
                }
                totalBytes += bytesRead;
                outputStream.write(buffer, 0, bytesRead);
                // Integer percentage, e.g. 25600 bytes of a 51200-byte body gives 50. Only changed
                // values are posted, so a known length produces at most about 100 progress
                // messages.
                int progressNow = (int) (totalBytes * 100 / contentLength);
                // 优化下 只有进度变了,才触发handler
                if (progressNow != progress) {
                    progress = progressNow;
                    handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, progress));
                }
            }
            // Posted both after a normal end and after a cancel break; dispatchSuccess then
            // requires an existing file and a set listener, and a cancel removes both.
            handler.sendMessage(handler.obtainMessage(MSG_SUCCESS));
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(MSG_ERROR, e));
        } finally {
            // Both streams are closed even after an error; a failure while closing is posted as a
            // further error.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, e));
            }
        }
    }

    private void deleteCache() {
        File file = getCacheFile();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public void cancel() {
        canceled = true;
        setListener(null);
    }

    /**
     * True for any existing file, even an empty one, unlike readCachedContent.
     */
    private boolean isCached() {
        File file = getCacheFile();
        return file != null ? file.exists() : false;
    }


    /**
     * An inner class rather than a static one, so it can read the outer listener and request while
     * dispatching.
     */
    public class DownloadHandler extends Handler {
        public DownloadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the exception for MSG_ERROR and a boxed Integer for MSG_PROGRESS,
            // which matches the casts below.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    dispatchSuccess();
                    break;
                case MSG_ERROR:
                    dispatchError((Exception) msg.obj);
                    break;
                case MSG_PROGRESS:
                    dispatchProgress((int) msg.obj);
                    break;
                case MSG_START:
                    dispatchStart();
                    break;
                default:
                    break;
            }
        }

        private void dispatchStart() {
            LogUtil2.error("FileDownloader", "start download " + request.getUrl());
            if (listener != null) {
                listener.onStart();
            }
        }

        private void dispatchError(Exception e) {
            LogUtil2.error("FileDownloader", "error " + e.getMessage());
            if (listener != null) {
                listener.onError(e);
            }
        }

        private void dispatchSuccess() {
            LogUtil2.verbose("FileDownloader", "download success " + getCacheFile());
            // Skips success when the file is gone, as it is after a cancel.
            if (isCached() ) {
                if (listener!=null) {
                    listener.onSuccess(getCacheFile());
                }
            }
        }

        private void dispatchProgress(int progress) {
            LogUtil2.verbose("FileDownloader", "download progress " + progress);
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    /**
     * Every method here is invoked on the main thread through DownloadHandler, except onCanceled,
     * which download calls directly on the worker thread.
     */
    public interface DownloadListener2 {


        void onStart();

        void onProgress(int progress);

        void onSuccess(File outputFile);

        void onCanceled();

        void onError(Exception e);
    }

    /**
     * Holds the source URL and its cache file path, neither changed after construction; the outer
     * getUrl reads the url field directly.
     */
    public class DownloadRequest2 {
        private String url;
        private String filePath;

        public DownloadRequest2(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getUrl() {
            return url;
        }
    }


}
