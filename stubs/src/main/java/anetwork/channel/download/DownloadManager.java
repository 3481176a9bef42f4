/*
 * Stand-in for the maker's network client SDK's DownloadManager: downloads a url to a file, through the plain HTTP client (so from the folder NetworkSdkSetting documents).
 */
package anetwork.channel.download;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import anet.channel.util.ErrorConstant;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.NetworkSdkSetting;

/**
 * In this stub each enqueue starts a new single-thread executor and fetches the whole file at once
 * through DegradableNetwork. A non-200 answer or an empty body goes to onFail with the status
 * code. On success, progress is reported once, with current equal to total, just before onSuccess.
 */
public class DownloadManager {

    public interface DownloadListener {
        void onSuccess(int taskId, String filePath);

        default void onFail(int taskId, int errorCode, String errorMsg) {
        }

        default void onProgress(int taskId, long current, long total) {
        }
    }

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final AtomicInteger ids = new AtomicInteger();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public int enqueue(final String url, final String dir, final String fileName, final DownloadListener listener) {
        final int id = ids.incrementAndGet();
        Executors.newSingleThreadExecutor().execute(() -> {
            Response response = new DegradableNetwork(NetworkSdkSetting.getContext()).syncSend(new RequestImpl(url), null);
            if (response.getStatusCode() != 200 || response.getBytedata() == null) {
                if (listener != null) {
                    listener.onFail(id, response.getStatusCode(), response.getDesc());
                }
                return;
            }
            File file = new File(dir, fileName);
            try {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.getBytedata());
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFail(id, ErrorConstant.ERROR_IO_EXCEPTION, e.toString());
                }
                return;
            }
            if (listener != null) {
                long size = response.getBytedata().length;
                listener.onProgress(id, size, size);
                listener.onSuccess(id, file.getAbsolutePath());
            }
        });
        return id;
    }
}
