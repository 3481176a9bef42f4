/*
 * Downloads one request's URI over HttpURLConnection into its destination path, on whatever thread
 * runs this Runnable, and reports progress, completion or failure through the delivery object. run
 * first consults the pre-download interceptor. executeDownload then opens the connection with any
 * custom headers, and readResponseHeaders sets mContentLength. receiveData deletes and recreates
 * the destination file and hands both streams to readData, which copies 4096-byte chunks until end
 * of stream, cancellation or an error. mContentLength and mCurrentBytes are instance state shared
 * by these methods and are reset at the start of each run.
 */
package me.ele.star.common.waimaihostutils.manager.download;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import me.ele.star.common.waimaihostutils.log.WMLog;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 下载任务线程
 */
public class WMDownloadTask implements Runnable {

    public WMDownloadRequest mDownloadRequest;

    public WMDownloadManager.CallBackDelivery mCallBackDelivery;

    /**
     * 30 * 1000 = 30000 ms allowed for establishing the connection.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000; // unit ms

    /**
     * 30000 ms allowed between successive reads before a SocketTimeoutException ends the download.
     */
    public static final int DEFAULT_READ_TIMEOUT = 30 * 1000; // unit ms

    /**
     * Size of the reusable read buffer, so each read copies at most 4096 bytes.
     */
    public final int BUFFER_SIZE = 4096;

    /**
     * Declared body length in bytes, or -1 when the server gave no usable Content-Length.
     */
    public long mContentLength;

    /**
     * Bytes written to the destination so far; a chunk is counted only after it is written.
     */
    public long mCurrentBytes;

    /**
     * Only stores the references; a null request is detected later, in run.
     */
    public WMDownloadTask(WMDownloadRequest downloadRequest, WMDownloadManager.CallBackDelivery delivery) {

        mDownloadRequest = downloadRequest;
        mCallBackDelivery = delivery;
    }

    @Override
    public void run() {

        if (mDownloadRequest == null) {
            // Thrown instead of posting a failure, because there is no request to pass to the
            // failure callback.
            throw new NullPointerException("DownloadRequest is null");
        }

        // intercept pre downloading
        if (mDownloadRequest.getDownloadInterceptor() != null) {
            // A true return vetoes the download before any connection is made, and it is reported
            // as a failure.
            if (mDownloadRequest.getDownloadInterceptor().onInterceptPreDownload(mDownloadRequest)) {
                updateDownloadFailed(mDownloadRequest);
                return;
            }
        }

        executeDownload(mDownloadRequest, mDownloadRequest.getUri().toString());
    }

    private void executeDownload(WMDownloadRequest request, String url) {

        HttpURLConnection httpConnection = null;
        try {
            URL fileUrl = new URL(url);
            httpConnection = (HttpURLConnection) fileUrl.openConnection();
            httpConnection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            httpConnection.setReadTimeout(DEFAULT_READ_TIMEOUT);
            // A null map means no extra headers; each entry is added with addRequestProperty.
            HashMap<String, String> headers = request.getCustomHeaders();
            if (headers != null) {
                for (String headerName : headers.keySet()) {
                    httpConnection.addRequestProperty(headerName, headers.get(headerName));
                }
            }

            // The 1/-1 result is ignored here; the first getHeaderField call is what makes the
            // connection send the request.
            readResponseHeaders(request, httpConnection);
            receiveData(request, httpConnection);

        } catch (MalformedURLException exception) {
            exception.printStackTrace();
            updateDownloadFailed(request);
        } catch (SocketTimeoutException exception) {
            exception.printStackTrace();
            updateDownloadFailed(request);
        } catch (ConnectTimeoutException exception) {
            exception.printStackTrace();
            updateDownloadFailed(request);
        } catch (IOException exception) {
            exception.printStackTrace();
            updateDownloadFailed(request);
        } catch (Exception exception) {
            exception.printStackTrace();
            updateDownloadFailed(request);
        } finally {
            // Runs on success and on every failure path, so the connection is always released.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    /**
     * Returns 1 when the body length is known or the transfer is chunked, otherwise -1; for
     * example "Transfer-Encoding: chunked" leaves mContentLength at -1 and returns 1.
     */
    private int readResponseHeaders(WMDownloadRequest request, HttpURLConnection httpConnection) {

        final String transferEncoding = httpConnection.getHeaderField("Transfer-Encoding");

        // Reset first so a value from an earlier run cannot carry over.
        mContentLength = -1;
        if (transferEncoding == null) {
            // Content-Length is read only when no Transfer-Encoding header is present.
            mContentLength = getHeaderFieldLong(httpConnection, "Content-Length", -1);
        } else {
            WMLog.v("Ignoring Content-Length since Transfer-Encoding is also defined for Downloaded Id " +
                    request.getDownloadId());
        }

        if (mContentLength == -1 &&
                (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))) {
            return -1;
        }
        return 1;

    }

    private long getHeaderFieldLong(URLConnection httpConnection, String name, long defaultValue) {

        try {
            // A missing header yields null, and Long.parseLong(null) throws NumberFormatException,
            // so both a missing and a non-numeric value such as "abc" give defaultValue.
            return Long.parseLong(httpConnection.getHeaderField(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void receiveData(WMDownloadRequest request, HttpURLConnection httpConnection) {

        InputStream inputStream = null;
        OutputStream outputStream = null;
        FileDescriptor outFd = null;
        // The old file is deleted before the stream is even opened, so a resumed or partial
        // earlier download is never kept.
        cleanupDestination(request);
        try {
            // For HTTP error statuses this throws, which reaches the outer catch and reports a
            // failure.
            inputStream = httpConnection.getInputStream();

            try {
                boolean forceDelete = false;
                File destinationFile = new File(request.getDestinationPath());
                if (!destinationFile.exists()) {
                    try {
                        File parent = destinationFile.getParentFile();
                        if (null != parent && !parent.exists()) {
                            parent.mkdirs();
                        }
                        if (!destinationFile.createNewFile()) {
                            forceDelete = true;
                            // 创建文件失败
                            updateDownloadFailed(request);
                        }
                    } catch (IOException e) {
                        forceDelete = true;
                        e.printStackTrace();
                        updateDownloadFailed(request);
                    }
                }
                // Failure was already reported above; returning here avoids a second report while
                // the finally block still closes the input stream.
                if (forceDelete)
                    return;
                // Append mode starts at offset 0 because the file was just emptied.
                outputStream = new FileOutputStream(destinationFile, true);
                outFd = ((FileOutputStream) outputStream).getFD();
            } catch (IOException e) {
                e.printStackTrace();
                // 读取本地文件失败
            }

            if (inputStream == null) {
                // failed to fetch the input stream of the remote URI
                updateDownloadFailed(request);
                return;
            }
            if (outputStream == null) {
                // failed to fetch the output stream of destination file
                updateDownloadFailed(request);
                return;
            }
            readData(request, inputStream, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            updateDownloadFailed(request);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The completion callback is already posted from readData before this flush, sync and
            // close run.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                }
                if (outFd != null) {
                    outFd.sync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    private void cleanupDestination(WMDownloadRequest request) {

        WMLog.d("cleanupDestination() deleting " + request.getDestinationPath());
        File destinationFile = new File(request.getDestinationPath());
        if (destinationFile.exists()) {
            // The result of delete is ignored; a file that cannot be deleted is appended to later.
            destinationFile.delete();
        }
    }

    /**
     * Each pass checks cancellation, reads a chunk, posts progress for bytes written before this
     * chunk, then ends or writes; for a 10000-byte body read as 4096, 4096 and 1808, progress
     * posts 0, 40, 81 and finally 100 on the end-of-stream pass.
     */
    private void readData(WMDownloadRequest request, InputStream inputStream, OutputStream outputStream) {

        byte data[] = new byte[BUFFER_SIZE];

        mCurrentBytes = 0;
        WMLog.v("Content Length: " + mContentLength + " for Download Id " + request.getDownloadId());
        while (true) {
            if (request.isCancelled()) {
                // Download Canceled
                WMLog.v("Stopping the download as Download Request is cancelled for Downloaded Id " +
                        request.getDownloadId());
                updateDownloadFailed(request);
                return;
            }

            int bytesRead = readFromResponse(request, data, inputStream);

            // Skips progress when the length is unknown (-1) or zero, which also avoids dividing
            // by zero.
            if (mContentLength != -1 && mContentLength > 0) {
                // The multiplication is done in long, so bodies larger than 2 GB do not overflow
                // before dividing.
                int progress = (int) ((mCurrentBytes * 100) / mContentLength);
                updateDownloadProgress(request, progress, mCurrentBytes);
            }

            if (bytesRead == -1) {
                // success, end of stream already reached
                updateDownloadComplete(request);
                return;
            } else if (bytesRead == Integer.MIN_VALUE) {
                return;
            }
            // a failed write has already been reported
            if (!writeDataToDestination(request, data, bytesRead, outputStream)) {
                return;
            }
            mCurrentBytes += bytesRead;
        }

    }

    private int readFromResponse(WMDownloadRequest request, byte[] data, InputStream inputStream) {

        try {
            // Returns the byte count, or -1 at end of stream.
            return inputStream.read(data);
        } catch (IOException ex) {
            // An IOException with exactly this message is treated as a normal end of stream, so
            // the download completes even if fewer bytes than Content-Length arrived.
            if ("unexpected end of stream".equals(ex.getMessage())) {
                return -1;
            }
            updateDownloadFailed(request);
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Any exception while writing posts a failure and returns false so readData stops without
     * counting the chunk.
     */
    private boolean writeDataToDestination(WMDownloadRequest request, byte[] data, int bytesRead, OutputStream out) {

        boolean successInWritingToDestination = true;
        try {
            out.write(data, 0, bytesRead);
        } catch (IOException ex) {
            updateDownloadFailed(request);
            successInWritingToDestination = false;
        } catch (Exception ex) {
            updateDownloadFailed(request);
            successInWritingToDestination = false;
        }
        return successInWritingToDestination;
    }

    private void updateDownloadFailed(WMDownloadRequest request) {

        // Every failure path ends here, which both notifies listeners and calls finish on the
        // request.
        mCallBackDelivery.postDownloadFailed(request);
        request.finish();
    }

    private void updateDownloadComplete(WMDownloadRequest request) {

        // intercept post downloading
        if (mDownloadRequest.getDownloadInterceptor() != null) {
            // A true return turns a finished download into a failure, and the written file is left
            // in place.
            if (mDownloadRequest.getDownloadInterceptor().onInterceptPostDownload(mDownloadRequest)) {
                updateDownloadFailed(mDownloadRequest);
                return;
            }
        }

        mCallBackDelivery.postDownloadComplete(request);
        request.finish();
    }

    private void updateDownloadProgress(WMDownloadRequest request, int progress, long downloadedBytes) {

        // Called only while mContentLength is positive, so listeners always receive a real total.
        mCallBackDelivery.postProgressUpdate(request, mContentLength, downloadedBytes, progress);
    }

}
