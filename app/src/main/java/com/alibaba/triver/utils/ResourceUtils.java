package com.alibaba.triver.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Where a resource that a mini app names comes from, and app infos shipped in the assets. */
public class ResourceUtils {

    /**
     * INTERNAL: a file of the app's own package (a relative path, or one under its online host);
     * ONLINE: any other http(s) url; LOCAL: a file on the device; BASE64: data inline in the url.
     */
    public enum ResourceType {
        INTERNAL, ONLINE, LOCAL, BASE64
    }

    private static final String AP_PREFIX = "https://resource/";

    /** The kind of the url for an app whose package is served under onlineHost; null for no url. */
    public static ResourceType getResourceType(String url, String onlineHost) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("data:")) {
            return ResourceType.BASE64;
        }
        if (!TextUtils.isEmpty(onlineHost) && url.startsWith(onlineHost)) {
            return ResourceType.INTERNAL;
        }
        if (url.startsWith("file://") || url.startsWith(AP_PREFIX)) {
            return ResourceType.LOCAL;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("//")) {
            return ResourceType.ONLINE;
        }
        return ResourceType.INTERNAL;
    }

    /** The app info that the asset file holds as JSON; null when it is missing or unreadable. */
    public static AppModel getAppModelFromAssets(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(out.toString("UTF-8"), AppModel.class);
        } catch (Exception e) {
            RVLogger.e("TriverResourceUtils", "read app info " + fileName, e);
            return null;
        }
    }
}
