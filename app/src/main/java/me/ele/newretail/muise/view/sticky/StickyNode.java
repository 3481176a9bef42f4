/*
 * A group node with a stickyTop attribute that finds its nearest ScrollableNode ancestor each time
 * it is mounted, moved or re-laid out. It registers with that container through bindInLayout and
 * records whether the returned entry is pinned. setStickyState reports changes as a
 * stickystatechange event, a log line and an EventBus StickyStateEvent. updateStickyState assigns
 * the state directly without these notifications. unmount unbinds from the remembered container
 * and empties a FrameLayout parent.
 */
package me.ele.newretail.muise.view.sticky;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSNodeProp;

import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.base.StickyNodeGroup;
import me.ele.newretail.muise.view.event.StickyStateEvent;
import me.ele.newretail.muise.view.scroll.view.ScrollableNode;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

/**
 * Sticky 节点：挂载、位置或尺寸变化时绑定到所在的滚动容器，并在 sticky 状态变化时上报事件
 */
public class StickyNode extends StickyNodeGroup {

    public enum StickyState {
        IDLE,
        STICKY
    }

    public static final String ATTRIBUTE_STICKY_TOP = "stickyTop";
    /**
     * Last scroll container found by updateSticky; used later to unbind or unmount.
     */
    private ScrollableNode mBaseIScroll;
    private StickyState mStickyState = StickyState.IDLE;

    public StickyNode(int pageId) {
        super(pageId);
    }

    @MUSNodeProp(name = ATTRIBUTE_STICKY_TOP)
    public void setStickyTop(float top) {
        // Converts to pixels and truncates to int.
        int value = (int) PixelUtil.toPixels(getInstance().getUIContext(), top);
        setAttribute(ATTRIBUTE_STICKY_TOP, value);
        // Before mounting, only the attribute is stored; mount runs updateSticky.
        if (mounted) {
            updateSticky();
        }
    }

    @MUSNodeProp(name = ATTRIBUTE_STICKY_TOP)
    public void setStickyTop(String top) {
        // An empty string keeps the previous value, but a mounted node still rebinds.
        if (!TextUtils.isEmpty(top)) {
            int value = (int) PixelUtil.parseSize(getInstance().getUIContext(), top);
            setAttribute(ATTRIBUTE_STICKY_TOP, value);
        }
        if (mounted) {
            updateSticky();
        }
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String name) {
        if (name.equalsIgnoreCase(ATTRIBUTE_STICKY_TOP)) {
            // Default of 0 pixels, matched case-insensitively.
            return 0;
        }
        return super.getDefaultAttribute(name);
    }

    @Override
    protected void mount(MUSDKInstance instance, Object parent) {
        super.mount(instance, parent);
        // Runs after super.mount so the attached view can be found.
        updateSticky();
    }

    @Override
    protected void onLocationChange() {
        super.onLocationChange();
        if (mounted) {
            updateSticky();
        }
    }

    @Override
    public void onUpdateLayout(int left, int top, int right, int bottom) {
        super.onUpdateLayout(left, top, right, bottom);
        if (mounted) {
            updateSticky();
        }
    }

    @Override
    public boolean calculateStickyHeight() {
        return true;
    }

    private void updateSticky() {
        try {
            View attachedView = getAttachedView();
            if (attachedView == null) {
                return;
            }
            View parentView = attachedView;
            // Climbs the view parents; a non-View parent makes the cast throw, which the catch
            // swallows, so without a container nothing is bound.
            while (true) {
                if (parentView == null) {
                    break;
                }
                if (parentView instanceof ScrollableNode) {
                    mBaseIScroll = (ScrollableNode) parentView;
                    // Binds again on every update and derives the state from the returned entry.
                    updateStickyState(mBaseIScroll.bindInLayout(this));
                    break;
                } else {
                    parentView = (View) parentView.getParent();
                }
            }
        } catch (Exception e) {
            // 查找滚动容器失败时忽略
        }
    }

    private void updateStickyState(StickyNodeManager.StickyEntry entry) {
        // State changes only when the axis value is 2 and a sticky type exists; otherwise it keeps
        // its last value.
        if (mBaseIScroll != null
                && mBaseIScroll.getScrollAxis() == 2
                && mBaseIScroll.getStickyType() != null) {
            this.mStickyState = mBaseIScroll.getStickyType()
                    .isEntryPinned(entry, mBaseIScroll.getScrollDistance()) ? StickyState.STICKY : StickyState.IDLE;
        }
    }

    @Override
    protected void unmount(MUSDKInstance instance, Object parent) {
        super.unmount(instance, parent);
        // 移除监听
        if (mBaseIScroll != null) {
            mBaseIScroll.unbindInLayout(this);
        }
        // Removes every view of a FrameLayout parent, not just this node's.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeAllViews();
        }
    }

    /**
     * 移除绑定的scroll
     */
    public void parentUnMount(MUSDKInstance instance) {
        // Unmounts the whole remembered container, not just this node's binding.
        if (mBaseIScroll != null) {
            mBaseIScroll.unMount(instance);
        }
    }

    public void setStickyState(StickyState sticky) {
        // Repeating the current state is ignored, so each notification below fires once per
        // transition.
        if (sticky != mStickyState) {
            this.mStickyState = sticky;
            JSONObject msg = new JSONObject();
            msg.put("isSticky", sticky == StickyState.STICKY);
            fireEvent("stickystatechange", msg);
            LogUtil2.info("STICKY", "sticky state changed node: " + this
                    + " msg: " + JSONObject.toJSONString(msg));
            EventBusWrapper.getDefault().post(new StickyStateEvent(this, msg));
        }
    }

    public StickyState getStickyState() {
        return mStickyState;
    }

}
