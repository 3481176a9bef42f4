/*
 * Lays out and renders a scrollable container. Scroll attributes are parsed into fields and
 * pending flags. onAfterLayout then moves the visible children into a new inner container node,
 * sized freely along the scroll axis. getViewInternal builds or reuses a horizontal or vertical
 * scroll view, attaches that container's view and applies any pending scroll-left, scroll-top or
 * scroll-into-view offset, optionally animated. Offsets are also written to view tags so a reused
 * view keeps them. The node then acts as scroll listener: each real movement updates the offsets,
 * fires scroll events and fires upper or lower events when a threshold is crossed. scrollDirection
 * 0 means horizontal; every other value takes the vertical branch.
 */
package com.lorrezo.android.mist.flex.node.scroll;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.AbsAttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own scroll listener. It also reports its offsets through IScrollOffset, which
 * getDynamicPositionForChild uses to shift child positions.
 */
public class DisplayScrollNode extends DisplayContainerNode implements IScrollOffset,ScrollAppearanceDelegate.OnScrollListener {

    /**
     * Checked at the start of every method. When AndroidInstantRuntime.support accepts the
     * method's id, the call is handed to the hook with the same arguments and the local body is
     * skipped. Nested classes and the posted Runnable carry their own copy.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "DisplayScrollNode";
    private static final boolean LOG = false;

    private static final String DEFAULT_SCROLL_INTO_VIEW = "";
    private static final int DEFAULT_SCROLL_LEFT = 0;
    private static final int DEFAULT_SCROLL_TOP = 0;
    /**
     * Upper and lower thresholds are density-independent amounts; the trigger methods multiply
     * them by density before comparing with pixel offsets, so 50 at density 3 becomes 150 px.
     */
    private static final int DEFAULT_UPPER_THRESHOLD = 50;
    private static final int DEFAULT_LOWER_THRESHOLD = 50;
    private static final boolean DEFAULT_SCROLL_ANIMATION = false;
    /**
     * Passed straight to ObjectAnimator.setDuration, so it is in milliseconds.
     */
    private static final int DEFAULT_SCROLL_ANIMATION_DURATION = 400;
    static boolean DEBUG_SCROLL_EVENT = false;

    /**
     * Template attribute keys resolved through getExtendsAttributeParser. The event keys must
     * match the names passed to triggerTemplateEvent exactly, including "onScrollTOLower". Both
     * direction keys share ScrollDirectionParser, which tells them apart by key. The same
     * PropertyParser instance serves every plain property and switches on the key.
     */
    private static HashMap<String, AttributeParser<? extends DisplayNode>> sExtAttributeParsers = new HashMap<String, AttributeParser<? extends DisplayNode>>(16) {{
        put("scroll-x", new ScrollDirectionParser());
        put("scroll-y", new ScrollDirectionParser());
        put("on-scroll", DisplayNode.NODE_EVENT_PARSER);
        put("onScroll", DisplayNode.NODE_EVENT_PARSER);
        put("onScrollToUpper", DisplayNode.NODE_EVENT_PARSER);
        put("onScrollTOLower", DisplayNode.NODE_EVENT_PARSER);
        put("cache-scroll", new CacheScrollParser());
        PropertyParser propertyParser = new PropertyParser();
        put("scroll-left", propertyParser);
        put("scroll-top", propertyParser);
        put("upper-threshold", propertyParser);
        put("lower-threshold", propertyParser);
        put("scroll-into-view", propertyParser);
        put("scroll-with-animation", propertyParser);
        put("scroll-animation-duration", propertyParser);
    }};

    /**
     * Style keys are looked up in this scroll-specific map first; any key not found here falls
     * back to the container node's provider, so ordinary layout and visual styles still work on a
     * scroll node.
     */
    private static AttributeParserProvider sScrollNodeStyleParserProvider = new AttributeParserProvider() {

        private static transient IpChange $ipChange;

        // "scroll-direction" reaches ScrollDirectionParser through this map, and when the context
        // is not AppX it is read as "horizontal"/"vertical"/"both". The threshold and animation
        // keys are only handled through sExtAttributeParsers, not as styles.
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {{
            put("scroll-direction", new ScrollDirectionParser());
            put("over-scroll", new OverScrollParser());
            put("scroll-enabled", new ScrollEnabledParser());
            final PropertyParser propertyParser = new PropertyParser();
            put("scroll-left", propertyParser);
            put("scroll-top", propertyParser);
            put("scroll-into-view", propertyParser);
            put("enable-external-reuse-id", propertyParser);
            put("force-disallow-parent", ForceDisallowParentParser.INSTANCE);
            put("disallow-parent-on-intercept", DisallowParentOnInterceptParser.INSTANCE);
        }};

        @Override
        public AttributeParser getAttributeParser(String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80744")) {
                return (AttributeParser) change.ipc$dispatch("80744", new Object[]{this, key});
            }

            AttributeParser parser = parserMap.get(key);
            if (parser != null) {
                return parser;
            }
            return sContainerNodeStyleParserProvider.getAttributeParser(key);
        }
    };

    /**
     * scrollLeft and scrollTop hold the parsed value already multiplied by autoScale. They become
     * pixels only when multiplied by density in setMistItemToView and prepareScrollOnGetView.
     */
    public String scrollIntoView = DEFAULT_SCROLL_INTO_VIEW;
    public float scrollLeft = DEFAULT_SCROLL_LEFT;
    public float scrollTop = DEFAULT_SCROLL_TOP;
    private float upperThreshold = DEFAULT_UPPER_THRESHOLD;
    private float lowerThreshold = DEFAULT_LOWER_THRESHOLD;
    private boolean scrollWithAnimation = DEFAULT_SCROLL_ANIMATION;
    private int scrollAnimationDuration = DEFAULT_SCROLL_ANIMATION_DURATION;
    /**
     * Set by PropertyParser when a scroll-left, scroll-top or scroll-into-view value arrives, and
     * cleared together in doScrollOnGetView. So each attribute change applies at most one
     * programmatic scroll.
     */
    private boolean hScrollPending = false;
    private boolean vScrollPending = false;
    private boolean viewScrollPending = false;

    /**
     * ScrollDirectionParser yields 0 for horizontal, 1 for vertical and 2 for "both"; every check
     * in this class tests only for 0, so 2 behaves as vertical.
     */
    public int scrollDirection = 0;

    /** 当前滚动值(px) */
    private int scrollX = 0;
    /**
     * Pixel offsets. onScroll, scrollOnGetView and prepareScrollOnGetView write them. doScroll
     * reads them as the scroll target, and getScrollLeft/getScrollTop convert them back to
     * template units.
     */
    private int scrollY = 0;

    /**
     * Offsets reported by the previous scroll callback. The threshold checks compare them with
     * scrollX/scrollY to detect a crossing rather than a position.
     */
    private int oldScrollX = 0;
    private int oldScrollY = 0;

    /**
     * Created afresh in every onAfterLayout and holding the real children; stays null until the
     * first completed layout, and getViewInternal returns a scroll view with no content in that
     * case.
     */
    private DisplayContainerNode containerNode = null;

    /**
     * 0 equals View.OVER_SCROLL_ALWAYS, the same mode OverScrollParser picks for unrecognised
     * values.
     */
    private int overScrollMode = 0;
    /**
     * When true, updateScrollLeft/Top/IntoView compare the new attribute with the value cached on
     * the view and scroll only if it changed; when false every pending attribute scrolls again.
     */
    private boolean isCacheScroll = false;
    /**
     * When false, getViewInternal pins the content view to the scroll view's size and doScroll
     * moves the single child directly with clamped offsets instead of scrolling the view.
     */
    public boolean scrollEnabled = true;
    // whether the scroll view checks for external reuse. default: disabled
    private boolean externalReuseCheck = false;
    private boolean forceDisallowParent = false;
    private boolean disallowParentOnIntercept = true;

    public DisplayScrollNode(MistContext context) {
        super(context);
    }

    /**
     * Destroys the inner content node too, since the children were handed to it in onAfterLayout,
     * and stops appearance tracking started in getViewInternal.
     */
    @Override
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80542")) {
            change.ipc$dispatch("80542", new Object[]{this});
            return;
        }

        super.destroy();
        if (containerNode != null) {
            containerNode.destroy();
        }

        appearanceDeactivate();
    }

    /**
     * Marks the flex node as being laid out, and onAfterLayout clears the mark; checkDestroyLater
     * there relies on this pairing. The superclass version is not called.
     */
    @Override
    public void onBeforeLayout(DisplayNode.ViewPortParam viewPortParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80625")) {
            change.ipc$dispatch("80625", new Object[]{this, viewPortParam});
            return;
        }

        getFlexNode().markLayoutWorking(true);
        setVisibility();
        updateNodeEventKey();
    }

    @Override
    public void onAfterLayout(DisplayNode.ViewPortParam viewPortParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80622")) {
            change.ipc$dispatch("80622", new Object[]{this, viewPortParam});
            return;
        }

        // hasLayout is true only when the flex node produced a result.
        layoutResult = mFlexNode.getLayoutResult();
        hasLayout = layoutResult != null;

        getFlexNode().markLayoutWorking(false);

        // The node was scheduled for destruction while layout ran. Children still get their
        // after-layout callback, the flex node is recycled, and no content container is built.
        if (getFlexNode().checkDestroyLater()) {
            if (mSubNodes != null) {
                for (DisplayNode node : mSubNodes) {
                    node.onAfterLayout(viewPortParam);
                }
            }

            DisplayFlexNode.recycle(getFlexNode());
            return;
        }

        coordinatePoint = new PointF(0, 0);

        // The content node copies the scroll node's flex style. It then drops the max size so the
        // content can grow past the viewport along the scroll axis.
        containerNode = new DisplayContainerNode(getMistContext());
        containerNode.getFlexNode().copy(mFlexNode);

        containerNode.getFlexNode().maxSize[0] = FlexDimension.UNDEFINED();
        containerNode.getFlexNode().maxSize[1] = FlexDimension.UNDEFINED();

        // 子内容的 margin、border 在这里清空，padding 设置在内容视图上
        containerNode.getFlexNode().initMargin();
        containerNode.getFlexNode().initBorder();

        LayoutResult scrollLayoutResult = getFlexNode().getLayoutResult();

        // Horizontal scrolling leaves the width unbounded (NaN) and fixes the height to the scroll
        // node's laid-out height in template units, and vertical does the reverse. For example, a
        // height of 300 with autoScale 1.5 gives a content viewport height of 200.
        ViewPortParam contentViewPort;
        if (scrollDirection == 0) {
            contentViewPort = new ViewPortParam(viewPortParam.mistSession, Float.NaN, scrollLayoutResult
                    .size[1] / getMistContext().getAutoScale(), viewPortParam.scale);
        } else {
            contentViewPort = new ViewPortParam(viewPortParam.mistSession, scrollLayoutResult
                    .size[0] / getMistContext().getAutoScale(), Float.NaN, viewPortParam.scale);
        }


        // Auto size lets the content measure to its children rather than inherit the scroll node's
        // fixed size.
        containerNode.getFlexNode().size[0] = FlexDimension.AUTO();
        containerNode.getFlexNode().size[1] = FlexDimension.AUTO();
        containerNode.updateFlexNode();


        // Only children that are not gone are handed to the content node, so gone children take no
        // space in the scrolled content.
        if (mSubNodes != null && mSubNodes.size() > 0) {
            for (DisplayNode node : mSubNodes) {
                if (!node.gone) {
                    containerNode.addSubNode(node);
                }
            }
        }

        // Lays out the content against the one-axis-bounded viewport built above; the resulting
        // size is what clampScroll and the lower-threshold checks compare against.
        containerNode.calculateLayoutInternal(contentViewPort);
    }

    @Override
    public Object viewTypeKey() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80702")) {
            return (Object) change.ipc$dispatch("80702", new Object[]{this});
        }

        // The returned class serves as the reuse key and, in getViewInternal, as the isInstance
        // check on a candidate reuse view. It must stay consistent with createView and
        // preloadType.
        if (scrollDirection == 0) {
            return MistHorizonScroll.class;
        } else {
            return MistScrollView.class;
        }
    }

    @Override
    protected View createView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80539")) {
            return (View) change.ipc$dispatch("80539", new Object[]{this, context});
        }

        if (scrollDirection == 0) {
            return ScrollViewCreator.INSTANCE_HORIZONTAL.createView(context, null);
        } else {
            return ScrollViewCreator.INSTANCE_VERTICAL.createView(context, null);
        }
    }

    /**
     * Preload key matching the two view kinds chosen in viewTypeKey.
     */
    @Override
    protected String preloadType() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80641")) {
            return (String) change.ipc$dispatch("80641", new Object[]{this});
        }

        if (scrollDirection == 0) {
            return "hscroll";
        } else {
            return "vscroll";
        }
    }

    @Override
    public View getViewWithReuse(Context context, ViewGroup parent, View reuseView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80606")) {
            return (View) change.ipc$dispatch("80606", new Object[]{this, context, parent, reuseView});
        }

        // get with reuse, the same as normal
        return getView(context, parent, reuseView);
    }

    /**
     * Builds or reuses the scroll view and applies the shared view attributes. It attaches the
     * content container's view as the only child, then applies any pending programmatic scroll.
     * Last, it wires scroll listening and appearance tracking.
     */
    @Override
    public View getViewInternal(Context context, ViewGroup parent, View reuseView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80596")) {
            return (View) change.ipc$dispatch("80596", new Object[]{this, context, parent, reuseView});
        }

        ViewGroup scrollView;

        final Class<?> viewTypeKey = (Class<?>) viewTypeKey();

        // A passed-in view is reused only in AppX mode and only when it is the class viewTypeKey
        // expects. Otherwise the view comes from the parent's reuse pool, or is created when the
        // parent is not a MistContainerView.
        if (getMistContext().isAppX() && viewTypeKey.isInstance(reuseView)) {
            scrollView = (ViewGroup) reuseView;
        } else {
            if (parent instanceof MistContainerView) {
                MistContainerView containerView = (MistContainerView) parent;
                scrollView = (ViewGroup) containerView.getViewReusePool().obtainView(context, this);
            } else {
                scrollView = (ViewGroup) createView(context);
            }
        }

        // Force-dark is disabled on this view.
        setForceDarkAllowed(scrollView, false);

        this.applyLayoutParams(parent, scrollView);
        this.setBackground(scrollView);
        this.setBorders(scrollView);

        scrollView.setOverScrollMode(overScrollMode);
        scrollView.setAlpha(alpha);

        // When both viewId and tag are set, the plain tag ends up as tag; viewId is written again
        // further down.
        if (!TextUtils.isEmpty(viewId)) {
            scrollView.setTag(viewId);
        }

        if (tag != null) {
            scrollView.setTag(tag);
        }

        boolean clickable = updateAccessibilityInfo(scrollView);
        updateUserInteractions(scrollView, parent, clickable);

        if (elevation != 0) {
            ViewCompat.setElevation(scrollView, elevation);
        }

        // Must run before the content is attached and scrolled: it tells the view whether a
        // programmatic scroll is pending and the pixel target.
        setMistItemToView(scrollView);

        mountRenderView(scrollView);

        // The existing first child of a reused scroll view is offered to the content node as its
        // reuse view.
        View subView = null;
        if (scrollView instanceof MistScrollInterface) {
            subView = scrollView.getChildAt(0);
        }

        if (subView instanceof MistContainerView) {
            ((MistContainerView) subView).resetViewReusePoolPointer();
        }

        if (containerNode == null) {
            KbdLog.e("the DisplayNode of scroll content is null while getView!");
            this.appearanceActivate();
            return scrollView;
        }

        containerNode.triggerOnDisplay = triggerOnDisplay;
        MistContainerView containerView = (MistContainerView) containerNode.getView(context, scrollView, subView);

        // The scroll node's own padding goes on the content view, in left, top, right, bottom
        // order. onAfterLayout kept padding on the content layout while clearing margin and
        // border.
        containerView.setPadding(getFlexNode().paddingPx(0, density), getFlexNode().paddingPx(1, density), getFlexNode().paddingPx(2, density), getFlexNode().paddingPx(3, density));

        final ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();

        // With scrolling disabled, the content view is given the scroll view's layout width and
        // height, so it cannot grow beyond the visible area.
        if (!scrollEnabled) {
            final ViewGroup.LayoutParams parentLayoutParams = scrollView.getLayoutParams();
            layoutParams.height = parentLayoutParams.height;
            layoutParams.width = parentLayoutParams.width;
        }

        // needScroll is true only when the content view is newly added to this scroll view. In
        // that case doScrollOnGetView defers the scroll with post instead of scrolling at once.
        boolean needScroll = false;
        if (containerView.getParent() == null && scrollView.getChildCount() == 0) {
            scrollView.addView(containerView);
            needScroll = true;
        } else {
            if (containerView.getParent() == scrollView) {
                // already attached to this scroll view
            } else {
                // Detaches the content from any other parent and empties this scroll view, so the
                // content ends up as the only child. resolveScroll and doScroll depend on that.
                if (containerView.getParent() != null) {
                    ((ViewGroup) containerView.getParent()).removeView(containerView);
                }

                if (scrollView.getChildCount() > 0) {
                    scrollView.removeAllViews();
                }

                scrollView.addView(containerView);
                needScroll = true;
            }
        }

        scrollOnGetView(scrollView, needScroll);


        // Views implementing IViewReusable are not registered by id with the item; the id tag is
        // still set.
        if (!TextUtils.isEmpty(viewId)) {
            if (!(scrollView instanceof IViewReusable)) {
                getMistContext().item.pushViewWithId(viewId, scrollView);
            }

            scrollView.setTag(viewId);
        }

        if (scrollView instanceof MistScrollInterface) {
            MistScrollInterface kbdScrollInterface = (MistScrollInterface) scrollView;
            // Reports children as appeared within the scroll view's own frame: the layout rect
            // moved to origin (0,0).
            Rect updateRect = new Rect(layoutRect);
            updateRect.offsetTo(0, 0);
            kbdScrollInterface.triggerChildrenAppeared(updateRect, true);
            // From here on, the view's scroll callbacks reach onScroll; the scroll flags parsed
            // from attributes are passed on to the view as well.
            kbdScrollInterface.setOnScrollListener(this);
            kbdScrollInterface.setScrollEnabled(scrollEnabled);
            kbdScrollInterface.setForceDisallowParent(forceDisallowParent);
            kbdScrollInterface.setDisallowParentOnIntercept(disallowParentOnIntercept);
        }

        this.appearanceActivate();

        if(getMistContext().isAccessibilityEnable){
            scrollView.setFocusable(true);
            scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }

        return scrollView;
    }

    /**
     * The children sit under containerNode after layout, so the recursive display event is also
     * forwarded there.
     */
    @Override
    public void forceTriggerOnDisplayEventRecursive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80558")) {
            change.ipc$dispatch("80558", new Object[]{this});
            return;
        }

        super.forceTriggerOnDisplayEventRecursive();
        if (containerNode != null) {
            containerNode.forceTriggerOnDisplayEventRecursive();
        }
    }

    /**
     * Turns a view scroll callback into template events. Movement is decided per axis by
     * horizontalScrolled and verticalScrolled against the values stored on the view's tags. The
     * new pair is stored back before events fire, and the upper and lower checks use the fields
     * updated here.
     */
    @Override
    public void onScroll(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80626")) {
            change.ipc$dispatch("80626", new Object[]{this, view, scrollX, scrollY, oldScrollX, oldScrollY});
            return;
        }

        if (view == null) {
            return;
        }

        boolean horizontalScrolled = horizontalScrolled(view, scrollX, oldScrollX);
        boolean verticalScrolled = verticalScrolled(view, scrollY, oldScrollY);

        // Repeating the exact current/old pair last stored, for example the one doScroll just
        // wrote, is treated as no movement and fires nothing.
        if (!horizontalScrolled && !verticalScrolled) {
            return;
        }

        logD("-------------------------------------onScroll-------------------------------------");
        logD("scrollX: " + scrollX);
        logD("scrollY: " + scrollY);
        logD("oldScrollX: " + oldScrollX);
        logD("oldScrollY: " + oldScrollY);

        storeScrollX(view, scrollX);
        storeScrollY(view, scrollY);

        storeOldScrollX(view, oldScrollX);
        storeOldScrollY(view, oldScrollY);

        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.oldScrollX = oldScrollX;
        this.oldScrollY = oldScrollY;

        // Three scroll events fire on every real movement; only names starting with "on-scroll"
        // get offset details in createEventDetail.
        triggerTemplateEvent(view, "on-scroll", null);
        triggerTemplateEvent(view, "on-scroll-once", null);

        triggerTemplateEvent(view, "onScroll", null);

        triggerUpperEvent(view, horizontalScrolled, verticalScrolled);
        triggerLowerEvent(view, horizontalScrolled, verticalScrolled);
        dispatchAppearance(true);

    }

    /**
     * Converts pixel offsets to template units by dividing by density and autoScale; for example
     * scrollY 300 at density 3 and autoScale 1 gives scrollTop 100.
     */
    @Override
    public TemplateObject createEventDetail(NodeEvent nodeEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80534")) {
            return (TemplateObject) change.ipc$dispatch("80534", new Object[]{this, nodeEvent});
        }

        final float autoScale = getMistContext().getDisplayInfo().getAutoScale();
        float domScrollLeft = scrollX / density / autoScale;
        float domScrollTop = scrollY / density / autoScale;

        TemplateObject detail = new TemplateObject();
        // "scrollWidth" and "scrollHeight" are the visible far edge: offset plus the node's
        // laid-out size over autoScale. For example, scrollLeft 100 with width 360 at autoScale
        // 1.2 gives 400. Events not starting with "on-scroll" get an empty detail.
        if (!TextUtils.isEmpty(nodeEvent.eventName) && nodeEvent.eventName.startsWith("on-scroll")) {
            detail.put("scrollTop", domScrollTop);
            detail.put("scrollLeft", domScrollLeft);
            detail.put("scrollWidth", domScrollLeft + layoutResult.size[0] / autoScale);
            detail.put("scrollHeight", domScrollTop + layoutResult.size[1] / autoScale);
        }

        return detail;
    }

    /**
     * Hands the view the pending state, true if any of the three flags is set, plus targets
     * rounded to pixels. It also passes the reuse-check flag and the item. For example, scrollLeft
     * 20.5 at density 2 gives 41.
     */
    private void setMistItemToView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80664")) {
            change.ipc$dispatch("80664", new Object[]{this, view});
            return;
        }

        if (getMistContext() == null) {
            return;
        }

        if (view instanceof MistScrollInterface) {
            MistScrollInterface scrollInterface = (MistScrollInterface) view;

            scrollInterface.setScrollPending(viewScrollPending || hScrollPending || vScrollPending, Math.round(scrollLeft * density), Math.round(scrollTop * density));
            scrollInterface.setExternalReuseCheck(externalReuseCheck);
            scrollInterface.setMistItem(getMistContext().item);
        }
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80578")) {
            return (AttributeParser) change.ipc$dispatch("80578", new Object[]{this, key});
        }

        // Returns null for keys not in sExtAttributeParsers.
        return sExtAttributeParsers.get(key);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80592")) {
            return (AttributeParserProvider) change.ipc$dispatch("80592", new Object[]{this});
        }

        return sScrollNodeStyleParserProvider;
    }

    @Override
    public float getScrollTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80590")) {
            return (Float) change.ipc$dispatch("80590", new Object[]{this});
        }

        // Before density is known, a zero density would divide by zero, so 0 is reported instead.
        if (density > 0.0) {
            final float autoScale = getMistContext().getDisplayInfo().getAutoScale();
            return scrollY / density / autoScale;
        } else {
            return 0;
        }
    }

    @Override
    public float getScrollLeft() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80585")) {
            return (Float) change.ipc$dispatch("80585", new Object[]{this});
        }

        if (density > 0.0) {
            final float autoScale = getMistContext().getDisplayInfo().getAutoScale();
            return scrollX / density / autoScale;
        } else {
            return 0;
        }
    }

    /**
     * Children are offset opposite to the scroll; scrolled 100 units left, every child's dynamic
     * position starts at -100 horizontally.
     */
    @Override
    public float[] getDynamicPositionForChild(DisplayNode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80575")) {
            return (float[]) change.ipc$dispatch("80575", new Object[]{this, child});
        }

        return new float[]{0 - getScrollLeft(), 0 - getScrollTop()};
    }

    /**
     * Reads the offsets last stored on the view, 0 for a fresh view. Either those offsets become
     * the node's offsets, or a pending attribute scroll is applied starting from them.
     */
    private void scrollOnGetView(final View scrollView, boolean needScroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80661")) {
            change.ipc$dispatch("80661", new Object[]{this, scrollView, needScroll});
            return;
        }

        int previousX = restoreScrollX(scrollView);
        int previousY = restoreScrollY(scrollView);

        logD("---------------------------------scrollOnGetView---------------------------------");
        logD("previousX: " + previousX);
        logD("previousY: " + previousY);

        if (!prepareScrollOnGetView(scrollView, previousX, previousY)) {
            // 不是通过属性触发的滚动
            scrollX = previousX;
            scrollY = previousY;
        } else {
            // 通过属性触发的滚动
            // 只有通过属性滚动的才尝试更新缓存
            doScrollOnGetView(scrollView, needScroll, previousX, previousY);
        }
    }

    /**
     * Decides whether a programmatic scroll should run and sets scrollX/scrollY to its pixel
     * target. An attribute offset is applied on the scroll axis and the stored offset is kept on
     * the other. A resolvable scroll-into-view target overrides the attribute offset and forces
     * true.
     */
    private boolean prepareScrollOnGetView(final View scrollView, int previousX, int previousY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80644")) {
            return (Boolean) change.ipc$dispatch("80644", new Object[]{this, scrollView, previousX, previousY});
        }

        boolean isHorizontal = scrollDirection == 0;
        // 既不是横向 也不是纵向 不是通过 scroll-xxx 属性或者 scroll-into-view 来滚动的
        if (isHorizontal && !hScrollPending && !viewScrollPending) {
            return false;
        }

        // Vertical counterpart of the check above: without a scroll-top or scroll-into-view
        // pending, nothing is applied.
        if (!isHorizontal && !vScrollPending && !viewScrollPending) {
            return false;
        }

        boolean isUpdate;

        // Even when only scroll-into-view is pending, the scroll-left/top value is checked here.
        // With caching off, the target becomes that value, 0 unless set, unless a node found below
        // replaces it. toInt truncates, so 20.7 at density 2 gives 41.
        if (isHorizontal) {
            isUpdate = updateScrollLeft(scrollView);
            scrollX = isUpdate ? toInt(scrollLeft * density) : previousX;
            scrollY = previousY;
        } else {
            isUpdate = updateScrollTop(scrollView);
            scrollX = previousX;
            scrollY = isUpdate ? toInt(scrollTop * density) : previousY;
        }

        // With caching on and the same scroll-into-view id as last time, the id is ignored and
        // only the scroll-left/top outcome counts.
        if (!updateScrollIntoView(scrollView)) {
            return isUpdate;
        }

        final DisplayNode displayNode = getDisplayNodeById(scrollIntoView);
        if (displayNode == null) {
            return isUpdate;
        }

        DisplayFlexNode displayFlexNode = displayNode.getFlexNode();
        if (displayFlexNode == null) {
            return isUpdate;
        }

        LayoutResult displayLayoutResult = displayFlexNode.getLayoutResult();
        if (displayLayoutResult == null) {
            return isUpdate;
        }

        // The target is the found node's laid-out position on the scroll axis, in pixels; the
        // other axis keeps the stored offset.
        if (isHorizontal) {
            scrollX = toInt(displayLayoutResult.position[0] * density);
            scrollY = previousY;
        } else {
            scrollX = previousX;
            scrollY = toInt(displayLayoutResult.position[1] * density);
        }

        logD("------------------------------prepareScrollOnGetView------------------------------");
        logD("scrollIntoView: " + scrollIntoView);

        return true;

    }

    /**
     * Returns true when caching is off. With caching on, it returns true and records the new id on
     * the view only when the id differs from the one recorded.
     */
    private boolean updateScrollIntoView(View scrollView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80693")) {
            return (Boolean) change.ipc$dispatch("80693", new Object[]{this, scrollView});
        }

        if (!isCacheScroll) {
            return true;
        }

        String previousScrollId = restoreScrollIntoView(scrollView);
        if (scrollIntoView.equals(previousScrollId)) {
            return false;
        }

        storeScrollIntoView(scrollView, scrollIntoView);
        return true;
    }

    /**
     * With caching on, the first value is compared with the default 0 when the view has nothing
     * cached. So scroll-left 0 on a fresh view reports no change and causes no scroll. Comparison
     * is exact float equality.
     */
    private boolean updateScrollLeft(View scrollView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80695")) {
            return (Boolean) change.ipc$dispatch("80695", new Object[]{this, scrollView});
        }

        if (!isCacheScroll) {
            return true;
        }

        float previousScrollLeft = restoreScrollLeft(scrollView);
        if (previousScrollLeft == scrollLeft) {
            return false;
        }

        storeScrollLeft(scrollView, scrollLeft);
        return true;
    }

    /**
     * Same rule as updateScrollLeft for the vertical offset: unchanged values are skipped only
     * when caching is on, and a change is recorded on the view.
     */
    private boolean updateScrollTop(View scrollView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80697")) {
            return (Boolean) change.ipc$dispatch("80697", new Object[]{this, scrollView});
        }

        if (!isCacheScroll) {
            return true;
        }

        float previousScrollTop = restoreScrollTop(scrollView);
        if (previousScrollTop == scrollTop) {
            return false;
        }

        storeScrollTop(scrollView, scrollTop);
        return true;
    }

    /**
     * A posted scroll runs later from the view's message queue. It reads the scrollX/scrollY
     * fields at that point, so any change between posting and running is used. The pending flags
     * are cleared right away, before a posted scroll runs.
     */
    private void doScrollOnGetView(final View scrollView, boolean scrollPostFrame, final int restoredX, final int restoredY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80551")) {
            change.ipc$dispatch("80551", new Object[]{this, scrollView, scrollPostFrame, restoredX, restoredY});
            return;
        }

        if (scrollPostFrame) {
            scrollView.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "80737")) {
                        change.ipc$dispatch("80737", new Object[]{this});
                        return;
                    }

                    doScroll(scrollView, restoredX, restoredY);
                }
            });
        } else {
            doScroll(scrollView, restoredX, restoredY);
        }

        hScrollPending = false;
        vScrollPending = false;
        viewScrollPending = false;
    }

    private void doScroll(View scrollView, int oldScrollX, int oldScrollY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80546")) {
            change.ipc$dispatch("80546", new Object[]{this, scrollView, oldScrollX, oldScrollY});
            return;
        }

        // The cast assumes the view is a ViewGroup, which both scroll view kinds created here are.
        ViewGroup realScroll = (ViewGroup) scrollView;

        final boolean isHorizontal = scrollDirection == 0;
        final String propertyName = isHorizontal ? "scrollX" : "scrollY";

        // 尽量使用不相等的偏移，不然 ObjectAnimator 不滚动
        final int scrollFrom = isHorizontal ? oldScrollX : oldScrollY;
        final int scrollFor = isHorizontal ? scrollX : scrollY;

        logD("-------------------------------------doScroll-------------------------------------");
        logD("scrollX: " + scrollX);
        logD("scrollY: " + scrollY);
        logD("from: " + scrollFrom);
        logD("to: " + scrollFor);

        // Animation applies only when the view has exactly one child. It animates the view's
        // "scrollX" or "scrollY" property from the stored offset to the target and does not check
        // scrollEnabled. Without a single child it falls back to the plain path.
        if (scrollWithAnimation) {
            Pair<ViewGroup, View> realPair = resolveScroll(scrollView);
            if (realPair != null) {
                ObjectAnimator scrollAnim = ObjectAnimator.ofInt(scrollView, propertyName, scrollFrom, scrollFor);
                scrollAnim.setDuration(scrollAnimationDuration);
                scrollAnim.start();
            } else {
                if (scrollEnabled) {
                    scrollView.scrollTo(scrollX, scrollY);
                } else {
                    if (realScroll.getChildCount() == 1) {
                        realScroll.getChildAt(0).scrollTo(clampScroll(this, getContainerNode(), scrollX, 0), clampScroll(this, getContainerNode(), scrollY, 1));
                    }
                }
            }
        } else {
            if (scrollEnabled) {
                scrollView.scrollTo(scrollX, scrollY);
            } else {
                // With scrolling disabled, the content child itself is scrolled, clamped on both
                // axes to the distance its size allows.
                if (realScroll.getChildCount() == 1) {
                    realScroll.getChildAt(0).scrollTo(clampScroll(this, getContainerNode(), scrollX, 0), clampScroll(this, getContainerNode(), scrollY, 1));
                }
            }
        }

        // Stores the target and the starting offset on the view. The matching scroll callback then
        // repeats this pair and is ignored by onScroll.
        storeScrollX(scrollView, scrollX);
        storeScrollY(scrollView, scrollY);

        storeOldScrollX(scrollView, oldScrollX);
        storeOldScrollY(scrollView, oldScrollY);
    }

    /**
     * Clamps an offset to [0, (content size − scroll size) × density] on axis 0 (width) or 1
     * (height). For example content 500, scroll 300 at density 2 allows 400, so 600 becomes 400
     * and −10 becomes 0. Content smaller than the viewport gives a negative limit and the result
     * 0.
     */
    static int clampScroll(DisplayNode scroll, DisplayNode content, int offset, int direction) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80529")) {
            return (Integer) change.ipc$dispatch("80529", new Object[]{(Object) scroll, (Object) content, offset, direction});
        }

        LayoutResult scrollLayout = scroll.getLayoutResult();
        LayoutResult containerLayout = content.getLayoutResult();
        int avaliableScrollDistance = Math.round((containerLayout.size[direction] - scrollLayout.size[direction]) * scroll.density);
        return Math.max(0, Math.min(offset, avaliableScrollDistance));
    }

    /**
     * Counts as moved unless both the new and the old value equal the pair stored on the view; a
     * change in either one counts as movement.
     */
    private boolean horizontalScrolled(View view, int scrollX, int oldScrollX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80610")) {
            return (Boolean) change.ipc$dispatch("80610", new Object[]{this, view, scrollX, oldScrollX});
        }

        int previousX = restoreScrollX(view);
        int previousOldX = restoreOldScrollX(view);
        return !(scrollX == previousX && oldScrollX == previousOldX);
    }

    private boolean verticalScrolled(View view, int scrollY, int oldScrollY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80699")) {
            return (Boolean) change.ipc$dispatch("80699", new Object[]{this, view, scrollY, oldScrollY});
        }

        int previousY = restoreScrollY(view);
        int previousOldY = restoreOldScrollY(view);
        return !(scrollY == previousY && oldScrollY == previousOldY);
    }

    /**
     * Only the axis matching scrollDirection is checked, so a vertical scroll node never fires
     * upper events for horizontal movement.
     */
    private void triggerUpperEvent(View view, boolean horizontalScrolled, boolean verticalScrolled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80687")) {
            change.ipc$dispatch("80687", new Object[]{this, view, horizontalScrolled, verticalScrolled});
            return;
        }

        boolean isHorizontal = scrollDirection == 0;

        if (isHorizontal && horizontalScrolled) {
            triggerHorizontalUpperEvent(view);
        }

        if (!isHorizontal && verticalScrolled) {
            triggerVerticalUpperEvent(view);
        }
    }

    /**
     * Lower checks need the view's widths or heights, so they are skipped unless the view has
     * exactly one child.
     */
    private void triggerLowerEvent(View view, boolean horizontalScrolled, boolean verticalScrolled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80686")) {
            change.ipc$dispatch("80686", new Object[]{this, view, horizontalScrolled, verticalScrolled});
            return;
        }

        Pair<ViewGroup, View> scrollPair = resolveScroll(view);
        if (scrollPair == null) {
            return;
        }
        boolean isHorizontal = scrollDirection == 0;

        if (isHorizontal && horizontalScrolled) {
            triggerHorizontalLowerEvent(scrollPair.first, scrollPair.second);
        }

        if (!isHorizontal && verticalScrolled) {
            triggerVerticalLowerEvent(scrollPair.first, scrollPair.second);
        }
    }

    /**
     * Fires when a scroll crosses from at or above the threshold to below it, moving toward the
     * start. For example upperThreshold 50 at density 2 gives 100: old 120 and new 90 fire, while
     * old 90 and new 80 do not.
     */
    private void triggerHorizontalUpperEvent(View scrollView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80684")) {
            change.ipc$dispatch("80684", new Object[]{this, scrollView});
            return;
        }

        final int threshold = toInt(upperThreshold * density);
        boolean passedThreshold = oldScrollX >= threshold && scrollX < threshold;
        if (!passedThreshold) {
            return;
        }

        logD("----------------------------------HorizontalUpper---------------------------------");
        logD("threshold: " + threshold);
        logD("scrollX: " + scrollX);
        logD("oldScrollX: " + oldScrollX);

        triggerTemplateEvent(scrollView, "onScrollToUpper", null);
    }

    private void triggerVerticalUpperEvent(View scrollView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80691")) {
            change.ipc$dispatch("80691", new Object[]{this, scrollView});
            return;
        }

        final int threshold = toInt(upperThreshold * density);
        boolean passedThreshold = oldScrollY >= threshold && scrollY < threshold;
        if (!passedThreshold) {
            return;
        }

        logD("-----------------------------------VerticalUpper----------------------------------");
        logD("threshold: " + threshold);
        logD("scrollY: " + scrollY);
        logD("oldScrollY: " + oldScrollY);

        triggerTemplateEvent(scrollView, "onScrollToUpper", null);
    }

    private void triggerHorizontalLowerEvent(ViewGroup scrollView, View content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80680")) {
            change.ipc$dispatch("80680", new Object[]{this, scrollView, content});
            return;
        }

        // Uses the views' current measured widths, not layout results, so the check reflects what
        // is actually on screen.
        final int scrollWidth = scrollView.getWidth();
        final int contentWidth = content.getWidth();

        // The event point is the content width minus the viewport width and the threshold in
        // pixels. For example content 2000, viewport 1000, lowerThreshold 50 at density 2 gives a
        // distance of 1100 and a point of 900. Content no wider than the distance uses point 1.
        final int distance = toInt(lowerThreshold * density) + scrollWidth;
        final int threshold = contentWidth > distance ? (contentWidth - distance) : 1;
        // Fires only when crossing the point going forward: old 880 and new 920 fire, while old
        // 920 and new 950 do not.
        boolean passedThreshold = oldScrollX <= threshold && scrollX > threshold;
        if (!passedThreshold) {
            return;
        }

        logD("----------------------------------HorizontalLower---------------------------------");
        logD("scrollWidth: " + scrollWidth);
        logD("contentWidth: " + contentWidth);
        logD("distance: " + distance);
        logD("threshold: " + threshold);
        logD("scrollX: " + scrollX);
        logD("oldScrollX: " + oldScrollX);

        triggerTemplateEvent(scrollView, "onScrollTOLower", null);
    }

    /**
     * Vertical counterpart of triggerHorizontalLowerEvent using heights: the point is content
     * height − (threshold px + viewport height), or 1 when the content is not taller.
     */
    private void triggerVerticalLowerEvent(ViewGroup scrollView, View content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80689")) {
            change.ipc$dispatch("80689", new Object[]{this, scrollView, content});
            return;
        }

        final int scrollHeight = scrollView.getHeight();
        final int contentHeight = content.getHeight();

        final int distance = toInt(lowerThreshold * density) + scrollHeight;
        final int threshold = (contentHeight > distance) ? (contentHeight - distance) : 1;
        boolean passedThreshold = oldScrollY <= threshold && scrollY > threshold;
        if (!passedThreshold) {
            return;
        }

        logD("-----------------------------------VerticalLower----------------------------------");
        logD("scrollHeight: " + scrollHeight);
        logD("contentHeight: " + contentHeight);
        logD("distance: " + distance);
        logD("threshold: " + threshold);
        logD("scrollY: " + scrollY);
        logD("oldScrollY: " + oldScrollY);

        triggerTemplateEvent(scrollView, "onScrollTOLower", null);
    }

    /**
     * Returns the view and its single child only for a ViewGroup with exactly one non-null child,
     * and null otherwise.
     */
    private Pair<ViewGroup, View> resolveScroll(View scrollView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80649")) {
            return (Pair) change.ipc$dispatch("80649", new Object[]{this, scrollView});
        }

        if (!(scrollView instanceof ViewGroup)) {
            return null;
        }

        final ViewGroup viewGroup = (ViewGroup) scrollView;
        if (1 != viewGroup.getChildCount()) {
            return null;
        }

        View realScrollContent = viewGroup.getChildAt(0);
        if (realScrollContent == null) {
            return null;
        }

        return Pair.create(viewGroup, realScrollContent);
    }

    /**
     * Empty ids return null. The lookup key is "#" plus the scrollIntoView field; the only caller
     * passes that same field. A match counts only if its parent node is a DisplayScrollNode.
     */
    private DisplayNode getDisplayNodeById(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80569")) {
            return (DisplayNode) change.ipc$dispatch("80569", new Object[]{this, id});
        }

        if (TextUtils.isEmpty(id)) {
            return null;
        }

        DisplayNode displayNode = (DisplayNode) getMistContext().item.getId2Node().get("#" + scrollIntoView);
        if (displayNode == null) {
            return null;
        }

        if (displayNode.getParentNode() instanceof DisplayScrollNode) {
            return displayNode;
        }

        return null;
    }

    /**
     * Null until onAfterLayout has completed without the destroy-later path.
     */
    public DisplayContainerNode getContainerNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80567")) {
            return (DisplayContainerNode) change.ipc$dispatch("80567", new Object[]{this});
        }

        return this.containerNode;
    }

    public int getScrollDirection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80582")) {
            return (Integer) change.ipc$dispatch("80582", new Object[]{this});
        }

        return this.scrollDirection;
    }

    /**
     * Shared for every plain scroll property; the key selects which field is set, and unknown keys
     * change nothing.
     */
    static public class PropertyParser implements AttributeParser<DisplayScrollNode> {

        private static transient IpChange $ipChange;

        private PropertyParser() {
        }

        @Override
        public void parse(String key, Object attrValue, DisplayScrollNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80471")) {
                change.ipc$dispatch("80471", new Object[]{this, key, attrValue, node});
                return;
            }

            logD("--------------------------------------------PropertyParser---begin------------");
            if ("scroll-animation-duration".equals(key)) {
                // parseInt truncates, so "400.9" gives 400 ms.
                node.scrollAnimationDuration = parseInt(attrValue, DEFAULT_SCROLL_ANIMATION_DURATION);
            } else if ("scroll-with-animation".equals(key)) {
                node.scrollWithAnimation = parseBoolean(attrValue, DEFAULT_SCROLL_ANIMATION);
            } else if ("scroll-into-view".equals(key)) {
                // An empty value leaves both the id and the pending flag untouched, so it does not
                // cancel an earlier request.
                String realValue = String.valueOf(attrValue);
                if (!TextUtils.isEmpty(realValue)) {
                    node.scrollIntoView = realValue;
                    node.viewScrollPending = true;
                }
            } else if ("scroll-left".equals(key)) {
                // The offset is scaled by autoScale here and by density later. For example "10"
                // with autoScale 1.5 is stored as 15 and becomes 30 px at density 2. Setting it
                // always marks the axis pending, even when the value is unchanged.
                node.scrollLeft = node.parseDp(attrValue, DEFAULT_SCROLL_LEFT) * node.getMistContext().getDisplayInfo().getAutoScale();
                node.hScrollPending = true;
            } else if ("scroll-top".equals(key)) {
                node.scrollTop = node.parseDp(attrValue, DEFAULT_SCROLL_TOP) * node.getMistContext().getDisplayInfo().getAutoScale();
                node.vScrollPending = true;
            } else if ("upper-threshold".equals(key)) {
                // Thresholds are not scaled by autoScale, unlike scroll-left and scroll-top.
                node.upperThreshold = node.parseDp(attrValue, DEFAULT_UPPER_THRESHOLD);
            } else if ("lower-threshold".equals(key)) {
                node.lowerThreshold = node.parseDp(attrValue, DEFAULT_LOWER_THRESHOLD);
            } else if ("enable-external-reuse-id".equals(key)) {
                // Only a Boolean TRUE enables external reuse checking; a string "true" does not.
                node.externalReuseCheck = Boolean.TRUE.equals(attrValue);
            }
            logD("--------------------------------------------PropertyParser---end--------------");
        }
    }

    static public class ScrollDirectionParser extends AbsAttributeParser<DisplayContainerNode> {

        private static transient IpChange $ipChange;

        /**
         * A direction's index in KEYS is its code: horizontal 0, vertical 1, both 2.
         */
        static final String[] KEYS = { "horizontal", "vertical", "both"};
        static final Map<String, Integer> sDirection = new HashMap<String, Integer>() {{
            for (int i = 0, l = KEYS.length; i < l; ++i) {
                put(KEYS[i], i);
            }
        }};

        private ScrollDirectionParser() {
        }

        @Override
        public void parse(String key, Object attrValue, DisplayContainerNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80708")) {
                change.ipc$dispatch("80708", new Object[]{this, key, attrValue, node});
                return;
            }

            // In AppX mode only scroll-x set to Boolean TRUE gives horizontal; any other key or
            // value, scroll-x false included, sets vertical, and the last attribute parsed wins.
            // Otherwise the value is looked up in sDirection, and null or unknown values give 0.
            if (node.getMistContext().isAppX()) {
                if ("scroll-x".equals(key) && Boolean.TRUE.equals(attrValue)) {
                    ((DisplayScrollNode) node).scrollDirection = 0;

                } else {
                    ((DisplayScrollNode) node).scrollDirection = 1;
                }
            } else {
                ((DisplayScrollNode) node).scrollDirection = attrValue == null || sDirection.get(attrValue) == null ?
                        0 : sDirection.get(attrValue);
            }
        }
    }

    static public class CacheScrollParser implements AttributeParser<DisplayScrollNode> {

        private static transient IpChange $ipChange;

        @Override
        public void parse(String key, Object attrValue, DisplayScrollNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80725")) {
                change.ipc$dispatch("80725", new Object[]{this, key, attrValue, node});
                return;
            }

            // The node caches scroll values on its view when ExpressionUtils.booleanResult reports
            // this value as true.
            node.isCacheScroll = ExpressionUtils.booleanResult(attrValue);
        }
    }

    static public class OverScrollParser extends AbsAttributeParser<DisplayScrollNode> {

        private static transient IpChange $ipChange;

        private OverScrollParser() {
        }

        @Override
        public void parse(String key, Object attrValue, DisplayScrollNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80740")) {
                change.ipc$dispatch("80740", new Object[]{this, key, attrValue, node});
                return;
            }

            // Maps "never", "always" and "content" to the View over-scroll modes; any other value,
            // null included, gives OVER_SCROLL_ALWAYS.
            if ("never".equals(attrValue)) {
                node.overScrollMode = View.OVER_SCROLL_NEVER;

            } else if ("always".equals(attrValue)) {
                node.overScrollMode = View.OVER_SCROLL_ALWAYS;

            } else if ("content".equals(attrValue)) {
                node.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS;

            } else {
                node.overScrollMode = View.OVER_SCROLL_ALWAYS;
            }
        }
    }

    static public class ScrollEnabledParser extends AbsAttributeParser<DisplayScrollNode> {

        private static transient IpChange $ipChange;

        private ScrollEnabledParser() {
        }

        @Override
        public void parse(String key, Object attrValue, DisplayScrollNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80717")) {
                change.ipc$dispatch("80717", new Object[]{this, key, attrValue, node});
                return;
            }

            // Only Boolean TRUE keeps scrolling enabled once the attribute is present; any other
            // value turns it off.
            node.scrollEnabled = Boolean.TRUE.equals(attrValue);
        }
    }

    static public class ForceDisallowParentParser implements AttributeParser<DisplayScrollNode> {

        private static transient IpChange $ipChange;

        static final ForceDisallowParentParser INSTANCE = new ForceDisallowParentParser();

        private ForceDisallowParentParser() {
        }

        @Override
        public void parse(String key, Object attrValue, DisplayScrollNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80722")) {
                change.ipc$dispatch("80722", new Object[]{this, key, attrValue, node});
                return;
            }

            // Only Boolean TRUE enables it; any other value sets it false.
            node.forceDisallowParent = Boolean.TRUE.equals(attrValue);
        }
    }

    static public class DisallowParentOnInterceptParser implements AttributeParser<DisplayScrollNode> {

        private static transient IpChange $ipChange;

        static final DisallowParentOnInterceptParser INSTANCE = new DisallowParentOnInterceptParser();

        private DisallowParentOnInterceptParser() {
        }

        @Override
        public void parse(String key, Object attrValue, DisplayScrollNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80729")) {
                change.ipc$dispatch("80729", new Object[]{this, key, attrValue, node});
                return;
            }

            // The field defaults to true, but once this style is parsed, any value other than
            // Boolean TRUE switches it off.
            node.disallowParentOnIntercept = Boolean.TRUE.equals(attrValue);
        }
    }

    /**
     * The value is turned into a string first, so non-string values are parsed by their string
     * form.
     */
    private static boolean parseBoolean(Object attrValue, boolean defaultValue) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80629")) {
            return (Boolean) change.ipc$dispatch("80629", new Object[]{attrValue, defaultValue});
        }

        return FlexParseUtil.parseBoolean(String.valueOf(attrValue), defaultValue);
    }

    /**
     * Parses a plain number with no density factor; the caller decides on scaling.
     */
    private float parseDp(Object attrValue, float defaultValue) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80631")) {
            return (Float) change.ipc$dispatch("80631", new Object[]{this, attrValue, defaultValue});
        }

        return FlexParseUtil.parseNumber(String.valueOf(attrValue), defaultValue);
    }

    /**
     * 解析带倍率的数字
     */
    private int parsePixel(Object attrValue, int defaultValue) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80636")) {
            return (Integer) change.ipc$dispatch("80636", new Object[]{this, attrValue, defaultValue});
        }

        // Multiplies by density and truncates toward zero: "5" at density 3 gives 15.
        return Float.valueOf(FlexParseUtil.parseNumber(String.valueOf(attrValue), defaultValue) * density).intValue();
    }

    private static int parseInt(Object attrValue, int defaultValue) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80634")) {
            return (Integer) change.ipc$dispatch("80634", new Object[]{(Object) attrValue, defaultValue});
        }

        return Float.valueOf(FlexParseUtil.parseNumber(String.valueOf(attrValue), defaultValue)).intValue();
    }

    /**
     * Truncates toward zero, so 41.9 gives 41, not 42; setMistItemToView rounds instead.
     */
    private static int toInt(float value) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80678")) {
            return (Integer) change.ipc$dispatch("80678", new Object[]{value});
        }

        return Float.valueOf(value).intValue();
    }

    /**
     * Scroll state lives in tags on the view itself. So a view reused by another node instance
     * still carries its last offsets and cached attributes.
     */
    private static void storeScrollIntoView(View scrollView, String scrollIntoView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80669")) {
            change.ipc$dispatch("80669", new Object[]{scrollView, scrollIntoView});
            return;
        }

        scrollView.setTag(ID_scroll_view_scroll_into_view, scrollIntoView);
    }

    private static String restoreScrollIntoView(View scrollView) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80653")) {
            return (String) change.ipc$dispatch("80653", new Object[]{scrollView});
        }

        // Any missing or non-String tag falls back to the default id.
        Object value = scrollView.getTag(ID_scroll_view_scroll_into_view);
        if (value instanceof String) {
            return (String) value;
        }

        return DEFAULT_SCROLL_INTO_VIEW;
    }

    private static void storeScrollLeft(View scrollView, float scrollLeft) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80670")) {
            change.ipc$dispatch("80670", new Object[]{scrollView, scrollLeft});
            return;
        }

        scrollView.setTag(ID_scroll_view_scroll_left, scrollLeft);
    }

    private static float restoreScrollLeft(View scrollView) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80655")) {
            return (Float) change.ipc$dispatch("80655", new Object[]{scrollView});
        }

        // Restores return the default whenever the tag is absent or has another type, so a fresh
        // view reads as offset 0.
        Object value = scrollView.getTag(ID_scroll_view_scroll_left);
        if (value instanceof Float) {
            return ((Float) value);
        }

        return DEFAULT_SCROLL_LEFT;
    }

    private static void storeScrollTop(View scrollView, float scrollTop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80672")) {
            change.ipc$dispatch("80672", new Object[]{scrollView, scrollTop});
            return;
        }

        scrollView.setTag(ID_scroll_view_scroll_top, scrollTop);
    }

    private static float restoreScrollTop(View scrollView) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80657")) {
            return (Float) change.ipc$dispatch("80657", new Object[]{scrollView});
        }

        Object value = scrollView.getTag(ID_scroll_view_scroll_top);
        if (value instanceof Float) {
            return ((Float) value);
        }

        return DEFAULT_SCROLL_TOP;
    }

    /**
     * Written by onScroll and doScroll and read by horizontalScrolled and scrollOnGetView.
     */
    private static void storeScrollX(View scrollView, int scrollX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80674")) {
            change.ipc$dispatch("80674", new Object[]{scrollView, scrollX});
            return;
        }

        scrollView.setTag(ID_scroll_view_scroll_x, scrollX);
    }

    private static int restoreScrollX(View scrollView) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80658")) {
            return (Integer) change.ipc$dispatch("80658", new Object[]{scrollView});
        }

        Object value = scrollView.getTag(ID_scroll_view_scroll_x);
        if (value instanceof Integer) {
            return ((Integer) value);
        }

        return 0;
    }

    private static void storeScrollY(View scrollView, int scrollY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80676")) {
            change.ipc$dispatch("80676", new Object[]{scrollView, scrollY});
            return;
        }

        scrollView.setTag(ID_scroll_view_scroll_y, scrollY);
    }

    private static int restoreScrollY(View scrollView) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80660")) {
            return (Integer) change.ipc$dispatch("80660", new Object[]{scrollView});
        }

        Object value = scrollView.getTag(ID_scroll_view_scroll_y);
        if (value instanceof Integer) {
            return ((Integer) value);
        }

        return 0;
    }

    /**
     * Old offsets are stored next to the current ones, so onScroll can recognise a callback that
     * repeats a pair it has already handled.
     */
    private static void storeOldScrollX(View scrollView, int scrollX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80665")) {
            change.ipc$dispatch("80665", new Object[]{scrollView, scrollX});
            return;
        }

        scrollView.setTag(ID_scroll_view_old_scroll_x, scrollX);
    }

    private static int restoreOldScrollX(View scrollView) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80651")) {
            return (Integer) change.ipc$dispatch("80651", new Object[]{scrollView});
        }

        Object value = scrollView.getTag(ID_scroll_view_old_scroll_x);
        if (value instanceof Integer) {
            return ((Integer) value);
        }

        return 0;
    }

    private static void storeOldScrollY(View scrollView, int scrollY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80667")) {
            change.ipc$dispatch("80667", new Object[]{scrollView, scrollY});
            return;
        }

        scrollView.setTag(ID_scroll_view_old_scroll_y, scrollY);
    }

    private static int restoreOldScrollY(View scrollView) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80652")) {
            return (Integer) change.ipc$dispatch("80652", new Object[]{scrollView});
        }

        Object value = scrollView.getTag(ID_scroll_view_old_scroll_y);
        if (value instanceof Integer) {
            return ((Integer) value);
        }

        return 0;
    }

    static String toStringSimple(View view) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80679")) {
            return (String) change.ipc$dispatch("80679", new Object[]{view});
        }

        // Gives the class simple name plus the identity hash in hex, for example
        // MistScrollView[1b6d3586].
        return view.getClass().getSimpleName() + "[" + Integer.toHexString(System.identityHashCode(view)) + "]";
    }

    /**
     * Outside the hook, the message is discarded.
     */
    private static void logD(String log) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80621")) {
            change.ipc$dispatch("80621", new Object[]{log});
        }
    }

    /**
     * Tag keys for the view state above. The x, y and old values are stored as Integer, left and
     * top as Float, and scroll-into-view as String, matching the type checks in the restore
     * methods.
     */
    private static int ID_scroll_view_scroll_into_view = 50331648;
    private static int ID_scroll_view_scroll_x = 100663296;
    private static int ID_scroll_view_scroll_y = 117440512;
    private static int ID_scroll_view_scroll_left = 134217728;
    private static int ID_scroll_view_scroll_top = 150994944;
    private static int ID_scroll_view_old_scroll_x = 67108864;
    private static int ID_scroll_view_old_scroll_y = 83886080;

    @Override
    public int getAppearanceSourceType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80563")) {
            return (int) change.ipc$dispatch("80563", new Object[]{this});
        }

        // Returns a fixed source type of 2 for the appearance machinery.
        return 2;
    }

    @Override
    public boolean isAppearanceSource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80618")) {
            return (boolean) change.ipc$dispatch("80618", new Object[]{this});
        }

        // 直接视为 appearance 的 source
        return true;
    }

    /**
     * Always reports false, whatever the node's content.
     */
    @Override
    public boolean isUseless() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80619")) {
            return (boolean) change.ipc$dispatch("80619", new Object[]{this});
        }

        return false;
    }

    /**
     * The inherited recursive post-layout pass does not run for this node or, through it, for its
     * children; outside the hook the body does nothing.
     */
    @Override
    public void recursiveOnPostLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80648")) {
            change.ipc$dispatch("80648", new Object[]{this});
        }
    }
}
