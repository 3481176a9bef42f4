/*
 * Stand-in for the downloader SDK's SingleTask: one file of a request, with where it goes and,
 * once run, how it ended.
 */
package com.taobao.downloader.request.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;

public class SingleTask {

    public Item item;
    public Param param;
    public String storeDir;
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public String storeFilePath;

    public SingleTask(Item item, Param param) {
        this.item = item;
        this.param = param;
        this.storeDir = param == null ? null : param.fileStorePath;
    }

    /** The file's name in the store folder: the item's name, else the URL's last segment. */
    public String fileName() {
        if (item.name != null && !item.name.isEmpty()) {
            return item.name;
        }
        String url = item.url == null ? "" : item.url;
        int end = url.length();
        for (char c : new char[]{'?', '#'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String path = url.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? Integer.toHexString(url.hashCode()) : name;
    }

    public File targetFile() {
        return new File(storeDir, fileName());
    }
}
