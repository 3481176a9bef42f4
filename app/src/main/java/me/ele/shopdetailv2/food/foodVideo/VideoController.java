/*
 * Defines the abstract video control UI that VideoIntermediary drives. Subclasses implement the
 * button, progress, volume, cover and release methods and report user actions through a
 * ControllerListener. setListener is final, so subclasses cannot alter how VideoIntermediary's
 * constructor wires itself in as the listener.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

abstract public class VideoController {
    private static transient IpChange $ipChange;
    /**
     * Public so subclasses can call it when the user acts; it is null until setListener runs.
     */
    public ControllerListener listener;

    public interface ControllerListener {
        void onControlsVisibilityChanged(View view, boolean visible);

        void onFullScreenChanged(boolean fullScreen);

        void onMuteClick(View view);

        void onPlayClick(View view);

        void onPlayPauseClick(View view);

        void onReplayClick(View view);
    }

    public abstract boolean isFullScreen();

    public abstract void release();

    public abstract void setCover(Bitmap bitmap);

    public abstract void setPlaceholder(String url, Drawable drawable);

    public abstract void setVideoView(View view);

    /**
     * The annotation limits volume to 0.0 through 1.0; VideoIntermediary passes only those two
     * ends.
     */
    public abstract void setVolume(@FloatRange(from = 0.0d, to = 1.0d) float volume);

    public abstract void showPauseButton();

    public abstract void showPlayButton();

    public abstract void showPlaybackProgress(long position, long duration);

    public abstract void showReplayButton();

    public abstract void showStopButton();

    public abstract void updateProgress(long position, long duration);

    public final void setListener(ControllerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24997")) {
            ipChange.ipc$dispatch("24997", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }
}
