/*
 * Starts the Taobao Downloader library with the given context, which must happen before downloads
 * are requested through it.
 */
package me.ele.component.mist.download;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.Downloader;

public class DownloaderInit {

    private static transient IpChange $ipChange;

    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47516")) {
            ipChange.ipc$dispatch("47516", new Object[]{context});
            return;
        }

        Downloader.init(context);
    }
}
