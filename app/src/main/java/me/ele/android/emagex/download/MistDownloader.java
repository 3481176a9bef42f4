/*
 * Once connected, marks a MistDownloadParam as Mist when the response content type names
 * application/mist; other params and null connections are left untouched.
 */
package me.ele.android.emagex.download;

import com.taobao.downloader.download.impl2.DefaultDownloader2;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.request.Param;

import java.util.Locale;

public class MistDownloader extends DefaultDownloader2 {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_MIST = 2;

    @Override
    protected void onConnected(DLConnection connection, Param param) {
        if (connection != null && param instanceof MistDownloadParam) {
            try {
                String contentType = connection.getHeaderField("content-type");
                // Looks up the lowercase header name first, and the capitalised one only if that
                // is missing or empty.
                if (contentType == null || contentType.isEmpty()) {
                    contentType = connection.getHeaderField("Content-Type");
                }
                // Matched case-insensitively as a substring, so "Application/Mist; charset=utf-8"
                // sets the flag; any exception while reading headers is swallowed and leaves the
                // flag unchanged.
                if (contentType != null && contentType.toLowerCase(Locale.ROOT).contains("application/mist")) {
                    ((MistDownloadParam) param).isMist = true;
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    }
}
