/*
 * Rebuilds the fold, sticky and list header widgets of a shop list from a search result, and
 * tracks while the page moves which of those header views lie inside the list area. Rebuilds
 * always follow the same sequence: the old widgets are removed, new mods may take over old Weex or
 * Muise widgets of the same type, and the leftovers are destroyed. init subscribes to the scope
 * datasource and events, later registers a scroll listener on the parent list, and registers as an
 * offset callback on the root page widget. Scrolls, offset changes, tab changes, partial results
 * and a delayed recheck after scrolling to the list header all lead to checkChildViewVisible. That
 * method keeps one boolean array per header group and fires appear or disappear callbacks on
 * changes. It also posts a ScrollIndexChange event whenever the top list header index or top cell
 * index changes.
 */
package com.taobao.android.searchbaseframe.eleshop.listheader;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.eleshop.SFEleShopConfig;
import com.taobao.android.searchbaseframe.eleshop.childpage.event.EleShopChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.list.BaseEleShopListWidget;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopLayoutInfo;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.eleshop.page.BaseEleShopPageWidget;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopPagePaddingEvent;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleShopPageLayout;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.AppearStateListener;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.TypedWidget;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 列表的header presenter：管理FoldHeader、StickyHeader和ListHeader，
 * 并在滚动时检测它们的可见性变化。
 */
public class BaseEleShopListHeaderPresenter extends AbsPresenter<IBaseEleShopListHeaderView, BaseEleShopListHeaderWidget>
        implements IBaseEleShopListHeaderPresenter, EleShopPageLayout.OnOffsetChangedCallback {
    private static final String TAG = "BaseXslListHeaderPresenter";

    /**
     * Scratch buffer shared by every getLocationInWindow call below, where index 1 is the y
     * coordinate in the window; each reading of mTmp[1] is copied out before the next call
     * overwrites the array.
     */
    private final int[] mTmp = new int[2];

    //各区域子view的显示状态
    private boolean[] mFoldVisibleState = new boolean[0];
    /**
     * Each flag array runs parallel to its widget list on the header widget, in the same order,
     * and is rebuilt all false whenever its length no longer matches that list.
     */
    private boolean[] mHeaderVisibleState = new boolean[0];
    private boolean[] mStickyVisibleState = new boolean[0];

    /**
     * These hold the last reported indices, with -1 meaning none; the fold section also yields -1
     * and -1, so no ScrollIndexChange is posted until the state first leaves that pair.
     */
    private int mListHeaderTopIndex = -1;
    private int mCellTopIndex = -1;

    /**
     * Set only when the parent is a BaseEleShopListWidget; its window top is the vertical
     * reference for every visibility test.
     */
    private RecyclerView mRecyclerView;
    private BaseEleShopPageWidget mRootWidget;

    /**
     * 区域切换判断时使用的偏移量。
     */
    private int mSectionChangeOffset = 0;

    /**
     * The scroll listener is added inside a posted Runnable, so it is registered later on the
     * view's thread rather than during init. The root widget is cast to BaseEleShopPageWidget, so
     * a root of any other type throws here. Paddings and the section offset are read once here and
     * again on each padding event.
     */
    @Override
    public void init() {
        getWidget().attachToContainer();
        ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().subscribe(this);

        // Scope events from "childPageWidget" and this widget's own events reach the
        // onEventMainThread overloads below.
        getWidget().subscribeScopeEvent(this, "childPageWidget");
        getWidget().subscribeEvent(this);

        getIView().getView().post(new Runnable() {
            @Override
            public void run() {
                IWidgetHolder parent = getWidget().getParent();
                // Only a BaseListWidget parent gets the scroll listener; under any other parent,
                // checks are driven only by offset, tab and child page events.
                if (parent instanceof BaseListWidget) {
                    ((BaseListWidget)parent).addEventListener(new PartnerRecyclerView.ListEventListener() {
                        @Override
                        public void onLoadNextPage() {

                        }

                        @Override
                        public void onScrollStart() {

                        }

                        @Override
                        public void onScrolled() {
                            // Any exception from the check is logged and swallowed, so it does not
                            // reach the list's scroll dispatch.
                            try {
                                checkChildViewVisible();
                            } catch (Exception e) {
                                c().log().e(TAG, "onScrolled", e);
                            }
                        }

                        @Override
                        public void onLastVisibleItemPositionChanged(int position) {

                        }

                        @Override
                        public void onScrollStop() {

                        }

                        @Override
                        public void onScrollBeforeTriggerOffset() {

                        }

                        @Override
                        public void onScrollAfterTriggerOffset(int offset) {

                        }
                    });
                }

            }
        });

        IWidgetHolder parent = getWidget().getParent();
        if (parent instanceof BaseEleShopListWidget) {
            mRecyclerView = ((BaseEleShopListWidget)parent).getRecyclerView();
        }

        mRootWidget = (BaseEleShopPageWidget)getWidget().getRoot();
        mRootWidget.addCallback(this);

        updatePaddings();
        updateSectionOffset();
    }

    /**
     * The check runs 100 ms after the event rather than at once, so positions are measured after
     * the views have had that time to move; nothing happens when the list was never found.
     */
    public void onEventMainThread(
            EleShopChildPageEvent.ScrollToListHeader scrollToListHeader) {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView != null) {
            //延时后重新检测可见性
            mRecyclerView.postDelayed(new SafeRunnable() {
                @Override
                public void runSafe() {
                    checkChildViewVisible();
                }
            }, 100);
        }
    }

    public void onEventMainThread(EleShopPagePaddingEvent event) {
        updatePaddings();
        updateSectionOffset();
    }

    /**
     * A missing or non-Integer config value gives 0. With 20, the section thresholds in
     * isFoldSection and getFirstVisibleListHeader move up by 20 pixels.
     */
    private void updateSectionOffset() {
        Object sectionChangeOffset = ((WidgetModelAdapter)getWidget().getModel()).getPageModel().getPageConfig(
                "EleShopPageConfig_SectionChangeOffset");
        mSectionChangeOffset = sectionChangeOffset instanceof Integer ? (int)sectionChangeOffset : 0;
    }

    /**
     * Fold, list header and list item paddings are all taken from page config with a default of 0;
     * when the global colorPadding flag is set, the view is also asked to enable padding color.
     */
    private void updatePaddings() {

        updateFoldPaddings();
        updateListHeaderPaddings();
        updateListItemsPadding();

        if (SFEleShopConfig.getInstance().colorPadding) {
            getIView().enablePaddingColor();
        }
    }

    private void updateListItemsPadding() {
        PageModel pageModel = ((WidgetModelAdapter)getWidget().getModel()).getPageModel();
        Object listItemPaddingTop = pageModel.getPageConfig("EleShopPageConfig_ListItemsPaddingTop");
        int paddingTop = listItemPaddingTop instanceof Integer ? (int)listItemPaddingTop : 0;
        getIView().setListPadding(paddingTop);
    }

    private void updateFoldPaddings() {
        PageModel pageModel = ((WidgetModelAdapter)getWidget().getModel()).getPageModel();
        Object foldPaddingTop = pageModel.getPageConfig("EleShopPageConfig_FoldPaddingTop");
        int paddingTop = foldPaddingTop instanceof Integer ? (int)foldPaddingTop : 0;
        Object foldPaddingBottom = pageModel.getPageConfig("EleShopPageConfig_FoldPaddingBottom");
        int paddingBottom = foldPaddingBottom instanceof Integer ? (int)foldPaddingBottom : 0;
        getIView().setFoldPaddings(paddingTop, paddingBottom);
    }

    private void updateListHeaderPaddings() {
        PageModel pageModel = ((WidgetModelAdapter)getWidget().getModel()).getPageModel();
        Object listHeaderPaddingTop = pageModel.getPageConfig("EleShopPageConfig_ListHeaderPaddingTop");
        int paddingTop = listHeaderPaddingTop instanceof Integer ? (int)listHeaderPaddingTop : 0;
        Object listHeaderPaddingBottom = pageModel.getPageConfig("EleShopPageConfig_ListHeaderPaddingBottom");
        int paddingBottom = listHeaderPaddingBottom instanceof Integer ? (int)listHeaderPaddingBottom : 0;
        getIView().setListHeaderPaddings(paddingTop, paddingBottom);
    }

    /**
     * Does nothing unless forChurn is true. The old fold and sticky widgets are removed first.
     * When there is no result or it failed, all of them are destroyed, so both areas end up empty.
     * Destroying happens after the add calls, because findOldByTypeAndRemove takes reused widgets
     * out of the removed lists, and only the widgets still in those lists are destroyed.
     */
    public void handleFoldAndStickySearchResult(boolean forChurn) {
        if (!forChurn) {
            return;
        }

        BaseEleShopListHeaderWidget widget = getWidget();

        //删旧的FoldHeader Mod
        List<IViewWidget> removedFoldHeaders = widget.removeAllFoldHeaders(false);
        //删旧的StickyHeader Mod
        List<IViewWidget> removedStickyHeaders = widget.removeAllStickyHeaders(false);

        // The cast assumes the datasource holds an EleShopSearchResult.
        EleShopSearchResult result = (EleShopSearchResult)((WidgetModelAdapter)getWidget().getModel())
                .getScopeDatasource()
                .getLastSearchResult();
        if (result == null) {
            c().log().e(TAG, "result is null when search finished");
            for (IViewWidget fold : removedFoldHeaders) {
                fold.destroyAndRemoveFromParent();
            }
            for (IViewWidget sticky : removedStickyHeaders) {
                sticky.destroyAndRemoveFromParent();
            }

            return;
        }

        //请求失败，Fold和Sticky全删
        if (result.isFailed()) {
            for (IViewWidget fold : removedFoldHeaders) {
                fold.destroyAndRemoveFromParent();
            }
            for (IViewWidget sticky : removedStickyHeaders) {
                sticky.destroyAndRemoveFromParent();
            }

            return;
        }
        // Both add methods read their header names from this layout info.
        EleShopLayoutInfo layoutInfo = result.getLayoutInfo();

        addFoldHeaders(result, layoutInfo, removedFoldHeaders);
        addStickyHeaders(result, layoutInfo, removedStickyHeaders);

        //destroyRemoved
        for (IViewWidget fold : removedFoldHeaders) {
            fold.destroyAndRemoveFromParent();
        }
        for (IViewWidget sticky : removedStickyHeaders) {
            sticky.destroyAndRemoveFromParent();
        }
    }

    /**
     * Returns the first old TypedWidget whose item type equals mod.type, and removes it from olds
     * so it is reused at most once and is not destroyed. Beans that are neither Weex nor Muise
     * always get null and so get fresh widgets. For example, with olds of types "x" then "y" and a
     * mod of type "y", the second widget is returned and olds keeps only "x".
     */
    private static IViewWidget findOldByTypeAndRemove(BaseTypedBean mod, List<IViewWidget> olds) {
        IViewWidget old = null;
        //只有Weex和Muise类型的Mod可以复用旧的widget
        if (mod instanceof WeexBean || mod instanceof MuiseBean) {
            // An explicit Iterator lets the match be removed while looping.
            for (Iterator<IViewWidget> iterator = olds.iterator(); iterator.hasNext(); ) {
                IViewWidget widget = iterator.next();
                if (widget instanceof TypedWidget) {
                    if (TextUtils.equals(((TypedWidget)widget).getItemType(), mod.type)) {
                        old = widget;
                        //remove from olds
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return old;
    }

    /**
     * Walks the sticky header names in layout order. Empty names and names with no mod are logged
     * and skipped. index counts every entry, including skipped ones, so the logged number is the
     * position in the layout list and not in the widget list. Old may be null, in which case no
     * widget is handed over.
     */
    private void addStickyHeaders(EleShopSearchResult result, EleShopLayoutInfo layoutInfo,
                                  List<IViewWidget> removedStickyHeaders) {
        List<String> stickyHeaders = layoutInfo.stickyHeaders;
        int index = -1;
        for (String stickyHeader : stickyHeaders) {
            index++;
            if (TextUtils.isEmpty(stickyHeader)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean sticky = result.getMod(stickyHeader);
            if (sticky == null) {
                c().log().e(TAG, "no mod for : " + stickyHeader);
                continue;
            }


            IViewWidget oldSticky = findOldByTypeAndRemove(sticky, removedStickyHeaders);

            BaseEleShopListHeaderWidget widget = getWidget();
            widget.addStickyHeader(sticky, oldSticky);
            c().log().df(TAG, "Create StickyHeader(%d): %s", index, sticky.type);
        }
    }

    /**
     * Same sequence as addStickyHeaders, applied to the fold header names and fold widgets.
     */
    private void addFoldHeaders(EleShopSearchResult result, EleShopLayoutInfo layoutInfo,
                                List<IViewWidget> removedFoldHeaders) {
        List<String> foldHeaders = layoutInfo.foldHeaders;
        int index = -1;
        for (String foldHeader : foldHeaders) {
            index++;
            if (TextUtils.isEmpty(foldHeader)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean fold = result.getMod(foldHeader);
            if (fold == null) {
                c().log().e(TAG, "no mod for : " + foldHeader);
                continue;
            }

            IViewWidget oldFold = findOldByTypeAndRemove(fold, removedFoldHeaders);

            //创建Mod用于显示
            BaseEleShopListHeaderWidget widget = getWidget();
            widget.addFoldHeader(fold, oldFold);
            c().log().df(TAG, "Create FoldHeader(%d): %s", index, fold.type);
        }
    }

    /**
     * Called for full results: fold and sticky headers are rebuilt first, then list headers with
     * the same remove, reuse and destroy steps. When forChurn is false, nothing is touched and the
     * existing headers stay.
     */
    private void handleSearchResult(boolean forChurn) {

        if (!forChurn) {
            return;
        }
        handleFoldAndStickySearchResult(forChurn);

        BaseEleShopListHeaderWidget widget = getWidget();
        //删旧的ListHeader
        List<IViewWidget> removedListHeaders = widget.removeAllListHeaders(false);

        EleShopSearchResult result = (EleShopSearchResult)((WidgetModelAdapter)getWidget().getModel())
                .getScopeDatasource()
                .getLastSearchResult();
        // The result is read again here, and a null or failed result clears every list header.
        if (result == null) {
            c().log().e(TAG, "result is null when search finished");
            for (IViewWidget o : removedListHeaders) {
                o.destroyAndRemoveFromParent();
            }

            return;
        }

        //请求失败，ListHeader全删
        if (result.isFailed()) {
            for (IViewWidget o : removedListHeaders) {
                o.destroyAndRemoveFromParent();
            }

            return;
        }

        addListHeaders(result, removedListHeaders);
        //destroyRemoved
        for (IViewWidget o : removedListHeaders) {
            o.destroyAndRemoveFromParent();
        }
    }

    /**
     * List header names come from the result's own layout info, so this is also usable from the
     * partial path.
     */
    private void addListHeaders(EleShopSearchResult result, List<IViewWidget> removedListHeaders) {
        EleShopLayoutInfo layoutInfo = result.getLayoutInfo();

        List<String> listHeaders = layoutInfo.listHeaders;
        int aIndex = -1;
        for (String listHeader : listHeaders) {
            aIndex++;
            if (TextUtils.isEmpty(listHeader)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean lh = result.getMod(listHeader);
            if (lh == null) {
                c().log().e(TAG, "no mod for : " + listHeader, false);
                continue;
            }


            IViewWidget oldLh = findOldByTypeAndRemove(lh, removedListHeaders);

            BaseEleShopListHeaderWidget widget = getWidget();
            widget.addListHeader(lh, oldLh);
            c().log().df(TAG, "Create ListHeader(%d): %s", aIndex, lh.type);

        }
    }

    /**
     * Skipped while the model is inactive. A group whose size changed starts again from all false,
     * so its widgets that are now in screen receive onWidgetViewAppear on this pass.
     */
    private void checkChildViewVisible() {
        if (!((WidgetModelAdapter)getWidget().getModel()).isActive()) {
            return;
        }

        //========ListHeader滚动时子view可见性变化检测
        List<IViewWidget> listHeaderWidgets = getWidget().mListHeaderWidgets;
        if (mHeaderVisibleState.length != listHeaderWidgets.size()) {
            mHeaderVisibleState = new boolean[listHeaderWidgets.size()];
        }
        updateWidgetAppearState(listHeaderWidgets, mHeaderVisibleState);
        //========折叠区域滚动时子view可见性变化检测
        List<IViewWidget> foldWidgets = getWidget().mFoldWidgets;
        if (mFoldVisibleState.length != foldWidgets.size()) {
            mFoldVisibleState = new boolean[foldWidgets.size()];
        }
        updateWidgetAppearState(foldWidgets, mFoldVisibleState);
        //========hover区域滚动时子view可见性变化检测
        List<IViewWidget> stickyWidgets = getWidget().mStickyWidgets;
        if (mStickyVisibleState.length != stickyWidgets.size()) {
            mStickyVisibleState = new boolean[stickyWidgets.size()];
        }
        updateWidgetAppearState(stickyWidgets, mStickyVisibleState);


        // In the fold section both indices stay -1. Otherwise the first list header past the mask
        // is used, and only when there is none the first partly visible adapter position is used,
        // minus the header view count and clamped at 0. For example, position 3 with 2 header
        // views gives cell 1, and position 1 gives -1, which becomes 0. This path casts
        // mRecyclerView to PartnerRecyclerView.
        boolean foldSection = isFoldSection();
        int listHeaderTopIndex = -1;
        int cellTopIndex = -1;
        if (!foldSection) {
            listHeaderTopIndex = getFirstVisibleListHeader();

            if (listHeaderTopIndex == -1) {
                PartnerRecyclerView recyclerView = (PartnerRecyclerView)mRecyclerView;

                int partialTopIndex = recyclerView.findFirstPartlyVisibleItemPosition();
                if (partialTopIndex >= 0) {
                    cellTopIndex = partialTopIndex - recyclerView.getHeaderViewsCount();
                    if (cellTopIndex < 0) {
                        cellTopIndex = 0;
                    }
                }
            }
        }

        // Posting only on change keeps repeated scroll callbacks from sending the same pair again.
        if (cellTopIndex != mCellTopIndex || listHeaderTopIndex != mListHeaderTopIndex) {
            mCellTopIndex = cellTopIndex;
            mListHeaderTopIndex = listHeaderTopIndex;
            getWidget().postEvent(EleShopChildPageEvent.ScrollIndexChange.create(
                    mListHeaderTopIndex, mCellTopIndex));
        }

    }

    /**
     * A null or detached view counts as out of screen. Otherwise the view is in screen when its
     * bottom is at or below the list top and its top is at or above the list top plus
     * getViewPagerBottom. For example, with listTop 200 and viewPagerBottom 1000, a view at top
     * 150 with height 80 has bottom 230 and counts as in, while a view at top 1300 counts as out.
     */
    private void updateWidgetAppearState(List<IViewWidget> foldWidgets, boolean[] visibleState) {
        for (int i = 0; i < foldWidgets.size(); i++) {
            IViewWidget foldHeader = foldWidgets.get(i);
            View foldView = foldHeader.getView();

            if (foldView == null) {
                updateInScreenState(foldWidgets, visibleState, i, false);
                continue;
            }
            if (!ViewCompat.isAttachedToWindow(foldView)) {
                updateInScreenState(foldWidgets, visibleState, i, false);
                continue;
            }
            foldView.getLocationInWindow(mTmp);
            int viewTop = mTmp[1];

            mRecyclerView.getLocationInWindow(mTmp);
            int listTop = mTmp[1];

            boolean inScreen = viewTop + foldView.getHeight() >= listTop &&
                    viewTop <= listTop + mRootWidget.getIView().getViewPagerBottom();

            updateInScreenState(foldWidgets, visibleState, i, inScreen);
        }
    }

    /**
     * Both heights come from getStickyMaskView, so when it returns the same view the test reduces
     * to stickyTop >= listTop - mSectionChangeOffset. For example, with listTop 100 and offset 20,
     * the page is in the fold section while the mask's top is at y 80 or lower on screen (a larger
     * value). A null or detached mask view gives false.
     */
    private boolean isFoldSection() {
        int maskHeight = getIView().getStickyMaskView().getHeight();

        View stickyView = getIView().getStickyMaskView();
        if (stickyView == null) {
            return false;
        }
        if (!ViewCompat.isAttachedToWindow(stickyView)) {

            return false;
        }

        stickyView.getLocationInWindow(mTmp);
        int stickyTop = mTmp[1];

        mRecyclerView.getLocationInWindow(mTmp);
        int listTop = mTmp[1];

        return (stickyTop + stickyView.getHeight() >= listTop + maskHeight - mSectionChangeOffset);
    }

    /**
     * Returns the first header, in list order, whose bottom reaches listTop + maskHeight -
     * mSectionChangeOffset; null or detached views are skipped, and -1 means none. For example,
     * with listTop 100, mask 60 and offset 0, the threshold is 160. A header at top 50 with height
     * 100 ends at 150 and is passed over, while the next one at top 150 with height 80 ends at 230
     * and is returned.
     */
    private int getFirstVisibleListHeader() {
        //计算listHeader visibility
        List<IViewWidget> listHeaders = getWidget().mListHeaderWidgets;

        int maskHeight = getIView().getStickyMaskView().getHeight();

        for (int i = 0; i < listHeaders.size(); i++) {
            IViewWidget header = listHeaders.get(i);
            View headerView = header.getView();
            if (headerView != null) {
                if (!ViewCompat.isAttachedToWindow(headerView)) {
                    continue;
                }
                headerView.getLocationInWindow(mTmp);
                int viewTop = mTmp[1];


                mRecyclerView.getLocationInWindow(mTmp);
                int listTop = mTmp[1];

                if (viewTop + headerView.getHeight() >= listTop + maskHeight - mSectionChangeOffset) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 如果可见性发生变化则更新，否则忽略
     */
    private void updateInScreenState(List<IViewWidget> list, boolean[] visibleState, int index,
                                     boolean inScreen) {
        // Guards against a flag array shorter than its list. The flag is updated before the list
        // bounds check, and only widgets that implement AppearStateListener receive callbacks,
        // once per change.
        if (index >= visibleState.length) {
            return;
        }

        if (visibleState[index] == inScreen) {
            return;
        }

        visibleState[index] = inScreen;

        if (index >= list.size()) {
            return;
        }

        IViewWidget viewWidget = list.get(index);
        if (viewWidget instanceof AppearStateListener) {
            if (inScreen) {
                ((AppearStateListener)viewWidget).onWidgetViewAppear();
            } else {
                ((AppearStateListener)viewWidget).onWidgetViewDisappear();
            }
        }
    }

    public void onEventMainThread(SearchEvent.Before event) {
        if (!event.isNew()) {
            return;
        }

    }

    /**
     * Only a new search rebuilds the headers; other After events leave them as they are.
     */
    public void onEventMainThread(SearchEvent.After event) {
        handleSearchResult(event.isNew());
    }

    /**
     * Binding data always rebuilds, as if a new search had finished.
     */
    public void onEventMainThread(CommonChildPageEvent.BindData bindData) {
        handleSearchResult(true);
    }

    public void onEventMainThread(EleShopChildPageEvent.TabChanged tabChanged) {

        //tab切换时重新检测子view的可见性
        checkChildViewVisible();
    }

    /**
     * None of the offset arguments are used; any offset change of the root layout triggers a full
     * visibility check.
     */
    @Override
    public void onOffsetChanged(int childSizeRatioTab2, int viewPagerHeightTab2, int headerHeightTab1,
                                int headerHeightTab2, int verticalOffsetTab1, int verticalOffsetTab2,
                                int offsetChildSizeRatioTab2, int topMaskHeightTab1, int maskHeightTab2,
                                int pageBackgroundColor) {
        checkChildViewVisible();

    }

    /**
     * Rebuilds only the groups named in the partial config, from getTotalSearchResult rather than
     * getLastSearchResult. Each rebuilt group gets a fresh all-false flag array sized to its new
     * widget list, so the final check fires appear for those now in screen. The final check runs
     * even when no group name matched.
     */
    public void onEventMainThread(SearchEvent.PartialAfter event) {
        Set<String> partialConfig = event.getPartialConfig();



        BaseEleShopListHeaderWidget widget = getWidget();
        EleShopSearchResult result = (EleShopSearchResult)((WidgetModelAdapter)getWidget().getModel())
                .getScopeDatasource()
                .getTotalSearchResult();
        EleShopLayoutInfo layoutInfo = result.getLayoutInfo();

        if (partialConfig.contains("foldHeader")) {
            // Same remove, reuse and destroy order as the full path, so reused fold widgets are
            // not destroyed.
            List<IViewWidget> removedFoldHeaders = widget.removeAllFoldHeaders(false);
            addFoldHeaders(result, layoutInfo, removedFoldHeaders);
            for (IViewWidget fold : removedFoldHeaders) {
                fold.destroyAndRemoveFromParent();
            }
            mFoldVisibleState = new boolean[widget.mFoldWidgets.size()];
        }

        if (partialConfig.contains("stickyHeader")) {
            List<IViewWidget> removedStickyHeaders = widget.removeAllStickyHeaders(false);
            addStickyHeaders(result, layoutInfo, removedStickyHeaders);
            for (IViewWidget sticky : removedStickyHeaders) {
                sticky.destroyAndRemoveFromParent();
            }
            mStickyVisibleState = new boolean[widget.mStickyWidgets.size()];
        }

        if (partialConfig.contains("listHeader")) {
            List<IViewWidget> removedListHeaders = widget.removeAllListHeaders(false);
            addListHeaders(result, removedListHeaders);
            for (IViewWidget o : removedListHeaders) {
                o.destroyAndRemoveFromParent();
            }
            mHeaderVisibleState = new boolean[widget.mListHeaderWidgets.size()];
        }
        // Runs after all rebuilds so visibility and scroll indices reflect the new widgets.
        checkChildViewVisible();
    }
}
