package com.app.config;

/**
 * Short progress info of one download: its id and how many of its bytes are done.
 */
public class DownloadShortInfo {
    public long id;
    public long currentBytes;
    public long totalBytes;
}
