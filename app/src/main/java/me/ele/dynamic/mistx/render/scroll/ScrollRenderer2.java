/*
 * Builds and reuses the scroll container for a render node and keeps its scroll state across
 * re-renders. obtainView2 gets a vertical MistScrollView or horizontal MistHorizonScroll, puts one
 * MistContainerView wrapper inside it and sizes that wrapper to the content size converted to
 * pixels. It mounts the children into the wrapper, then creates a new ScrollListener and restores
 * or applies the configured scroll position before installing that listener. The listener keeps
 * the last offsets as tags on the scroll view itself, so a new listener on a reused view can pick
 * them up. From scroll callbacks it fires the scroll event and the upper and lower threshold
 * events.
 */
package me.ele.dynamic.mistx.render.scroll;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.scroll.MistHorizonScroll;
import com.lorrezo.android.mist.flex.node.scroll.MistScrollInterface;
import com.lorrezo.android.mist.flex.node.scroll.MistScrollView;
import com.lorrezo.android.mist.flex.node.scroll.ScrollAppearanceDelegate;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;
import me.ele.dynamic.mistx.render.flex.BaseContainerRender;

/**
 * description: Scroll Render
 */
public class ScrollRenderer2 extends BaseContainerRender {

    private static final boolean DEBUG3 = false;

    private static final String KEY_PREFIX = "b";

    private static final String EMPTY_STRING = "";

    /**
     * Keys for View.setTag(int, Object); each holds one piece of per-view scroll state that
     * ScrollListener reads and writes on the scroll view, so the state stays with the view when it
     * is reused.
     */
    private static int TAG_SCROLL_TARGET_ID = 0x03000000;

    private static int TAG_OLD_SCROLL_X  = 0x04000000;

    private static int TAG_OLD_SCROLL_Y  = 0x05000000;

    private static int TAG_SCROLL_X = 0x06000000;

    private static int TAG_SCROLL_Y = 0x07000000;

    private static int TAG_TARGET_SCROLL_X = 0x08000000;

    private static int TAG_TARGET_SCROLL_Y = 0x09000000;

    /**
     * One shared renderer; it holds no per-node fields, and per-node state lives in view tags or
     * in the ScrollListener made on each obtainView2 call.
     */
    public static final RenderPerformer INSTANCE = new ScrollRenderer2();

    @Override
    public Object getViewClass(RenderNode2 renderNode) {
        // Delegates to resolveViewClass, so the reported class follows props.vertical in the same
        // way createView does.
        return resolveViewClass(renderNode);
    }

    @Override
    public Object renderDrawable(Context context, RenderNode2 renderNode, BaseContainer layerObject) {
        return super.renderDrawable(context, renderNode, layerObject);
    }

    @Override
    public View obtainView2(Context context, RenderNode2 renderNode, ViewGroup reuseForView, View view) {
        // The props must be a ScrollRenderer; any other props type fails here with a
        // ClassCastException.
        ScrollRenderer scrollRenderer = (ScrollRenderer) renderNode.getProps();
        // The casts below assume the returned view is a HorizontalScrollView or a ScrollView,
        // which is what createView produces.
        View scroller = renderPlainView(context, renderNode, reuseForView, view);
        ViewGroup containerView;
        if (scroller instanceof HorizontalScrollView) {
            containerView = (HorizontalScrollView) scroller;
        } else {
            containerView = (ScrollView) scroller;
        }
        ViewGroup containerWrapper;
        // A reused scroller already holds its wrapper as child 0; when that wrapper is a
        // MistContainerView its reuse pool pointer is reset before mountChildren fills it again.
        if (containerView.getChildCount() > 0) {
            containerWrapper = (ViewGroup) containerView.getChildAt(0);
            if (containerWrapper instanceof MistContainerView) {
                ((MistContainerView) containerWrapper).resetViewReusePoolPointer();
            }
        } else {
            containerWrapper = new MistContainerView(context);
        }
        containerView.setOverScrollMode(scrollRenderer.overScrollMode);
        // bind MistItem
        bindItem(renderNode, containerView);
        // mount children
        mountChildren(renderNode, context, containerWrapper, true);

        // add a wrapper ViewGroup into scroll view
        boolean forceRequestLayout;
        // The wrapper size in pixels comes from the content size in the props, not from the
        // children's own sizes.
        int[] dim = computeVirtualSize(renderNode);
        // Three cases: a new wrapper is added; a wrapper already in this scroller only gets new
        // layout params when its size changed; a wrapper under another parent is detached first,
        // because addView rejects a view that still has a parent.
        if (containerWrapper.getParent() == null) {
            containerView.addView(containerWrapper, new FrameLayout.LayoutParams(dim[0], dim[1]));
            // A freshly added wrapper has not been laid out yet, so forceRequestLayout makes
            // applyScroll defer the scroll with post.
            forceRequestLayout = true;
        } else if (containerWrapper.getParent() == containerView) {
            // 已经加入到 Scroll View
            ViewGroup.LayoutParams containerParams = containerWrapper.getLayoutParams();
            if (containerParams.width != dim[0] || containerParams.height != dim[1]) {
                containerParams.width = dim[0];
                containerParams.height = dim[1];
                containerWrapper.requestLayout();
            }
            forceRequestLayout = false;
        } else {
            ((ViewGroup) containerWrapper.getParent()).removeView(containerWrapper);
            containerView.addView(containerWrapper, new FrameLayout.LayoutParams(dim[0], dim[1]));
            forceRequestLayout = true;
        }

        containerView.setOverScrollMode(scrollRenderer.overScrollMode);
        containerView.setAlpha(scrollRenderer.alpha);

        // A new listener starts with zero offsets; restoreScrollPosition fills its fields from the
        // view tags or from the configured target, and it runs before the listener is installed on
        // the view.
        ScrollListener scrollListener = new ScrollListener(renderNode, scrollRenderer);
        scrollListener.restoreScrollPosition(containerView, forceRequestLayout);
        if (containerView instanceof MistScrollInterface) {
            MistScrollInterface mistScrollInterface = ((MistScrollInterface) containerView);
            mistScrollInterface.setOnScrollListener(scrollListener);
            mistScrollInterface.setScrollEnabled(scrollRenderer.scrollEnabled);
        }
        // With accessibility on, the scroller is made focusable and left to the platform's default
        // importance.
        if (renderNode.getMistContext().isAccessibilityEnable) {
            scroller.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            scroller.setFocusable(true);
        }
        if (containerView instanceof ITreeNodeViewReusable) {
            ((ITreeNodeViewReusable) containerView).setMountedTreeNode(renderNode);
        }
        return scroller;
    }

    @Override
    public View createView(Context context, RenderNode2 renderNode) {
        ScrollRenderer props = (ScrollRenderer) renderNode.getProps();
        if (props.vertical) {
            return new MistScrollView(context);
        } else {
            return new MistHorizonScroll(context);
        }
    }

    @Override
    public Class<? extends View> resolveViewClass(RenderNode2 renderNode) {
        ScrollRenderer props = (ScrollRenderer) renderNode.getProps();
        if (props.vertical) {
            return MistScrollView.class;
        } else {
            return MistHorizonScroll.class;
        }
    }

    /**
     * Converts the content size from density-independent units to pixels, e.g. 360 x 1500 at
     * density 2.0 gives {720, 3000}; Math.round rounds halves up.
     */
    private int[] computeVirtualSize(RenderNode2 renderNode) {
        ScrollRenderer props = (ScrollRenderer) renderNode.getProps();
        float contentWidth = props.contentWidth;
        float contentHeight = props.contentHeight;
        KbdLog.d("virtual size >> w,h=(" + contentWidth + ", " + contentHeight + ")");
        return new int[]{Math.round(RenderPerformer.density * contentWidth), Math.round(RenderPerformer.density * contentHeight)};
    }

    /**
     * Does nothing when the node, its context or the view's interface is missing, so a plain
     * scroll view still gets its children mounted.
     */
    private void bindItem(RenderNode2 renderNode, View scroll) {
        if (renderNode != null && renderNode.getMistContext() != null && scroll instanceof MistScrollInterface) {
            ((MistScrollInterface) scroll).setMistItem(renderNode.getMistContext().item);
        }
    }

    /**
     * Per-render scroll callback that mirrors offsets into view tags, emits events in
     * density-independent units and applies programmatic scroll positions.
     */
    public static class ScrollListener implements ScrollAppearanceDelegate.OnScrollListener {

        private RenderNode2 node;
        private ScrollRenderer config;

        /**
         * Current and previous offsets in pixels; onScroll updates them, restoreScrollPosition and
         * prepareScroll set scrollX and scrollY, and the threshold checks compare old against new.
         */
        private int scrollX = 0;
        private int scrollY = 0;
        private int oldScrollX = 0;
        private int oldScrollY = 0;

        /**
         * Compared against and written to the TAG_SCROLL_TARGET_ID tag by markScrollIntoView; it
         * starts as the empty string.
         */
        private String scrollIntoViewTarget = EMPTY_STRING;

        public ScrollListener(RenderNode2 node, ScrollRenderer config) {
            this.node = node;
            this.config = config;
        }

        @Override
        public void onScroll(View scrollView, int x, int y, int oldX, int oldY) {
            if (scrollView == null) {
                return;
            }

            // Change is judged against the view tags rather than the fields, so a repeated
            // callback with the same new and old offsets is ignored even after the listener was
            // replaced.
            boolean offsetChanged = isOffsetChanged(scrollView, x, oldX);
            boolean offsetYChanged = isScrollChanged(scrollView, y, oldY);

            if (!offsetChanged && !offsetYChanged) {
                // 如果没有偏移量变化，不触发任何事件与更新属性
                return;
            }

            log("-------------------------------------onScroll-------------------------------------");
            log("scrollX: " + x);
            log("scrollY: " + y);
            log("oldScrollX: " + oldX);
            log("oldScrollY: " + oldY);

            // Tags and fields are stored before the event is built and the thresholds are checked,
            // because buildScrollEvent and the check methods read the fields.
            setScrollX(scrollView, x);
            setScrollY(scrollView, y);
            setOldScrollX(scrollView, oldX);
            setOldScrollY(scrollView, oldY);
            this.scrollX = x;
            this.scrollY = y;
            this.oldScrollX = oldX;
            this.oldScrollY = oldY;

            HashMap<String, Object> scrollEvent = buildScrollEvent();
            // Both event names receive the same map instance.
            node.triggerEvent("on-scroll", scrollEvent);
            node.triggerEvent("onScroll", scrollEvent);

            // Only the axis matching the orientation is checked, upper before lower.
            dispatchUpperEvents(scrollView, offsetChanged, offsetYChanged);
            dispatchLowerEvents(scrollView, offsetChanged, offsetYChanged);
        }

        /**
         * Converts pixel offsets back to density-independent units, e.g. scrollY 300 at density
         * 2.0 gives scrollTop 150 and scrollHeight 150 plus contentHeight; the offsets sit in a
         * nested detail object.
         */
        HashMap<String, Object> buildScrollEvent() {
            final float originalX = scrollX / RenderPerformer.density;
            final float originalY = scrollY / RenderPerformer.density;
            TemplateObject parameter = new TemplateObject();

            TemplateObject detail = new TemplateObject();
            detail.put("scrollTop", originalY);
            detail.put("scrollLeft", originalX);
            detail.put("scrollWidth", originalX + config.contentWidth);
            detail.put("scrollHeight", originalY + config.contentHeight);

            parameter.put("detail", detail);
            return parameter;
        }

        /**
         * Either coordinate differing counts as a change; with no tag yet the stored values read
         * as 0, so the first callback with nonzero values is treated as a change.
         */
        private boolean isOffsetChanged(View scrollView, int x, int oldX) {
            int scrollX = getScrollX(scrollView);
            int oldScrollX = getOldScrollX(scrollView);
            return x != scrollX || oldX != oldScrollX;
        }

        private boolean isScrollChanged(View scrollView, int y, int oldY) {
            int scrollY = getScrollY(scrollView);
            int oldScrollY = getOldScrollY(scrollView);
            return y != scrollY || oldY != oldScrollY;
        }

        private void dispatchUpperEvents(View scrollView, boolean offsetChanged, boolean offsetYChanged) {
            boolean isHorizontal = !config.vertical;
            if (isHorizontal && offsetChanged) {
                checkHorizontalUpper(scrollView);
            }

            if (!isHorizontal && offsetYChanged) {
                checkVerticalUpper(scrollView);
            }
        }

        private void dispatchLowerEvents(View scrollView, boolean offsetChanged, boolean offsetYChanged) {
            // The lower check needs both the viewport and the content size, so it is skipped
            // unless the scroller has exactly one child.
            Pair<ViewGroup, View> pair = getSingleChildPair(scrollView);
            if (pair == null) {
                return;
            }

            boolean isHorizontal = !config.vertical;
            if (isHorizontal && offsetChanged) {
                checkHorizontalLower(pair.first, pair.second);
            }

            if (!isHorizontal && offsetYChanged) {
                checkVerticalLower(pair.first, pair.second);
            }
        }

        /**
         * Fires only on the crossing from at or beyond the threshold to below it, e.g. threshold
         * 100 (50 at density 2.0) with old 120 and new 90 fires once, and the next step from 90 to
         * 60 does not.
         */
        private void checkHorizontalUpper(View scrollView) {
            int threshold = toPixels(config.dragThresholdX * RenderPerformer.density);
            boolean dispatch = oldScrollX >= threshold
                    && scrollX < threshold;

            if (!dispatch) {
                return;
            }

            log("----------------------------------HorizontalUpper---------------------------------"
            );
            log("threshold: " + threshold);
            log("scrollX: " + scrollX);
            log("oldScrollX: " + oldScrollX);

            node.triggerEvent("onScrollToUpper", null);
        }

        private void checkVerticalUpper(View scrollView) {
            // Takes its threshold from dragThresholdX, the same setting the horizontal upper check
            // reads.
            int threshold = toPixels(config.dragThresholdX * RenderPerformer.density);
            boolean dispatch = oldScrollY >= threshold
                    && scrollY < threshold;

            if (!dispatch) {
                return;
            }

            log("-----------------------------------VerticalUpper----------------------------------"
            );
            log("threshold: " + threshold);
            log("scrollY: " + scrollY);
            log("oldScrollY: " + oldScrollY);

            node.triggerEvent("onScrollToUpper", null);
        }

        /**
         * Fires on the crossing toward the end, e.g. viewport 400, content 1200, dragThresholdY 20
         * at density 2.0 gives distance 440 and threshold 760, so a move from 750 to 770 fires
         * once.
         */
        private void checkHorizontalLower(ViewGroup scrollView, View contentView) {
            int scrollWidth = scrollView.getWidth();
            int contentWidth = contentView.getWidth();
            int distance = toPixels(config.dragThresholdY * RenderPerformer.density) + scrollWidth;
            // When the content is no wider than the distance the threshold falls back to 1, so the
            // event fires when the offset moves from 0 or 1 to above 1.
            int threshold = contentWidth > distance ? contentWidth - distance : 1;
            boolean dispatch = oldScrollX <= threshold
                    && scrollX > threshold;

            if (!dispatch) {
                return;
            }

            log("----------------------------------HorizontalLower---------------------------------"
            );
            log("scrollWidth: " + scrollWidth);
            log("contentWidth: " + contentWidth);
            log("distance: " + distance);
            log("threshold: " + threshold);
            log("scrollX: " + scrollX);
            log("oldScrollX: " + oldScrollX);

            node.triggerEvent("onScrollToLower", null);
        }

        private void checkVerticalLower(ViewGroup scrollView, View contentView) {
            int scrollHeight = scrollView.getHeight();
            int contentHeight = contentView.getHeight();
            int distance = toPixels(config.dragThresholdY * RenderPerformer.density) + scrollHeight;
            // Same fallback as the horizontal case: content no taller than the distance gives
            // threshold 1.
            int threshold = contentHeight > distance ? contentHeight - distance : 1;
            boolean dispatch = oldScrollY <= threshold
                    && scrollY > threshold;

            if (!dispatch) {
                return;
            }

            log("-----------------------------------VerticalLower----------------------------------"
            );
            log("scrollHeight: " + scrollHeight);
            log("contentHeight: " + contentHeight);
            log("distance: " + distance);
            log("threshold: " + threshold);
            log("scrollY: " + scrollY);
            log("oldScrollY: " + oldScrollY);

            node.triggerEvent("onScrollToLower", null);
        }

        /**
         * When no programmatic scroll is pending, the fields take the last offsets stored on the
         * view, so threshold checks on a reused view continue from where it was.
         */
        private void restoreScrollPosition(View scrollView, boolean forceRequestLayout) {
            int previousX = getScrollX(scrollView);
            int previousY = getScrollY(scrollView);
            log("---------------------------------scrollOnGetView---------------------------------"
            );
            log("previousX: " + previousX);
            log("previousY: " + previousY);
            boolean scrollTag = prepareScroll(scrollView, previousX, previousY);
            if (!scrollTag) {
                scrollX = previousX;
                scrollY = previousY;
            } else {
                applyScroll(scrollView, forceRequestLayout, previousX, previousY);
            }
        }

        /**
         * Returns false at once when neither the offset flag for this axis nor the
         * scroll-into-view flag is set; otherwise the target decides the pixel offset for the
         * scrolling axis and the other axis keeps its previous value.
         */
        private boolean prepareScroll(View scrollView, int previousX, int previousY) {
            boolean isHorizontal = !config.vertical;
            if (isHorizontal) {
                if (!config.scrollLeftSet && !config.scrollIntoViewSet) {
                    return  false;
                }
            } else {
                if (!config.scrollTopSet && !config.scrollIntoViewSet) {
                    return  false;
                }
            }

            boolean scrollTag;
            if (isHorizontal) {
                scrollTag = updateTargetX(scrollView);
                // A configured scrollLeft of 120 at density 2.0 becomes 240 pixels; when the
                // target is unchanged the previous offset is kept.
                scrollX = scrollTag ? toPixels(config.scrollLeft * RenderPerformer.density) :
                        previousX;
                scrollY = previousY;
            } else {
                scrollTag = updateTargetY(scrollView);
                scrollX = previousX;
                scrollY = scrollTag ? toPixels(config.scrollTop * RenderPerformer.density) :
                        previousY;
            }

            // A changed scroll-into-view target makes the result true even when updateTargetX or
            // updateTargetY returned false, and then the axis keeps its previous offset.
            if (!markScrollIntoView(scrollView)) {
                return scrollTag;
            }

            log("------------------------------prepareScrollOnGetView------------------------------"
            );
            log("scrollIntoView: " + scrollIntoViewTarget);
            return true;
        }

        /**
         * Returns true only when the stored tag differs from this listener's target, and stores
         * the target in that case, so the same target counts once per view.
         */
        private boolean markScrollIntoView(View scrollView) {
            String old = getScrollIntoViewTarget(scrollView);
            if (scrollIntoViewTarget.equals(old)) {
                return false;
            } else {
                setScrollIntoViewTarget(scrollView, scrollIntoViewTarget);
                return true;
            }
        }

        /**
         * When scrollStateDirty is false the scroll is always applied; otherwise it is applied
         * only when scrollLeft differs from the last stored target, and since a missing tag reads
         * as 0.0, a first target of 0 is not applied.
         */
        private boolean updateTargetX(View scrollView) {
            if (!config.scrollStateDirty) {
                return true;
            }

            float oldScrollLeft = getTargetScrollX(scrollView);
            if (oldScrollLeft == config.scrollLeft) {
                return false;
            }
            setTargetScrollX(scrollView, config.scrollLeft);
            return true;
        }

        /**
         * Same rule as updateTargetX for the vertical axis, using scrollTop and
         * TAG_TARGET_SCROLL_Y.
         */
        private boolean updateTargetY(View scrollView) {
            if (!config.scrollStateDirty) {
                return true;
            }

            float oldScrollTop = getTargetScrollY(scrollView);
            if (oldScrollTop == config.scrollTop) {
                return false;
            }
            setTargetScrollY(scrollView, config.scrollTop);
            return true;
        }

        /**
         * The flags are cleared at once, even when the scroll is deferred, so a later obtainView2
         * with the same config does not apply the offset again unless the flags are set anew.
         */
        private void applyScroll(View scrollView, boolean forceRequestLayout, int oldX, int oldY) {
            if (forceRequestLayout) {
                // the content was just attached, so scroll after the next layout pass
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        doScroll(scrollView, oldX, oldY);
                    }
                });
            } else {
                doScroll(scrollView, oldX, oldY);
            }
            this.config.scrollLeftSet = false;
            this.config.scrollTopSet = false;
            this.config.scrollIntoViewSet = false;
        }

        /**
         * Jumps with scrollTo unless nestedScroll is set and the scroller has exactly one child;
         * in that case it animates only the scrolling axis from the old tag value to the new
         * offset over scrollDuration.
         */
        private void doScroll(View scrollView, int oldX, int oldY) {
            String headerName;
            int from;
            int to;
            boolean isHorizontal = !config.vertical;
            if (isHorizontal) {
                headerName = "scrollX";
                from = oldX;
                to = scrollX;
            } else {
                headerName = "scrollY";
                from = oldY;
                to = scrollY;
            }

            log("-------------------------------------doScroll-------------------------------------"
            );
            log("scrollX: " + scrollX);
            log("scrollY: " + scrollY);
            log("from: " + from);
            log("to: " + to);

            if (!config.nestedScroll || getSingleChildPair(scrollView) == null) {
                scrollView.scrollTo(scrollX, scrollY);
            } else {
                // The property names scrollX and scrollY resolve to View.setScrollX and
                // View.setScrollY through ObjectAnimator's setter lookup.
                ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, headerName, from, to);
                animator.setDuration(config.scrollDuration);
                animator.start();
            }

            // The tags record the target at once, even while an animation is still running, so the
            // next render restores from the target.
            setScrollX(scrollView, scrollX);
            setScrollY(scrollView, scrollY);
            setOldScrollX(scrollView, oldX);
            setOldScrollY(scrollView, oldY);
        }

        private Pair<ViewGroup, View> getSingleChildPair(View scrollView) {
            if (!(scrollView instanceof ViewGroup)) {
                return null;
            }

            ViewGroup group = (ViewGroup) scrollView;

            // Zero or several children both yield null, and callers then skip what needs the
            // content size.
            if (1 != group.getChildCount()) {
                return null;
            }

            View contentView = group.getChildAt(0);
            if (contentView == null) {
                return null;
            }
            return Pair.create(group, contentView);
        }

        private static void setTargetScrollX(View view, float value) {
            view.setTag(TAG_TARGET_SCROLL_X, value);
        }

        /**
         * A missing tag or one of another type reads as 0.0F; the same default rule holds for each
         * getter below with its own type.
         */
        private static float getTargetScrollX(View view) {
            Object tag = view.getTag(TAG_TARGET_SCROLL_X);
            return tag instanceof Float ? (float) tag : 0.0F;
        }

        private static void setTargetScrollY(View view, float value) {
            view.setTag(TAG_TARGET_SCROLL_Y, value);
        }

        private static float getTargetScrollY(View view) {
            Object tag = view.getTag(TAG_TARGET_SCROLL_Y);
            return tag instanceof Float ? (float) tag : 0.0F;
        }

        private static void setScrollIntoViewTarget(View view, String value) {
            view.setTag(TAG_SCROLL_TARGET_ID, value);
        }

        private static String getScrollIntoViewTarget(View view) {
            Object tag = view.getTag(TAG_SCROLL_TARGET_ID);
            // A missing tag reads as the empty string, which matches a listener whose
            // scrollIntoViewTarget was never changed.
            return tag instanceof String ? (String) tag : EMPTY_STRING;
        }

        private static void setScrollX(View view, int value) {
            view.setTag(TAG_SCROLL_X, value);
        }

        private static int getScrollX(View view) {
            Object tag = view.getTag(TAG_SCROLL_X);
            return tag instanceof Integer ? (int) tag : 0;
        }

        private static void setScrollY(View view, int value) {
            view.setTag(TAG_SCROLL_Y, value);
        }

        private static int getScrollY(View view) {
            Object tag = view.getTag(TAG_SCROLL_Y);
            return tag instanceof Integer ? (int) tag : 0;
        }

        private static void setOldScrollX(View view, int value) {
            view.setTag(TAG_OLD_SCROLL_X, value);
        }

        private static int getOldScrollX(View view) {
            Object tag = view.getTag(TAG_OLD_SCROLL_X);
            return tag instanceof Integer ? (int) tag : 0;
        }

        private static void setOldScrollY(View view, int value) {
            view.setTag(TAG_OLD_SCROLL_Y, value);
        }

        private static int getOldScrollY(View view) {
            Object tag = view.getTag(TAG_OLD_SCROLL_Y);
            return tag instanceof Integer ? (int) tag : 0;
        }

        /**
         * Truncates toward zero rather than rounding, e.g. 2.9 becomes 2 and -2.9 becomes -2.
         */
        private static int toPixels(float value) {
            return Float.valueOf(value).intValue();
        }

        private static void log(String hint) {
            // debug output is disabled
        }
    }
}
