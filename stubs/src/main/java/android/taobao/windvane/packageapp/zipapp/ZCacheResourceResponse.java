// Stand-in for the web container's offline package cache (android.taobao.windvane.packageapp): the container SDK and its package server are not had here.
package android.taobao.windvane.packageapp.zipapp;

import java.io.InputStream;
import java.util.Map;

/** A resource found in the offline packages: its bytes, type, encoding and headers; isSuccess false when none. */
public class ZCacheResourceResponse {
    public boolean isSuccess;
    public InputStream inputStream;
    public String mimeType;
    public String encoding;
    public Map<String, String> headers;

    public void setResponseHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
