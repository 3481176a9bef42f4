/*
 * Fetches a file for a URL and hands it to a WrapResponseListener as an InputStream.
 * getFileFromUrl first tries the copy cached under the app's files directory, whose path
 * getLottieFile derives from an MD5 of the URL. If that file is missing or the listener throws
 * while reading it, the file is downloaded to that same path from an IO thread, and onFinish reads
 * it back through processFile. WrapResponseListener also adapts a WebResourceResponse to the same
 * onSuccess/onError pair, checking the response and its data before passing the stream on.
 */
package com.alibaba.lriver.lottie.util;

import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.triver.inside.impl.TransportService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadFileUtils {
    /**
     * Subfolder of the app files directory that holds cached downloads; getLottieFile and the
     * download path in getFileFromUrl both build on it, so the two must stay in step.
     */
    private static String LOTTIE_FILE_DIR = "lottie";

    private static final String TAG = "DownloadFileUtils";

    /**
     * A null URL is only logged, so the listener gets neither onSuccess nor onError. A usable
     * cache hit calls onSuccess on the caller's thread; otherwise the result arrives later from
     * the download callbacks.
     */
    public static void getFileFromUrl(final String url, final WrapResponseListener simpleRequest) {
        if (url == null) {
            LogUtils.e(TAG, "getFileFromUrl -> url is null.");
            return;
        }
        final RVTransportService transportService = new TransportService();
        final RVDownloadRequest request = new RVDownloadRequest();
        request.setDownloadUrl(url);
        final File cacheFile = getLottieFile(url);
        // An existing file whose listener call throws counts as unusable, and the download writes
        // over the same name.
        if (cacheFile.exists()) { // use the cached file if it can be processed
            if (processFile(cacheFile, simpleRequest)) {
                return;
            } else {
                LogUtils.i(TAG, "cache fail go to download ");
            }
        }
        // The download is queued from an IO executor thread so the caller is not blocked.
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                // Directory and name are built exactly as in getLottieFile, so the finished
                // download lands at cacheFile, which onFinish then reads.
                String tempFileName = MD5Util.encrypt(url) + "_tmp";
                String downloadPath = LRiverUtil.getApplication().getFilesDir() + File.separator + LOTTIE_FILE_DIR + File.separator;
                request.setDownloadDir(downloadPath);
                request.setDownloadFileName(tempFileName);
                transportService.addDownload(request, new RVDownloadCallback() {
                    @Override
                    public void onPrepare(String s) {
                        LogUtils.i(TAG, "准备下载");

                    }

                    @Override
                    public void onProgress(String s, int i) {
                        LogUtils.i(TAG, "下载进度: " + i * 100);

                    }

                    @Override
                    public void onCancel(String s) {
                        LogUtils.i(TAG, "取消下载");
                    }

                    @Override
                    public void onFinish(@Nullable String s) {
                        LogUtils.i(TAG, "下载完成");
                        // Reads cacheFile, the path the request was told to write to.
                        processFile(cacheFile, simpleRequest);

                    }

                    @Override
                    public void onFailed(String s, int errCode, String errorMsg) {
                        LogUtils.i(TAG, "下载失败 " + s + " " + errCode + " " + errorMsg);
                        // Reports the error code joined with the callback's first argument; for
                        // errCode 404 the message begins "404: ".
                        simpleRequest.onError(errCode + ": " + s);

                    }
                });

            }
        });
    }

    /**
     * Returns true only when the file opened and onSuccess returned without throwing; a missing
     * file or a listener exception is logged and gives false. The stream is closed right after
     * onSuccess returns, so the listener must finish reading inside that call.
     */
    private static boolean processFile(File tempFileName, WrapResponseListener simpleRequest) {
        boolean canProcess = false;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(tempFileName);
            simpleRequest.onSuccess(inputStream);
            canProcess = true;

        } catch (Exception e) {
            RVLogger.e(TAG, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
        return canProcess;
    }

    /**
     * The path depends on the URL alone: files dir, then the lottie folder, then the URL's MD5
     * plus "_tmp", so the same URL always maps to the same file.
     */
    public static File getLottieFile(String url) {
        String tempFileName = MD5Util.encrypt(url) + "_tmp";
        File tempFile = new File(LRiverUtil.getApplication().getFilesDir() + File.separator + LOTTIE_FILE_DIR + File.separator + tempFileName);
        return tempFile;
    }

    public interface ResponseListen {
        void onGetResponse(WebResourceResponse response);
    }

    /**
     * Lets subclasses receive either a WebResourceResponse or a raw stream through one
     * onSuccess/onError pair.
     */
    public static abstract class WrapResponseListener implements ResponseListen {
        abstract public void onSuccess(InputStream inputStream) throws Exception;

        abstract public void onError(String errorMsg);

        /**
         * Kept for callers through the setter and getter; it starts at 0, and onGetResponse never
         * changes it.
         */
        private int errorCode = 0;

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public void onGetResponse(WebResourceResponse response) {
            if (null == response) {
                onError("response is null.");
                return;
            }

            InputStream inputStream = response.getData();
            if (null == inputStream) {
                onError("data is null.");
                return;
            }

            // If available() itself throws, the error is only printed and delivery still goes
            // ahead.
            try {
                // A stream reporting 0 available bytes is rejected as empty before onSuccess is
                // called.
                if (inputStream.available() == 0) {
                    onError("data is empty.");
                    return ;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                onSuccess(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                onError(e.toString());
            } finally {
                // The stream is closed whether or not onSuccess threw; a close failure also calls
                // onError, so onError can follow a successful onSuccess.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e.toString());
                }
            }
        }
    }
}
