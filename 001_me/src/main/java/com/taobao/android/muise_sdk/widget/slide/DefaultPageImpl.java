/*
 * Tracks page selection on the mounted pager. It converts the pager's position into a real page
 * index, stores it in the shared PageIndex, and fires a "change" event carrying that index. It
 * also forwards scroll-state changes to the pager.
 */
package com.taobao.android.muise_sdk.widget.slide;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.ui.UINode;

public class DefaultPageImpl extends ViewPager.SimpleOnPageChangeListener {

    @NonNull
    private final UINode node;
    @NonNull
    private final BaseSlideSpec.PageIndex index;

    public DefaultPageImpl(@NonNull UINode node, @NonNull BaseSlideSpec.PageIndex index) {
        this.node = node;
        this.index = index;
    }

    @Override
    public void onPageSelected(int position) {
        SlideViewPager pager = (SlideViewPager) node.getMountContent();
        if (pager != null) {
            // The pager maps its internal position onto a real child index, so PageIndex and the
            // event see that index, not the raw position.
            int realIndex = pager.getRealPosition(position);
            // An event fires only on an actual change: a repeated callback for the page already
            // recorded emits nothing.
            if (index.currentIndex != realIndex) {
                index.currentIndex = realIndex;
                // The event is sent only if the node listens for "change" and its instance still
                // exists and is not destroyed.
                if (node.getNodeInfo().containEvent("change") && node.getInstance() != null && !node.getInstance().isDestroyed()) {
                    JSONObject params = new JSONObject();
                    params.put(BaseSlideSpec.KEY_INDEX, realIndex);
                    node.getInstance().fireEventOnNode(node.getNodeId(), "change", params);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        SlideViewPager pager = (SlideViewPager) node.getMountContent();
        if (pager != null) {
            // Passes the ViewPager scroll state to the pager so it can update its own handling.
            pager.updateState(state);
        }
    }
}
