/*
 * FrameLayout that shows the touch component's subtree and reports each touch passing through it
 * to script, as a "touch" event on the component's node, before normal dispatch. mount must run
 * first: it stores the component and adds a pooled MUSView that draws the node tree. unMont
 * releases that view and clears the field, after which sendTouchEvent returns early.
 */
package me.ele.newretail.muise.view.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;

import me.ele.newretail.muise.view.animation.PixelUtil;

public class TouchLayout extends FrameLayout {
    private transient static IpChange $ipChange;
    /**
     * Set by mount and cleared by unMont; while it is null no touch events are sent.
     */
    private MUSView mMusView;
    private TouchComponent touchComponent;

    public TouchLayout(@NonNull Context context) {
        super(context);
    }

    public TouchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13047")) {
            return (Boolean) change.ipc$dispatch("13047", new Object[]{this, ev});
        }

        /**
         * 广播事件
         */
        sendTouchEvent(ev);
        // Reporting does not consume the event, so children still receive it through the normal
        // FrameLayout dispatch.
        return super.dispatchTouchEvent(ev);
    }

    private void sendTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13086")) {
            change.ipc$dispatch("13086", new Object[]{this, ev});
            return;
        }

        // Nothing is sent unless the layout is mounted, the component has an instance, and script
        // has registered a "touch" handler on it.
        if (mMusView == null || touchComponent == null || touchComponent.getInstance() == null || !touchComponent.hasEvent("touch")) {
            return;
        }
        // The event's x and y, relative to this layout, are truncated to int pixels, converted to
        // dp, and truncated again.
        int touchX = (int) PixelUtil.pxToDp(getContext(), (int) ev.getX());
        int touchY = (int) PixelUtil.pxToDp(getContext(), (int) ev.getY());

        JSONObject json = new JSONObject();
        json.put("touchX", touchX);
        json.put("touchY", touchY);
        json.put("touchAction", getActionToString(ev));
        touchComponent.getInstance().fireEventOnNode(touchComponent.getNodeId(), "touch", json);
    }

    public String getActionToString(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13052")) {
            return (String) change.ipc$dispatch("13052", new Object[]{this, ev});
        }

        // Compares the raw getAction value: down becomes "start", up becomes "end" and move
        // becomes "move". Any other value, such as cancel or a multi-pointer action, returns an
        // empty string.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return "start";
            case MotionEvent.ACTION_UP:
                return "end";
            case MotionEvent.ACTION_MOVE:
                return "move";
        }
        return "";
    }

    public void mount(TouchComponent touchComponent, MUSRenderManager mNodeTree, MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13073")) {
            change.ipc$dispatch("13073", new Object[]{this, touchComponent, mNodeTree, instance});
            return;
        }
        this.touchComponent = touchComponent;
        // The view comes from a per-instance pool, which is why unMont hands it back with release
        // rather than discarding it.
        mMusView = MUSViewPool.acquireMUSView(instance);
        mMusView.setUiNodeTree(mNodeTree);
        // The view is marked as not being a root and scroll observation is turned off, because it
        // is nested inside the outer page's view.
        mMusView.setRoot(false);
        mMusView.setScrollObserverEnabled(false);
        addView(mMusView);
    }

    public void unMont() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13103")) {
            change.ipc$dispatch("13103", new Object[]{this});
            return;
        }
        if (mMusView != null) {
            // Releases the pooled view and clears its tag. Nulling the field stops later touches
            // from being sent and makes repeated calls do nothing.
            mMusView.release(true);
            mMusView.setTag(null);
            mMusView = null;
        }
    }
}
