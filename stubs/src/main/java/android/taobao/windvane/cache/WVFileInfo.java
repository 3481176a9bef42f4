// Stand-in for the web container's cache entry (android.taobao.windvane.cache): the container SDK is not had here.
package android.taobao.windvane.cache;

/** A file in the container's cache. */
public class WVFileInfo {
    public String fileName;
    public String mimeType;
    public long expireTime;
    public String encoding;
    public String etag;
    public String lastModified;
}
