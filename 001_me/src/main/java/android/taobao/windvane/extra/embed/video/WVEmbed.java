/*
 * Registers two embed view classes with WVEVManager, MyTBVideoEmbedView under "wvvideo" and
 * MyTBLiveEmbedView under "wvlivevideo", each with the flag true.
 */
package android.taobao.windvane.extra.embed.video;

import android.taobao.windvane.embed.WVEVManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Registers the video and live video embed views.
 */
public class WVEmbed {
    private static transient IpChange $ipChange;

    public static void init() {
        IpChange $ipChange = WVEmbed.$ipChange;
        // When the runtime hook supports this id, the call goes to ipc$dispatch and neither view
        // is registered.
        if (AndroidInstantRuntime.support($ipChange, "151762")) {
            $ipChange.ipc$dispatch("151762", new Object[0]);
            return;
        }
        WVEVManager.registerEmbedView("wvvideo", MyTBVideoEmbedView.class, true);
        WVEVManager.registerEmbedView("wvlivevideo", MyTBLiveEmbedView.class, true);
    }
}
