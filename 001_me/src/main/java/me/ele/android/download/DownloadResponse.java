package me.ele.android.download;

import android.text.TextUtils;

import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.Logger2;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadResponse {
    /**
     * verifyFile branches on these two values, and any other type fails verification.
     */
    public static final int TYPE_IDENTITY = 1;
    public static final int TYPE_COMPRESSED = 2;

    private static final String VERIFY_TAG = "FileVerify";

    public final int type;
    public final File file;
    public String etag;
    public String contentEncoding;
    public String contentType;
    public Map<String, List<String>> headers;
    /**
     * receivedLength is only logged by verifyFile. The pass or fail decision uses expectedLength
     * and the file's actual length.
     */
    public long receivedLength;
    public long expectedLength;

    public DownloadResponse(int type, File file) {
        this.type = type;
        this.file = file;
    }

    public String getFileMd5() {
        // Hashes the whole file each time it is called, so the cost grows with the file size.
        return LwalleUtils.Md5Hex.md5Hex(this.file);
    }

    public static boolean verifyFile(DownloadRequest2 request, DownloadResponse response) {
        switch (response.type) {
            case TYPE_IDENTITY:
                // File.length() is 0 for a missing file, so a missing file fails here too.
                return response.file.length() > 0;

            case TYPE_COMPRESSED:
                long expectedLength = response.expectedLength;
                long receivedLength = response.receivedLength;
                long length = response.file.length();
                Logger2.infoFormat(DownloadManager2.TAG, VERIFY_TAG, "%s, %s, %s", expectedLength, receivedLength, length);
                // Worked example: expected 2048 and a 2048-byte file passes. A 1500-byte file
                // fails. The same 1500 bytes with Content-Encoding "GZIP" lowercases to contain
                // "gzip" and passes, because its length is above zero.
                if (expectedLength == length) {
                    return true;
                }

                String encoding = response.contentEncoding;
                // a gzip-encoded body may not match the announced length
                if (!TextUtils.isEmpty(encoding) && encoding.toLowerCase().contains("gzip")) {
                    if (length > 0) {
                        return true;
                    }
                }
                return false;

            default:
                return false;
        }
    }
}
