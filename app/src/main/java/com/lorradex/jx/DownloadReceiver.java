package com.lorradex.jx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1764, 1103})
public class DownloadReceiver extends BroadcastReceiver {

    // The body is empty, so a delivered intent has no effect here.
    @Override
    public void onReceive(Context context, Intent intent) {
        // This is called when the BroadcastReceiver is receiving an Intent broadcast.
    }
}
