/*
 * A paging container view that holds one horizontal or vertical pager child and an optional
 * page-indicator child, and adds auto-scrolling and page-change reporting on top of them. A caller
 * first sets the options, such as setInternalPageSize, setPagerCreator and setForceRefresh, and
 * then calls one of the createPager overloads. Those overloads build or reuse the pager, size it
 * from layout units times screen density, and hand it the page count and content. After that,
 * setInitPage, scrollToPage and setScrollEnabled can act on the pager. The pager reports page
 * turns back through onPageChanged, which keeps currentPage, the indicator and an external
 * listener in step. Attach, visibility and window-visibility callbacks keep the isAppear flag, and
 * that flag starts and stops the AutoRunner, so auto-scroll only runs while the view is really on
 * screen.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class PagingView extends MistContainerView implements ITreeNodeViewReusable, IViewReusable, IPager.OnPageChangedListener, IPagerCreator {
    /**
     * Patch hook read at the top of every method: when it supports the method's string id, the
     * call is forwarded to it with the arguments boxed in an array, and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Created by autoScroll when the interval is positive, destroyed and set to null when it is
     * not; the visibility callbacks start and stop it.
     */
    protected AutoRunner mAutoRunner;
    IPager mPager;
    PagingExternalChangeListener mExternalPageChangeListener;
    PagingControlView mPageControlView;
    /**
     * Content group the pager returned from the five-argument createPager; it is passed back into
     * setChildren the next time that overload runs.
     */
    private ViewGroup contentView;
    /**
     * Page index kept in step with the pager by onPageChanged. The eight-argument createPager
     * resets it to 0 when it replaces the pager or a force refresh applies, and otherwise restores
     * it on the pager.
     */
    private int    currentPage;
    private int pageCount = 0;
    /**
     * Width and height handed to the pager on each createPager; both stay NaN until
     * setInternalPageSize is called.
     */
    private float[] internalPageSize = {Float.NaN, Float.NaN};
    /**
     * Held weakly, so the item can be collected; a cleared reference counts as "no item" in
     * setCurrentMistItem.
     */
    private WeakReference<MistItem> currentMistItem;
    private boolean forceRefresh = false;
    /**
     * True only between a viewAppear that met all three conditions and the next viewDisappear; it
     * guards both so the runner is not started or stopped twice.
     */
    private boolean isAppear = false;
    private boolean isWindowVisibility = false;
    private boolean isAttacheWindow = false;
    IPagerCreator mPagerCreator;
    private WeakReference<? extends TreeNode>         mNode;
    /**
     * -1 means no initial page was recorded; setInitPage only stores values of 0 or more.
     */
    private int                                       initPage    = -1;

    public PagingView(Context context) {
        super(context);
    }

    public void setPagerCreator(IPagerCreator creator) {
        if (AndroidInstantRuntime.support($ipChange, "80394")) {
            $ipChange.ipc$dispatch("80394", new Object[]{this, creator});
            return;
        }
        this.mPagerCreator = creator;
    }

    public void setIsAppx(final boolean isAppx) {
        if (AndroidInstantRuntime.support($ipChange, "80385")) {
            $ipChange.ipc$dispatch("80385", new Object[]{this, isAppx});
            return;
        }
        if (this.mPager != null) {
            this.mPager.setIsAppx(isAppx);
        }
    }

    /**
     * Returns true only when the same instance is already held; otherwise it stores the new item
     * weakly and returns false, so a caller can skip rebinding an unchanged item.
     */
    public boolean setCurrentMistItem(final MistItem mistItem) {
        if (AndroidInstantRuntime.support($ipChange, "80365")) {
            return (boolean) $ipChange.ipc$dispatch("80365", new Object[]{this, mistItem});
        }
        if (this.currentMistItem == null || this.currentMistItem.get() == null || this.currentMistItem.get() != mistItem) {
            this.currentMistItem = new WeakReference<>(mistItem);
            return false;
        }
        return true;
    }

    /**
     * Needs a pager, because setCurrentPage calls mPager directly. A negative or repeated value
     * re-applies the stored page, if one exists. For example, with 2 stored, setInitPage(2) or
     * setInitPage(-1) jumps back to page 2, while setInitPage(3) stores 3 and jumps there, all
     * without animation.
     */
    public void setInitPage(int initPage) {
        if (AndroidInstantRuntime.support($ipChange, "80378")) {
            $ipChange.ipc$dispatch("80378", new Object[]{this, initPage});
            return;
        }
        if (initPage == this.initPage || initPage < 0) {
            if (this.initPage >= 0) {
                this.setCurrentPage(this.initPage);
            }
        } else {
            this.initPage = initPage;
            this.setCurrentPage(initPage);
        }
    }

    /**
     * Stops the pager's callbacks and takes its view out of its parent, but keeps the mPager
     * reference so a later createPager can reuse it.
     */
    public void destroyLastPager() {
        if (AndroidInstantRuntime.support($ipChange, "80196")) {
            $ipChange.ipc$dispatch("80196", new Object[]{this});
            return;
        }
        if (this.mPager != null) {
            this.mPager.setOnPageChangedListener(null);
            final View view;
            if ((view = (View) this.mPager).getParent() != null) {
                final ViewGroup viewGroup;
                (viewGroup = (ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    public void setForceRefresh(final boolean forceRefresh) {
        if (AndroidInstantRuntime.support($ipChange, "80372")) {
            $ipChange.ipc$dispatch("80372", new Object[]{this, forceRefresh});
            return;
        }
        this.forceRefresh = forceRefresh;
    }

    /**
     * Direction 0 makes a horizontal MistPager, and any other value makes a vertical pager. An
     * existing pager of the right type is reused. This overload does not go through the creator
     * factory or mPagerCreator, and it does not reset or restore currentPage.
     */
    public void createPager(final boolean loopScrollEnable, final int direction, final LayoutResult layoutResult,
                            final List<DisplayNode> list, final float scrollAnimDuration) {
        if (AndroidInstantRuntime.support($ipChange, "80094")) {
            $ipChange.ipc$dispatch("80094", new Object[]{this, loopScrollEnable, direction, layoutResult, list, scrollAnimDuration});
            return;
        }
        if (direction == 0) {
            if (this.mPager == null || !(this.mPager instanceof MistPager)) {
                this.mPager = new MistPager(this.getContext());
            }
        } else if (this.mPager == null || !(this.mPager instanceof MistVerticalPager)) {
            this.mPager = (IPager) new MistVerticalPager(this.getContext());
        }
        this.mPager.setInternalPageSize(this.internalPageSize[0], this.internalPageSize[1]);
        this.mPager.setScrollAnimDuration(scrollAnimDuration);
        this.mPager.setLoopScrollEnable(loopScrollEnable);
        this.mPager.setOnPageChangedListener((IPager.OnPageChangedListener) this);
        final float density = this.getResources().getDisplayMetrics().density;
        // Layout sizes are in density-independent units; for example, 360 by 200 at density 2.0
        // gives 720 by 400 pixels.
        final LayoutParams layoutParams = new LayoutParams(Math.round(layoutResult.size[0] * density), Math.round(layoutResult.size[1] * density));
        this.addView((View) this.mPager, (ViewGroup.LayoutParams) layoutParams);
        this.pageCount = list.size();
        // Passes the content group from the previous call, which is null the first time, and then
        // keeps whatever content group the pager now exposes.
        this.mPager.setChildren(this.pageCount, this.contentView);
        this.contentView = this.mPager.getContentView();
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("PagingView createPager");
        }
    }

    /**
     * Same as the full overload with insertAtFirst false, so the pager is appended after any
     * existing children.
     */
    public void createPager(final ViewGroup viewGroup, final boolean loopScrollEnable, final int direction, final LayoutResult layoutResult,
                            final List<DisplayNode> list, final float scrollAnimDuration) {
        if (AndroidInstantRuntime.support($ipChange, "80125")) {
            $ipChange.ipc$dispatch("80125", new Object[]{this, viewGroup, loopScrollEnable, direction, layoutResult, list, scrollAnimDuration});
            return;
        }
        this.createPager(viewGroup, loopScrollEnable, direction, layoutResult, list, scrollAnimDuration, false);
    }

    public void createPager(final ViewGroup viewGroup, final boolean loopScrollEnable, final int direction, final LayoutResult layoutResult,
                            final List<DisplayNode> list, final float scrollAnimDuration, final boolean insertAtFirst) {
        if (AndroidInstantRuntime.support($ipChange, "80139")) {
            $ipChange.ipc$dispatch("80139", new Object[]{this, viewGroup, loopScrollEnable, direction, layoutResult, list, scrollAnimDuration, insertAtFirst});
            return;
        }
        // Unpacks the layout width and height and uses the list only for its size.
        this.createPager(viewGroup, loopScrollEnable, direction, layoutResult.size[0], layoutResult.size[1], list.size(), scrollAnimDuration, insertAtFirst);
    }

    /**
     * When the current pager is missing or of the wrong type, a new one comes from
     * createPager(direction, context), which asks mPagerCreator first and can be overridden by
     * subclasses. The method then resets the page to 0 and drops an old pager sitting at child
     * index 0. The local forceRefresh also becomes true when the pager is reused but the
     * forceRefresh field is set. In both cases it skips restoring the old page on the pager. The
     * field itself is not cleared here.
     */
    public void createPager(final ViewGroup viewGroup, final boolean loopScrollEnable, final int direction, final float width,
                            final float height, final int pageCount, final float scrollAnimDuration, final boolean insertAtFirst) {
        if (AndroidInstantRuntime.support($ipChange, "80162")) {
            $ipChange.ipc$dispatch("80162", new Object[]{this, viewGroup, loopScrollEnable, direction, width, height, pageCount, scrollAnimDuration, insertAtFirst});
            return;
        }
        boolean forceRefresh = false;
        if (direction == 0) {
            if (this.mPager == null || !(this.mPager instanceof MistPager)) {
                this.mPager = null;
                this.mPager = this.createPager(direction, this.getContext());
                if (this.mPager == null) {
                    this.mPager = new MistPager(this.getContext());
                }
                this.currentPage = 0;
                if (this.getChildCount() > 0 && IPager.class.isInstance(this.getChildAt(0))) {
                    this.removeViewAt(0);
                }
                forceRefresh = true;
            } else if (this.forceRefresh) {
                forceRefresh = true;
                this.currentPage = 0;
            }
        } else if (this.mPager == null || !(this.mPager instanceof MistVerticalPager)) {
            this.mPager = null;
            this.mPager = this.createPager(direction, this.getContext());
            if (this.mPager == null) {
                this.mPager = (IPager) new MistVerticalPager(this.getContext());
            }
            this.currentPage = 0;
            if (this.getChildCount() > 0 && IPager.class.isInstance(this.getChildAt(0))) {
                this.removeViewAt(0);
            }
            forceRefresh = true;
        } else if (this.forceRefresh) {
            forceRefresh = true;
            this.currentPage = 0;
        }
        this.mPager.setInternalPageSize(this.internalPageSize[0], this.internalPageSize[1]);
        this.mPager.setScrollAnimDuration(scrollAnimDuration);
        this.mPager.setLoopScrollEnable(loopScrollEnable);
        this.mPager.setOnPageChangedListener((IPager.OnPageChangedListener) this);
        final float density = this.getResources().getDisplayMetrics().density;
        final LayoutParams layoutParams = new LayoutParams(Math.round(width * density), Math.round(height * density));
        // With insertAtFirst, the pager goes to index 0 so that it sits below a page indicator
        // added later. A pager already inside this view is left where it is, with its old layout
        // params.
        if (insertAtFirst) {
            final View view;
            final ViewParent parent;
            if ((parent = (view = (View) this.mPager).getParent()) == null) {
                this.addView(view, 0, (ViewGroup.LayoutParams) layoutParams);
            } else if (parent != this) {
                ((ViewGroup) parent).removeView(view);
                this.addView(view, 0, (ViewGroup.LayoutParams) layoutParams);
            }
        } else {
            this.addView((View) this.mPager, (ViewGroup.LayoutParams) layoutParams);
        }
        this.pageCount = pageCount;
        this.mPager.setChildren(this.pageCount, viewGroup);
        // Only a reused pager without force refresh gets its previous page back, without
        // animation, after its children are rebuilt.
        if (!forceRefresh) {
            this.mPager.setCurrentPage(this.currentPage, false);
        }
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("PagingView createPager");
        }
    }

    /**
     * Resizes an existing pager from layout units times density without rebuilding it; nothing
     * happens when the pager is null or is not a View.
     */
    public void ensurePagerSize(final LayoutResult layoutResult) {
        if (AndroidInstantRuntime.support($ipChange, "80202")) {
            $ipChange.ipc$dispatch("80202", new Object[]{this, layoutResult});
            return;
        }
        final float density = this.getResources().getDisplayMetrics().density;
        final int round = Math.round(layoutResult.size[0] * density);
        final int round2 = Math.round(layoutResult.size[1] * density);
        final IPager pager;
        if ((pager = this.getPager()) instanceof View) {
            ((View) pager).setLayoutParams((ViewGroup.LayoutParams) new LayoutParams(round, round2));
            this.invalidate();
        }
    }

    protected void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "80312")) {
            $ipChange.ipc$dispatch("80312", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        this.isAttacheWindow = true;
        // Appearing needs being attached, being shown and a visible window together; viewAppear
        // checks all three, so calling it from each callback is harmless.
        this.viewAppear();
    }

    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "80320")) {
            $ipChange.ipc$dispatch("80320", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        this.isAttacheWindow = false;
        this.viewDisappear();
    }

    protected void onVisibilityChanged(final View view, final int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "80345")) {
            $ipChange.ipc$dispatch("80345", new Object[]{this, view, visibility});
            return;
        }
        super.onVisibilityChanged(view, visibility);
        // isShown is used instead of the visibility argument, because a change on any ancestor
        // also arrives here and only the combined state matters.
        if (this.isShown()) {
            this.viewAppear();
        } else {
            this.viewDisappear();
        }
    }

    protected void onWindowVisibilityChanged(final int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "80351")) {
            $ipChange.ipc$dispatch("80351", new Object[]{this, visibility});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Records whether the window is View.VISIBLE, which is value 0; viewAppear requires this
        // flag.
        this.isWindowVisibility = (visibility == 0);
        if (this.isWindowVisibility) {
            this.viewAppear();
        } else {
            this.viewDisappear();
        }
    }

    public void viewAppear() {
        if (AndroidInstantRuntime.support($ipChange, "80404")) {
            $ipChange.ipc$dispatch("80404", new Object[]{this});
            return;
        }
        if (this.isAppear) {
            return;
        }
        if (this.isWindowVisibility && this.isShown() && this.isAttacheWindow) {
            this.isAppear = true;
            this.startAutoRunner();
        }
    }

    public void viewDisappear() {
        if (AndroidInstantRuntime.support($ipChange, "80408")) {
            $ipChange.ipc$dispatch("80408", new Object[]{this});
            return;
        }
        if (!this.isAppear) {
            return;
        }
        this.isAppear = false;
        this.stopAutoRunner();
    }

    public void scrollToPreviousItem() {
        if (AndroidInstantRuntime.support($ipChange, "80364")) {
            $ipChange.ipc$dispatch("80364", new Object[]{this});
            return;
        }
        final IPager pager = this.getPager();
        if (pager != null) {
            pager.autoScrollToPrevious();
        }
    }

    public void scrollToNextItem() {
        if (AndroidInstantRuntime.support($ipChange, "80356")) {
            $ipChange.ipc$dispatch("80356", new Object[]{this});
            return;
        }
        final IPager pager = this.getPager();
        if (pager != null) {
            pager.autoScrollToNext();
        }
    }

    public void scrollToPage(final int page) {
        if (AndroidInstantRuntime.support($ipChange, "80362")) {
            $ipChange.ipc$dispatch("80362", new Object[]{this, page});
            return;
        }
        final IPager pager = this.getPager();
        // Does nothing for the page already shown; otherwise it scrolls with animation, and
        // onPageChanged updates currentPage when the pager reports the change.
        if (pager != null && pager.getCurrentPage() != page) {
            pager.scrollToPage(page, true);
        }
    }

    /**
     * The interval is in seconds and is stored in milliseconds, so 2.5 becomes 2500. An interval
     * of zero or less destroys the runner. A new runner is bound to the pager that exists at that
     * moment.
     */
    public void autoScroll(final float intervalSeconds, final boolean scrollBackward) {
        if (AndroidInstantRuntime.support($ipChange, "80074")) {
            $ipChange.ipc$dispatch("80074", new Object[]{this, intervalSeconds, scrollBackward});
            return;
        }
        if (intervalSeconds > 0.0f) {
            final AutoRunner mAutoRunner = this.mAutoRunner;
            if (this.mAutoRunner == null) {
                this.mAutoRunner = new AutoRunner(this.mPager);
                this.mAutoRunner.setScrollBackward(scrollBackward);
                this.mAutoRunner.setInterval(Math.round(intervalSeconds * 1000.0f));
            } else {
                this.mAutoRunner.setInterval(Math.round(intervalSeconds * 1000.0f));
                this.mAutoRunner.setScrollBackward(scrollBackward);
            }
            if (this.isAppear) {
                // only a newly created runner needs starting here
                if (mAutoRunner != this.mAutoRunner) {
                    this.mAutoRunner.start();
                }
            }
        } else if (this.mAutoRunner != null) {
            this.mAutoRunner.destroy();
            this.mAutoRunner = null;
        }
    }

    public void setScrollEnabled(final boolean scrollEnabled) {
        if (AndroidInstantRuntime.support($ipChange, "80399")) {
            $ipChange.ipc$dispatch("80399", new Object[]{this, scrollEnabled});
            return;
        }
        // Needs a pager to exist; this method has no null check.
        this.mPager.setScrollEnabled(scrollEnabled);
    }

    /**
     * Keeps the local index and jumps the pager there without animation.
     */
    private void setCurrentPage(final int currentPage) {
        if (AndroidInstantRuntime.support($ipChange, "80367")) {
            $ipChange.ipc$dispatch("80367", new Object[]{this, currentPage});
            return;
        }
        this.currentPage = currentPage;
        this.mPager.setCurrentPage(currentPage, false);
    }

    public void startAutoRunner() {
        if (AndroidInstantRuntime.support($ipChange, "80402")) {
            $ipChange.ipc$dispatch("80402", new Object[]{this});
            return;
        }
        if (this.mAutoRunner != null) {
            this.mAutoRunner.start();
        }
    }

    public void stopAutoRunner() {
        if (AndroidInstantRuntime.support($ipChange, "80403")) {
            $ipChange.ipc$dispatch("80403", new Object[]{this});
            return;
        }
        if (this.mAutoRunner != null) {
            this.mAutoRunner.stop();
        }
    }

    public void setOnPageChangeListener(final PagingExternalChangeListener mExternalPageChangeListener) {
        if (AndroidInstantRuntime.support($ipChange, "80392")) {
            $ipChange.ipc$dispatch("80392", new Object[]{this, mExternalPageChangeListener});
            return;
        }
        this.mExternalPageChangeListener = mExternalPageChangeListener;
    }

    /**
     * Passing null hides the current indicator with View.GONE but keeps the reference, so
     * onPageChanged stops updating it, because it only updates a visible indicator. A non-null
     * indicator is moved from any parent it has to the end of this view's children.
     */
    public void setPagingControl(PagingControlView mPageControlView) {
        if (AndroidInstantRuntime.support($ipChange, "80395")) {
            $ipChange.ipc$dispatch("80395", new Object[]{this, mPageControlView});
            return;
        }
        if (mPageControlView == null) {
            if (this.mPageControlView != null) {
                this.mPageControlView.setVisibility(8);
            }
        } else {
            this.mPageControlView = mPageControlView;
            if (this.mPageControlView.getParent() != null) {
                ((ViewGroup) this.mPageControlView.getParent()).removeView((View) this.mPageControlView);
            }
            this.addView((View) this.mPageControlView);
        }
    }

    public View getPageControlView() {
        if (AndroidInstantRuntime.support($ipChange, "80251")) {
            return (View) $ipChange.ipc$dispatch("80251", new Object[]{this});
        }
        return (View) this.mPageControlView;
    }

    public int getCurrentPage() {
        if (AndroidInstantRuntime.support($ipChange, "80210")) {
            return (int) $ipChange.ipc$dispatch("80210", new Object[]{this});
        }
        return this.currentPage;
    }

    public int getPageCount() {
        if (AndroidInstantRuntime.support($ipChange, "80276")) {
            return (int) $ipChange.ipc$dispatch("80276", new Object[]{this});
        }
        return this.pageCount;
    }

    public int getScrollDirection() {
        if (AndroidInstantRuntime.support($ipChange, "80296")) {
            return (int) $ipChange.ipc$dispatch("80296", new Object[]{this});
        }
        // Reports 1 only for a vertical pager; a horizontal or missing pager gives 0.
        if (!(this.mPager instanceof MistVerticalPager)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onPageChanged(final int previousPage, final int currentPage) {
        if (AndroidInstantRuntime.support($ipChange, "80329")) {
            $ipChange.ipc$dispatch("80329", new Object[]{this, previousPage, currentPage});
            return;
        }
        this.currentPage = currentPage;
        if (this.mPageControlView != null && this.mPageControlView.getVisibility() == 0) {
            this.mPageControlView.setSelected(currentPage);
        }
        if (this.mExternalPageChangeListener != null) {
            this.mExternalPageChangeListener.OnPageChanged(this, currentPage);
        }
    }

    public IPager getPager() {
        if (AndroidInstantRuntime.support($ipChange, "80287")) {
            return (IPager) $ipChange.ipc$dispatch("80287", new Object[]{this});
        }
        return this.mPager;
    }

    @Override
    public void setMountedNode(final DisplayNode displayNode) {
        if (AndroidInstantRuntime.support($ipChange, "80389")) {
            $ipChange.ipc$dispatch("80389", new Object[]{this, displayNode});
            return;
        }
        if (displayNode == null) {
            this.mNode = null;
        } else {
            this.mNode = new WeakReference<>((TreeNode) displayNode);
        }
    }

    @Override
    public DisplayNode getMountedNode() {
        if (AndroidInstantRuntime.support($ipChange, "80219")) {
            return (DisplayNode) $ipChange.ipc$dispatch("80219", new Object[]{this});
        }
        // Returns null when nothing is mounted, when the node has been collected, or when the
        // mounted node is not a DisplayNode.
        if (this.mNode == null || !(this.mNode.get() instanceof DisplayNode)) {
            return null;
        }
        return (DisplayNode) this.mNode.get();
    }

    public void setMountedTreeNode(final TreeNode treeNode) {
        if (AndroidInstantRuntime.support($ipChange, "80391")) {
            $ipChange.ipc$dispatch("80391", new Object[]{this, treeNode});
            return;
        }
        if (treeNode == null) {
            this.mNode = null;
        } else {
            this.mNode = new WeakReference<>(treeNode);
        }
    }

    public <T extends TreeNode> T getMountedTreeNode(final Class<T> clazz) {
        if (AndroidInstantRuntime.support($ipChange, "80228")) {
            return (T) $ipChange.ipc$dispatch("80228", new Object[]{this, clazz});
        }
        // Returns the mounted node only when it is an instance of the requested class; a collected
        // node gives null.
        if (this.mNode != null && clazz.isInstance(this.mNode.get())) {
            return (T) clazz.cast(this.mNode.get());
        }
        return null;
    }

    /**
     * A pager from mPagerCreator wins when it is non-null. Otherwise direction 1 gives a vertical
     * pager and any other value gives a horizontal MistPager.
     */
    public IPager createPager(final int direction, final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "80187")) {
            return (IPager) $ipChange.ipc$dispatch("80187", new Object[]{this, direction, context});
        }
        if (this.mPagerCreator != null) {
            final IPager pager;
            if ((pager = this.mPagerCreator.createPager(direction, context)) != null) {
                return pager;
            }
        }
        if (direction == 1) {
            return new MistVerticalPager(context);
        }
        return new MistPager(context);
    }

    /**
     * Only stored here; the size reaches the pager on the next createPager call.
     */
    public void setInternalPageSize(final float width, final float height) {
        if (AndroidInstantRuntime.support($ipChange, "80382")) {
            $ipChange.ipc$dispatch("80382", new Object[]{this, width, height});
            return;
        }
        this.internalPageSize[0] = width;
        this.internalPageSize[1] = height;
    }

    /**
     * Receives the view and the new page index after the indicator has been updated.
     */
    public interface PagingExternalChangeListener {
        void OnPageChanged(PagingView pagingView, int page);
    }
}
