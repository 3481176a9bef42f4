/*
 * Keeps the header area of a search result list in step with search data and scroll position. A
 * completed new search or a bind rebuilds the fold, sticky and list header groups from the
 * layout's lists of mod names. Where it can, it reuses a detached Weex or Muise widget of the same
 * item type and destroys the rest, while partial results rebuild only the groups they name. Parent
 * list scrolling, root page offset changes and tab changes run a visibility pass, which fires
 * per-widget appear and disappear callbacks and posts a scroll index event when the topmost
 * visible list header or cell changes. Paddings come from page config, are applied in init and are
 * reapplied on padding events.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.AppearStateListener;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.TypedWidget;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListWidget;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopLayoutInfo;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BaseXslListHeaderPresenter
        extends AbsPresenter<IBaseXslListHeaderView, BaseXslListHeaderWidget>
        implements IBaseXslListHeaderPresenter, XslPageLayout.OnOffsetChangedCallback {

    private static final String TAG = "BaseXslListHeaderPresenter";

    /**
     * Scratch buffer for getLocationInWindow, where index 1 is the window y. It is shared by every
     * visibility check, so each mTmp[1] is read into a local before the next call overwrites it.
     */
    private final int[] mTmp = new int[2];

    /**
     * One flag per widget in the matching header list, true once that widget was reported as
     * appearing. Arrays start empty and are reallocated all false whenever the list size differs,
     * which drops earlier state.
     */
    private boolean[] mFoldVisibleState = new boolean[0];
    private boolean[] mHeaderVisibleState = new boolean[0];
    private boolean[] mStickyVisibleState = new boolean[0];

    /**
     * The last reported indices, where -1 means none. checkChildViewVisible compares against them
     * so the scroll index event is posted only on change.
     */
    private int mListHeaderTopIndex = -1;
    private int mCellTopIndex = -1;

    private RecyclerView mRecyclerView;
    private BaseXslPageWidget mRootWidget;

    @Override
    public void init() {
        getWidget().attachToContainer();
        // 订阅数据源的事件
        ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource()
                .subscribe(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
        getWidget().subscribeEvent(this);

        // Posting defers the parent lookup and listener registration to a later main-thread
        // message. Only a BaseListWidget parent gets the scroll listener.
        getIView().getView().post(new Runnable() {
            @Override
            public void run() {
                IWidgetHolder parentWidget = getWidget().getParent();
                if (parentWidget instanceof BaseListWidget) {
                    ((BaseListWidget) parentWidget).addEventListener(new PartnerRecyclerView.ListEventListener() {
                        @Override
                        public void onScrollStart() {
                        }

                        @Override
                        public void onScrollStop() {
                        }

                        @Override
                        public void onScrolled() {
                            // Only onScrolled does work. Any exception from the visibility pass is
                            // logged so it does not escape into the list's scroll dispatch.
                            try {
                                checkChildViewVisible();
                            } catch (Exception ex) {
                                // 增加防御逻辑
                                c().log().e(TAG, "onScrolled", ex);
                            }
                        }

                        @Override
                        public void onScrollBeforeTriggerOffset() {
                        }

                        @Override
                        public void onScrollAfterTriggerOffset(int dy) {
                        }

                        @Override
                        public void onLoadNextPage() {
                        }

                        @Override
                        public void onLastVisibleItemPositionChanged(int lastVisibleItemPosition) {
                        }
                    });

                }
            }
        });

        // mRecyclerView is set only for a BaseXslListWidget parent, yet every visibility method
        // reads its window position.
        IWidgetHolder parent = getWidget().getParent();
        if (parent instanceof BaseXslListWidget) {
            mRecyclerView = ((BaseXslListWidget) parent).getRecyclerView();
        }

        // The root must be a BaseXslPageWidget, or the cast throws. Registering this as its
        // callback makes onOffsetChanged rerun the visibility pass when the page layout shifts.
        mRootWidget = (BaseXslPageWidget)getWidget().getRoot();
        mRootWidget.addCallback(this);

        updatePaddings();
    }

    /**
     * event handlers
     */

    public void onEventMainThread(XslPagePaddingEvent event) {
        updatePaddings();
    }

    /**
     * private methods
     */

    private void updatePaddings() {
        updateFoldPaddings();
        updateListHeaderPaddings();
        updateListItemsPadding();

        // When the colorPadding config flag is set, padding color is enabled. Nothing here turns
        // it off again.
        if (((SFXslConfig)c().config().xsl()).colorPadding) {
            getIView().enablePaddingColor();
        }
    }

    private void updateListItemsPadding() {
        Object topPadding = ((WidgetModelAdapter)getWidget().getModel()).getPageModel()
                .getPageConfig("XslPageConfig_ListItemsPaddingTop");
        // An absent or non-Integer config value becomes 0, so a Long 12 would also give 0 because
        // the instanceof test fails.
        int p = topPadding instanceof Integer ? (int) topPadding : 0;
        getIView().setListPadding(p);
    }

    private void updateFoldPaddings() {
        PageModel pageModel = ((WidgetModelAdapter)getWidget().getModel()).getPageModel();

        Object topPadding = pageModel.getPageConfig("XslPageConfig_FoldPaddingTop");
        int pt = topPadding instanceof Integer ? (int) topPadding : 0;

        Object bottomPadding = pageModel.getPageConfig("XslPageConfig_FoldPaddingBottom");
        int pb = bottomPadding instanceof Integer ? (int) bottomPadding : 0;

        getIView().setFoldPaddings(pt, pb);
    }

    private void updateListHeaderPaddings() {
        PageModel pageModel = ((WidgetModelAdapter)getWidget().getModel()).getPageModel();

        Object topPadding = pageModel.getPageConfig("XslPageConfig_ListHeaderPaddingTop");
        int pt = topPadding instanceof Integer ? (int) topPadding : 0;

        Object bottomPadding = pageModel.getPageConfig("XslPageConfig_ListHeaderPaddingBottom");
        int pb = bottomPadding instanceof Integer ? (int) bottomPadding : 0;

        getIView().setListHeaderPaddings(pt, pb);
    }

    /**
     * Non-new searches change nothing. Old fold and sticky widgets are taken out first and kept in
     * lists so new headers can reuse them. On a null or failed result, every old widget is
     * destroyed and no header is added.
     */
    public void handleFoldAndStickySearchResult(boolean isNew) {
        if (!isNew) {
            return;
        }

        List<IViewWidget> oldFoldViews = ((BaseXslListHeaderWidget)getWidget()).removeAllFoldHeaders(false);
        List<IViewWidget> oldStickyViews = ((BaseXslListHeaderWidget)getWidget()).removeAllStickyHeaders(false);

        EleShopSearchResult result = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                .getScopeDatasource().getLastSearchResult();
        if (result == null) {
            c().log().e(TAG, "result is null when search finished");
            for (IViewWidget v : oldFoldViews) {
                v.destroyAndRemoveFromParent();
            }
            for (IViewWidget v : oldStickyViews) {
                v.destroyAndRemoveFromParent();
            }
            return;
        }

        if (result.isFailed()) {
            for (IViewWidget v : oldFoldViews) {
                v.destroyAndRemoveFromParent();
            }
            for (IViewWidget v : oldStickyViews) {
                v.destroyAndRemoveFromParent();
            }
            return;
        }

        // One layout info feeds both header groups, and fold headers are added before sticky ones.
        EleShopLayoutInfo layoutInfo = (EleShopLayoutInfo) result.getLayoutInfo();

        addFoldHeaders(result, layoutInfo, oldFoldViews);
        addStickyHeaders(result, layoutInfo, oldStickyViews);

        // Destroying comes after adding, so widgets reused through findOldByTypeAndRemove are
        // already gone from these lists and survive.
        for (IViewWidget v : oldFoldViews) {
            v.destroyAndRemoveFromParent();
        }
        for (IViewWidget v : oldStickyViews) {
            v.destroyAndRemoveFromParent();
        }
    }


    /**
     * Only Weex and Muise beans can reuse a widget. The first old TypedWidget whose item type
     * equals mod.type is removed and returned, so each old widget is reused at most once. For
     * example, from old [A type x, B type x], a mod of type x takes A and leaves [B], and the next
     * type-x mod takes B. Any other case returns null to the add call.
     */
    private static IViewWidget findOldByTypeAndRemove(BaseTypedBean mod, List<IViewWidget> oldWidgets) {
        if (mod instanceof WeexBean || mod instanceof MuiseBean) {
            for (Iterator<IViewWidget> iterator = oldWidgets.iterator(); iterator.hasNext();) {
                IViewWidget v = iterator.next();
                if (v instanceof TypedWidget && TextUtils.equals(((TypedWidget) v).getItemType(), mod.type)) {
                    iterator.remove();
                    return v;
                }
            }
        }

        return null;
    }

    /**
     * Names are handled in layout order. i counts every entry, skipped ones included, so the
     * logged index is the position in stickyHeaders, not how many were added. Empty names and
     * names with no mod in the result are logged and skipped.
     */
    private void addStickyHeaders(EleShopSearchResult result, EleShopLayoutInfo layoutInfo, List<IViewWidget> oldStickyWidgets) {
        List<String> headers = layoutInfo.stickyHeaders;
        int i = -1;
        for (String header : headers) {
            i++;
            if (TextUtils.isEmpty(header)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }

            BaseTypedBean mod = result.getMod(header);
            if (mod == null) {
                c().log().e(TAG, "no mod for : " + header);
                continue;
            }

            IViewWidget oldWidget = findOldByTypeAndRemove(mod, oldStickyWidgets);
            getWidget().addStickyHeader(mod, oldWidget);
            c().log().df(TAG, "Create StickyHeader(%d): %s", i, mod.type);
        }
    }

    /**
     * Same flow as addStickyHeaders, applied to foldHeaders and the fold header slot.
     */
    private void addFoldHeaders(EleShopSearchResult result, EleShopLayoutInfo layoutInfo, List<IViewWidget> oldFoldWidgets) {
        List<String> foldHeaders = layoutInfo.foldHeaders;
        int i = -1;
        for (String foldHeader : foldHeaders) {
            i++;
            if (TextUtils.isEmpty(foldHeader)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }

            BaseTypedBean mod = result.getMod(foldHeader);
            if (mod == null) {
                c().log().e(TAG, "no mod for : " + foldHeader);
                continue;
            }

            IViewWidget oldWidget = findOldByTypeAndRemove(mod, oldFoldWidgets);
            getWidget().addFoldHeader(mod, oldWidget);
            c().log().df(TAG, "Create FoldHeader(%d): %s", i, mod.type);
        }
    }

    /**
     * Fold and sticky headers are rebuilt first. The list headers then go through the same take
     * out, reuse and destroy steps, with their own null and failed checks on the result fetched
     * again.
     */
    private void handleSearchResult(boolean isNew) {
        if (!isNew) {
            return;
        }

        handleFoldAndStickySearchResult(isNew);

        List<IViewWidget> oldListHeaderWidgets = ((BaseXslListHeaderWidget)getWidget()).removeAllListHeaders(false);

        EleShopSearchResult result = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                .getScopeDatasource().getLastSearchResult();
        if (result == null) {
            c().log().e(TAG, "result is null when search finished");
            for (IViewWidget v : oldListHeaderWidgets) {
                v.destroyAndRemoveFromParent();
            }
            return;
        }

        if (result.isFailed()) {
            for (IViewWidget v : oldListHeaderWidgets) {
                v.destroyAndRemoveFromParent();
            }
            return;
        }

        addListHeaders(result, oldListHeaderWidgets);

        for (IViewWidget v : oldListHeaderWidgets) {
            v.destroyAndRemoveFromParent();
        }
    }

    /**
     * Walks listHeaders in order, skipping and logging empty names or names with no mod. It reuses
     * same-type widgets through findOldByTypeAndRemove.
     */
    private void addListHeaders(EleShopSearchResult result, List<IViewWidget> oldListHeaderWidgets) {
        EleShopLayoutInfo layoutInfo = (EleShopLayoutInfo) result.getLayoutInfo();
        List<String> layoutHeaders = layoutInfo.listHeaders;

        int i = -1;
        for (String header : layoutHeaders) {
            i++;
            if (TextUtils.isEmpty(header)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }

            BaseTypedBean mod = result.getMod(header);
            if (mod == null) {
                c().log().e(TAG, "no mod for : " + header, false);
                continue;
            }

            IViewWidget oldWidget = findOldByTypeAndRemove(mod, oldListHeaderWidgets);
            getWidget().addListHeader(mod, oldWidget);
            c().log().df(TAG, "Create ListHeader(%d): %s", i, mod.type);
        }
    }

    /**
     * Does nothing while the model is inactive. Each header group first gets a state array of
     * matching size, then appear and disappear reporting, before the top index is worked out.
     */
    private void checkChildViewVisible() {
        if (!((WidgetModelAdapter)getWidget().getModel()).isActive()) {
            return;
        }
        List<IViewWidget> mListHeaderWidgets = ((BaseXslListHeaderWidget)getWidget()).mListHeaderWidgets;
        if (mHeaderVisibleState.length != mListHeaderWidgets.size()) {
            mHeaderVisibleState = new boolean[mListHeaderWidgets.size()];
        }
        updateWidgetAppearState(mListHeaderWidgets, mHeaderVisibleState);

        List<IViewWidget> mFoldWidgets = ((BaseXslListHeaderWidget)getWidget()).mFoldWidgets;
        if (mFoldVisibleState.length != mFoldWidgets.size()) {
            mFoldVisibleState = new boolean[mFoldWidgets.size()];
        }
        updateWidgetAppearState(mFoldWidgets, mFoldVisibleState);

        List<IViewWidget> mStickyWidgets = ((BaseXslListHeaderWidget)getWidget()).mStickyWidgets;
        if (mStickyVisibleState.length != mStickyWidgets.size()) {
            mStickyVisibleState = new boolean[mStickyWidgets.size()];
        }
        updateWidgetAppearState(mStickyWidgets, mStickyVisibleState);

        // Both stay -1 while the fold section shows. If a list header is visible, its index is
        // reported and the cell index stays -1. Otherwise the first partly visible adapter
        // position, minus header view count, is reported and clamped at 0. Position 3 with 2
        // header views gives 1, position 1 with 2 gives 0, and -1 stays -1.
        int newTopIndex = -1;
        int newListHeaderIndex = -1;
        if (isFoldSection()) {
            // fold view is visible, no reporting
        } else {
            newListHeaderIndex = getFirstVisibleListHeader();
            if (newListHeaderIndex == -1) {
                // no listheader is visible, report first visible index of listitem
                PartnerRecyclerView rv = (PartnerRecyclerView)mRecyclerView;
                newTopIndex = rv.findFirstPartlyVisibleItemPosition();
                if (newTopIndex >= 0) {
                    newTopIndex -= rv.getHeaderViewsCount();
                    if (newTopIndex < 0) {
                        newTopIndex = 0;
                    }
                }
            }
        }

        // Because both fields start at -1, a first pass with the fold section showing posts no
        // event.
        if (newTopIndex != mCellTopIndex || newListHeaderIndex != mListHeaderTopIndex) {
            mCellTopIndex = newTopIndex;
            mListHeaderTopIndex = newListHeaderIndex;
            getWidget().postEvent(XslChildPageEvent.ScrollIndexChange.create(mListHeaderTopIndex, mCellTopIndex));
        }
    }

    /**
     * Null or detached views count as off screen. A view is on screen when its bottom reaches the
     * recycler top and its top is no lower than recycler top plus the root's view pager bottom.
     * For example, recycler top 200, pager bottom 1000, view top 150, height 60: 210 is at least
     * 200 and 150 is at most 1200, so it is on screen.
     */
    private void updateWidgetAppearState(List<IViewWidget> widgets, boolean[] states) {
        for (int i = 0; i < widgets.size(); i++) {
            View v = widgets.get(i).getView();
            if (v == null) {
                updateInScreenState(widgets, states, i, false);
            } else if (!ViewCompat.isAttachedToWindow(v)) {
                updateInScreenState(widgets, states, i, false);
            } else {
                v.getLocationInWindow(mTmp);
                int vTop = mTmp[1];
                mRecyclerView.getLocationInWindow(mTmp);
                int recyclerViewTop = mTmp[1];

                boolean isInScreen = vTop + v.getHeight() >= recyclerViewTop &&
                        vTop <= recyclerViewTop + mRootWidget.getIView().getViewPagerBottom();
                updateInScreenState(widgets, states, i, isInScreen);
            }

        }
    }

    /**
     * True while the sticky mask view's bottom is at or below recycler top plus the mask's own
     * height. With mask height 100 at y 300 and recycler top 200, 400 is at least 300, so it is
     * true. A null or detached mask gives false.
     */
    private boolean isFoldSection() {
        int stickyTop = getIView().getStickyMaskView().getHeight();

        View v = getIView().getStickyMaskView();
        if (v == null) {
            return false;
        }
        if (!ViewCompat.isAttachedToWindow(v)) {
            return false;
        }
        v.getLocationInWindow(mTmp);
        int vTop = mTmp[1];
        mRecyclerView.getLocationInWindow(mTmp);
        int recyclerViewTop = mTmp[1];

        return vTop + v.getHeight() >= recyclerViewTop + stickyTop;
    }

    /**
     * Returns the first attached list header whose bottom lies at or below recycler top plus
     * sticky mask height, in list order, or -1 if none. With recycler top 200 and mask height 100,
     * a header spanning 250 to 290 is skipped and one ending at 310 is returned.
     */
    private int getFirstVisibleListHeader() {
        List<IViewWidget> mListHeaderWidgets = ((BaseXslListHeaderWidget)getWidget()).mListHeaderWidgets;
        int stickyTop = getIView().getStickyMaskView().getHeight();
        for (int i = 0; i < mListHeaderWidgets.size(); i++) {
            View v = mListHeaderWidgets.get(i).getView();
            if (v != null && ViewCompat.isAttachedToWindow(v)) {
                v.getLocationInWindow(mTmp);
                int vTop = mTmp[1];
                mRecyclerView.getLocationInWindow(mTmp);
                int recyclerViewTop = mTmp[1];

                boolean isInScreen = vTop + v.getHeight() >= recyclerViewTop + stickyTop;
                if (isInScreen) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Callbacks fire only when the stored flag flips. Widgets that do not implement
     * AppearStateListener still have their flag updated.
     */
    private void updateInScreenState(List<IViewWidget> allViews, boolean[] states, int index, boolean inScreen) {
        if (index >= states.length) {
            // never happen
            return;
        }

        if (states[index] == inScreen) {
            // not change
        } else {
            states[index] = inScreen;
            if (index >= allViews.size()) {
                // never happen
                return;
            }
            IViewWidget w = allViews.get(index);
            if (w instanceof AppearStateListener) {
                if (inScreen) {
                    ((AppearStateListener) w).onWidgetViewAppear();
                } else {
                    ((AppearStateListener) w).onWidgetViewDisappear();
                }
            }
        }

    }

    /**
     * 事件处理
     */


    public void onEventMainThread(SearchEvent.Before before) {
        if (before.isNew()) {

        } else {

        }
    }

    public void onEventMainThread(SearchEvent.After after) {
        // handleSearchResult ignores After events that are not new.
        handleSearchResult(after.isNew());

    }

    public void onEventMainThread(CommonChildPageEvent.BindData after) {
        // A bind is always handled as a new result, so all three header groups are rebuilt.
        handleSearchResult(true);
    }

    public void onEventMainThread(XslChildPageEvent.TabChanged after) {
        // A tab switch can change what is on screen without any scroll, so the pass reruns.
        checkChildViewVisible();
    }

    @Override
    public void onOffsetChanged(int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB, int dx, int dy) {
        // Fires for root page offset changes through the callback registered in init.
        checkChildViewVisible();
    }

    /**
     * Uses the total search result rather than the last one. Only the groups whose keys are in the
     * partial config set are rebuilt.
     */
    public void onEventMainThread(SearchEvent.PartialAfter event) {
        Set<String> includeSet = event.getPartialConfig();
        EleShopSearchResult result = (EleShopSearchResult)((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
        EleShopLayoutInfo layoutInfo = (EleShopLayoutInfo) result.getLayoutInfo();

        if (includeSet.contains("foldHeader")) {
            List<IViewWidget> oldFoldViews = ((BaseXslListHeaderWidget)getWidget()).removeAllFoldHeaders(false);
            this.addFoldHeaders(result, layoutInfo, oldFoldViews);
            for (IViewWidget v : oldFoldViews) {
                v.destroyAndRemoveFromParent();
            }
            // The fresh all-false array means a rebuilt fold widget already on screen is reported
            // as appearing again by the pass at the end.
            mFoldVisibleState = new boolean[((BaseXslListHeaderWidget)getWidget()).mFoldWidgets.size()];
        }

        if (includeSet.contains("stickyHeader")) {
            List<IViewWidget> oldStickyViews = ((BaseXslListHeaderWidget)getWidget()).removeAllStickyHeaders(false);
            addStickyHeaders(result, layoutInfo, oldStickyViews);
            for (IViewWidget v : oldStickyViews) {
                v.destroyAndRemoveFromParent();
            }
            // Reset for the same reason as the fold flags, sized to the rebuilt sticky list.
            mStickyVisibleState = new boolean[((BaseXslListHeaderWidget)getWidget()).mStickyWidgets.size()];
        }

        if (includeSet.contains("listHeader")) {
            List<IViewWidget> oldListHeaderWidgets = ((BaseXslListHeaderWidget)getWidget()).removeAllListHeaders(false);
            addListHeaders(result, oldListHeaderWidgets);
            for (IViewWidget v : oldListHeaderWidgets) {
                v.destroyAndRemoveFromParent();
            }
            // Reset for the same reason, sized to the rebuilt list header list.
            mHeaderVisibleState = new boolean[((BaseXslListHeaderWidget)getWidget()).mListHeaderWidgets.size()];
        }

        // Runs even when no group matched, so indices and appear states reflect the updated
        // headers.
        checkChildViewVisible();
    }
}
