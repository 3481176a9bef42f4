/*
 * Starts an APK download by passing the URL to DownloadApkService, but only when a live-config
 * switch allows it. The boolean result tells the caller whether the service was started.
 */
package com.taobao.android.evocation.downloader;

import android.content.Context;
import android.content.Intent;

import com.taobao.android.evocation.service.DownloadApkService;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class ApkDownloader {

    private static final String ORANGE_ENABLE_DOWNLOAD = "EnabledDownload";

    private Context mContext;

    public ApkDownloader(Context context){
        mContext = context;
    }

    public boolean download(String url) {
        if(enabledOrange()) {
            Intent intent = new Intent(mContext, DownloadApkService.class);
            intent.putExtra(DownloadApkService.KEY_APK_URL , url);
            mContext.startService(intent);
            return true;
        } else {
            return false;
        }
    }

    private boolean enabledOrange() {
        // Reads EnabledDownload from the tblive config group with a default of true, so a missing
        // entry enables downloads. Any other value, in any letter case, disables them.
        String config = TLiveAdapter.getInstance().getLiveConfig().getString("tblive", ORANGE_ENABLE_DOWNLOAD, "true");
        return "true".equalsIgnoreCase(config);
    }
}
