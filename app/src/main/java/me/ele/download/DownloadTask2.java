package me.ele.download;

/**
 * the task to download.
 */
public class DownloadTask2 {

    /**
     * The resource's download url.
     */
    private String url;

    /**
     * The path to save the resource.
     */
    private String path;

    /**
     * Neither value is checked here. Any file already at path is deleted before the download
     * starts.
     */
    public DownloadTask2(String url, String path) {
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
