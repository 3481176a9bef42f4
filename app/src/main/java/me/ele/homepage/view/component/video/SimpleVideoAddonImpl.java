/*
 * Connects a flex template node to a SimpleVideoView: createView builds the view, handleStyle
 * stores the url, id, mute, loop and auto-play styles in fields, and applyAttribute later pushes
 * those fields into the mounted view. applyAttribute and destroy both post their work to
 * MainHandler2.handler, so the fields are read when the posted task runs, not when the method is
 * called. While mounted, this object is the view's listener, and each playback callback becomes a
 * template event named in EVENT_NAME_LIST.
 */
package me.ele.homepage.view.component.video;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.MainHandler2;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.Log;

public class SimpleVideoAddonImpl extends AbsAddonStub implements SimpleVideoListener {

    private static final String LOG_TAG = "TransformVideoAddonImpl";

    /**
     * Event names reported to the template engine; each one is raised by exactly one listener
     * callback below.
     */
    private static final String[] EVENT_NAME_LIST = new String[]{
            "on-prepare", "on-start", "on-pause", "on-complete", "on-progress-changed", "on-error", "on-play-end"
    };

    /**
     * All three flags start true and stay true unless handleStyle receives a Boolean false for
     * them.
     */
    private boolean mute = true;
    private boolean loop = true;
    private boolean autoPlay = true;

    private String videoId;
    private String videoUrl;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {

        SimpleVideoView simpleView = new SimpleVideoView(context);
        simpleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        Log.i(LOG_TAG, "createView this=" + this + ", simpleVideo=" + simpleView);

        return simpleView;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        if ("video-url".equals(key)) {
            this.videoUrl = value != null ? value.toString() : null;
            return true;
        }
        if ("mute".equals(key)){
            // Only a Boolean false gives false; null, a String such as "false", or any other
            // non-Boolean value yields true.
            this.mute = !(value instanceof Boolean) || ((Boolean) value).booleanValue();
            return true;
        }
        if ("loop".equals(key)) {
            this.loop = !(value instanceof Boolean) || ((Boolean) value).booleanValue();
            return true;
        }
        if ("video-id".equals(key)) {
            this.videoId = value != null ? value.toString() : null;
            return true;
        }
        if ("auto-play".equals(key)) {
            this.autoPlay = !(value instanceof Boolean) || ((Boolean) value).booleanValue();
            return true;
        }

        // Any key other than the five above returns false, reporting that this addon did not
        // consume it.
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        // No attributes are consumed; all configuration arrives through handleStyle.
        return false;
    }

    @Override
    public String[] eventNames() {
        return EVENT_NAME_LIST;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayNode) {
        // Every node returns the same key, the view class, so all nodes of this addon share one
        // view type.
        return SimpleVideoView.class;
    }

    @Override
    public boolean isReusable(DisplayAddonNode displayNode) {
        // Reuse is decided by a HomeConfigManager flag, read on each call.
        return HomeConfigManager.getInstance().isSimpleVideoViewReusable();
    }

    @Override
    public void applyAttribute(final View mountView, final DisplayAddonNode displayNode) {
        final SimpleVideoView simpleView = (SimpleVideoView) mountView;

        // Setup runs as a posted task, so any handleStyle calls made before it runs are reflected
        // in the values it applies.
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(LOG_TAG, "applyAttribute");
                if (simpleView == null) {
                    return;
                }

                // Stopping first ensures a reused view is not still playing its previous video
                // while it is re-registered and reinitialised.
                simpleView.stopPlay();
                simpleView.registerMessageCenter(displayNode);
                simpleView.registerLocalBroadcast();
                simpleView.setOnSimpleVideoListener(SimpleVideoAddonImpl.this);
                simpleView.initVideoData(videoId, videoUrl, mute, loop);
                // With autoPlay false the view is initialised but left stopped.
                if (autoPlay) {
                    simpleView.startPlay();
                }
            }
        });

    }

    @Override
    public void destroy(final View view) {
        // super.destroy runs immediately, while stopping and unregistering the view happen later
        // in the posted task.
        super.destroy(view);

        MainHandler2.handler.post(() -> {
            Log.i("SimpleVideoView", "destroy, videoId=" + videoId);
            // destroy receives a plain View, so the teardown is skipped for anything that is not a
            // SimpleVideoView.
            if (view instanceof SimpleVideoView) {
                SimpleVideoView simpleView = (SimpleVideoView) view;

                simpleView.stopPlay();
                simpleView.unregisterMessageCenter();
                simpleView.unregisterLocalBroadcast();
                simpleView.setOnSimpleVideoListener(null);
            }
        });
    }

    @Override
    public void onPrepare() {
        triggerEvent("on-prepare", null);
    }

    @Override
    public void onStart() {
        triggerEvent("on-start", null);
    }

    @Override
    public void onPause() {
        triggerEvent("on-pause", null);
    }

    @Override
    public void onComplete() {
        triggerEvent("on-complete", null);
    }

    @Override
    public void onPlayEnd() {
        triggerEvent("on-play-end", null);
    }

    @Override
    public void onProgressChanged(int pos, int total) {
        // For example, onProgressChanged(3000, 10000) sends the data map {"pos": 3000, "total":
        // 10000}.
        Map<String, Object> data = new HashMap<>();
        data.put("pos", pos);
        data.put("total", total);

        triggerEvent("on-progress-changed", data);
    }

    @Override
    public void onError() {
        triggerEvent("on-error", null);
    }

    private void triggerEvent(String eventName, Map<String, Object> data) {
        // The event is raised on the current display node, with the mounted view or null as
        // getMountedView decides.
        getDisplayNode().triggerTemplateEvent(getMountedView(getDisplayNode()), eventName, data, null);
    }

    private View getMountedView(DisplayNode displayNode) {
        // 判断当前节点对应量View是否存在，而且View引用是重用的
        View view = displayNode.getViewReference();
        // Only a reference implementing IViewReusable is returned; any other reference, including
        // null, yields null and is logged.
        if (view instanceof IViewReusable) {
            return view;
        }
        Log.i(LOG_TAG, "getMountedView is null");
        return null;
    }
}
