/*
 * Holds one download's target file, URL and HTTP method, with GET as the default method. It also
 * carries public settings, which default to resume allowed, both timeouts at 5000 and redirects
 * followed. When no file name is set, it derives one from the URL.
 */
package me.ele.android.download;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.android.lwalle.util.WalleUtils;

import java.io.File;

public class DownloadRequest2 {

    private static transient IpChange $ipChange;

    public final File file;
    public final String url;
    public final String method;

    public String fileName;
    public String contentType;
    public boolean allowResume = true;
    public int connectTimeout = 5000;
    public int readTimeout = 5000;
    public boolean followRedirects = true;


    public DownloadRequest2(File file, String url) {
        this(file, url, "GET");
    }

    public DownloadRequest2(File file, String url, String method) {
        this.file = file;
        this.url = url;
        this.method = method;
    }


    public String getFileName() {
        if (AndroidInstantRuntime.support($ipChange, "145042")) {
            return (String) $ipChange.ipc$dispatch("145042", new Object[]{this});
        }
        // An explicit fileName wins. Otherwise the name is md5HexOrDefault over the URL, with
        // url.hashCode() as the default, followed by the extension of the URL's file name. A null
        // url throws NullPointerException at url.hashCode().
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String base = WalleUtils.DigestUtils2.md5HexOrDefault(url, String.valueOf(url.hashCode()));
        String ext = WalleUtils.getExtension(WalleUtils.getFilename(url, null), null);
        if (TextUtils.isEmpty(ext)) {
            return base;
        }
        // The base and the extension are joined with nothing between them.
        return String.format("%s%s", base, ext);
    }
}
