/*
 * Extends AdEventData so that the inherited videoRenderer tracks this view's size and supplies its
 * player controller. A positive resize is pushed to the renderer as both video and surface size
 * before the layout is updated. getController reads the host from that same renderer.
 */
package com.lorradex.view;

import android.content.Context;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.AdInfo;
import com.lorradex.player.PlayerHost;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 205, 23})
public class PlayerView2 extends AdEventData {
    private static transient IpChange $ipChange;

    public PlayerView2(Context context, ViewGroup vAdContainer, AdInfo mAdInfo, String adID, boolean isPlayContentVideo, boolean showMiniProgress, boolean showCompanion) {
        super(context, vAdContainer, mAdInfo, adID, isPlayContentVideo, showMiniProgress, showCompanion);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "217265")) {
            ipChange.ipc$dispatch("217265", new Object[]{this, w, h});
            return;
        }
        super.onSizeChanged(w, h);
        // The super call runs for every size, but the renderer is touched only when it exists and
        // both sides are positive; 1080 by 0 leaves it unchanged.
        if (videoRenderer != null && w > 0 && h > 0) {
            videoRenderer.setVideoSize(w, h);
            videoRenderer.setSurfaceSize(w, h);
            updateLayout(-1, -1);
        }
    }

    @Override
    public PlayerHost getController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "217263")) {
            return (PlayerHost) ipChange.ipc$dispatch("217263", new Object[]{this});
        } else if (videoRenderer != null) {
            return videoRenderer.getPlayerHost();
        } else {
            // Before a renderer exists, callers get null and must handle a missing controller.
            return null;
        }
    }
}
