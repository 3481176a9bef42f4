/*
 * Extends the platform video view so it starts with the mini progress view hidden, the CDN source
 * and fill fit, takes over the "timeupdate" event and can hide a text label next to the silence
 * progress view. onUpdateEvents takes "timeupdate" out of the set before the superclass sees it
 * and records the request. onVideoProgressChanged then fires that event itself with times in
 * seconds. The "hidden-playing-icon" property must be set before onCreated runs for the label to
 * be restyled.
 */
package me.ele.muise.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.android.weex_plugin.component.VideoPlatformView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.R;

public class HiddenIconVideoView extends VideoPlatformView {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TIME_UPDATE_EVENT = "timeupdate";

    public HiddenIconVideoView(Context ctx, int ref) {
        super(ctx, ref);
        setMiniProgressViewHidden(true);
        setVideoSource("CDNVideo");
        setObjectFit("fill");
    }

    private boolean mHiddenPlayingIcon = false;
    private boolean mHasTimeUpdateEvent;

    @Override
    public void onUpdateEvents(HashSet<String> events) {
        if (AndroidInstantRuntime.support($ipChange, "62527")) {
            $ipChange.ipc$dispatch("62527", new Object[]{this, events});
            return;
        }
        // Removed from the set the superclass receives, so this class alone fires it; no shown
        // method clears the flag when a later set lacks the event.
        if (events.contains(TIME_UPDATE_EVENT)) {
            mHasTimeUpdateEvent = true;
            events.remove(TIME_UPDATE_EVENT);
        }
        super.onUpdateEvents(events);
    }

    public void onVideoProgressChanged(int currentProgressMS, int currentProgressMSAccessed, int currentDurationMS) {
        if (AndroidInstantRuntime.support($ipChange, "62533")) {
            $ipChange.ipc$dispatch("62533", new Object[]{this, Integer.valueOf(currentProgressMS), Integer.valueOf(currentProgressMSAccessed), Integer.valueOf(currentDurationMS)});
            return;
        }
        // currentTime and userPlayDuration both come from currentProgressMS: 1500 ms gives 1.5 for
        // each, and a currentDurationMS of 30000 gives videoDuration 30.0.
        if (mHasTimeUpdateEvent) {
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("currentTime", ((float) currentProgressMS) / 1000.0f);
            eventData.put("userPlayDuration", ((float) currentProgressMS) / 1000.0f);
            eventData.put("videoDuration", ((float) currentDurationMS) / 1000.0f);
            fireEvent(TIME_UPDATE_EVENT, eventData);
        }
    }

    @WXComponentProp(name = "hidden-playing-icon")
    public void setHiddenPlayingIcon(boolean hidden) {
        if (AndroidInstantRuntime.support($ipChange, "62546")) {
            $ipChange.ipc$dispatch("62546", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }
        // Read only in onCreated, so a change after creation does not restyle the label.
        mHiddenPlayingIcon = hidden;
    }

    @Override
    protected void onCreated() {
        if (AndroidInstantRuntime.support($ipChange, "62525")) {
            $ipChange.ipc$dispatch("62525", new Object[]{this});
            return;
        }
        super.onCreated();
        if (mHiddenPlayingIcon) {
            styleSilenceLabel();
        }
    }

    private void styleSilenceLabel() {
        if (AndroidInstantRuntime.support($ipChange, "62520")) {
            $ipChange.ipc$dispatch("62520", new Object[]{this});
            return;
        }
        try {
            View view = getView();
            // Takes the second child of the silence progress view's parent; if that view is
            // missing or a cast fails, the exception is caught and the label stays as it was.
            View child = ((ViewGroup) ((ViewGroup) view).findViewById(R.id.tbavsdk_video_silence_progress).getParent()).getChildAt(1);
            if (child != null && (child instanceof TextView)) {
                // 0x00FF0000 has zero alpha, so the label text becomes invisible
                ((TextView) child).setTextColor(16711680);
                ((TextView) child).setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dispose() {
        if (AndroidInstantRuntime.support($ipChange, "62514")) {
            $ipChange.ipc$dispatch("62514", new Object[]{this});
            return;
        }
        super.dispose();
    }
}
