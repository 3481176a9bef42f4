/*
 * Fetches HTTP resources as a text string (two variants), as raw bytes, or as a file saved to the
 * app's local storage. The string readers open an HttpURLConnection with 5-second connect and read
 * timeouts, turn an IOException into a null result, and disconnect in a finally block;
 * newDownloader hands body decoding to readStreamToString. downloadToFile checks its URL, the
 * application context, the executor service and the network executor in that order, reporting the
 * first failure through DownloadCallback on the caller's thread. Otherwise it runs the transfer on
 * the network executor, where the outcome callbacks fire.
 */
package com.alibaba.triver.kit.api.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

public class HttpDownloader {

    /**
     * Reads the body line by line as UTF-8 and joins the lines with no separator, so a body "a\nb"
     * comes back as "ab". Returns null if opening, reading or closing the reader throws an
     * IOException; an exception from disconnect is only printed and leaves the result unchanged.
     */
    public static String download(String urlStr) {
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        HttpURLConnection urlConn = null;
        // Set by the read catch or by a failed close and checked only after logging, so a partial
        // body is still logged before null is returned.
        boolean error = false;
        try {
            try {
                URL url = new URL(urlStr);
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setConnectTimeout(5000);
                urlConn.setReadTimeout(5000);
                InputStreamReader isr = new InputStreamReader(urlConn.getInputStream(), "utf-8");
                buffer = new BufferedReader(isr);
                while ((line = buffer.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                RVLogger.w(Log.getStackTraceString(e));
                error = true;
            } finally {
                if (buffer != null) {
                    try {
                        buffer.close();
                    } catch (IOException e) {
                        RVLogger.w(Log.getStackTraceString(e));
                        error = true;
                    }
                }
                if (urlConn != null) {
                    try {
                        urlConn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            RVLogger.e("TAG", "下载txt文件");
            RVLogger.e("TAG", sb.toString());
            if(error) {
                return null;
            }
            return sb.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Unlike download, line breaks are kept because readStreamToString copies raw chars. Returns
     * null on an IOException while connecting, and "" when readStreamToString catches its own
     * IOException.
     */
    public static String newDownloader(String urlStr) {
        String result = "";
        HttpURLConnection urlConn = null;
        boolean error = false;
        try {
            try {
                URL url = new URL(urlStr);
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setConnectTimeout(5000);
                urlConn.setReadTimeout(5000);
                result = readStreamToString(urlConn.getInputStream());
            } catch (IOException e) {
                RVLogger.w(Log.getStackTraceString(e));
                error = true;
            } finally {
                if (urlConn != null) {
                    try {
                        urlConn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            return null;
        }
        // Reached only when no Throwable escaped the outer try, which has already returned null in
        // that case.
        if(error) {
            return null;
        }
        return result;
    }

    /**
     * Buffers the whole body in memory in 2048-byte chunks. No timeouts are set here, and any
     * exception goes to the caller.
     */
    public static byte[] loadRawDataFromURL(String urlStr) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        InputStream in = urlConn.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = bis.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        urlConn.disconnect();
        in.close();
        // The bytes are taken after the source is closed; the ByteArrayOutputStream already holds
        // everything read, so closing the network stream does not affect them.
        byte[] data = baos.toByteArray();
        baos.flush();
        return data;
    }

    /**
     * Reads 4096-char blocks until read returns -1 and decodes with the platform default charset,
     * since no charset is given. Closes both the reader and the passed stream, so the caller must
     * not use the stream afterwards. Returns "" rather than null on an IOException.
     */
    public static String readStreamToString(InputStream stream) {
        String result = "";
        BufferedReader br = null;
        try {
            // available() is only an estimate of bytes readable without blocking and can be 0; the
            // +10 keeps the initial capacity positive, and the builder grows as needed.
            StringBuilder builder = new StringBuilder(stream.available() + 10);
            br = new BufferedReader(new InputStreamReader(stream));
            char[] thebuf = new char[4096];
            int ret = 0;
            while ((ret = br.read(thebuf)) > 0) {
                builder.append(thebuf, 0, ret);
            }
            result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Null-tolerant helper shared by the three environment checks in downloadToFile, each
     * reporting SYSTEM_ERROR (code 1).
     */
    private static void callBackSystemError(DownloadCallback callback) {
        if(callback == null) {
            return;
        }

        callback.downloadError(DownloadCallback.DownloadError.SYSTEM_ERROR);
    }

    /**
     * download url to file
     */
    public static void downloadToFile(final String downloadURL, final DownloadCallback downloadCallback) {
        // Only null is rejected here with URL_ERROR (code 15); a malformed non-null URL fails
        // later inside the worker.
        if(downloadURL == null) {
            if(downloadCallback == null) {
                return;
            }

            downloadCallback.downloadError(DownloadCallback.DownloadError.URL_ERROR);
            return;
        }

        // The context is captured by the runnable and used there to resolve the local file path.
        Context context = TRiverUtils.getApplicationContextNullable();
        if (context == null) {
            callBackSystemError(downloadCallback);
            return;
        }

        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if(executorService == null) {
            callBackSystemError(downloadCallback);
            return;
        }

        Executor executor = executorService.getExecutor(ExecutorType.NETWORK);
        if(executor == null) {
            callBackSystemError(downloadCallback);
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                BufferedOutputStream bos = null;
                FileOutputStream fos = null;
                File localFilePath = null;
                // 0:正常 1:IO异常 2:其他
                int errorType = 0;
                // Each failure path below sets errorType, and the result is dispatched after the
                // finally block so streams are closed before any callback runs.
                try {
                    String urlExtension = FileUtils.getExtension(downloadURL);
                    if (TextUtils.isEmpty(urlExtension)) {
                        // 无任何后缀的，兜底用mp4
                        urlExtension = "mp4";
                    }
                    // The name is the current millisecond time, "_file", and the extension; with
                    // the fallback above, a URL without an extension gives a name like
                    // "1234_file.mp4".
                    String fileName = System.currentTimeMillis() + "_file" + "." + urlExtension;
                    localFilePath = com.alibaba.triver.kit.api.utils.FileUtils.getLocalFilePath(context, fileName);
                    // The return value of createNewFile is ignored; the FileOutputStream opened
                    // next creates or truncates the file either way.
                    localFilePath.createNewFile();
                    fos = new FileOutputStream(localFilePath);
                    bos = new BufferedOutputStream(fos);
                    // 试图连接并取得返回状态码
                    conn = (HttpURLConnection) new URL(downloadURL).openConnection();
                    conn.setConnectTimeout(5000);
                    // getResponseCode performs the request. Only 200 counts as success, so another
                    // 2xx such as 204 is also reported as NETWORK_ERROR (code 16), with the status
                    // in the message.
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        // HTTP ERROR
                        if(downloadCallback != null) {
                            downloadCallback.downloadErrorWithHttpCode("http request errorCode : " + code, DownloadCallback.DownloadError.NETWORK_ERROR.getErrorCode());
                        }
                        // This return skips the outcome dispatch below, so a non-200 response
                        // produces exactly one callback; the finally block still closes the
                        // streams.
                        return;
                    }
                    is = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    int readLen = 0;
                    while ((readLen = is.read(buffer)) > 0) {
                        bos.write(buffer, 0, readLen);
                    }
                } catch (IOException e) {
                    errorType = 1;
                    e.printStackTrace();
                } catch (Exception e) {
                    errorType = 2;
                    e.printStackTrace();
                } finally {
                    // Runs for the early return too, and conn is still null if file creation
                    // failed before connecting.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // The buffered stream is closed before the file stream so its pending bytes
                    // are flushed into a still-open file; the other order would drop the buffered
                    // tail.
                    IOUtils.closeQuietly(bos);
                    IOUtils.closeQuietly(fos);
                    IOUtils.closeQuietly(is);
                }

                // Maps errorType: 0 returns the written file, 1 maps to IO_ERROR (code 14), and 2
                // maps to OTHER_ERROR (code 2).
                if (errorType == 0) {
                    if(downloadCallback != null) {
                        downloadCallback.downloadSuccess(localFilePath);
                    }
                } else if (errorType == 1) {
                    if(downloadCallback != null) {
                        downloadCallback.downloadError(DownloadCallback.DownloadError.IO_ERROR);
                    }
                } else {
                    if(downloadCallback != null) {
                        downloadCallback.downloadError(DownloadCallback.DownloadError.OTHER_ERROR);
                    }
                }

            }
        });

    }

    /**
     * downloadToFile uses downloadErrorWithHttpCode only for non-200 responses and downloadError
     * for every other failure.
     */
    public interface DownloadCallback {

        void downloadSuccess(File tempfile);

        void downloadError(DownloadError error);

        void downloadErrorWithHttpCode(String errorMsg, int errorCode);

        /**
         * Each constant pairs a message with the numeric code passed to callers; the codes do not
         * follow declaration order, so compare constants or getErrorCode values rather than
         * ordinals.
         */
        enum DownloadError {

            NETWORK_ERROR("network error",16),
            IO_ERROR("io error",14),
            URL_ERROR("url error",15),
            OTHER_ERROR("other error",2),
            SYSTEM_ERROR("env error",1),;

            private String msg;
            private int errorCode;

            DownloadError(String msg, int errorCode){
                this.msg = msg;
                this.errorCode = errorCode;
            }
            public int getErrorCode() {
                return errorCode;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
