package com.lorradex.aidl;

import com.lorradex.download4.DownloadInfo;

/** Told of a download's notification events, and asked whether and under which tag to notify. */
public interface DownloadNotificationListener {

    void onNotify(int type, DownloadInfo info, String channel, String group);

    boolean shouldNotify(boolean b);

    String getTag();
}
