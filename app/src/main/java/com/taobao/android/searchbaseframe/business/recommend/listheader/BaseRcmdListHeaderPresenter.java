/*
 * Rebuilds the recommendation list header from the current search result and tells each header
 * child when it comes into or goes out of view. Headers are rebuilt when a new search finishes,
 * when a silent refresh finishes, or when child page data is bound; a new search that starts
 * clears them unless the header is locked. init also hooks the parent list's scroll events once
 * the view has been posted, so every scroll re-checks visibility. Each child's last known
 * visibility is kept in mVisibleState, and a child is notified only when its state flips. When
 * locking is on, headers are built once and then kept.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.AppearStateListener;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public class BaseRcmdListHeaderPresenter extends AbsPresenter<IBaseRcmdListHeaderView, BaseRcmdListHeaderWidget> implements IBaseRcmdListHeaderPresenter {

    private static final String TAG = "BaseRcmdListHeaderPresenter";
    /**
     * Set in init only when the page config value is a Boolean. When true, SearchEvent.Before does
     * not clear the headers and handleSearchResult stops rebuilding once mHasAdded is set.
     */
    private boolean mLockHeader = false; // 是否锁定分类mod
    /**
     * Set after the first build that gets past the null and failed result checks, even if that
     * build added no header; nothing in this class sets it back to false.
     */
    private boolean mHasAdded = false; // 是否已经添加过header

    /**
     * Use in child widget visible state check
     */
    private final Rect mRect = new Rect();

    // 每个分类/筛选mod的可见状态，用于处理可见状态变化通知逻辑
    private boolean[] mVisibleState = new boolean[0];

    @Override
    public void init() {
        getWidget().attachToContainer();
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        // Subscribes to scope events named "childPageWidget"; the CommonChildPageEvent.BindData
        // handler below forces a rebuild.
        getWidget().subscribeScopeEvent(this, "childPageWidget");
        Object lockHeader = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("RcmdPageLockHeader");
        if (lockHeader instanceof Boolean) {
            mLockHeader = (Boolean) lockHeader;
        }
        // Posted so the parent is read after the current main-thread work. The scroll hook is
        // registered only when the parent is a BaseListWidget; otherwise visibility is checked
        // only by the delayed run after each rebuild.
        getIView().getView().post(new Runnable() {
            @Override
            public void run() {
                IWidgetHolder parentHolder = getWidget().getParent();
                if (parentHolder instanceof BaseListWidget) {
                    BaseListWidget listWidget = (BaseListWidget) parentHolder;
                    listWidget.addEventListener(new PartnerRecyclerView.ListEventListener() {
                        @Override
                        public void onScrollStart() {

                        }

                        @Override
                        public void onScrolled() {
                            // Errors are caught and logged so a failed visibility check does not
                            // escape into the list's scroll dispatch.
                            try {
                                checkChildViewVisible();
                            } catch (Exception e) {
                                c().log().e(TAG, "onScrolled", e);
                            }
                        }

                        @Override
                        public void onScrollBeforeTriggerOffset() {

                        }

                        @Override
                        public void onScrollAfterTriggerOffset(int offset) {

                        }

                        @Override
                        public void onLastVisibleItemPositionChanged(int lastVisibleItemPosition) {

                        }

                        @Override
                        public void onScrollStop() {

                        }

                        @Override
                        public void onLoadNextPage() {

                        }
                    });
                }
            }
        });
    }

    /**
     * There is no real scroll event for this widget, so the child widgets' visibility is checked
     * on the list's scrolled event to determine visible state and then notify them
     */
    private void checkChildViewVisible() {
        // The flag array is sized to the current header count. Because it is reallocated only when
        // the count changes, a rebuild with the same number of headers keeps the previous flags.
        ensureStateArray(getWidget().mListHeaderWidgets.size());
        for (int i = 0; i < getWidget().mListHeaderWidgets.size(); i++) {
            View view = getWidget().mListHeaderWidgets.get(i).getView();
            // A header widget with no view counts as not visible.
            if (view == null) {
                updateInScreenState(i, false);
            } else {
                boolean isAttach = ViewCompat.isAttachedToWindow(view);
                // Clearing the shared rect keeps values from the previous child from carrying
                // over. For example, a top of -20 counts as not visible, and a top of 0 on an
                // attached view counts as visible.
                mRect.setEmpty();
                view.getLocalVisibleRect(mRect);
                // 已attach且可见区域top不小于0时视为可见
                updateInScreenState(i, mRect.top >= 0 && isAttach);
            }

        }
    }

    /**
     * A new array starts with every entry false, so any header already on screen gets an appear
     * callback on the next check.
     */
    private void ensureStateArray(int size) {
        if (mVisibleState.length != size) {
            mVisibleState = new boolean[size];
        }
    }

    private void updateInScreenState(int position, boolean isVisible) {
        // Positions past the array are ignored, so a mismatch between the list and the array
        // cannot throw here.
        if (position >= mVisibleState.length) {
            return;
        }
        // Notifies only on a change: false to true calls onWidgetViewAppear once, and later
        // scrolls while the header stays visible send nothing.
        if (mVisibleState[position] != isVisible) {
            mVisibleState[position] = isVisible;
            notifyChild(position, isVisible);
        }
    }

    private void notifyChild(int position, boolean isVisible) {
        // Only widgets that implement AppearStateListener receive callbacks; the others are
        // skipped.
        if (position >= getWidget().mListHeaderWidgets.size()) {
            return;
        }
        IViewWidget canGetIn = getWidget().mListHeaderWidgets.get(position);
        if (canGetIn instanceof AppearStateListener) {
            if (isVisible) {
                ((AppearStateListener) canGetIn).onWidgetViewAppear();
            } else {
                ((AppearStateListener) canGetIn).onWidgetViewDisappear();
            }
        }
    }

    /**
     * Only new results are handled. With locking on, the first completed build is kept for good.
     */
    private void handleSearchResult(boolean isNew) {
        if (!isNew) {
            return;
        }
        if (mLockHeader && mHasAdded) {
            return;
        }
        // The headers are cleared before the result is checked, so a null or failed result leaves
        // the header empty and mHasAdded unchanged.
        getWidget().removeAllHeaders();
        BaseSearchResult result = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
        if (result == null) {
            c().log().e(TAG, "result is null when search finished");
            return;
        }
        if (result.isFailed()) {
            return;
        }
        // Headers are added in the order the theme lists them. Empty field names and fields with
        // no matching mod are logged and skipped.
        for (String modField : result.getThemeBean().listHeaders) {
            if (TextUtils.isEmpty(modField)) {
                c().log().e(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean mod = result.getMod(modField);
            if (mod == null) {
                c().log().e(TAG, "no mod for : " + modField, false);
                continue;
            }
            getWidget().addListHeader(mod);
        }
        mHasAdded = true;
        // header重建后，延迟重新检查一次可见状态
        getIView().getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after the rebuild so the new header views can be attached and laid
                // out before they are measured; failures are only logged.
                try {
                    checkChildViewVisible();
                } catch (Exception e) {
                    c().log().e(TAG, "checkChildViewVisible", e);
                }
            }
        }, 300);
    }

    /**
     * Clears the old headers as soon as a new search starts, unless they are locked. Searches that
     * are not new leave the headers as they are.
     */
    public void onEventMainThread(SearchEvent.Before event) {
        if (!event.isNew()) {
            return;
        }
        if (mLockHeader) {
            return;
        }
        getWidget().removeAllHeaders();
    }

    /**
     * A normal search end rebuilds only for new searches.
     */
    public void onEventMainThread(SearchEvent.After event) {
        handleSearchResult(event.isNew());
    }

    /**
     * A silent refresh always counts as new, so it rebuilds (subject to the lock).
     */
    public void onEventMainThread(SearchEvent.SilentAfter event) {
        handleSearchResult(true);
    }

    /**
     * Child page data binding also forces a rebuild, subject to the lock.
     */
    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleSearchResult(true);
    }

}
