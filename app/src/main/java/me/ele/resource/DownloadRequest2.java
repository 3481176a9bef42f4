/*
 * Holds the source URL and the local file path a FileDownloader writes it to; the shown code never
 * changes either.
 */
package me.ele.resource;

public class DownloadRequest2 {

    private String url;
    private String path;

    public DownloadRequest2(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
