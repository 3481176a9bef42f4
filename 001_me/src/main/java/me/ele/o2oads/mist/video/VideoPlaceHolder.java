/*
 * An image view that logs its aggregated visibility changes to the video trace log and can write a
 * view tree to that log. Each method first reads $ipChange, and when a patch is installed it hands
 * the call over with the instance and arguments and skips its own body. ipc$super gives a patch a
 * route back to the superclass onAttachedToWindow through a private bridge.
 */
package me.ele.o2oads.mist.video;

import android.content.Context;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.image.MistImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.o2oads.util.VideoTraceLog;

public class VideoPlaceHolder extends MistImageView {
    // Hot-patch hook: when set, calls are dispatched to the patch instead of the original body
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2051888251);
    }

    public VideoPlaceHolder(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("60eb4d95", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The boolean is boxed so it fits the Object[] argument list.
            change.ipc$dispatch("36afb937", new Object[]{this, new Boolean(isVisible)});
            return;
        }
        super.onVisibilityAggregated(isVisible);
        // Logged after the superclass call, so it records the change once the superclass has
        // handled it.
        VideoTraceLog.log(this + ", onVisibilityAggregated:\t" + isVisible);
    }

    private void dumpViews(ViewGroup viewGroup) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("8ab769a0", new Object[]{this, viewGroup});
            return;
        }
        // Walks depth-first: each nested group logs its own start and end markers around its
        // children, and other views are logged by toString. An empty group logs only the two
        // markers.
        VideoTraceLog.log("start dump:\t" + viewGroup.toString());
        int num = viewGroup.getChildCount();
        for (int i = 0; i < num; i++) {
            if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                dumpViews((ViewGroup) viewGroup.getChildAt(i));
            } else {
                VideoTraceLog.log(viewGroup.getChildAt(i).toString());
            }
        }
        VideoTraceLog.log("end dump:\t" + viewGroup.toString());
    }

    // Lets a hot patch call the superclass implementation by name
    public static Object ipc$super(VideoPlaceHolder holder, String s, Object... os) throws InstantReloadException {
        // Only the one method name with this hash is accepted. Any other name throws with the
        // name, its hash and this class.
        if (s.hashCode() != 1626033557) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()), "me/ele/o2oads/mist/video/VideoPlaceHolder"));
        }
        holder.super$onAttachedToWindow();
        return null;
    }

    /**
     * A static method cannot call super, so this instance bridge makes the superclass call for
     * ipc$super.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
