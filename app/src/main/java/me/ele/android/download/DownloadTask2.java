/*
 * Downloads one URL into a directory, writing first into a sibling file with a .download suffix
 * and moving it to the final name only after the callback verifies it. An existing final file that
 * passes verification is returned without any network access; otherwise a leftover temporary file
 * is resumed with an HTTP Range request and appended to. Progress is pushed through the
 * TaskCallback fields totalBytes and downloadedBytes before each notifyProgress call. Cancel sets
 * a flag that download checks once the response arrives and before every read, and each failure
 * returns a DownloadResult with a numeric code instead of throwing.
 */
package me.ele.android.download;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import me.ele.android.lwalle.util.WalleUtils;

/**
 * Runs on an executor as a Callable, where call simply runs download and hands back its
 * DownloadResult.
 */
public class DownloadTask2 implements Callable {

    private static transient IpChange $ipChange;
    private static final String TAG = "URLLoader";
    private static final String ACCEPT_ENCODING = "Accept-Encoding";
    private static final String REFER_HEADER = "f-refer";
    private static final String CONTENT_ENCODING = "Content-Encoding";
    private static final String CONTENT_LENGTH = "Content-Length";
    private static final String CONTENT_MD5 = "Content-Md5";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final int BUFFER_SIZE = 32 * 1024; // 32k
    private final DownloadRequest2 request;
    private final TaskCallback progress;
    /**
     * Atomic so that a cancel from another thread is seen by the downloading thread; it is never
     * reset, so a cancelled task stays cancelled.
     */
    private AtomicBoolean cancelled = new AtomicBoolean();

    public DownloadTask2(DownloadRequest2 request, TaskCallback callback) {
        this.request = request;
        this.progress = callback;
    }

    @Override
    public Object call() throws Exception {
        return download();
    }

    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145102")) {
            change.ipc$dispatch("145102", new Object[]{this});
            return;
        }
        cancelled.set(true);
    }

    public DownloadResult download() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145025")) {
            return (DownloadResult) change.ipc$dispatch("145025", new Object[]{this});
        }
        File dir = request.file;
        String fileName = request.getFileName();
        File file = new File(dir, fileName);
        // For a file name a.zip, the partial data lives in a.zip.download in the same directory.
        File tempFile = new File(dir, String.format("%s.download", fileName));

        // 先创建目录
        if (!tempFile.getParentFile().exists()) {
            WalleUtils.createFolder(tempFile.getParentFile());
        }

        // 修改目录权限
        if (!tempFile.getParentFile().canWrite()) {
            tempFile.getParentFile().setWritable(true);
        }

        // Without resume permission both files are removed so the download starts from byte 0;
        // with it, a leftover temporary file is kept and resumed below.
        if (!request.allowResume) {
            WalleUtils.delFileOrFolder(file);
            WalleUtils.delFileOrFolder(tempFile);
        }

        // 检查文件是否已经完整下载
        if (file.exists()) {
            DownloadFileInfo info = new DownloadFileInfo(1, file);
            if (progress.verifyFile(info)) {
                // Setting both counts to 1 makes downloaded equal total, so listeners see the
                // existing file as complete.
                progress.totalBytes = progress.downloadedBytes = 1;
                progress.notifyProgress();
                return DownloadResult.success(file);
            } else {
                // A final file that fails verification is discarded together with any partial
                // data, and a full download follows.
                WalleUtils.delFileOrFolder(file);
                WalleUtils.delFileOrFolder(tempFile);
            }
        }

        // 开始下载
        HttpURLConnection connection = null;
        InputStream is = null;
        RandomAccessFile os = null;
        FileChannel channel = null;
        try {
            try {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setRequestMethod(request.method);
                connection.setConnectTimeout(request.connectTimeout);
                connection.setReadTimeout(request.readTimeout);
                connection.setInstanceFollowRedirects(request.followRedirects);
                connection.addRequestProperty(ACCEPT_ENCODING, "deflate,gzip");

                // 添加refer
                connection.addRequestProperty(REFER_HEADER, String.format("download_%s", request.contentType));

                // 断点续传
                if (tempFile.exists()) {
                    long tempFileLength = tempFile.length();
                    if (tempFileLength != 0) {
                        // For a 5000 byte temporary file the header is bytes=5000-, asking only
                        // for the remainder; an empty temporary file sends no Range and fetches
                        // everything.
                        connection.addRequestProperty("Range",
                                String.format("bytes=%s-", tempFileLength));
                    }
                }

                connection.connect();
            } catch (Throwable t) {
                // Codes group failures by stage: 100 for setup or connecting, 110 for reading the
                // response, 101 for an unexpected status, 120 for writing the temporary file, 130
                // and 131 for verification and 140 for the final move.
                return DownloadResult.failure(100, t.getMessage());
            }

            int code;
            try {
                code = connection.getResponseCode();
            } catch (Throwable t) {
                return DownloadResult.failure(110, t.getMessage());
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
                return DownloadResult.failure(101,
                        String.format("The response code should be 200 or 206, but be %s", code));

            // After this check the loop below checks again before every read, so a cancel during a
            // blocking read takes effect once that read returns.
            if (cancelled.get()) {
                return DownloadResult.cancelled();
            }

            // 获取文件长度
            try {
                String contentLength = connection.getHeaderField(CONTENT_LENGTH);
                // A missing header gives null, and Long.parseLong(null) throws
                // NumberFormatException, so the total keeps its previous value.
                progress.totalBytes = Long.parseLong(contentLength);
                DownloadLogger.info(TAG, "%s: %s, %s", CONTENT_LENGTH, contentLength, request.url);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (tempFile.exists()) {
                long tempFileLength = tempFile.length();
                // Content-Length of a 206 response counts only the remaining bytes, so the resumed
                // part is added: 3000 remaining plus 5000 on disk gives a total of 8000, with 5000
                // already downloaded. A zero total stays zero.
                if (progress.totalBytes != 0) {
                    progress.totalBytes += tempFileLength;
                }
                progress.downloadedBytes = tempFileLength;
            }
            progress.notifyProgress();

            // 写入文件
            String contentEncoding;
            try {
                contentEncoding = connection.getHeaderField(CONTENT_ENCODING);
                DownloadLogger.info(TAG, "%s: %s, %s", CONTENT_ENCODING, contentEncoding, request.url);
                is = connection.getInputStream();
                // A Content-Encoding containing gzip, in any letter case, has the body
                // decompressed before it is buffered in 32 KB chunks.
                if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.toLowerCase().contains("gzip")) {
                    is = new GZIPInputStream(is);
                }

                is = new BufferedInputStream(is, BUFFER_SIZE);
            } catch (Throwable t) {
                return DownloadResult.failure(110, t.getMessage());
            }
            try {
                // Mode rw creates the temporary file when it is absent, so from here on it exists,
                // with length 0 for a fresh download.
                os = new RandomAccessFile(tempFile, "rw");
            } catch (FileNotFoundException e) {
                return DownloadResult.failure(120, e.getMessage());
            }
            channel = os.getChannel();
            try {
                long position = tempFile.exists() ? tempFile.length() : 0;
                // Writing starts at the current end of the temporary file, so new bytes go after
                // the resumed part.
                channel.position(position);
            } catch (Throwable t) {
                return DownloadResult.failure(120, t.getMessage());
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            while (true) {
                if (cancelled.get())
                    return DownloadResult.cancelled();

                try {
                    length = is.read(buffer);
                } catch (IOException e) {
                    return DownloadResult.failure(110, e.getMessage());
                }

                if (-1 == length)
                    break;

                try {
                    // Only the bytes read this time are written, since the last read usually fills
                    // the buffer only partly.
                    channel.write(ByteBuffer.wrap(buffer, 0, length));
                } catch (IOException e) {
                    return DownloadResult.failure(120, e.getMessage());
                }

                // Counts rise after each successful write, so downloadedBytes follows the bytes
                // written to disk, counting the resumed part.
                progress.downloadedBytes += length;
                progress.notifyProgress();
            }

            // 检查下载的文件是否完整
            if (tempFile.exists()) {
                // The verifier gets the response headers, encoding, expected total and MD5 header
                // so it can judge the temporary file before it replaces the final one.
                DownloadFileInfo info = new DownloadFileInfo(2, tempFile);
                info.headers = connection.getHeaderFields();
                info.contentEncoding = contentEncoding;
                info.contentLength = progress.totalBytes;
                info.checksum = connection.getHeaderField(CONTENT_MD5);
                info.etag = connection.getHeaderField(CONTENT_TYPE);
                info.rangeStart = progress.downloadedBytes;
                if (progress.verifyFile(info)) {
                    // Success is reported only after the move, so a returned file has the final
                    // name.
                    if (WalleUtils.moveFile(tempFile, file)) {
                        return DownloadResult.success(file);
                    } else {
                        return DownloadResult.failure(140,
                                String.format("Failed to move the file, src: %s, dest: %s", tempFile.getAbsolutePath(), file.getAbsolutePath()));
                    }
                } else {
                    return DownloadResult.failure(130,
                            String.format("The temporary file verification failed, %s", tempFile.getAbsolutePath()));
                }
            } else
                return DownloadResult.failure(131,
                        "The temporary file does not exist");
        } finally {
            // Runs on every return path, including the early failure and cancel returns, releasing
            // the channel, file, stream and connection in that order.
            WalleUtils.closeQuietly(channel);
            WalleUtils.closeQuietly(os);
            WalleUtils.closeQuietly(is);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }
}
