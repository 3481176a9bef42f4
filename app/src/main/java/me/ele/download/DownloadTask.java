/*
 * Pairs a download's source URL with the local file path it targets.
 */
package me.ele.download;

public class DownloadTask {

    private String filePath;
    private String url;

    /**
     * The arguments take the path first and the URL second.
     */
    public DownloadTask(String filePath, String url) {
        this.filePath = filePath;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
