/*
 * Exposes a lightweight video player as a Mist addon, so a template can embed a SimpleVideoView,
 * configure it through styles and receive playback callbacks as template events. handleStyle
 * records the URL, mute and loop values in fields. applyAttribute later posts a task to the main
 * handler that reads those fields and restarts playback on the view. Each SimpleVideoListener
 * callback from the view becomes a named template event dispatched through the display node.
 * destroy stops playback and detaches the listener and broadcast registration from the view.
 */
package me.ele.homepage.view.component.video;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.MainHandler;
import me.ele.homepage.log.HomeLog;

/**
 * 简版视频播放组件
 */
public class TransformVideoAddon extends AbsAddonStub implements SimpleVideoListener {

    /**
     * When this is set and AndroidInstantRuntime supports a method's id string, each method passes
     * its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "TransformVideoAddonImpl";

    /**
     * Holds the last "video-url" style value, or null when the style value was null;
     * applyAttribute reads it when its posted task runs.
     */
    private String videoUrl;

    /**
     * Starts true and becomes false only when the "mute" style arrives as Boolean false.
     */
    private boolean mute = true;

    private boolean loop = true;

    static {
        ReportUtil.addClassCallTime(-602689074);
        ReportUtil.addClassCallTime(1637698311);
    }

    /**
     * Each callback passes one of these names to dispatchEvent, and eventNames hands out this same
     * array instance on every call.
     */
    private static final String[] EVENT_NAMES = new String[]{"on-prepare", "on-start", "on-pause", "on-complete", "on-progress-changed", "on-error"};

    @Override
    public android.view.View createView(android.content.Context context, DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9965")) {
            return (android.view.View) ipChange.ipc$dispatch("9965", new Object[]{this, context, node});
        }
        SimpleVideoView simpleVideo = new SimpleVideoView(context);
        // 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES.
        simpleVideo.setImportantForAccessibility(1);
        HomeLog.logInfo(TAG, "createView this=" + this + ", simpleVideo=" + simpleVideo, false);
        return simpleVideo;
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9994")) {
            return ((Boolean) ipChange.ipc$dispatch("9994", new Object[]{this, name, value})).booleanValue();
        }
        if ("video-url".equals(name)) {
            this.videoUrl = value == null ? null : value.toString();
            return true;
        } else if ("mute".equals(name)) {
            // Anything other than Boolean false keeps mute on: null, the string "false" or Integer
            // 0 all give true, and only Boolean.FALSE gives false.
            this.mute = !(value instanceof Boolean) || ((Boolean) value).booleanValue();
            return true;
        } else if (!"loop".equals(name)) {
            return false;
        } else {
            // Follows the same rule as mute, so looping stays on unless the value is Boolean
            // false.
            this.loop = !(value instanceof Boolean) || ((Boolean) value).booleanValue();
            return true;
        }
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9988")) {
            return ((Boolean) ipChange.ipc$dispatch("9988", new Object[]{this, name, value})).booleanValue();
        }
        // No attributes are handled here; configuration arrives only through handleStyle.
        return false;
    }

    @Override
    public String[] eventNames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9977")) {
            return (String[]) ipChange.ipc$dispatch("9977", new Object[]{this});
        }
        return EVENT_NAMES;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9985")) {
            return ipChange.ipc$dispatch("9985", new Object[]{this, node});
        }
        // Every node returns the same key, so any SimpleVideoView produced here can be given to
        // another node of this addon. This is why applyAttribute stops the old playback before
        // starting the new one.
        return SimpleVideoView.class;
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9999")) {
            return ((Boolean) ipChange.ipc$dispatch("9999", new Object[]{this, node})).booleanValue();
        }
        return true;
    }

    @Override
    public void applyAttribute(final android.view.View view, DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9961")) {
            ipChange.ipc$dispatch("9961", new Object[]{this, view, node});
            return;
        }
        final SimpleVideoView videoView = (SimpleVideoView) view;
        // The fields are read when the task runs, not when it is posted, so a style change that
        // lands before the task runs is still applied.
        MainHandler.MAIN_HANDLER.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(636386011);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            // java.lang.Runnable
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9856")) {
                    ipChange.ipc$dispatch("9856", new Object[]{this});
                    return;
                }
                HomeLog.logInfo(TransformVideoAddon.TAG, "applyAttribute", false);
                // The order matters: playback is stopped first, then the receiver and listener are
                // attached, and the new data is loaded before startPlay, so a reused view never
                // plays its old URL.
                if (videoView != null) {
                    videoView.stopPlay();
                    videoView.registerLocalBroadcast();
                    videoView.setOnSimpleVideoListener(TransformVideoAddon.this);
                    videoView.initVideoData(TransformVideoAddon.this.videoUrl, TransformVideoAddon.this.mute, TransformVideoAddon.this.loop);
                    videoView.startPlay();
                }
            }
        });
    }

    @Override
    public void onPrepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10009")) {
            ipChange.ipc$dispatch("10009", new Object[]{this});
            return;
        }
        dispatchEvent("on-prepare", null);
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10017")) {
            ipChange.ipc$dispatch("10017", new Object[]{this});
            return;
        }
        dispatchEvent("on-start", null);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10007")) {
            ipChange.ipc$dispatch("10007", new Object[]{this});
            return;
        }
        dispatchEvent("on-pause", null);
    }

    @Override
    public void onComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10003")) {
            ipChange.ipc$dispatch("10003", new Object[]{this});
            return;
        }
        dispatchEvent("on-complete", null);
    }

    @Override
    public void onProgressChanged(int position, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10013")) {
            ipChange.ipc$dispatch("10013", new Object[]{this, Integer.valueOf(position), Integer.valueOf(duration)});
            return;
        }
        // Each progress update builds a new map, for example position 3000 and duration 10000 give
        // {pos=3000, total=10000}.
        Map<String, Object> result = new HashMap<>();
        result.put("pos", Integer.valueOf(position));
        result.put("total", Integer.valueOf(duration));
        dispatchEvent("on-progress-changed", result);
    }

    @Override
    public void onError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10005")) {
            ipChange.ipc$dispatch("10005", new Object[]{this});
            return;
        }
        dispatchEvent("on-error", null);
    }

    private void dispatchEvent(String event, Map<String, Object> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10019")) {
            ipChange.ipc$dispatch("10019", new Object[]{this, event, result});
            return;
        }
        // The view passed on can be null when resolveView finds no IViewReusable mounted, and the
        // event is still triggered on the display node.
        getDisplayNode().triggerTemplateEvent(resolveView(getDisplayNode()), event, result, null);
    }

    private android.view.View resolveView(DisplayNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9980")) {
            return (android.view.View) ipChange.ipc$dispatch("9980", new Object[]{this, node});
        }
        // Only a mounted view that implements IViewReusable is returned; anything else, including
        // null, is logged and returns null.
        android.view.View view = node.getViewReference();
        if (view instanceof IViewReusable) {
            return view;
        }
        HomeLog.logInfo(TAG, "getMountedView is null", false);
        return null;
    }

    @Override
    public void destroy(android.view.View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9972")) {
            ipChange.ipc$dispatch("9972", new Object[]{this, view});
            return;
        }
        // After the super call, the listener is cleared so that later callbacks from this view no
        // longer reach this addon. This undoes the broadcast registration and listener set in
        // applyAttribute.
        super.destroy(view);
        if (view instanceof SimpleVideoView) {
            SimpleVideoView videoView = (SimpleVideoView) view;
            videoView.stopPlay();
            videoView.unregisterLocalBroadcast();
            videoView.setOnSimpleVideoListener(null);
        }
    }
}
