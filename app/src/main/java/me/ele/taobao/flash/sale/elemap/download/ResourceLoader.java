package me.ele.taobao.flash.sale.elemap.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.taobao.flash.sale.elemap.util.FileUtils2;
import me.ele.taobao.flash.sale.elemap.util.Md5Utils;

/**
 * Fetches one map resource by URL into the app cache (file name = md5 of the URL) and reports it
 * on a background thread: BINARY hands over the file path, JSON the file's text. A cached file is
 * reused without a download. After cancel() no further callback is made.
 */
public class ResourceLoader {

    public enum DownloadFormat {
        BINARY,
        JSON
    }

    public interface DownloadListener2 {
        void onStart();

        void onDownloaded(String path, DownloadFormat format);

        void onFailed(Exception error);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String url;
    private final DownloadFormat format;
    private volatile boolean cancelled;

    public ResourceLoader(Context context, String url, DownloadFormat format) {
        if (context == null || url == null || url.isEmpty() || format == null) {
            throw new IllegalArgumentException("Invalid resource request");
        }
        this.context = context;
        this.url = url;
        this.format = format;
    }

    public void load(final DownloadListener2 listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                listener.onStart();
                try {
                    File file = fetch();
                    if (cancelled) {
                        return;
                    }
                    if (format == DownloadFormat.JSON) {
                        String text = FileUtils2.readFile(file, "UTF-8");
                        if (text == null) {
                            throw new IOException("Unreadable resource " + url);
                        }
                        listener.onDownloaded(text, format);
                    } else {
                        listener.onDownloaded(file.getAbsolutePath(), format);
                    }
                } catch (Exception e) {
                    if (!cancelled) {
                        listener.onFailed(e);
                    }
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    private File fetch() throws IOException {
        File dir = new File(context.getCacheDir(), "elemap");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("No cache dir");
        }
        File target = new File(dir, Md5Utils.md5Hex(url));
        if (target.isFile() && target.length() > 0L) {
            return target;
        }
        File temp = new File(dir, target.getName() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("Cancelled");
                    }
                    out.write(buffer, 0, len);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("Cannot store " + url);
        }
        return target;
    }
}
