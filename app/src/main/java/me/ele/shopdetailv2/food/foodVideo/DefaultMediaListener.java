/*
 * Provides a do-nothing IMediaPlayLifecycleListener, which VideoIntermediary uses as its default
 * media listener and passes every player event to. Callers can subclass it and override only the
 * events they need, leaving the rest empty. Each callback's only action is to forward to a
 * registered runtime patch for its id when one exists; otherwise it returns without effect.
 */
package me.ele.shopdetailv2.food.foodVideo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DefaultMediaListener implements IMediaPlayLifecycleListener {
    private static transient IpChange $ipChange;

    /**
     * VideoIntermediary calls this before it switches the controller to the stop or pause button.
     */
    @Override
    public void onMediaStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25115")) {
            ipChange.ipc$dispatch("25115", new Object[]{this});
        }
    }

    /**
     * stopByUser arrives unchanged; VideoIntermediary shows the play button afterwards whatever
     * its value.
     */
    @Override
    public void onMediaPause(boolean stopByUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25057")) {
            ipChange.ipc$dispatch("25057", new Object[]{this, stopByUser});
        }
    }

    @Override
    public void onMediaPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25067")) {
            ipChange.ipc$dispatch("25067", new Object[]{this});
        }
    }

    @Override
    public void onMediaSeekTo(int msec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25108")) {
            ipChange.ipc$dispatch("25108", new Object[]{this, msec});
        }
    }

    @Override
    public void onMediaPrepared(IMediaPlayer mediaPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25075")) {
            ipChange.ipc$dispatch("25075", new Object[]{this, mediaPlayer});
        }
    }

    @Override
    public void onMediaError(IMediaPlayer mediaPlayer, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25034")) {
            ipChange.ipc$dispatch("25034", new Object[]{this, mediaPlayer, what, extra});
        }
    }

    @Override
    public void onMediaInfo(IMediaPlayer mediaPlayer, long what, long extra, long payloadId, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25045")) {
            ipChange.ipc$dispatch("25045", new Object[]{this, mediaPlayer, what, extra, payloadId, object});
        }
    }

    /**
     * Runs before VideoIntermediary shows the replay button and marks the video completed.
     */
    @Override
    public void onMediaComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25027")) {
            ipChange.ipc$dispatch("25027", new Object[]{this});
        }
    }

    @Override
    public void onMediaClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25024")) {
            ipChange.ipc$dispatch("25024", new Object[]{this});
        }
    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType screenType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25101")) {
            ipChange.ipc$dispatch("25101", new Object[]{this, screenType});
        }
    }

    /**
     * The only place the buffer percentage goes, since VideoIntermediary passes just position and
     * duration to the controller.
     */
    @Override
    public void onMediaProgressChanged(int currentPosition, int bufferPercentages, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25087")) {
            ipChange.ipc$dispatch("25087", new Object[]{this, currentPosition, bufferPercentages, duration});
        }
    }

    /**
     * Returns false unless a runtime patch answers; subclasses can override it to report true.
     */
    public boolean isIntercepted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25121")) {
            return (Boolean) ipChange.ipc$dispatch("25121", new Object[]{this});
        }
        return false;
    }
}
