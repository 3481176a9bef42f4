// Stand-in for the Weex plug-in's video platform view (com.taobao.android.weex_plugin.component.VideoPlatformView),
// the video player engine: only the members that the program calls. It plays nothing and shows an empty frame.
package com.taobao.android.weex_plugin.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Map;

/** A video node of a Weex page: keeps its settings and the events the page listens to; no player is attached. */
public class VideoPlatformView {
    private final Context context;
    private final int nodeId;
    private final HashSet<String> events = new HashSet<>();
    private boolean miniProgressViewHidden;
    private String videoSource;
    private String objectFit;
    private View view;

    public VideoPlatformView(Context context, int nodeId) {
        this.context = context;
        this.nodeId = nodeId;
    }

    public Context getContext() {
        return context;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setMiniProgressViewHidden(boolean hidden) {
        this.miniProgressViewHidden = hidden;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public void setObjectFit(String objectFit) {
        this.objectFit = objectFit;
    }

    /** The events the page listens to; replaces the earlier set. */
    public void onUpdateEvents(HashSet<String> events) {
        this.events.clear();
        if (events != null) {
            this.events.addAll(events);
        }
    }

    /** Progress callback of the player; there is no player here, so it is never called by this class. */
    public void onVideoProgressChanged(int progress, int secondaryProgress, int duration) {
    }

    /** Builds the (empty) view of the node. */
    protected void onCreated() {
        view = new FrameLayout(context);
    }

    /** The view of the node, or null before onCreated and after dispose. */
    public View getView() {
        return view;
    }

    /** Sends an event to the page when the page listens to it; without an engine bridge it goes nowhere. */
    protected void fireEvent(String type, Map<String, Object> data) {
    }

    public void dispose() {
        view = null;
    }
}
