/*
 * Wraps the Weex video platform view so that a script-registered timeupdate event is fired from
 * playback progress callbacks, with times in seconds. The constructor hides the mini progress bar
 * and fixes the video source and fill mode. The hidden-playing-icon prop, read once in onCreated,
 * makes the text beside the silence progress view transparent.
 */
package me.ele.muise.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.android.weex_plugin.component.VideoPlatformView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.R;

public class TimeUpdateVideoView extends VideoPlatformView {

    private static final String TIME_UPDATE_EVENT = "timeupdate";

    private boolean mHiddenPlayingIcon = false;

    private boolean mHasTimeUpdateEvent;

    public TimeUpdateVideoView(Context context, int nodeId) {
        super(context, nodeId);
        setMiniProgressViewHidden(true);
        setVideoSource("CDNVideo");
        setObjectFit("fill");
    }

    @Override
    public void onUpdateEvents(HashSet<String> events) {
        // The event is taken out of the set before the base class sees it, so only the flag
        // records it and this class fires it itself.
        if (events.contains(TIME_UPDATE_EVENT)) {
            mHasTimeUpdateEvent = true;
            events.remove(TIME_UPDATE_EVENT);
        }
        super.onUpdateEvents(events);
    }

    @Override
    public void onVideoProgressChanged(int progress, int secondaryProgress, int duration) {
        super.onVideoProgressChanged(progress, secondaryProgress, duration);
        if (mHasTimeUpdateEvent) {
            Map<String, Object> detail = new HashMap<>();
            // Dividing by 1000 turns 2500 into 2.5; userPlayDuration repeats currentTime, and
            // duration is scaled the same way.
            float currentTime = (float) progress / 1000;
            detail.put("currentTime", currentTime);
            detail.put("userPlayDuration", currentTime);
            detail.put("videoDuration", (float) duration / 1000);
            fireEvent(TIME_UPDATE_EVENT, detail);
        }
    }

    @WXComponentProp(name = "hidden-playing-icon")
    public void setHiddenPlayingIcon(boolean hiddenPlayingIcon) {
        this.mHiddenPlayingIcon = hiddenPlayingIcon;
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        // The prop only takes effect if it is set before onCreated runs.
        if (mHiddenPlayingIcon) {
            tintSilenceText();
        }
    }

    private void tintSilenceText() {
        try {
            ViewGroup parent = (ViewGroup) getView();
            // Takes the second child of the silence progress view's parent; any lookup or cast
            // failure is swallowed and leaves the text unchanged.
            View v = ((ViewGroup) parent.findViewById(R.id.tbavsdk_video_silence_progress).getParent()).getChildAt(1);
            if (v != null && v instanceof TextView) {
                TextView silenceView = (TextView) v;
                // red with zero alpha, so the text is not visible
                silenceView.setTextColor(0x00FF0000);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
