package io.unicorn.plugin.platform;

import android.content.Context;
import android.view.View;

import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexValue;

import java.util.HashSet;
import java.util.Map;

/**
 * A native view embedded in a Weex page: the page's node of that id shows {@link #getView()}, and
 * the view is told of the node's attributes, the events the page listens to and the activity's
 * life. The engine that runs the page's scripts is not rebuilt here, so no script hears the events
 * the view fires and no instance hosts the view.
 */
public abstract class WeexPlatformView {
    private final Context context;
    private final int viewId;
    private final HashSet<String> events = new HashSet<>();

    public WeexPlatformView(Context context, int viewId) {
        this.context = context;
        this.viewId = viewId;
    }

    public Context getContext() {
        return context;
    }

    public int getViewId() {
        return viewId;
    }

    /** The instance of the page that shows the view; none here. */
    public WeexInstance getWeexInstance() {
        return null;
    }

    public abstract View getView();

    /** The view has been made and bound to its node. */
    protected void onCreated() {
    }

    /** The node is gone: release what the view holds. */
    protected void onDispose() {
    }

    public void dispose() {
        onDispose();
    }

    /** The events the page listens to on this node. */
    public void onUpdateEvents(HashSet<String> events) {
        this.events.clear();
        if (events != null) {
            this.events.addAll(events);
        }
    }

    public void onUpdateAttrs(Map<String, String> attrs) {
    }

    /** Sends an event of the node to the page, when the page listens to it. */
    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Object params) {
        if (!events.contains(type)) {
            return;
        }
        // the page's script engine, which would run its listener, is not had here
    }

    /** A method of the node that the page calls; the view answers with no value unless it overrides. */
    public WeexValue CallUINodeMethod(String method, WeexValue[] args) {
        return null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }
}
