/*
 * Stand-in for the downloader SDK's Item: one file of a download request.
 */
package com.taobao.downloader.request;

public class Item {

    public String url;
    /** The file's name in the store folder; the URL's last segment when unset. */
    public String name;
    /** The expected size in bytes; 0 when unknown. */
    public long size;
    /** The expected MD5 in hex; checked when set. */
    public String md5;

    public Item() {
    }

    public Item(String url) {
        this.url = url;
    }
}
