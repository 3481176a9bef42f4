/*
 * Describes a downloaded file and decides whether it looks complete. isValid accepts a single-part
 * file when it is non-empty. It accepts a chunked file when its length equals the expected content
 * length, or when the response was gzip-encoded and at least one byte was written. Every field
 * except type and file is public and mutable and is filled in by whoever builds the info.
 * getFileMd5 hashes the file on demand.
 */
package me.ele.android.download;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.android.lwalle.util.WalleUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadFileInfo {

    private static transient IpChange $ipChange;

    public static final int TYPE_SINGLE = 1;
    /**
     * Shifting 1 left once gives 2, so the two type constants are distinct bit values.
     */
    public static final int TYPE_CHUNKED = TYPE_SINGLE << 1;

    private static final String tagName = "FileVerify";

    public final int type;
    public final File file;
    public Map<String, List<String>> headers;

    /**
     * the http content-encoding header
     */
    public String contentEncoding;

    public long rangeStart;

    public long contentLength;

    public String etag;

    public String checksum;

    public DownloadFileInfo(int type, File file) {
        this.type = type;
        this.file = file;
    }


    public String getFileMd5() {
        if (AndroidInstantRuntime.support($ipChange, "144977")) {
            return (String) $ipChange.ipc$dispatch("144977", new Object[]{this});
        }
        return WalleUtils.DigestUtils2.md5FileHex(file);
    }


    public static boolean isValid(DownloadRequest2 request, DownloadFileInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "144966")) {
            return ((Boolean) $ipChange.ipc$dispatch("144966", new Object[]{request, info})).booleanValue();
        }
        switch (info.type) {
            case TYPE_SINGLE: {
                return info.file.length() > 0;
            }
            case TYPE_CHUNKED: {
                long total = info.contentLength;
                // rangeStart only goes into the log line below and does not affect the result.
                long start = info.rangeStart;
                long length = info.file.length();
                DownloadLogger.info(tagName, "%s, %s, %s", total, start, length);
                if (total == length) {
                    return true;
                } else {
                    String encoding = info.contentEncoding;
                    // When the lengths differ, only a gzip-encoded response with a non-empty file
                    // passes. For example, total 1000 and length 2400 pass with "gzip, deflate"
                    // but fail with a null or empty encoding.
                    return !TextUtils.isEmpty(encoding) && encoding.toLowerCase().contains("gzip") && length > 0;
                }
            }
        }
        // Any other type value, such as 3, is treated as invalid.
        return false;
    }


}
