/*
 * Embeds a list module into a host Activity in one of four layouts, chosen by which install method
 * is called: a coordinator with a synced-scroll manager, a bare RecyclerView, a ViewPager, or an
 * Xsl tab. Each install prepares the datasource, asks the subclass for a page widget, validates
 * and wires its model, then subscribes the module to the datasource so the onEventMainThread
 * handlers receive search results. A successful result attaches scroll callbacks for the active
 * layout. Each scroll or offset change collects the displayed cell indices and diffs them against
 * the visible set, firing timed appear and disappear callbacks to the registered
 * CellExposeListeners. switchDatasource keeps several datasources keyed by string, builds new ones
 * on top of the default one, and in RecyclerView-only mode remembers a scroll position per key.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.page.IBaseRcmdPageWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.RcmdBaseFragment;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.RcmdBaseDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.uikit.syncscroll.NestedCoordinatorLayout;
import com.taobao.android.searchbaseframe.uikit.syncscroll.SyncScrollListManager;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.xsl.list.event.XslListRecheckAppearEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * <br><br>
 * <b>用法</b><br>
 * 此类是一个推荐模块，可供外部 Activity 使用。<br>
 * 使用方需要先调用 {@link #installForCoordinator}、{@link #installOnlyRecyclerView}、{@link #installViewPager}
 * 或 {@link #installXslTab} 之一进行初始化。<br>
 * <br>
 * <b>数据</b><br>
 * 在模块内部中可以通过以下方法进行调起网络请求：<br>
 *
 * @load <br><br>
 * 也可以通过以下方式监听网络请求：<br>
 *
 * @onEventMainThread(SearchEvent.Before) <br>
 * 网络请求前。<br><br>
 * <p>
 * <p>
 * onEventMainThread(SearchEvent.After) <br>
 * 网络请求后。<br>
 */
public abstract class BaseRecommendModule implements CellExposeable, IWidgetHolder {

    private static final String LOG_TAG = "BaseRecommendModule";

    /**
     * Host activity, set by every install method before checkWidget reads its launch Intent.
     */
    private Activity mActivity;

    /**
     * Datasource the module loads through and listens to; created in prepareDatasource unless
     * setInitedDatasource supplied one, replaced by switchDatasource, and nulled by
     * extractDatasource or destroy.
     */
    private BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> mDatasource;
    /**
     * 默认数据源的key。如果设置了非默认的key，那么会替换这里的默认的key
     */
    private String mDefaultKey = "__default";
    /**
     * Key of the datasource currently shown by switchDatasource; on the next switch, the scroll
     * position is saved under this key before it is overwritten.
     */
    private String mOldKey;
    /**
     * 根容器
     */
    private NestedCoordinatorLayout mRoot;

    /**
     * Created only by installForCoordinator; isInstalled uses it as the installed test for that
     * layout, and destroy nulls it.
     */
    @Nullable
    private SyncScrollListManager mManager;
    private IBaseRcmdPageWidget mWidget;
    private WidgetModelAdapter<? extends BaseSearchDatasource> mModel;
    /**
     * Assigned only by installOnlyRecyclerView, so position saving in switchDatasource and the
     * RecyclerView scroll listener in afterResult apply to that layout only.
     */
    private PartnerRecyclerView mRecyclerView;

    /**
     * Each install method sets its own layout flag and none clears the others, except that
     * installForCoordinator clears this one; the mode checks below test them in the order Xsl tab,
     * ViewPager, RecyclerView-only, then coordinator.
     */
    private boolean mRecyclerViewOnly = false;

    /**
     * 传给数据源的额外参数
     */
    private Map<String, String> mExtraParam = new HashMap<>();
    /**
     * 传入的业务类型
     */
    @NonNull
    private String mBizType;
    /**
     * RecyclerView 底部边线
     */
    private int mToBottom;
    /**
     * RecyclerView 顶部边线
     */
    private int mFromTop;

    /**
     * 已显示的 cell 组
     */
    private final SparseArrayCompat<Long> mVisibleItems = new SparseArrayCompat<>();

    /**
     * Scratch set of cell indices the list widget reports as displayed; filled in
     * updateOnOffsetChanged and consumed by the diff in updatePosition against mVisibleItems,
     * which maps each visible cell index to the millisecond time it appeared.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();

    /**
     * Scratch set of indices that left the screen, cleared and rebuilt on every updatePosition
     * call.
     */
    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();

    /**
     * 显示在屏幕上的item监听器列表
     */
    private final ArraySet<CellExposeListener> mExposeListeners = new ArraySet<>();

    /**
     * 当前的全量结果
     */
    private BaseSearchResult mCurrentTotal;

    /**
     * 当前的数据源
     */
    private BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> mCurrentDatasource;

    /**
     * Created once and reused across results in RecyclerView-only mode.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * 当前页面是否可见
     */
    private boolean mPageVisible = true;

    /**
     * 是否抛出滚动事件
     */
    private boolean mPostScrolledEvent = false;

    /**
     * 是否使用区块模式
     */
    private boolean mBlockMode = false;

    /**
     * Last top offset reported by the scroll manager; starting at Integer.MIN_VALUE, so the first
     * callback always counts as a change.
     */
    private int mOldTopOffset = Integer.MIN_VALUE;

    /**
     * Visibility flag for RecyclerView-only mode, toggled by show and hide; while false,
     * updatePosition skips exposure tracking.
     */
    private boolean mRecyclerViewVisible = true;

    /**
     * 处理推荐项切换
     */
    private final Map<String, BaseSearchDatasource<? extends BaseSearchResult,
            ? extends LocalDataManager>> mDatasourceMap = new HashMap<>();
    /**
     * Scroll position saved per datasource key: the first completely visible item index of the
     * list when that key was switched away from.
     */
    private final Map<String, Integer> mPositions = new HashMap<>();

    /**
     * 处理ViewPager模式下的情况
     */
    private boolean mHasViewPager = false;
    /**
     * Visibility flag for ViewPager mode, toggled by show and hide and checked by updatePosition.
     */
    private boolean mViewPagerVisible = true;
    /**
     * Container passed to installOnlyRecyclerView, installViewPager or installXslTab; afterResult
     * posts the ViewPager listener setup onto it.
     */
    private ViewGroup mRecyclerRoot;

    /**
     * 处理XslTab模式下的情况
     */
    private boolean mXslTabMode = false;
    /**
     * Visibility flag for Xsl tab mode, toggled by show and hide and checked by updatePosition.
     */
    private boolean mXslTabVisible = true;

    /**
     * Every plugin's onRcmdModuleCreated runs here, before any install. Because the abstract
     * obtainCore is called from the constructor, a subclass implementation must not depend on its
     * own instance fields, which are not yet initialized.
     */
    public BaseRecommendModule(@NonNull String bizType) {
        mBizType = bizType;
        obtainCore().pluginForEach(new PluginVisitor() {
            @Override
            public void apply(PluginConfigurer configurer) {
                configurer.onRcmdModuleCreated(BaseRecommendModule.this);
            }
        });
    }

    /**
     * 请在 install 之前调用才能有效！
     */
    public void setInitedDatasource(BaseSearchDatasource datasource) {
        // Must precede install: prepareDatasource then keeps this instance and applies mExtraParam
        // to it, and subscribeDatasource uses subscribePreSearch instead of subscribe.
        mDatasource = datasource;
        mCurrentDatasource = mDatasource;
    }

    /**
     * 是否使用区块mode
     */
    public void setBlockMode(boolean blockMode) {
        // In the shown code, only checkWidget applies this, during install, to the datasource and
        // the page config.
        this.mBlockMode = blockMode;
    }

    public boolean isBlockMode() {
        return mBlockMode;
    }

    /**
     * 给外部类使用
     */
    @Override
    public void addExposeListener(CellExposeListener listener) {
        // Null listeners are ignored; ArraySet drops duplicates, so a listener added twice is
        // notified once.
        if (listener == null) {
            return;
        }
        mExposeListeners.add(listener);
    }

    @Override
    public void removeExposeListener(CellExposeListener listener) {
        if (listener == null) {
            return;
        }
        mExposeListeners.remove(listener);
    }

    /**
     * 暴露接口：使用的入口。使用前<b>必须</b>将 bizType 设置进去！<br>
     * <p>
     * <b>用法</b><br><br>
     * 在需要呈现模块对应 UI 的地方调用即可。root 为 Activity 的全屏 Coordinator
     */
    public void installForCoordinator(NestedCoordinatorLayout root, Activity activity) {
        // bizType comes from the constructor; only this install method rejects an empty value, and
        // it does so before any view is built.
        if (TextUtils.isEmpty(mBizType)) {
            throw new IllegalStateException("You must set bizType before install");
        }
        mActivity = activity;
        mRoot = root;
        // The RecyclerView and snap container get fixed ids and are handed to
        // SyncScrollListManager, which installs them into root with snapping on; the RecyclerView
        // reference is not kept, so mRecyclerView stays null in this layout.
        PartnerRecyclerView recyclerView = new PartnerRecyclerView(activity);
        recyclerView.setId(R.id.libsf_rcmd_recycler_view);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.libsf_rcmd_snap_container);
        mManager = SyncScrollListManager.create(recyclerView, container)
                .setSnap(true)
                .install(root);

        // Order matters: the datasource must exist before checkWidget, which may put it into block
        // mode, and mActivity must already be set because checkWidget reads its Intent.
        boolean existedDatasource = prepareDatasource();
        mWidget = onCreatePageWidget();
        checkWidget();
        subscribeDatasource(existedDatasource);
        // Clearing the flag makes isInstalled and the mode checks fall through to the coordinator
        // branch, which relies on mManager.
        mRecyclerViewOnly = false;
    }

    /**
     * 暴露接口：使用的入口。<br>
     * <p>
     * <b>用法</b><br>
     * 在需要呈现模块对应 UI 的地方调用即可。仅适合只使用 RecyclerView 的场景。<br>
     */
    public RecyclerView installOnlyRecyclerView(Activity activity, ViewGroup vg) {
        mActivity = activity;
        mRecyclerRoot = vg;
        mRecyclerView = new PartnerRecyclerView(activity);
        mRecyclerView.setId(R.id.libsf_rcmd_recycler_view);

        // Same sequence as installForCoordinator, but the subclass builds the page widget around
        // the new RecyclerView, which is returned for the caller to place; vg is only stored as
        // mRecyclerRoot.
        boolean existedDatasource = prepareDatasource();
        mWidget = onCreatePageWidgetForRecyclerViewMode(mRecyclerView);
        checkWidget();
        subscribeDatasource(existedDatasource);
        mRecyclerViewOnly = true;
        return mRecyclerView;
    }

    /**
     * 设置默认数据源的key
     */
    public void setFirstDatasourceKey(String key) {
        // Renames the default key. Example: with default "__default", setFirstDatasourceKey("hot")
        // moves the map entry to "hot" and, if the current key was "__default", makes it "hot"; if
        // "hot" already held a datasource, that entry is overwritten.
        if (TextUtils.equals(key, mDefaultKey)) {
            return;
        }
        if (mDatasourceMap.containsKey(mDefaultKey)) {
            mDatasourceMap.put(key, mDatasourceMap.get(mDefaultKey));
            mDatasourceMap.remove(mDefaultKey);
        }
        if (TextUtils.equals(mOldKey, mDefaultKey)) {
            mOldKey = key;
        }
        mDefaultKey = key;
    }

    /**
     * 切换数据源
     */
    public void switchDatasource(String key, final Runnable delegateFillTask) {
        // The fill task, if given, runs after the model points at the new datasource and before
        // the change event and the search or replay.
        if (mDatasource == null || TextUtils.isEmpty(key)) {
            obtainCore().log().e(LOG_TAG, "switchDatasource: ds == null or key empty");
            return;
        }
        // Seeded only once, under the default key, with whatever datasource is current at the
        // first switch; that entry is the delegate base for every new key.
        if (mDatasourceMap.isEmpty()) {
            mDatasourceMap.put(mDefaultKey, mDatasource);
        }
        final BaseSearchDatasource defaultDs = mDatasourceMap.get(mDefaultKey);
        if (defaultDs == null) {
            obtainCore().log().e(LOG_TAG, "switchDatasource: defaultDs == null");
            return;
        }

        // Saves the outgoing key's position; -1 (nothing fully visible) is not stored, so that key
        // later restores to the top. Only RecyclerView-only mode has mRecyclerView.
        if (mRecyclerView != null && !TextUtils.isEmpty(mOldKey)) {
            final int lastPosition = mRecyclerView.findFirstCompletelyVisibleItemPosition();
            if (lastPosition >= 0) {
                mPositions.put(mOldKey, lastPosition);
            }
        }
        // Updated before the identity check, so switching to the key already shown still records
        // its position and then returns without reloading or scrolling.
        mOldKey = key;
        if (mDatasourceMap.containsKey(key)) {
            BaseSearchDatasource ds = mDatasourceMap.get(key);
            if (ds == mDatasource) {
                return;
            }
            // Reuse branch: any running request is cancelled, and the cached datasource becomes
            // current for this module and for the widget's page and scope models; triggerAfter
            // then replays its existing result instead of searching again.
            if (mDatasource.isTaskRunning()) {
                mDatasource.cancelCurrent();
            }
            mDatasource = ds;
            mCurrentDatasource = mDatasource;
            mModel.getPageModel().setCurrentDatasource(mDatasource);
            mModel.setScopeDatasource(mDatasource);

            if (delegateFillTask != null) {
                delegateFillTask.run();
            }
            mDatasource.postEvent(SearchEvent.DelegateDatasourceChanged.create());
            //切换到已有数据源后重新触发结果回调
            mDatasource.triggerAfter(true, false, true);
        } else {
            if (mDatasource.isTaskRunning()) {
                mDatasource.cancelCurrent();
            }
            // New key: the subclass must override onCreateDatasource(bizType, delegate). The new
            // datasource gets mExtraParam, is stored under the key and starts a fresh search.
            prepareDelegateDatasource(defaultDs);
            mDatasourceMap.put(key, mDatasource);
            mModel.getPageModel().setCurrentDatasource(mDatasource);
            mModel.setScopeDatasource(mDatasource);
            if (delegateFillTask != null) {
                delegateFillTask.run();
            }
            mDatasource.postEvent(SearchEvent.DelegateDatasourceChanged.create());
            mDatasource.doNewSearch();
        }
        // Restores the saved position of the incoming key, or scrolls to 0 for a key never saved;
        // both need mRecyclerView.
        Integer position = mPositions.get(key);
        if (position == null) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * 暴露接口：使用的入口。<br>
     * <p>
     * <b>用法</b><br>
     * 在需要呈现模块对应 UI 的地方调用即可。vg 为承载 ViewPager 的容器
     */
    public ViewGroup installViewPager(Activity activity, @Nullable Fragment fragment, ViewGroup vg) {
        // ViewPager layout: the widget owns the pager, and the widget's pager parent is returned
        // for the caller to attach; mHasViewPager is set last.
        mActivity = activity;
        mRecyclerRoot = vg;
        boolean existedDatasource = prepareDatasource();
        mWidget = onCreatePageWidgetForViewPagerMode(vg, fragment);
        checkWidget();
        subscribeDatasource(existedDatasource);
        mHasViewPager = true;
        return getWidget().getViewPagerParent();
    }

    /**
     * 暴露接口：使用的入口。<br>
     * <p>
     * <b>用法</b><br>
     * 在需要呈现模块对应 UI 的地方调用即可。vg 为 xsl Tab 的容器
     */
    public ViewGroup installXslTab(Activity activity, ViewGroup vg) {
        // Xsl tab layout: returns the widget's Xsl view root, whose presence is also the installed
        // test for this layout.
        mActivity = activity;
        mRecyclerRoot = vg;
        boolean existedDatasource = prepareDatasource();
        mWidget = onCreatePageWidgetForXslTabMode(vg);
        checkWidget();
        subscribeDatasource(existedDatasource);
        mXslTabMode = true;
        return getWidget().getXslViewRoot();
    }

    private boolean prepareDatasource() {
        // Returns true when setInitedDatasource supplied the datasource, which subscribeDatasource
        // uses to choose the subscription kind; either way the extra params are applied.
        boolean existedDatasource = mDatasource != null;
        if (mDatasource == null) {
            mDatasource = onCreateDatasource(mBizType);
        }
        mCurrentDatasource = mDatasource;
        mDatasource.setParams(mExtraParam);
        return existedDatasource;
    }

    private void prepareDelegateDatasource(BaseSearchDatasource<?, ?> delegate) {
        // Builds the datasource for a new switch key from the subclass, passing the default-key
        // datasource as delegate, and makes it current with mExtraParam applied.
        mDatasource = onCreateDatasource(mBizType, delegate);
        mCurrentDatasource = mDatasource;
        mDatasource.setParams(mExtraParam);
    }

    private void checkWidget() {
        // Both checks throw during install if the subclass widget or its model has the wrong type;
        // the cast below and later code rely on them.
        if (!(mWidget instanceof BaseSrpWidget)) {
            throw new IllegalStateException("You root widget should derived from BaseSrpWidget");
        }
        Object model = ((BaseSrpWidget) mWidget).getModel();
        if (!(model instanceof WidgetModelAdapter)) {
            throw new IllegalStateException("You root model should derived from WidgetModelAdapter");
        }

        mWidget.subscribeEvent(this);

        mModel = (WidgetModelAdapter<? extends BaseSearchDatasource>) model;

        //设置bundleUrl
        if (mModel.getPageModel().getBundleUrl() == null) {
            // Only when the page model has no bundle URL yet: it takes the Activity's launch
            // Intent data URI as a string, and a null Intent or null data leaves it unset.
            Intent intent = getActivity().getIntent();
            if (intent != null && intent.getData() != null) {
                String url = intent.getData().toString();
                mModel.getPageModel().setBundleUrl(url);
            }
        }

        // Block mode reaches the datasource only when it is an RcmdBaseDatasource; the page config
        // flag is set regardless.
        if (isBlockMode()) {
            if (mDatasource instanceof RcmdBaseDatasource) {
                ((RcmdBaseDatasource) mDatasource).setBlockMode(mBlockMode);
            }
            mModel.getPageModel().setPageConfig("RcmdPageBlockMode", true);
        }
        // Stores this module in the page config under "RcmdModule", so code holding the page model
        // can reach it.
        mModel.getPageModel().setPageConfig("RcmdModule", this);
    }

    public int getFromTop() {
        return mFromTop;
    }

    public int getToBottom() {
        return mToBottom;
    }

    private void subscribeDatasource(boolean existedDatasource) {
        if (existedDatasource) {
            // A supplied datasource is registered via subscribePreSearch with 0, a freshly created
            // one via subscribe; both register this module.
            mDatasource.subscribePreSearch(this, 0);
        } else {
            mDatasource.subscribe(this);
        }
    }

    /**
     * 取出数据源并取消本模块对它的订阅，之后模块不再持有该数据源。
     *
     * @return 自身的数据源
     */
    public BaseSearchDatasource extractDatasource() {
        // Requires a non-null datasource. The caller takes ownership: with mDatasource null,
        // destroy no longer destroys it, and methods that dereference mDatasource, such as load
        // and the SearchEvent handlers, must not run until a new one is set.
        BaseSearchDatasource datasource = mDatasource;
        datasource.unsubscribe(this);
        mDatasource = null;
        return datasource;
    }

    /**
     * 销毁模块
     */
    public void destroy() {
        // Teardown order: widget context destroy and removal, then datasource, then scroll
        // manager. Nulling mManager and mRecyclerView makes isInstalled false in the coordinator
        // and RecyclerView-only layouts, so later calls return early.
        if (!isInstalled()) {
            return;
        }
        if (mWidget != null) {
            mWidget.onCtxDestroyInternal();

            mWidget.destroyAndRemoveFromParent();
        }
        if (mDatasource != null) {
            mDatasource.destroy();
            mDatasource = null;
        }
        if (mManager != null) {
            mManager.destroy();
        }
        mManager = null;
        mRecyclerView = null;
    }

    public void onResume() {
        if (!isInstalled()) {
            return;
        }
        // Marks the page visible and recomputes the displayed cells at once, so cells still on
        // screen are reported as appearing again after a pause.
        mWidget.onCtxResumeInternal();
        mPageVisible = true;
        updateOnOffsetChanged();
    }

    public void onPause() {
        if (!isInstalled()) {
            return;
        }
        // Clearing mPageVisible stops updatePosition; pageBecomeInvisible then reports every
        // visible cell as disappeared, with its time on screen.
        mWidget.onCtxPauseInternal();
        mPageVisible = false;
        pageBecomeInvisible();
    }

    public void onEventMainThread(SearchEvent.Before e) {

    }

    public void onEventMainThread(SearchEvent.RefreshList e) {

    }

    /**
     * Silent refreshes are handled like After without the cache step: only new results notify the
     * data-change listener with an emptiness flag and go on to afterResult.
     */
    public void onEventMainThread(SearchEvent.SilentAfter e) {
        if (e.isNew()) {
            BaseSearchResult searchResult = mDatasource.getTotalSearchResult();
            if (mRcmdDataChangeListener != null) {
                mRcmdDataChangeListener.afterRefresh(isEmptyResult(searchResult));
            }
            afterResult(searchResult);
        }
    }

    public void onEventMainThread(SearchEvent.After e) {
        // A new result served from cache triggers onCacheLoaded, which by default starts a silent
        // new search; the cached result is still passed on below.
        if (e.isNew()) {
            if (mDatasource.getTotalSearchResult() != null
                    && mDatasource.getTotalSearchResult().isCache()) {
                onCacheLoaded();
            }
        }

        if (e.isNew()) {
            BaseSearchResult searchResult = mDatasource.getTotalSearchResult();
            if (mRcmdDataChangeListener != null) {
                mRcmdDataChangeListener.afterRefresh(isEmptyResult(searchResult));
            }

            afterResult(searchResult);
        }

    }

    /**
     * Subclasses may override this to change what follows a cache hit; the return value is not
     * used by onEventMainThread.
     */
    protected boolean onCacheLoaded() {
        return mDatasource.doSilentNewSearch();
    }

    private void afterResult(BaseSearchResult searchResult) {
        // Null or unsuccessful results attach nothing; otherwise the branch for the active layout
        // wires scroll callbacks to onContainerScrolled and updateOnOffsetChanged.
        if (searchResult == null || !searchResult.isSuccess()) {
            return;
        }

        if (mXslTabMode) {
            // Xsl tab: the widget takes the listener, and only onScrolled is acted on.
            mWidget.registerXslScrollListener(new PartnerRecyclerView.ListEventListener() {
                @Override
                public void onLoadNextPage() {

                }

                @Override
                public void onScrolled() {
                    onContainerScrolled();
                    updateOnOffsetChanged();
                }

                @Override
                public void onScrollStart() {
                }

                @Override
                public void onScrollBeforeTriggerOffset() {

                }

                @Override
                public void onScrollAfterTriggerOffset(int scrollOffset) {
                }

                @Override
                public void onScrollStop() {

                }

                @Override
                public void onLastVisibleItemPositionChanged(int position) {

                }
            });
        } else if (mHasViewPager) {
            if (mRecyclerRoot == null) {
                return;
            }
            // Posted to the container, so the fragments are looked up on a later main-thread turn;
            // only added RcmdBaseFragment instances with a child list widget get a listener, and
            // any exception is logged.
            mRecyclerRoot.post(new SafeRunnable() {
                @Override
                public void runSafe() {
                    try {
                        for (Fragment fragment : mWidget.getViewPagerWidget().getFragmentHolder().getFragments()) {
                            if (fragment instanceof RcmdBaseFragment && fragment.isAdded()) {
                                IBaseListWidget widget = ((RcmdBaseFragment) fragment).getChildPageWidget();
                                if (widget == null) {
                                    continue;
                                }
                                widget.addEventListener(new PartnerRecyclerView.ListEventListener() {
                                    @Override
                                    public void onLoadNextPage() {

                                    }

                                    @Override
                                    public void onScrolled() {
                                        onContainerScrolled();
                                        updateOnOffsetChanged();
                                    }

                                    @Override
                                    public void onScrollStart() {

                                    }

                                    @Override
                                    public void onScrollBeforeTriggerOffset() {

                                    }

                                    @Override
                                    public void onScrollAfterTriggerOffset(int scrollOffset) {

                                    }

                                    @Override
                                    public void onScrollStop() {

                                    }

                                    @Override
                                    public void onLastVisibleItemPositionChanged(int position) {

                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        obtainCore().log().e(LOG_TAG, "add listwidget scrolllistener in viewpager error", e);
                    }
                }
            });
        } else if (mRecyclerViewOnly) {
            // The listener is created once and reused.
            if (mScrollListener == null) {
                mScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        onContainerScrolled();
                        updateOnOffsetChanged();
                    }
                };
            }
            mRecyclerView.addOnScrollListener(mScrollListener);
        } else {
            // Coordinator layout: a successful result unhides the module, and the offset listener
            // replaces any previous one.
            mManager.setHide(false);
            mManager.setOffsetChangedListener(new SyncScrollListManager.OffsetChangedListener() {
                @Override
                public void onOffsetChanged(int offset, int oldOffsetChanged, int maxOffset) {
                    // onContainerScrolled fires only when the top offset actually changes, but
                    // exposure is recomputed on every callback.
                    if (mOldTopOffset != offset) {
                        mOldTopOffset = offset;
                        onContainerScrolled();
                    }
                    updateOnOffsetChanged();
                }
            });

            // 添加列表滚动的监听
            mRoot.post(new SafeRunnable() {
                @Override
                public void runSafe() {
                    IBaseListWidget widget = mWidget.searchWidgetInSubTree(IBaseListWidget.class);
                    if (widget == null) {
                        return;
                    }
                    widget.addEventListener(new PartnerRecyclerView.ListEventListener() {
                        @Override
                        public void onLoadNextPage() {

                        }

                        @Override
                        public void onScrolled() {
                            onContainerScrolled();
                            updateOnOffsetChanged();
                        }

                        @Override
                        public void onScrollStart() {
                        }

                        @Override
                        public void onScrollBeforeTriggerOffset() {

                        }

                        @Override
                        public void onScrollAfterTriggerOffset(int scrollOffset) {
                        }

                        @Override
                        public void onScrollStop() {

                        }

                        @Override
                        public void onLastVisibleItemPositionChanged(int position) {

                        }
                    });
                }
            });
        }
    }

    /**
     * 是否抛出滚动事件
     */
    public void setPostScrolledEvent(boolean postScrolledEvent) {
        mPostScrolledEvent = postScrolledEvent;
    }

    public void onContainerScrolled() {
        if (!isInstalled()) {
            return;
        }
        // Scroll events reach the widget only after setPostScrolledEvent(true); the flag is off by
        // default.
        if (mPostScrolledEvent){
            mWidget.postEvent(ScrollEvent.Scrolled.create());
        }
    }

    /**
     * 位置变化后收集当前显示的 cell 并更新曝光
     */
    private void updateOnOffsetChanged() {
        if (!isInstalled()) {
            return;
        }
        // A list widget must exist in the subtree in every layout, even though the Xsl and
        // ViewPager branches then read a different list.
        IBaseListWidget widget = mWidget.searchWidgetInSubTree(IBaseListWidget.class);
        if (widget == null) {
            return;
        }
        // Xsl tab: the current Xsl list reports the cells between mFromTop and mToBottom, which
        // onDisplayPosChanged sets.
        if (mXslTabMode) {
            try {
                IBaseListWidget xslListWidget = mWidget.getCurrentXslList();
                if (xslListWidget != null) {
                    xslListWidget.onLocationChanged();
                    xslListWidget.getDisplayedCell(mFromTop, mToBottom, mTmpArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mHasViewPager) {
            try {
                // ViewPager: the current fragment of the pager adapter supplies the list; the cast
                // and the chain of getters may throw, and that is logged.
                RcmdPagerAdapter ra = (RcmdPagerAdapter) mWidget.getViewPagerWidget().getView().getAdapter();
                if (ra != null) {
                    IBaseListWidget childWidget = ra.getCurrentFragment().getChildPageWidget();
                    if (childWidget != null) {
                        childWidget.onLocationChanged();
                        childWidget.getDisplayedCell(mFromTop, mToBottom, mTmpArray);
                    }
                }
            } catch (Exception e) {
                obtainCore().log().e(LOG_TAG, "updateOnOffsetChanged", e);
            }
        } else if (mRecyclerViewOnly) {
            try {
                widget.onLocationChanged();
                widget.getDisplayedCell(mFromTop, mToBottom, mTmpArray);
            } catch (Exception e) {
                obtainCore().log().e(LOG_TAG, "updateOnOffsetChanged", e);
            }
        } else {
            // Coordinator: the visible band ends at the list view height minus the arbiter's
            // bottom offset. Example: a height of 1800 and a bottom offset of 600 count cells up
            // to 1200, and mToBottom becomes 1200.
            int bottomOffset = mManager.getArbiter().getBottomOffset();
            try {
                widget.onLocationChanged();
                widget.getDisplayedCell(widget.getView().getHeight() - bottomOffset, mTmpArray);
                mToBottom = widget.getView().getHeight() - bottomOffset;
            } catch (Exception e) {
                obtainCore().log().e(LOG_TAG, "updateOnOffsetChanged", e);
            }
        }
        // Runs even after a caught exception, using whatever mTmpArray holds.
        updatePosition();
    }

    /**
     * 通知曝光监听器 cell 已消失
     */
    private void onCellDisappear(int cellIndex, BaseCellBean cellBean, long showTime, BaseSearchResult searchResult) {
        // Each listener gets the cell index, the bean, the on-screen duration in ms, the result it
        // belongs to and the current datasource.
        for (int i = 0; i < mExposeListeners.size(); i++) {
            mExposeListeners.valueAt(i).onDisappear(cellIndex, cellBean, showTime, searchResult, mCurrentDatasource);
        }
    }

    /**
     * 通知曝光监听器 cell 已出现
     */
    private void onCellAppear(int cellIndex, BaseCellBean cellBean, BaseSearchResult searchResult) {
        for (int i = 0; i < mExposeListeners.size(); i++) {
            mExposeListeners.valueAt(i).onAppear(cellIndex, cellBean, searchResult, mCurrentDatasource);
        }
    }

    /**
     * Identity comparison: a different result object, even with equal content, counts as a new
     * total. Every cell visible in the old total is reported gone, skipping indices past its cell
     * count, and the visible set is emptied so the new total's cells appear afresh.
     */
    private void checkTotalChanged(BaseSearchResult searchResult) {
        if (searchResult != mCurrentTotal) {
            BaseSearchResult oldTotal = mCurrentTotal;
            mCurrentTotal = searchResult;
            long now = System.currentTimeMillis();
            //total切换的时候，正常情况下，当前应该所有cell都消失了
            for (int i = 0; i < mVisibleItems.size(); i++) {
                int key = mVisibleItems.keyAt(i);
                long showTime = now - mVisibleItems.get(key);
                if (oldTotal != null && key < oldTotal.getCellsCount()) {
                    onCellDisappear(key, oldTotal.getCell(key), showTime, oldTotal);
                }
            }
            mVisibleItems.clear();
        }
    }

    /**
     * 页面不可见了（onPause），直接通知所有可见的 cell 已经消失了
     */
    private void pageBecomeInvisible() {
        // Relies on mCurrentDatasource having been set by an install method. A changed total is
        // flushed first; the remaining visible cells are then reported gone against the current
        // result.
        BaseSearchResult searchResult = mCurrentDatasource.getTotalSearchResult();
        checkTotalChanged(searchResult);
        long now = System.currentTimeMillis();
        for (int i = 0; i < mVisibleItems.size(); i++) {
            int key = mVisibleItems.keyAt(i);
            long showTime = now - mVisibleItems.get(key);
            if (searchResult != null && key < searchResult.getCellsCount()) {
                onCellDisappear(key, searchResult.getCell(key), showTime, searchResult);
            }
        }
        mVisibleItems.clear();
    }

    /**
     * 更新可见的 cell 并回调出现和消失
     */
    private void updatePosition() {
        // Exposure is tracked only while the page is resumed and the active layout is shown.
        if (!mPageVisible) {
            return;
        }

        if (mRecyclerViewOnly && !mRecyclerViewVisible) {
            return;
        }

        //处理viewpager模式下的情况
        if (mHasViewPager && !mViewPagerVisible) {
            return;
        }

        if (mXslTabMode && !mXslTabVisible) {
            return;
        }
        // A missing or failed result leaves the visible set untouched.
        BaseSearchResult searchResult = mCurrentDatasource.getTotalSearchResult();
        if (searchResult == null || searchResult.isFailed()) {
            return;
        }
        checkTotalChanged(searchResult);

        // Diff: visible cells absent from mTmpArray are marked for removal, and those present are
        // dropped from mTmpArray, leaving only newcomers. Example: visible {3,4,5} and displayed
        // {4,5,6,7} give removals {3} and newcomers {6,7}.
        mToRemoveTmpArray.clear();
        int size = mVisibleItems.size();
        for (int i = 0; i < size; i++) {
            int key = mVisibleItems.keyAt(i);
            if (mTmpArray.get(key) == null) {
                mToRemoveTmpArray.append(key, true);
            } else {
                mTmpArray.remove(key);
            }
        }
        // Newcomers are stamped with one shared time; a callback fires only for indices inside the
        // result's cell count, but the index is recorded either way.
        long now = System.currentTimeMillis();
        for (int i = 0; i < mTmpArray.size(); i++) {
            int key = mTmpArray.keyAt(i);
            mVisibleItems.append(key, now);
            if (searchResult != null && key < searchResult.getCellsCount()) {
                onCellAppear(key, searchResult.getCell(key), searchResult);
            }
        }

        // Removals are reported with now minus their appear time and then dropped; newcomers never
        // overlap removals, so each removed key still has its stored time here.
        for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
            int key = mToRemoveTmpArray.keyAt(i);
            long showTime = now - mVisibleItems.get(key);
            if (searchResult != null && key < searchResult.getCellsCount()) {
                onCellDisappear(key, searchResult.getCell(key), showTime, searchResult);
            }
            mVisibleItems.remove(key);
        }
    }

    /**
     * 当前模块是否已经安装了
     */
    public boolean isInstalled() {
        // Installed means the active layout's anchor exists: the Xsl root, the ViewPager, the
        // RecyclerView, or the scroll manager.
        if (mXslTabMode) {
            return getWidget().getXslViewRoot() != null;
        } else if (mHasViewPager) {
            return getWidget().getViewPager() != null;
        } else if (mRecyclerViewOnly) {
            return mRecyclerView != null;
        } else {
            return mManager != null;
        }
    }

    /**
     * 传入某些额外参数
     */
    public void setExtraParam(Map<String, String> params) {
        // Params always accumulate in mExtraParam, which prepareDatasource and
        // prepareDelegateDatasource apply; they reach the current datasource immediately only when
        // mManager exists, that is, in an installed coordinator layout.
        mExtraParam.putAll(params);
        if (mManager != null) {
            mDatasource.setParams(params);
        }
    }

    @NonNull
    public String getBizType() {
        return mBizType;
    }

    /**
     * 加载当前模块的数据
     */
    public void load() {
        // Before the first search is done, loads from cache; afterwards it does nothing.
        if (!isInstalled()) {
            return;
        }
        if (mDatasource.isFirstSearchDone()) {
            return;
        }
        mDatasource.doLoadCacheSearch();
    }

    public void load(String url) {
        if (!isInstalled()) {
            return;
        }
        // The first call preloads a new search for the URL; later calls refresh silently.
        if (!mDatasource.isFirstSearchDone()) {
            //第一次，先预加载
            mDatasource.doPreLoadNewSearch(url);
        } else {
            //第N次，直接刷新
            mDatasource.doSilentNewSearch(url);
        }
    }

    public void loadCache(String url) {
        if (!isInstalled()) {
            return;
        }
        // Cache loading is allowed only before the first search is done.
        if (mDatasource.isFirstSearchDone()) {
            return;
        }
        mDatasource.doLoadCacheSearch(url);
    }

    /**
     * 加载当前模块的数据
     *
     */
    public void load(JSONObject json) {
        if (!isInstalled()) {
            return;
        }
        // Same first-versus-later split as load(String), with a JSON payload.
        if (!mDatasource.isFirstSearchDone()) {
            //第一次，先预加载
            mDatasource.doPreLoadNewSearch(json);
        } else {
            //第N次，直接刷新
            mDatasource.doSilentNewSearch(json);
        }
    }

    public void loadCache(JSONObject json) {
        if (!isInstalled()) {
            return;
        }
        // Same cache-only-before-first-search rule as loadCache(String).
        if (mDatasource.isFirstSearchDone()) {
            return;
        }
        mDatasource.doLoadCacheSearch(json);
    }

    /**
     * 显示当前模块
     */
    public void show() {
        if (!isInstalled()) {
            return;
        }
        // The Xsl, ViewPager and RecyclerView-only layouts only flip the flag that gates
        // updatePosition; the coordinator layout unhides through the manager.
        if (mXslTabMode) {
            mXslTabVisible = true;
        } else if (mHasViewPager) {
            mViewPagerVisible = true;
        } else if (mRecyclerViewOnly) {
            mRecyclerViewVisible = true;
        } else {
            mManager.setHide(false);
        }
        if (mWidget != null) {
            mWidget.postEvent(new XslListRecheckAppearEvent());
        }
    }

    /**
     * 隐藏当前模块
     */
    public void hide() {
        if (!isInstalled()) {
            return;
        }
        // Hiding does not report visible cells as gone; in the flag-based layouts it only stops
        // further exposure updates.
        if (mXslTabMode) {
            mXslTabVisible = false;
        } else if (mHasViewPager) {
            mViewPagerVisible = false;
        } else if (mRecyclerViewOnly) {
            mRecyclerViewVisible = false;
        } else {
            mManager.setHide(true);
        }
        if (mWidget != null) {
            mWidget.postEvent(new XslListRecheckAppearEvent());
        }
    }

    /**
     * 回到顶部
     */
    public void gotoTop() {
        if (!isInstalled()) {
            return;
        }
        // ViewPager mode resets the pager state instead of posting BackToTop; the coordinator
        // layout scrolls through the manager.
        if (mXslTabMode) {
            getWidget().postEvent(ScrollEvent.BackToTop.create());
        } else if (mHasViewPager) {
            getWidget().postEvent(ViewPagerEvent.ResetViewPagerState.create());
        } else if (mRecyclerViewOnly) {
            getWidget().postEvent(ScrollEvent.BackToTop.create());
        } else {
            mManager.gotoTop();
        }
    }

    /**
     * 当前模块是否可见
     */
    public boolean isShown() {
        // An uninstalled module reports false; the coordinator layout reads the manager's hide
        // state.
        if (!isInstalled()) {
            return false;
        }
        if (mXslTabMode) {
            return mXslTabVisible;
        } else if (mHasViewPager) {
            return mViewPagerVisible;
        } else if (mRecyclerViewOnly) {
            return mRecyclerViewVisible;
        }
        return !mManager.isHide();
    }

    /**
     * 滚动到推荐模块
     */
    public void scrollToRecommend() {
        // Only the coordinator layout has a manager to scroll with; the other layouts return.
        if (!isInstalled() || mRecyclerViewOnly || mHasViewPager || mXslTabMode) {
            return;
        }
        mManager.gotoToRecommend();
    }

    public void requestRecommendData() {
        if (!isInstalled()) {
            return;
        }
        // Does nothing before the first search is done; afterwards a usable previous result is
        // refreshed silently, while a missing or failed one triggers a full new search.
        if (!mDatasource.isFirstSearchDone()) {
            return;
        }
        BaseSearchResult searchResult = mDatasource.getTotalSearchResult();
        if (searchResult != null && !searchResult.isFailed()) {
            //第N次，直接静默刷新
            mDatasource.doSilentNewSearch();
        } else {
            mDatasource.doNewSearch();
        }
    }

    /**
     * 替换顶部 view 的地方
     *
     */
    public void replaceTopView(View header) {
        // Only the coordinator layout supports a replaceable top view.
        if (!isInstalled() || mRecyclerViewOnly || mHasViewPager || mXslTabMode) {
            return;
        }
        mManager.replaceTopView(header);
    }

    /**
     * Factory for the coordinator layout; the widget must be a BaseSrpWidget whose model is a
     * WidgetModelAdapter, or checkWidget throws.
     */
    public abstract IBaseRcmdPageWidget onCreatePageWidget();

    /**
     * The factories for the other layouts throw unless the subclass overrides the one matching the
     * install method it uses.
     */
    public IBaseRcmdPageWidget onCreatePageWidgetForRecyclerViewMode(PartnerRecyclerView recyclerView) {
        throw new IllegalStateException("You must override onCreatePageWidgetForRecyclerViewMode");
    }

    public IBaseRcmdPageWidget onCreatePageWidgetForViewPagerMode(ViewGroup vg, Fragment fragment) {
        throw new IllegalStateException("You must override onCreatePageWidgetForRecyclerViewMode");
    }

    public IBaseRcmdPageWidget onCreatePageWidgetForXslTabMode(ViewGroup vg) {
        throw new IllegalStateException("You must override onCreatePageWidgetForXslTabMode");
    }

    /**
     * Called by prepareDatasource when no datasource was supplied.
     */
    public abstract BaseSearchDatasource<? extends BaseSearchResult,
            ? extends LocalDataManager> onCreateDatasource(@NonNull String bizType);

    /**
     * Needed only when switchDatasource meets a key that has no datasource yet.
     */
    public BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager>
    onCreateDatasource(@NonNull String bizType, BaseSearchDatasource<?, ?> delegate) {
        throw new IllegalStateException("You must override onCreateDatasource(bizType, delegate)");
    }

    /**
     * Supplies the plugins, the logger and the core returned by getCore.
     */
    public abstract SCore obtainCore();

    public IBaseRcmdPageWidget getWidget() {
        return mWidget;
    }

    public BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager> getDatasource() {
        return mDatasource;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public NestedCoordinatorLayout getRoot() {
        return mRoot;
    }

    public ViewGroup getRecyclerRoot() {
        return mRecyclerRoot;
    }

    // event about scroll
    public void onDisplayPosChanged(int fromTop, int toBottom) {
        // Stores the band used by the Xsl, ViewPager and RecyclerView-only layouts and recomputes
        // exposure; the coordinator layout overwrites mToBottom with its own value.
        this.mFromTop = fromTop;
        this.mToBottom = toBottom;
        updateOnOffsetChanged();
    }

    @Nullable
    @Override
    public View findView(int resId) {
        // mRoot is set only by installForCoordinator.
        return mRoot.findViewById(resId);
    }

    @NonNull
    @Override
    public SCore getCore() {
        return obtainCore();
    }

    protected boolean isEmptyResult(BaseSearchResult result) {
        // True for a null result or for one whose getCells() has size 0.
        return !(result != null && result.getCells().size() > 0);
    }

    /**
     * Single listener slot: a later registration replaces it, and null keeps the current one.
     */
    private RcmdDataChangeListener mRcmdDataChangeListener;

    private RcmdRecyclerListener mRcmdRecyclerListener;

    public void registerDataChangerListener(RcmdDataChangeListener rcmdDataChangeListener) {
        if (rcmdDataChangeListener != null) {
            mRcmdDataChangeListener = rcmdDataChangeListener;
        }
    }

    public void registerRecyclerChangerListener(RcmdRecyclerListener rcmdRecyclerListener) {
        if (rcmdRecyclerListener != null) {
            mRcmdRecyclerListener = rcmdRecyclerListener;
        }
    }

    /**
     * Tells the listener about the newly bound RecyclerView, then re-reads the model's current
     * datasource so exposure is computed against its result.
     */
    public void onEventMainThread(ViewPagerEvent.RecyclerBind bind) {
        if (mRcmdRecyclerListener != null) {
            mRcmdRecyclerListener.onRecyclerChanged(bind.mRv);
        }
        //修正datasource和当前集合
        if (mModel != null) {
            mCurrentDatasource = (BaseSearchDatasource<? extends BaseSearchResult, ? extends LocalDataManager>) mModel.getCurrentDatasource();
            updatePosition();
        }
    }

}
