/*
 * Download params that add a checked flag to the base Param fields.
 */
package me.ele.android.emagex.download;

import com.taobao.downloader.request.Param;

public class DownloadParam extends Param {
    public boolean checked;
}
