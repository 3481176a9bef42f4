package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Files that a mini app sees: a local file is handed to the app as an "ap" URL
 * (https://resource/&lt;id&gt;[.type]) and read back from it; plus deletion, the download folder and
 * the client settings script that the worker injects.
 */
public class FileUtils {
    private static final String AP_PREFIX = "https://resource/";

    /** The local path behind each ap URL id handed out in this process. */
    private static final Map<String, String> sApFiles = new ConcurrentHashMap<>();

    /**
     * The local path of an ap URL handed out by filePathToApUrl; a file: URL or a plain path
     * gives its path; anything else null.
     */
    public static String apUrlToFilePath(String apUrl) {
        if (TextUtils.isEmpty(apUrl)) {
            return null;
        }
        if (apUrl.startsWith(AP_PREFIX)) {
            String id = apUrl.substring(AP_PREFIX.length());
            int query = id.indexOf('?');
            if (query >= 0) {
                id = id.substring(0, query);
            }
            int dot = id.indexOf('.');
            if (dot >= 0) {
                id = id.substring(0, dot);
            }
            return sApFiles.get(id);
        }
        if (apUrl.startsWith("file://")) {
            return Uri.parse(apUrl).getPath();
        }
        return apUrl.startsWith("/") ? apUrl : null;
    }

    /** Removes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && com.alibaba.ariver.kernel.common.utils.FileUtils.delete(new File(path));
    }

    /** The ap URL under which the app sees the local file; type, when given, is its ending. */
    public static String filePathToApUrl(String filePath, String type) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String id = Integer.toHexString(filePath.hashCode()) + Long.toHexString(new File(filePath).lastModified());
        sApFiles.put(id, filePath);
        return AP_PREFIX + id + (TextUtils.isEmpty(type) ? "" : "." + type);
    }

    /** A file of that name in the app's download folder, which is made when missing. */
    public static File getLocalFilePath(Context context, String fileName) {
        Context ctx = context != null ? context : ProcessUtils.getContext();
        File dir = new File(ctx.getFilesDir(), "triver_download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * The script that gives the worker the client's settings: CLIENT_EXTEND_CONFIG is the JSON
     * object set as "clientExtendConfig" in the "triver_common_config" settings group, or {}.
     */
    public static String getClientExtendConfig() {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        String config = proxy == null ? null : proxy.getConfigsByGroupAndName("triver_common_config", "clientExtendConfig", null);
        if (TextUtils.isEmpty(config) || !config.trim().startsWith("{")) {
            config = "{}";
        }
        return "var CLIENT_EXTEND_CONFIG = " + config + ";";
    }
}
