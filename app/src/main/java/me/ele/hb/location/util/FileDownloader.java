/*
 * Downloads a file by two routes. downloadFile fetches a URL asynchronously with a new OkHttp
 * client and streams the body into the given file, reporting progress, success or failure through
 * DownloadCallback. startMrtDownload builds a single-item request with buildDownloadRequest and
 * hands it to the shared Downloader. It turns that Downloader's error and finish events into a
 * DownloadService completion callback. downloadFile returns before the transfer runs.
 */
package me.ele.hb.location.util;

import android.text.TextUtils;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.mrt.service.DownloadService;
import com.taobao.mrt.task.MRTRuntimeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * onProgress fires after each chunk is written. onSuccess hands back the caller's obj together
     * with the file, and onFailure4 carries the network or I/O error.
     */
    public interface DownloadCallback {
        void onSuccess(Object response, File file);

        void onProgress(long sofar, long total, int percent);

        void onFailure4(Throwable throwable);
    }

    public static void downloadFile(String fileUrl, final File file, final Object obj, final DownloadCallback callback) {
        // An empty URL or a null file returns without any callback, so the caller gets no signal
        // at all.
        if (TextUtils.isEmpty(fileUrl) || file == null)
            return;

        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        // Each call makes a new OkHttpClient. enqueue runs the request on OkHttp's background
        // threads, so every callback arrives off the calling thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    callback.onFailure4(e);

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    byte[] buf = new byte[2048];
                    int len = 0;
                    // The body is copied in 2 KB chunks straight into the file, which
                    // FileOutputStream creates or truncates.
                    inputStream = response.body().byteStream();// fetching input stream
                    final long total = response.body().contentLength();
                    long sofar = 0;
                    fileOutputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                        sofar += len;
                        // The percent uses float division and then truncates; for example, 1500
                        // bytes of 4096 gives 36.
                        int progress = (int) (sofar * 1.0f / total * 100);
                        if (callback != null) {
                            callback.onProgress(sofar, total, progress);
                        }
                    }
                    fileOutputStream.flush();
                    // onSuccess runs after the flush but before the streams are closed in finally.
                    if (callback != null) {
                        callback.onSuccess(obj, file);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure4(e);
                    }
                } finally {
                    // Close failures are ignored because the outcome has already been reported.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }

                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }

                }
            }
        });
    }

    /**
     * MRT下载文件，fileStorePath 与 name 不会传入下载请求
     *
     * @param fileUrl                    下载地址
     * @param md5                        预期md5
     * @param fileStorePath              未使用
     * @param name                       未使用
     * @param downloadCompletionCallback 下载完成回调(成功/失败)
     */
    public static int startMrtDownload(String fileUrl, final String md5, final String fileStorePath, final String name, final DownloadService.DownloadCompletionCallback downloadCompletionCallback) {
        // The store path and name go into the request as null, so the file's location comes back
        // only through the path given to onDownloadFinish.
        String fileStorePathRun = null;
        String nameRun = null;

        DownloadRequest downloadRequest = buildDownloadRequest(fileUrl, md5, fileStorePathRun, nameRun);
        // Returns whatever Downloader.download returns. Only error and finish events reach the
        // completion callback: an error as (false, an MRTRuntimeException with the code and
        // message, null), a finish as (true, null, path). Progress, state-change and network-limit
        // events are dropped.
        return Downloader.getInstance().download(downloadRequest,
                new DownloadListener() {
                    @Override
                    public void onFinish(boolean b) {

                    }

                    @Override
                    public void onDownloadError(String url, int errorCode, String errorMessage) {
                        if (downloadCompletionCallback != null) {
                            downloadCompletionCallback.onCompletion(false, new MRTRuntimeException(errorCode, errorMessage), null);
                        }
                    }

                    @Override
                    public void onDownloadFinish(String name, String path) {
                        if (downloadCompletionCallback != null) {
                            downloadCompletionCallback.onCompletion(true, null, path);
                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress) {

                    }

                    @Override
                    public void onDownloadStateChange(String url, boolean completed) {

                    }

                    @Override
                    public void onNetworkLimit(int limitType, Param param, NetworkLimitCallback cb) {

                    }
                });

    }

    private static DownloadRequest buildDownloadRequest(String fileUrl, final String md5, String fileStorePath, String name) {
        // The request list holds one Item carrying the URL, the expected md5 and the name.
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadList = new ArrayList<>();
        Item item = new Item();

        item.url = fileUrl;
        item.md5 = md5;
        item.name =name;
        downloadRequest.downloadList.add(item);

        Param downloadParam = new Param();

        downloadParam.fileStorePath = fileStorePath;
        // The strategy, network and bizId values are the same for every MRT download; only the
        // URL, md5, name and store path vary per call.
        downloadParam.downloadStrategy = 0;
        downloadParam.network = 7;
        downloadParam.bizId = "mrt";
        downloadRequest.downloadParam = downloadParam;

        downloadRequest.downloadParam.notificationUI = false;



        return downloadRequest;
    }

}
