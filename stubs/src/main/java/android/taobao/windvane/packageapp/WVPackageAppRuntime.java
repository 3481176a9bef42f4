// Stand-in for the web container's offline package cache (android.taobao.windvane.packageapp): the container SDK and its package server are not had here.
package android.taobao.windvane.packageapp;

import android.net.Uri;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Finds a URL in the offline packages. The packages are unpacked under the folder that the system
 * property windvane.packageapp.dir names, one folder a host, the URL's path below it
 * (https://h.example/app/index.html is h.example/app/index.html). With no folder or no file the
 * answer is not successful, and the page loads from the network as it does on a cache miss.
 */
public class WVPackageAppRuntime {
    public static final String DIR_PROPERTY = "windvane.packageapp.dir";

    public static ZCacheResourceResponse getZCacheResourceResponse(String url) {
        ZCacheResourceResponse response = new ZCacheResourceResponse();
        File file = fileOf(url);
        if (file == null || !file.isFile()) return response;
        try {
            response.inputStream = new FileInputStream(file);
        } catch (IOException e) {
            return response;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        response.mimeType = mime == null ? "application/octet-stream" : mime;
        response.encoding = "utf-8";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", response.mimeType);
        headers.put("Content-Length", String.valueOf(file.length()));
        response.setResponseHeaders(headers);
        response.isSuccess = true;
        return response;
    }

    private static File fileOf(String url) {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null || dir.isEmpty() || url == null) return null;
        Uri uri = Uri.parse(url.startsWith("//") ? "https:" + url : url);
        if (uri.getHost() == null || uri.getPath() == null) return null;
        File root = new File(dir);
        File file = new File(new File(root, uri.getHost()), uri.getPath());
        try {
            return file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
