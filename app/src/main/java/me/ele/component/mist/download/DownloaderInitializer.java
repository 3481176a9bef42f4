/*
 * Initialises the global `Downloader` with the given Android context.
 */
package me.ele.component.mist.download;

import android.content.Context;

import com.taobao.downloader.Downloader;

public class DownloaderInitializer {

    public static void init(Context context) {
        Downloader.init(context);
    }

}
