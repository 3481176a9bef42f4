/*
 * Hosts one WeexNRSlideView filling this FrameLayout and drives it from a Weex UINode. mount reads
 * the node's slide attributes, adjusts them by item count and passes them with the render managers
 * to the slide view, which reports page changes back here as its outer listener. Page selection
 * and scroll start or end are then turned into events fired on the stored node, so mount must run
 * before those events can reach the node. Each method first forwards to a registered runtime patch
 * for its key, if any, and skips its own body.
 */
package me.ele.newretail.muise.view.nrslide;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.List;

import me.ele.newretail.common.log2.NrLog;

public class WeexNRSlideContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static transient IpChange $ipChange;
    /**
     * Created once in the constructor and never replaced, so the null checks below always pass.
     */
    private final WeexNRSlideView weexNRSlideView;
    /**
     * Node of the latest mount, used as the target of every page and scroll event.
     */
    private UINode node;

    /**
     * The slide view fills the container in both directions.
     */
    public WeexNRSlideContainer(@NonNull Context context) {
        super(context);
        weexNRSlideView = new WeexNRSlideView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(weexNRSlideView, layoutParams);
    }

    // 读取节点属性并加载轮播数据
    public void mount(MUSDKInstance instance, List<MUSRenderManager> renderOutputs, UINode source) {
        if (AndroidInstantRuntime.support($ipChange, "12227")) {
            $ipChange.ipc$dispatch("12227", new Object[] { this, instance, renderOutputs, source });
            return;
        }
        try {
            if (weexNRSlideView != null) {
                // Stored even when source or renderOutputs fail the check below, so events then go
                // to that node or find it null.
                this.node = source;
                // 传递数据到slideView，进行渲染
                if (source != null && renderOutputs != null && renderOutputs.size() > 0) {
                    List<MUSRenderManager> renderManagers = renderOutputs;
                    // Each attribute is unboxed by a cast, so a missing attribute or one of
                    // another type throws; the catch below logs it and nothing is mounted.
                    boolean autoPlay = (Boolean) source.getAttribute("autoplay");
                    int interval = (Integer) source.getAttribute("interval");
                    int index = (Integer) source.getAttribute("index");
                    boolean isInfinite = (Boolean) source.getAttribute("infinite");
                    int nextMargin = (Integer) source.getAttribute("nextMargin");
                    int previousMargin = (Integer) source.getAttribute("previousMargin");
                    boolean scrollable = (Boolean) source.getAttribute("scrollable");

                    //当有五张轮播图片的时候，才生效pageMargin
                    if (renderManagers.size() < 5) {
                        nextMargin = 0;
                        previousMargin = 0;
                    }
                    //当轮播图片个数小于3个的时候，说明只有1、2张的情况，此时关闭轮播态
                    if (renderManagers.size() < 3) {
                        autoPlay = false;
                        isInfinite = false;
                    }

                    // Registering this container as the outer listener is what routes the page
                    // callbacks below into node events.
                    weexNRSlideView.setAutoPlay(autoPlay)
                            .setOuterPageChangeListener(this)
                            .setPageMargin(previousMargin, nextMargin, 0)
                            .setIntervalTime(interval)
                            .setInfinite(isInfinite)
                            .setScrollable(scrollable)
                            .mount(renderManagers, index, instance);
                }
            }
        } catch (Exception e) {
            // Only the message is logged, so a failed mount leaves the slider showing whatever it
            // had before.
            NrLog.remoteError("WeexNRSlideContainer", e.getMessage());
        }
    }

    /**
     * Moves the slide view to index, animated only when anim is true.
     */
    public void setCurrentTab(int index, boolean anim) {
        if (AndroidInstantRuntime.support($ipChange, "12250")) {
            $ipChange.ipc$dispatch("12250", new Object[] { this, new Integer(index), new Boolean(anim) });
            return;
        }
        if (weexNRSlideView != null) {
            weexNRSlideView.setIndex(index, anim);
        }
    }

    public void updateAutoPlay(boolean autoPlay) {
        if (AndroidInstantRuntime.support($ipChange, "12262")) {
            $ipChange.ipc$dispatch("12262", new Object[] { this, new Boolean(autoPlay) });
            return;
        }
        if (weexNRSlideView != null) {
            // The flag is stored first, then turning is started or stopped at once so it takes
            // effect without a remount.
            weexNRSlideView.updateAutoPlay(autoPlay);
            if (autoPlay) {
                weexNRSlideView.startTurning();
            } else {
                weexNRSlideView.stopTurning();
            }
        }
    }

    public void unmount() {
        if (AndroidInstantRuntime.support($ipChange, "12260")) {
            $ipChange.ipc$dispatch("12260", new Object[] { this });
            return;
        }
        // After unmounting, the pager is set back to an offscreen limit of 1, clipping on and no
        // page transformer, and this container clips its children again.
        weexNRSlideView.unmount();
        weexNRSlideView.setOffscreenPageLimit(1);
        weexNRSlideView.setClipChildren(true);
        weexNRSlideView.setPageTransformer(false, null);
        setClipChildren(true);
    }

    @Override
    public void invalidate() {
        if (AndroidInstantRuntime.support($ipChange, "12224")) {
            $ipChange.ipc$dispatch("12224", new Object[] { this });
            return;
        }
        // The MUSNodeHost parent is also told, so it redraws this child along with the normal
        // invalidation.
        super.invalidate();
        if (getParent() instanceof MUSNodeHost) {
            ((MUSNodeHost)getParent()).invalidateChild(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (AndroidInstantRuntime.support($ipChange, "12238")) {
            $ipChange.ipc$dispatch("12238", new Object[] { this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels) });
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (AndroidInstantRuntime.support($ipChange, "12243")) {
            $ipChange.ipc$dispatch("12243", new Object[] { this, new Integer(position) });
            return;
        }
        // The payload carries the selected position, for example {"position": 2}.
        if (node != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("position", position);
            node.fireEvent("pageselected", jsonObject);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (AndroidInstantRuntime.support($ipChange, "12234")) {
            $ipChange.ipc$dispatch("12234", new Object[] { this, new Integer(state) });
            return;
        }
        if (weexNRSlideView == null) {
            return;
        }
        // Settling states are ignored; only drag start and return to idle produce events.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                fireEvent("scrollend", weexNRSlideView.isTouching());
                // The touch flag is cleared after scrollend is fired, so the next scroll reports
                // touch afresh.
                weexNRSlideView.resetTouching();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                fireEvent("scrollstart", weexNRSlideView.isTouching());
                break;
        }
    }

    private void fireEvent(String eventType, boolean isDrag) {
        if (AndroidInstantRuntime.support($ipChange, "12219")) {
            $ipChange.ipc$dispatch("12219", new Object[] { this, eventType, new Boolean(isDrag) });
            return;
        }
        // Nothing is built or sent unless the node has a listener for this event type.
        if (node.hasEvent(eventType)) {
            JSONObject params = new JSONObject(1);
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            params.put("isDrag", String.valueOf(isDrag));
            node.getInstance().fireEventOnNode(node.getNodeId(), eventType, params);
        }
    }
}
