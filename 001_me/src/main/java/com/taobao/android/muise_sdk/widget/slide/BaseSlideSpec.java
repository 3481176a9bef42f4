/*
 * Defines a paged slide node through annotated static hooks. onNodeCreate builds the per-node
 * state. Each @OnUpdateAttr hook stores an attribute on the UINode, and its @OnRefreshAttr partner
 * applies it to the mounted SlideViewPager. onMount hands every stored value to the pager in one
 * call. One shared PageIndex links refreshIndex, onMount and both listeners, so the selected page
 * survives a remount. The SlideDelegateNode holds the child node trees and the instance, and takes
 * each collected batch of tasks.
 */
package com.taobao.android.muise_sdk.widget.slide;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.taobao.android.muise_annotations.MUSAttrDefault;
import com.taobao.android.muise_annotations.MUSNodeSpec;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_annotations.OnBindInstance;
import com.taobao.android.muise_annotations.OnCreateMountContent;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_annotations.OnMount;
import com.taobao.android.muise_annotations.OnNodeCreate;
import com.taobao.android.muise_annotations.OnPostCollectBatch;
import com.taobao.android.muise_annotations.OnRefreshAttr;
import com.taobao.android.muise_annotations.OnUnmount;
import com.taobao.android.muise_annotations.OnUpdateAttr;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.Output;

import java.util.List;

@MUSNodeSpec(isPublic = false, poolSize = 5)
public class BaseSlideSpec {
    /**
     * These names are both the declared attribute names and the keys under which the update hooks
     * store values on the node, which the private getters below read back.
     */
    private static final String ATTR_INFINITE = "infinite";
    private static final String ATTR_AUTO_PLAY = "autoplay";
    private static final String ATTR_INTERVAL = "interval";
    private static final String ATTR_INDEX = "index";
    private static final String ATTR_SCROLLABLE = "scrollable";

    public static final String KEY_INDEX = "index";

    @MUSAttrDefault(name = ATTR_INFINITE)
    public static final boolean DEFAULT_INFINITE = true;
    @MUSAttrDefault(name = ATTR_AUTO_PLAY)
    public static final boolean DEFAULT_AUTO_PLAY = false;
    @MUSAttrDefault(name = ATTR_INDEX)
    public static final int DEFAULT_INDEX = 0;
    /**
     * The default of 1 matches the floor that setInterval enforces.
     */
    @MUSAttrDefault(name = ATTR_INTERVAL)
    public static final int DEFAULT_INTERVAL = 1;
    @MUSAttrDefault(name = ATTR_SCROLLABLE)
    public static final boolean DEFAULT_SCROLLABLE = true;

    @OnCreateMountContent
    public static SlideViewPager onCreateMountContent(Context ctx) {
        return new SlideViewPager(ctx);
    }

    @OnNodeCreate
    public static void onNodeCreate(UINode node, Output<SlideDelegateNode> delegateNodeOutput, Output<PageIndex> indexOutput, Output<ViewPager.OnPageChangeListener> pageListener) {
        indexOutput.set(new PageIndex());
        DefaultChangeImpl defaultChange = new DefaultChangeImpl(node, indexOutput.get());
        delegateNodeOutput.set(new SlideDelegateNode(node.getNodeId(), defaultChange));
        defaultChange.setDelegateNode(delegateNodeOutput.get());
        pageListener.set(new DefaultPageImpl(node, indexOutput.get()));
    }

    @OnBindInstance
    public static void onBindInstance(UINode node, MUSDKInstance instance, @MUSVariable SlideDelegateNode delegateNode) {
        // Gives the delegate the instance it needs to hold the child trees' context.
        delegateNode.setInstance(instance);
    }

    @OnUpdateAttr(name = ATTR_AUTO_PLAY, defaultBoolean = DEFAULT_AUTO_PLAY)
    public static void setAutoPlay(UINode node, boolean autoPlay) {
        node.setAttribute(ATTR_AUTO_PLAY, autoPlay);
    }

    @OnRefreshAttr(name = ATTR_AUTO_PLAY)
    public static void refreshAutoPlay(UINode node, SlideViewPager pager, boolean autoPlay) {
        pager.setAutoPlay(autoPlay);
    }

    @OnUpdateAttr(name = ATTR_INTERVAL, defaultInt = DEFAULT_INTERVAL)
    public static void setInterval(UINode node, int interval) {
        // Values below 1 are clamped, not rejected: an interval of 0 or -3 is stored as 1, with a
        // debug log.
        if (interval < 1) {
            MUSLog.d("[Slide]:interval can't be smaller than 1");
            interval = 1;
        }
        node.setAttribute(ATTR_INTERVAL, interval);
    }

    @OnRefreshAttr(name = ATTR_INTERVAL)
    public static void refreshInterval(UINode node, SlideViewPager pager, int interval) {
        pager.setInterval(interval);
    }

    @OnUpdateAttr(name = ATTR_INDEX, defaultInt = DEFAULT_INDEX)
    public static void setIndex(UINode node, int index) {
        node.setAttribute(ATTR_INDEX, index);
    }

    @OnRefreshAttr(name = ATTR_INDEX)
    public static void refreshIndex(UINode node, SlideViewPager pager, int index, @MUSVariable PageIndex pageIndex) {
        // Recording the same value in pageIndex makes a later remount restore this page rather
        // than the last one the user swiped to.
        pager.setIndex(index);
        pageIndex.currentIndex = index;
    }

    @OnUpdateAttr(name = ATTR_INFINITE, defaultBoolean = DEFAULT_INFINITE)
    public static void setInfinite(UINode node, boolean infinite) {
        node.setAttribute(ATTR_INFINITE, infinite);
    }

    @OnRefreshAttr(name = ATTR_INFINITE)
    public static void refreshInfinite(UINode node, SlideViewPager pager, boolean infinite, @MUSVariable SlideDelegateNode delegateNode) {
        // The pager receives the delegate's current child tree list along with the flag, so it can
        // rebuild its pages for the new mode.
        pager.setInfinite(delegateNode.getNodeTreeList(), infinite);
    }

    @OnUpdateAttr(name = ATTR_SCROLLABLE, defaultBoolean = DEFAULT_SCROLLABLE)
    public static void setScrollable(UINode node, boolean scrollable) {
        node.setAttribute(ATTR_SCROLLABLE, scrollable);
    }

    @OnRefreshAttr(name = ATTR_SCROLLABLE)
    public static void refreshScrollable(UINode node, SlideViewPager pager, boolean scrollable) {
        pager.setScrollable(scrollable);
    }

    /**
     * The cast unboxes the Boolean that setInfinite stored under the same key; the other getters
     * below work the same way for their own attributes.
     */
    private static boolean isInfinite(UINode uiNode) {
        return (boolean) uiNode.getAttribute(ATTR_INFINITE);
    }

    private static boolean isScrollable(UINode uiNode) {
        return (boolean) uiNode.getAttribute(ATTR_SCROLLABLE);
    }

    private static boolean isAutoPlay(UINode uiNode) {
        return (boolean) uiNode.getAttribute(ATTR_AUTO_PLAY);
    }

    @OnDispatchMethod(uiThread = true)
    public static void scrollTo(UINode node, int index, boolean animated) {
        // Mount content is null while the node is not mounted, and the call is then ignored.
        SlideViewPager pager = (SlideViewPager) node.getMountContent();
        if (pager != null) {
            pager.scrollTo(index, animated);
        }
    }

    private static int getIndex(UINode uiNode) {
        return (int) uiNode.getAttribute(ATTR_INDEX);
    }

    private static int getInterval(UINode uiNode) {
        return (int) uiNode.getAttribute(ATTR_INTERVAL);
    }

    @OnMount
    public static void onMount(UINode node, MUSDKInstance instance, SlideViewPager pager, @MUSVariable SlideDelegateNode delegateNode, @MUSVariable ViewPager.OnPageChangeListener pageChangeListener, @MUSVariable PageIndex pageIndex) {
        // Removing before adding keeps exactly one registration of this node's listener, even if
        // the same pager is mounted again.
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(pageChangeListener);

        // Keep the last selected page across remounts; fall back to the index attribute
        int restoreIndex = pageIndex.currentIndex >= 0 ? pageIndex.currentIndex : getIndex(node);
        // Example: with currentIndex still -1 and an index attribute of 2, page 2 is restored and
        // recorded. If the user then swipes to page 3, a remount restores 3.
        pageIndex.currentIndex = restoreIndex;
        pager.mount(instance, delegateNode.getNodeTreeList(), isInfinite(node), isScrollable(node),
                isAutoPlay(node), restoreIndex, getInterval(node));
    }

    @OnUnmount
    public static void onUnmount(UINode node, MUSDKInstance instance, SlideViewPager pager,
            @MUSVariable ViewPager.OnPageChangeListener pageChangeListener) {
        // Detaches this node's listener so a reused pager stops reporting to it. PageIndex is kept
        // so the next mount can restore the page.
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.unmount();
    }
    
    @OnPostCollectBatch
    public static void onPostCollectBatch(UINode node, List<Runnable> tasks,
            @MUSVariable SlideDelegateNode delegateNode) {
        // The delegate node adds its own pending work to the tasks list gathered for this batch.
        delegateNode.collectBatchTasks(tasks);
    }

    public static class PageIndex {
        /**
         * -1 means no page has been recorded yet. onMount then falls back to the index attribute,
         * and DefaultChangeImpl uses 0.
         */
        public int currentIndex = -1;
    }
}
