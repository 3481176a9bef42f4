/*
 * Feeds a scroll container's offsets into BindingX: onCreate registers this handler with the
 * element's ScrollNodeHost, or with the host that is its parent. The host then calls
 * onScrollUpdate, which turns absolute offsets into per-step deltas and deltas since the last
 * vertical direction change. It then hands them to the base class on the JS thread. setInstance
 * must be called before onCreate, otherwise binding returns false. The platform scroll listener
 * callbacks do nothing here.
 */
package me.ele.newretail.muise.view.bindingx;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.core.internal.AbstractScrollEventHandler;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.newretail.muise.view.scroll.ScrollNodeHost;

public class ScrollBindingHandler extends AbstractScrollEventHandler implements PlatformManager.ScrollListener, ScrollUpdateListener {
    private int scrollX = 0;
    private int scrollY = 0;
    private int lastTurnX = 0;
    private int lastTurnY = 0;

    private MUSDKInstance instance;

    private int lastDeltaX = 0;
    private int lastDeltaY = 0;

    public ScrollBindingHandler(Context context, PlatformManager platformManager, Object... configs) {
        super(context, platformManager, configs);
    }

    @Override
    public boolean onCreate(@NonNull String elementRef, @NonNull final String type) {
        if (instance != null) {
            // elementRef must be a decimal node id; anything else makes parseInt throw
            // NumberFormatException.
            int domId = Integer.parseInt(elementRef);
            INode node = instance.findNodeById(domId);
            // Returns true only after binding to a scroll host, either the node itself or its
            // direct parent.
            if (node instanceof ScrollNodeHost) {
                ((ScrollNodeHost) node).bindScroll(this);
            } else if (node instanceof UINode
                    && ((UINode) node).getParentNode() instanceof ScrollNodeHost) {
                ((ScrollNodeHost) ((UINode) node).getParentNode()).bindScroll(this);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public void setInstance(MUSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public void onStart(@NonNull String s, @NonNull String s1) {
    }

    @Override
    public void onScrollUpdate(String elementId, int offsetX, int offsetY, int deltaX, int deltaY) {
        // Only absolute offsets are used; the reported deltas are recomputed from the previous
        // offset stored in scrollX and scrollY.
        updateScrollPosition(offsetX, offsetY);
    }

    private void updateScrollPosition(final int currentScrollX, final int currentScrollY) {
        final int dx = currentScrollX - scrollX;
        final int dy = currentScrollY - scrollY;
        scrollX = currentScrollX;
        scrollY = currentScrollY;
        // Offsets are stored even when unchanged, but zero movement fires nothing and leaves
        // lastDeltaY as is.
        if (dx == 0 && dy == 0) {
            return;
        }

        // Only vertical direction counts as a turn; for example, starting from 0, offsets 10, 25
        // and 20 give dy 10 (turn, since lastDeltaY is 0), then 15 (turnDeltaY 15), then -5 (turn,
        // turnDeltaY 0).
        boolean needDispatchTurn = !isSameDirection(dy, lastDeltaY);
        if (needDispatchTurn) {
            lastTurnY = scrollY;
        }

        final int turnDeltaX = scrollX - lastTurnX;
        final int turnDeltaY = scrollY - lastTurnY;

        lastDeltaX = dx;
        lastDeltaY = dy;

        if (needDispatchTurn) {
            fireEventByState("turn", scrollX, scrollY, dx, dy, turnDeltaX, turnDeltaY);
        }

        // The scroll event is processed on the JS thread through the instance, which must be set
        // by now.
        instance.postTaskToJs(new Runnable() {
            @Override
            public void run() {
                handleScrollEvent(scrollX, scrollY, dx, dy, turnDeltaX, turnDeltaY);
            }
        });
    }

    /**
     * 判断方向相同<br>
     * delta > 0, lastDelta > 0 -> true<br>
     * delta < 0, lastDelta < 0 -> true<br>
     * 其他情况 -> false<br>
     */
    private boolean isSameDirection(int delta, int lastDelta) {
        // Zero on either side counts as not the same direction, so the first movement after a zero
        // delta is a turn.
        return (delta > 0 && lastDelta > 0) || (delta < 0 && lastDelta < 0);
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onScrollEnd(float offsetX, float offsetY) {
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrolled(float dx, float dy) {
    }
}
