/*
 * Renders a paged (swiper-style) node whose sub nodes become pages inside a scrolling pager, with
 * an optional page-indicator node, auto-play and template events for switching and scrolling.
 * Layout must run before view creation. onBeforeLayout adds the indicator's flex node, and
 * onAfterLayout stores the layout result and calls layoutChildren, which builds containerNode with
 * every page placed at its offset. getViewInternal, or getViewAppx in AppX or forced-reuse mode,
 * then builds or reuses the PagingView's pager from containerNode. It also attaches this node as
 * the scroll and page-change listener. The scroll callbacks store raw offsets and the current
 * page, which createEventDetail later reports to templates.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;
import com.lorrezo.android.mist.flex.node.scroll.ScrollAppearanceDelegate;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayPagingNode extends DisplayNode implements IPagerCreator, PagingView.PagingExternalChangeListener, ViewReusePool.InstanceCreator, ScrollAppearanceDelegate.OnScrollListener {

    /**
     * Java runs the field initializers after super() and before this body, so in AppX mode these
     * values override the defaults below: a translucent black indicator, a black selected dot, a
     * 0.5 s animation and a 5 s auto-play interval.
     */
    public DisplayPagingNode(MistContext context) {
        super(context, false);
        if (getMistContext().isAppX()) {
            pageControlColor = Color.argb(76, 0, 0, 0);
            pageControlSelectedColor = Color.BLACK;
            animationDuration = 0.5f;
            interval = 5.0f;
        }
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent event) {
        // Pixel scroll offsets are turned into template units by dividing by density and then by
        // the auto scale. For example, scrollX 600 with density 3 and scale 1 gives scrollLeft
        // 200. The scroll fields are only meaningful for on-scroll events, but current is always
        // sent, and it is -1 until OnPageChanged has run once.
        float scale = getMistContext().getAutoScale();
        float sl = this.scrollX / density / scale;
        float st = this.scrollY / density / scale;
        TemplateObject detail = new TemplateObject();
        if (!TextUtils.isEmpty(event.eventName) && event.eventName.startsWith("on-scroll")) {
            detail.put("scrollTop", st);
            detail.put("scrollLeft", sl);
            detail.put("scrollWidth", sl + layoutResult.size[0]/scale);
            detail.put("scrollHeight", st + layoutResult.size[1]/scale);
        }
        detail.put("current", currentPage);
        return detail;
    }

    /**
     * A double-brace anonymous HashMap holds these parsers. The switch and scroll event names each
     * get their own parser, all AppX swiper keys share one parser instance, and onChange uses
     * NODE_EVENT_PARSER. Unknown names return null from getExtendsAttributeParser.
     */
    static Map<String, AttributeParser<? extends DisplayNode>> sExtendsAttributeParsers = new HashMap() {{
        put("on-switch", new NodeEventParser());
        put("on-switch-once", new NodeEventParser());
        put("on-scroll", new NodeEventParser());
        put("on-scroll-once", new NodeEventParser());
        PageParserUtils.AppxSwiperParser appxParser = new PageParserUtils.AppxSwiperParser();
        for (String key : PageParserUtils.AppxSwiperParser.keys) {
            put(key, appxParser);
        }
        put("onChange", NODE_EVENT_PARSER);
    }};

    @Override
    protected AttributeParser getExtendsAttributeParser(String attributeName) {
        return sExtendsAttributeParsers.get(attributeName);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return PageParserUtils.sPageNodeStyleParserProvider;
    }

    @Override
    public View getViewWithReuse(Context context, ViewGroup parent, View reuseView) {
        // In AppX mode, a reuse view already mounted to this very node is returned untouched,
        // which skips the whole pager rebuild. Every other case goes through getView.
        if (getMistContext().isAppX()) {
            if (reuseView instanceof IViewReusable && ((IViewReusable)reuseView).getMountedNode() == this) {
                return reuseView;
            }
        }
        return getView(context, parent, reuseView);
    }

    protected boolean scrollEnabled = true;
    protected boolean autoPlay = false;
    protected boolean infiniteLoop = false;
    protected boolean pageControl = false;
    protected boolean autoPlayInAccessibility = false;
    protected float interval = 0;
    protected int pageControlColor = Integer.MAX_VALUE;
    protected int pageControlSelectedColor = 0xffffffff;
    protected float pageControlScale = 1.f;
    /**
     * createPager treats 1 as vertical and any other value as horizontal, while layoutChildren
     * offsets pages horizontally only for 0.
     */
    protected int scrollDirection;
    protected float animationDuration = .3f;
    protected long pageWidth = FlexDimension.UNDEFINED();
    protected long pageHeight = FlexDimension.UNDEFINED();
    protected String pagingControlStyle = "line";
    protected long[] pageControlSize;
    protected long[] margin = new long[]{FlexDimension.AUTO(), FlexDimension.AUTO(), FlexDimension.AUTO(), FlexDimension.AUTO(), FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED()};
    protected String pageControlViewClazz;
    /**
     * -1 means no page change has been reported yet. The initial-page clamp min(pageCount - 1,
     * currentPage) leaves -1 as it is.
     */
    protected int currentPage = -1;
    boolean forceRefresh = false;
    boolean forceReuse = false;
    boolean autoScrollBackward = false;

    private boolean isForceReuse() {
        // Float.compare gives an exact match, so forced reuse applies only at an auto scale of
        // exactly 1 with forceReuse set.
        return Float.compare(1, getMistContext().getAutoScale())== 0 && forceReuse;
    }

    @Override
    public View getViewInternal(Context context, ViewGroup parent, View reuseView) {
        // Outside AppX and forced reuse, the listener, indicator and previous pager are always
        // cleared first, and the listener is attached again only after the initial page is set.
        if (isForceReuse() || getMistContext().isAppX()) {
            return getViewAppx(context, parent, reuseView);
        }
        PagingView view = (PagingView) super.getViewInternal(context, parent, reuseView);
        view.setForceRefresh(this.forceRefresh);
        view.setInternalPageSize((float) (FlexDimension.isUndefinedL(pageWidth)?Double.NaN:FlexDimension.num(pageWidth)),
                (float) (FlexDimension.isUndefinedL(pageWidth)?Double.NaN:FlexDimension.num(pageWidth)));
        view.setPagerCreator(this);
        view.setOnPageChangeListener(null);
        view.clean();
        view.setPagingControl(null);
        view.destroyLastPager();
        List<DisplayNode> childs = getSubNodes();
        if (childs != null) {
            int childCount = childs.size();
            // A single page never loops, even with infiniteLoop set.
            boolean needLoop = infiniteLoop && childCount > 1;
            MistContainerView lastPagerView = null;
            // The old pager's content is reused only when its loop mode matches and its content is
            // a MistContainerView. A changed page count stops auto-play and discards the old
            // content so the container is built from scratch.
            if (view.getPager() != null && view.getPager().getLoopScrollEnable() == needLoop && view.getPager().getContentView() instanceof MistContainerView) {
                // 以前如果未生成过pager,则必须新建
                lastPagerView = (MistContainerView) view.getPager().getContentView();
                if (lastPagerView.getChildCount() != childCount) {
                    view.setCurrentMistItem(getMistContext().item);
                    view.autoScroll(0, autoScrollBackward);
                    lastPagerView = null;
                } else if (forceRefresh & !view.setCurrentMistItem(getMistContext().item)) {
                    view.autoScroll(0, autoScrollBackward);
                    lastPagerView = null;
                } else {
                    lastPagerView.resetViewReusePoolPointer();
                }
            }
            // containerNode is created only by layoutChildren, so no pager is built before layout
            // or when there are no sub nodes. Swiping is enabled only with more than one page.
            if (containerNode != null) {
                containerNode.triggerOnDisplay = this.triggerOnDisplay;
                ViewGroup contentView = (ViewGroup) (containerNode.getView(context, null, lastPagerView));
                view.createPager(contentView, needLoop, scrollDirection, layoutResult, childs, animationDuration);
                view.setIsAppx(getMistContext().isAppX());
                view.setScrollEnabled(this.scrollEnabled && childCount > 1);
            }
            if (view.getPager() != null) {
                view.getPager().setOnScrollListener(this);
            }
            PagingControlView controlView = null;
            // The indicator node exists only if onBeforeLayout created it, that is, with
            // pageControl on and at least two sub nodes.
            if (_pageControlNode != null) {
                controlView = (PagingControlView) _pageControlNode.getView(context, view, null);
            }
            view.setPagingControl(controlView);
            if (view.getPageCount() > 0) {
                // The stored page is clamped to the last page. For example, with 3 pages and
                // currentPage 5, the pager starts at page 2.
                view.setInitPage(Math.min(view.getPageCount() - 1, currentPage));
                if (controlView != null) {
                    controlView.setSelected(view.getCurrentPage());
                }
            }
            view.setOnPageChangeListener(this);
            // Auto-play needs the flag, a positive interval and more than one page. With
            // accessibility on and autoPlayInAccessibility off, autoScroll(0) is used instead of
            // the interval, exactly as in the non-playing case.
            if (autoPlay && interval > 0 && childCount > 1) {
                if (getMistContext().isAccessibilityEnable && !autoPlayInAccessibility) {
                    if (getMistContext().isDebug()) {
                        KbdLog.d("paging clear AutoRunner in accessibility mode.");
                    }
                    view.autoScroll(0, autoScrollBackward);
                } else {
                    if (getMistContext().isDebug()) {
                        KbdLog.d("paging start AutoRunner.");
                    }
                    view.autoScroll(interval, autoScrollBackward);
                }
            } else {
                view.autoScroll(0, autoScrollBackward);
            }
        }
        return view;
    }

    @Override
    public void forceTriggerOnDisplayEventRecursive() {
        super.forceTriggerOnDisplayEventRecursive();
        if (containerNode != null) {
            containerNode.forceTriggerOnDisplayEventRecursive();
        }
    }

    /**
     * The AppX path keeps the existing pager where it can. clean and destroyLastPager run only
     * when the page count changed or a forced refresh applies, and a reused pager with an
     * unchanged direction is only resized through ensurePagerSize instead of being recreated.
     */
    private View getViewAppx(Context context, ViewGroup parent, View reuseView) {
        PagingView viewPross = (PagingView) super.getViewInternal(context, parent, reuseView);
        viewPross.setPagerCreator(this);
        viewPross.setOnPageChangeListener(null);
        viewPross.setPagingControl(null);
        viewPross.setIsAppx(getMistContext().isAppX());
        List<DisplayNode> childs = getSubNodes();
        if (childs != null) {
            int childCount = childs.size();
            boolean needLoop = infiniteLoop && childCount > 1;
            MistContainerView lastPagerView = null;
            // whether a compatible pager already existed before this call
            boolean pagerExisted = false;
            if (viewPross.getPager() != null && viewPross.getPager().getLoopScrollEnable() == needLoop && viewPross.getPager().getContentView() instanceof MistContainerView) {
                // 以前如果未生成过pager,则必须新建
                pagerExisted = true;
                lastPagerView = (MistContainerView) viewPross.getPager().getContentView();
                if (lastPagerView.getChildCount() != childCount) {
                    viewPross.clean();
                    viewPross.destroyLastPager();
                    viewPross.setCurrentMistItem(getMistContext().item);
                    viewPross.autoScroll(0, autoScrollBackward);
                    lastPagerView = null;
                } else {
                    if (forceRefresh & !viewPross.setCurrentMistItem(getMistContext().item)) {
                        viewPross.clean();
                        viewPross.destroyLastPager();
                        viewPross.autoScroll(0, autoScrollBackward);
                        lastPagerView = null;
                    } else {
                        lastPagerView.resetViewReusePoolPointer();
                    }
                }
            }
            if (containerNode != null) {
                View contentView = containerNode.getView(context, null, lastPagerView);
                if (lastPagerView != null && viewPross.getScrollDirection() == scrollDirection) {
                    viewPross.ensurePagerSize(layoutResult);
                } else {
                    viewPross.createPager((ViewGroup) contentView, needLoop, scrollDirection, layoutResult, childs, animationDuration, true);
                }
                viewPross.setScrollEnabled(this.scrollEnabled && childCount > 1);
            }
            if (viewPross.getPager() != null) {
                viewPross.getPager().setOnScrollListener(this);
            }
            PagingControlView controlView = null;
            if (_pageControlNode != null) {
                // The current indicator view is passed as the reuse view and is set again only
                // when a different instance comes back.
                controlView = (PagingControlView) _pageControlNode.getView(context, viewPross, viewPross.getPageControlView());
            }
            if (controlView != viewPross.getPageControlView()) {
                viewPross.setPagingControl(controlView);
            }
            if (viewPross.getPageCount() > 0) {
                viewPross.setInitPage(Math.min(viewPross.getPageCount() - 1, currentPage));
                if (controlView != null) {
                    // A pager that already existed shows its current page in the indicator, while
                    // a freshly created one starts at 0.
                    controlView.setSelected(pagerExisted ? viewPross.getCurrentPage() : 0);
                }
            }
            viewPross.setOnPageChangeListener(this);
            if (autoPlay && interval > 0 && childCount > 1) {
                if (getMistContext().isAccessibilityEnable && !autoPlayInAccessibility) {
                    if (getMistContext().isDebug()) {
                        KbdLog.d("paging clear AutoRunner in accessibility mode.");
                    }
                    viewPross.autoScroll(0, autoScrollBackward);
                } else {
                    if (getMistContext().isDebug()) {
                        KbdLog.d("paging start AutoRunner.");
                    }
                    viewPross.autoScroll(interval, autoScrollBackward);
                }
            } else {
                viewPross.autoScroll(0, autoScrollBackward);
            }
        }
        return viewPross;
    }

    @Override
    public Object viewTypeKey() {
        // Every paging node shares the PagingView class as its reuse key.
        return PagingView.class;
    }

    protected DisplayPagingControlNode _pageControlNode;

    @Override
    protected View createView(Context context) {
        return PagingViewCreator.INSTANCE.createView(context, null);
    }

    @Override
    public void onBeforeLayout(ViewPortParam param) {
        // The flex node is marked as in layout here and unmarked in onAfterLayout, so the two
        // calls must be paired.
        getFlexNode().markLayoutWorking(true);
        if (pageControl && mSubNodes != null && mSubNodes.size() > 1) {
            // A new indicator node is built on every layout pass. It is sized for the sub node
            // count, given the margin array, and its flex node is appended to this node's flex
            // children before they are pushed to the native layout.
            _pageControlNode = new DisplayPagingControlNode(getMistContext());
            if (!TextUtils.isEmpty(pageControlViewClazz)) {
                _pageControlNode.setBackingClazz(pageControlViewClazz);
            }
            _pageControlNode.setAttributes(pageControlColor, pageControlSelectedColor);
            _pageControlNode.setStyle(pagingControlStyle);
            _pageControlNode.setPageSize(mSubNodes.size(), pageControlScale);
            _pageControlNode.setSize(pageControlSize);
            _pageControlNode.getFlexNode().setMargin(margin);
            _pageControlNode.position[2] = FlexDimension.AUTO();
            _pageControlNode.position[3] = FlexDimension.create(10, 1);
            _pageControlNode.updateFlexNode();
            mFlexNode.addChild(_pageControlNode.getFlexNode());
            mFlexNode.updateChildrenNativeNode();
        }
    }

    @Override
    public void onAfterLayout(ViewPortParam layoutResult) {
        // hasLayout follows directly from whether the flex node produced a result.
        this.layoutResult = mFlexNode.getLayoutResult();
        this.hasLayout = this.layoutResult != null;
        getFlexNode().markLayoutWorking(false);
        // When the flex node is flagged for later destruction, the indicator and pages still get
        // their onAfterLayout callbacks. The flex node is then recycled and no page layout is
        // built.
        if (getFlexNode().checkDestroyLater()) {
            if (pageControl && _pageControlNode != null) {
                _pageControlNode.onAfterLayout(layoutResult);
            }
            if (mSubNodes != null) {
                for (DisplayNode child : mSubNodes) {
                    child.onAfterLayout(layoutResult);
                }
            }
            DisplayFlexNode.recycle(getFlexNode());
        } else {
            layoutChildren(layoutResult);
            if (pageControl && _pageControlNode != null) {
                _pageControlNode.onAfterLayout(layoutResult);
            }
        }
    }

    protected void layoutChildren(ViewPortParam viewPortParam) {
        if (mSubNodes != null) {
            // A fresh content node is created on every pass, so pages added in earlier passes are
            // not carried over.
            containerNode = new DisplayPagingContentNode(getMistContext());
            containerNode.setDirection(scrollDirection);
            float autoScale = getMistContext().getAutoScale();
            if (mSubNodes != null && mSubNodes.size() > 0) {
                long pSizeW = this.pageWidth;
                long pSizeH = this.pageHeight;
                // An undefined page size falls back to this node's laid-out size divided by the
                // auto scale. For example, 750 px at scale 2 gives 375.
                if (FlexDimension.isUndefinedL(pSizeW)) {
                    pSizeW = FlexDimension.create(this.layoutResult.size[0] / autoScale, 1);
                }
                if (FlexDimension.isUndefinedL(pSizeH)) {
                    pSizeH = FlexDimension.create(this.layoutResult.size[1] / autoScale, 1);
                }
                containerNode.setPageSizeLimit((float) FlexDimension.num(pSizeW), (float)FlexDimension.num(pSizeH));
                int index = 0;
                boolean hasLoop = infiniteLoop && mSubNodes.size() > 1;
                for (int i = 0; i < mSubNodes.size(); ++i) {
                    DisplayNode child = mSubNodes.get(i);
                    // When looping, each page is shifted by one slot, which leaves slot 0 free.
                    // With a page width of 375 and three pages, the offsets are 375, 750 and 1125,
                    // against 0, 375 and 750 without the loop.
                    index = hasLoop ? i + 1 : i;
                    float[] rect = new float[2];
                    // direction 0 pages horizontally, anything else vertically
                    if (scrollDirection == 0) {
                        rect[0] = (float) (FlexDimension.num(pSizeW) * index);
                    } else {
                        rect[1] = (float) (FlexDimension.num(pSizeH) * index);
                    }
                    child.setLayoutResultOffset(rect);
                    child.updateFlexNode();
                    // Each page is laid out in a viewport exactly one page in size.
                    child.calculateLayout(new ViewPortParam(viewPortParam.mistSession,
                            (float) FlexDimension.num(pSizeW), (float) FlexDimension.num(pSizeH), density));
                    LayoutResult result = child.getLayoutResult();
                    if (getMistContext().isDebug()) {
                        KbdLog.d("children[" + i + "].layout=" + result.getLeft() + "," + result.getTop() + " - " + result.size[0] + "," + result.size[1]);
                    }
                    containerNode.addSubNode(child);
                }
                if (hasLoop) {
                    containerNode.setInfiniteLoop(true);
                }
            }
            containerNode.updateFlexNode();
            // NaN width and height leave the content node's own size unconstrained, so it spans
            // all of its offset pages.
            ViewPortParam containerParam = new ViewPortParam(viewPortParam.mistSession, Float.NaN, Float.NaN, viewPortParam.scale);
            containerNode.calculateLayoutInternal(containerParam);
        }
    }

    /**
     * These hold the raw pixel offsets from the latest onScroll, which createEventDetail reads.
     */
    private int scrollX = 0;
    private int scrollY = 0;
    private int oldScrollX = 0;
    private int oldScrollY = 0;

    @Override
    public void onScroll(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // A null view is ignored, so the stored offsets stay as they were.
        if (view == null) {
            return;
        }
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.oldScrollX = oldScrollX;
        this.oldScrollY = oldScrollY;

        triggerTemplateEvent(view, "on-scroll", null);
        triggerTemplateEvent(view, "on-scroll-once", null);
        dispatchAppearance(true);
    }

    @Override
    public void OnPageChanged(PagingView view, int position) {
        // currentPage is updated before the events fire, so their detail already reports the new
        // page. The events are skipped when no event objects are bound, but appearance dispatch
        // still runs.
        this.currentPage = position;
        if(eventObjects != null && !eventObjects.isEmpty()) {
            triggerTemplateEvent(view, "on-switch", null);
            triggerTemplateEvent(view, "on-switch-once", null);
            triggerTemplateEvent(view, "onChange", null);
        }
        dispatchAppearance(false);
    }

    private DisplayPagingContentNode containerNode;

    @Override
    public IPager createPager(int orientation, Context context) {
        IPager pager = null;
        // Orientation 1 gives a vertical pager, and every other value gives a horizontal one.
        if (orientation == 1) {
            pager = new MistVerticalPager(context);
        } else {
            pager = new MistPager(context);
        }
        return pager;
    }

    @Override
    public float[] getDynamicPositionForChild(DisplayNode child) {
        // The result is the pager's scroll offset, negated and converted from pixels to dp. For
        // example, scrollX 750 at density 2 gives x = -375. Without a view, or with any other
        // pager type, it stays at 0, 0.
        float[] pos = new float[] { 0.0f, 0.0f };
        final PagingView view = (PagingView) getViewReference();
        if (view != null) {
            IPager pager = view.getPager();
            if (pager instanceof MistPager) {
                MistPager mistPager = (MistPager) pager;
                pos[0] = 0.0f - mistPager.getScrollX() / density;
                pos[1] = 0.0f - mistPager.getScrollY() / density;
            } else if (pager instanceof MistVerticalPager) {
                MistVerticalPager verticalPager = (MistVerticalPager) pager;
                pos[0] = 0.0f - verticalPager.getScrollX() / density;
                pos[1] = 0.0f - verticalPager.getScrollY() / density;
            }
        }
        return pos;
    }

    @Override
    public int getAppearanceSourceType() {
        return 3;
    }

    @Override
    public boolean isAppearanceSource() {
        // A paging node always acts as a source of appearance events, which its scroll and
        // page-change handlers dispatch.
        return true;
    }

    @Override
    public void onPostLayout() {
    }

    @Override
    protected String preloadType() {
        // The key "paging" identifies this node type for preloading.
        return "paging";
    }
}
