/*
 * Wraps a horizontally scrolling ExpandScrollLayout that fills this frame and holds a pooled
 * MUSView as the content being scrolled. mount must run first: it builds both views, and
 * updateAttr and registerListener only forward to the scroll layout, doing nothing while it is
 * still null.
 */
package me.ele.newretail.muise.view.expand.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;

public class ExpandScrollFrameLayout extends FrameLayout {

    private MUSView mMusView;

    private ExpandScrollLayout mHorizontalScrollLayout;

    public ExpandScrollFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ExpandScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The MUSView comes from MUSViewPool for this instance and draws the shared render tree as a
     * non-root view with its scroll observer off. It is added only after the scroll layout's own
     * mount, since that mount removes any children the layout already holds.
     */
    public void mount(MUSDKInstance instance, ExpandScrollNode node, MUSRenderManager nodeTree, ExpandGroupNode expandGroup) {

        mMusView = MUSViewPool.acquireMUSView(instance);
        mMusView.setUiNodeTree(nodeTree);
        mMusView.setScrollObserverEnabled(false);
        mMusView.setRoot(false);
        mHorizontalScrollLayout = new ExpandScrollLayout(getContext());
        mHorizontalScrollLayout.mount(instance, node, nodeTree, expandGroup);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(mHorizontalScrollLayout, params);

        mHorizontalScrollLayout.addView(mMusView);
    }

    public void updateAttr(ExpandScrollNode node) {
        if (mHorizontalScrollLayout != null) {
            mHorizontalScrollLayout.initNodeAttr(node);
        }
    }

    public void registerListener(boolean enableScrollListener, boolean enableHeightListener, boolean enablePageListener) {
        if (mHorizontalScrollLayout != null) {
            mHorizontalScrollLayout.registerListener(enableScrollListener, enableHeightListener, enablePageListener);
        }
    }
}
