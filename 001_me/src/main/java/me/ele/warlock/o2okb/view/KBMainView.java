/*
 * Runs the home page list screen. It is a FrameLayout that ties a root view provider (title bar,
 * recycler view, pull-to-refresh layout, loading and error views) to a page presenter, a
 * location/city manager and user auth. Pull-to-refresh, city changes, route messages and location
 * results all lead through pullRefreshRequest, tryRefreshWithLocation or tryRefreshWithUser to
 * startRpcRequest, which asks the presenter to load the page for mLastRpcLocation. The presenter
 * answers through onSuccess, onFailed or onGwFailed, and these update the adapter, title bar and
 * error views. init must run before anything else, and onFrameworkInit must run before any path
 * that reads mUserAuth. While the list scrolls, the view also preloads data for the "for you" tab
 * block.
 */
package me.ele.warlock.o2okb.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.TemplateDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.warlock.o2okb.GuideHelper;
import me.ele.warlock.o2okb.HomeStateHolder;
import me.ele.warlock.o2okb.O2oWidgetGroup;
import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.auth.UserAuth;
import me.ele.warlock.o2okb.foryou.ForYouAdapter;
import me.ele.warlock.o2okb.foryou.ForYouCacheHelper;
import me.ele.warlock.o2okb.foryou.ForYouLabelPresenter;
import me.ele.warlock.o2okb.foryou.ForYouTabBlock;
import me.ele.warlock.o2okb.invoke.IFrameworkInvoke;
import me.ele.warlock.o2okb.invoke.ILorrezoCallback;
import me.ele.warlock.o2okb.location.LBSLocation;
import me.ele.warlock.o2okb.location.LocationCallback;
import me.ele.warlock.o2okb.location.LocationCityMgr;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2okb.location.cityselect.UserSelectCity;
import me.ele.warlock.o2okb.main.KbRootViewProvider;
import me.ele.warlock.o2okb.main.MainFragmentAdapter;
import me.ele.warlock.o2okb.main.ResumeStatus;
import me.ele.warlock.o2okb.main.RootViewProvider;
import me.ele.warlock.o2okb.main.RouteMsgForHome;
import me.ele.warlock.o2okb.mist.cache.BlockCache;
import me.ele.warlock.o2okb.net.HomeNetExecutor;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2okb.net.response.ShopAreaData;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.LogMngAction;
import me.ele.warlock.o2okb.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.o2ocommon.msg.BaseRouteMessage;
import me.ele.warlock.o2okb.o2ocommon.msg.IRouteCallback;
import me.ele.warlock.o2okb.o2ocommon.msg.RouteManager;
import me.ele.warlock.o2okb.o2ocommon.msg.RouteMsgMerchantRequest;
import me.ele.warlock.o2okb.presenter.MainPagePresenter;
import me.ele.warlock.o2okb.refresh.PullRefreshSwitcher;
import me.ele.warlock.o2okb.refresh.TBRefreshHeader;
import me.ele.warlock.o2okb.refresh.TBSwipeRefreshLayout;
import me.ele.warlock.o2okb.statusbar.StatusBarCompat;
import me.ele.warlock.o2okb.util.LoggerFactory;

/**
 * Receives framework lifecycle calls through IFrameworkInvoke and route messages through
 * IRouteCallback. It subscribes to route messages only while it is attached to a window.
 */
public class KBMainView extends FrameLayout implements IFrameworkInvoke, IRouteCallback<BaseRouteMessage> {

    private static final int LOAD_MORE_THRESHOLD = 7;

    /**
     * When true, both preload paths are skipped: the first-tab request in onScrolled and the cache
     * preload in preloadForYouCacheIfNeed. Only this class reads it.
     */
    public boolean lifterClicked = false;

    /**
     * 首屏预加载"发现"楼层
     */
    public ForYouAdapter mForYouPreloadAdapter = null;
    /**
     * Created by preloadForYouFirstTab. While it is non-null, onScrolled starts no further
     * preload. Its firstTabPreloaded and preloadData fields are filled by the content provider
     * callbacks. onFrameworkInit clears it.
     */
    public ForYouLabelPresenter mForYouPreloadPresenter = null;

    /**
     * Reads mRootProvider, so it works only after init has run.
     */
    public AbstractTitleBarView getTitleBar() {
        return mRootProvider.mTitleBarView;
    }

    /**
     * Set in doPreUpdateUI when the page data's activityStage is "1" or "2". It turns on
     * pull-distance forwarding and the custom title bar color. Where the status bar is compatible,
     * it also turns on immersive mode.
     */
    private boolean open1212 = false;
    /**
     * When true, every scroll and every pre-update recomputes the title bar transition ratio.
     */
    private boolean immersiveMode = false;
    private Activity mContext;

    /**
     * Opaque ARGB color used whenever the page data brings no custom color. customTitleBarColor
     * holds the color last applied, so the refresh header is restyled only when that color
     * changes.
     */
    private int defaultTitleBarColor = 0xFF1B82D2;
    private int customTitleBarColor = defaultTitleBarColor;
    private UserAuth mUserAuth;
    /**
     * Set by the auth button. It makes tryRefreshWithUser run user auth even after an earlier
     * refusal, and it counts as authorized in the success callback. Both auth callbacks clear it.
     */
    private boolean isForceAuth;

    /**
     * The constructors only pass their arguments through. Every collaborator is created in init,
     * so the view cannot be used until init is called.
     */
    public KBMainView(@NonNull Context context) {
        this(context, null);
    }

    public KBMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KBMainView(@NonNull Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created in init. onFrameworkInit calls onDestroy on it but keeps using the same instance
     * afterwards.
     */
    MainPagePresenter mMainPagePresenter;
    private RootViewProvider mRootProvider;
    private MainFragmentAdapter mMainFragmentAdapter;

    private LocationCityMgr mLocationCityMgr;

    /**
     * Location sent with the next page request. It is set from location results, city changes, the
     * city remind click, cached startup state and the fallback in showLocationFailed. While it is
     * null, startRpcRequest restarts the location flow instead of loading.
     */
    private LocationCityMgr.Location mLastRpcLocation;
    private ILorrezoCallback mLorrezoCallback;

    /**
     * The provider must exist first because initView reads its views. mContext is assigned before
     * initView because initLocationMgr hands it to LocationCityMgr. GuideHelper is created last,
     * so the scroll listener can call it only on scrolls that happen after init returns.
     */
    public void init(Activity context, O2oWidgetGroup o2oWidgetGroup) {
        mRootProvider = new KbRootViewProvider(this);
        mMainPagePresenter = new MainPagePresenter(this, o2oWidgetGroup);
        mContext = context;

        initView();
        mGuideHelper = new GuideHelper(context, (FrameLayout) findViewById(R.id.guideContainer));
    }

    /**
     * UI wiring runs before business setup. The location manager is created inside initBusiness.
     */
    void initView() {
        initUiView();
        initBusiness();
    }

    void initBusiness() {
        initLocationMgr();
        mRootProvider.initBusiness(this);
    }

    private void initUiView() {
        mRootProvider.mTitleBarView.setCityChangedInvoke(this);
        mMainFragmentAdapter = mRootProvider.mMainFragmentAdapter;
        // Both scroll callbacks look up the tab block's start position on every call, because the
        // block list can change with each data update.
        mRootProvider.mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            final String NAME_FOR_YOU_TAB = ForYouTabBlock.class.getName();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int forYouStartPosition = mMainFragmentAdapter.getBlockStartPosition(NAME_FOR_YOU_TAB);
                // Holds only when the tab row is the last visible row and at most one row sits
                // above it. For a start position of 10, the first visible row must be at least 9
                // and the last visible row exactly 10. A missing block gives -1, and the holder
                // lookup then returns null.
                if (mRootProvider.mLinearLayoutManager.findFirstVisibleItemPosition() >= forYouStartPosition - 1
                        && mRootProvider.mLinearLayoutManager.findLastVisibleItemPosition() == forYouStartPosition) {
                    // The tab block publishes its interface through the row view's tag. A null
                    // holder means the row is not currently laid out.
                    TemplateDelegate.TemplateViewHolder holder = (TemplateDelegate.TemplateViewHolder) getMainRecyclerView().findViewHolderForAdapterPosition(forYouStartPosition);
                    if (holder != null) {
                        ForYouTabBlock.ForYouBlockInterface forYouBlockInterface = (ForYouTabBlock.ForYouBlockInterface) holder.itemView.getTag();
                        if (forYouBlockInterface != null) {
                            forYouBlockInterface.triggerRolling(newState);
                        }
                    }
                }

                // The provider receives every state change, whether or not the tab row matched.
                mRootProvider.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = mRootProvider.mLinearLayoutManager.findLastVisibleItemPosition();

                // In immersive mode the title bar fades with the scroll offset, so its color ratio
                // must follow every scroll.
                if (immersiveMode) {
                    setTitleBarTransition();
                }

                // Only real vertical movement counts as a user scroll for the guide.
                // Horizontal-only or zero-distance callbacks are ignored.
                if (dy != 0) {
                    mGuideHelper.onUserScroll();
                }

                mRootProvider.onScrolled(recyclerView, dx, dy, lastVisibleItem);
                int forYouStartPosition = mMainFragmentAdapter.getBlockStartPosition(NAME_FOR_YOU_TAB);
                int lastVisibleItemOffset = lastVisibleItem + LOAD_MORE_THRESHOLD;

                // A negative start position means the page has no "for you" tab block.
                if (forYouStartPosition >= 0) {
                    //首屏预加载发现tab
                    if (mNeedPreloadForYouFirstTab == null) {
                        // The config flag is read lazily, once, and cached here. Null means it has
                        // not been read yet, and onFrameworkInit resets it so it is read again.
                        mNeedPreloadForYouFirstTab = ConfigService.get().isYes("O2O_HOMEPAGE_YOUMAYLIKE_PREREQUEST");
                    }
                    // preloadForYouFirstTab can return without creating a presenter. In that case
                    // the presenter stays null and the preload is retried on the next scroll.
                    if (mNeedPreloadForYouFirstTab && !lifterClicked && mForYouPreloadPresenter == null) {
                        preloadForYouFirstTab();
                    }

                    //上滑时tab底部超出列表则切换为吸顶模式
                    if (dy < 0) {
                        TemplateDelegate.TemplateViewHolder holder = (TemplateDelegate.TemplateViewHolder) getMainRecyclerView().findViewHolderForAdapterPosition(forYouStartPosition);
                        if (holder != null && getMainRecyclerView() != null && holder.itemView.getBottom() > getMainRecyclerView().getHeight()) {
                            ForYouTabBlock.ForYouBlockInterface forYouBlockInterface = (ForYouTabBlock.ForYouBlockInterface) holder.itemView.getTag();
                            if (forYouBlockInterface != null) {
                                forYouBlockInterface.switchTabStyle(true);
                            }
                        }
                    }
                }

                //滑动到顶部时停止滚动
                if (dy < 0 && mRootProvider.mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mRootProvider.mMainRecyclerView.stopScroll();
                }
            }
        });

        // Setting a click listener makes the auth layout clickable. Touches on it are then
        // consumed and do not reach the views beneath.
        mRootProvider.mLayoutUserAuth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mRootProvider.mBtnAuth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before tryRefreshWithUser reads it. authClick then logs the
                // click event.
                isForceAuth = true;
                tryRefreshWithUser();
                authClick();
            }
        });

        // The pull-refresh setup reads the title bar height, so it runs before the title bar is
        // bound to the refresh layout and the list.
        initPullRefreshView();
        mRootProvider.mTitleBarView.setDependencyView(mRootProvider.mRefreshLayout, mRootProvider.mMainRecyclerView);
    }

    private void initLocationMgr() {
        mLocationCityMgr = new LocationCityMgr(mContext, new LocationCallback() {
            @Override
            public void onLocationResult(int code, LBSLocation data) {
                // The raw location result is turned into request parameters. Null means the result
                // cannot be used for a page request.
                LocationCityMgr.Location location = mLocationCityMgr.getHomeRpcParam(data);
                if (location != null) {
                    mLastRpcLocation = location;
                    tryRefreshWithUser();
                } else {
                    // Posted to the list so the refresh spinner and loading view are cleared on
                    // the UI thread after the current work.
                    mRootProvider.mMainRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullRefreshFinished();
                        }
                    });
                    showLocationFailed(code);
                }
            }

            @Override
            public void onUEO(int status, long locationDuring) {
                // Status 0 records how long locating took. Any other status records a cancelled
                // link.
                if (status == 0) {
                    mMainPagePresenter.addLbsTimeRecord(locationDuring);
                } else {
                    mMainPagePresenter.linkCancelRecord();
                }
            }
        });
    }

    public Boolean mNeedPreloadForYouFirstTab = null;

    /**
     * Each prerequisite checked below is needed to build the request. Without any one of them the
     * method returns early and nothing is created.
     */
    private void preloadForYouFirstTab() {
        final ForYouTabBlock forYouTabBlock = mMainFragmentAdapter.getBlockByBlockName(ForYouTabBlock.class);
        if (forYouTabBlock == null
                || forYouTabBlock.data == null
                || forYouTabBlock.getShareData() == null
                || forYouTabBlock.getModel() == null
                || ForYouLabelPresenter.getExpiredChannelIds(forYouTabBlock.getShareData()) == null) {
            return;
        }

        O2OLog.getInstance().debug("MIST-Home", "preloadForYouFirstTab");
        final ForYouLabelPresenter.Param param = new ForYouLabelPresenter.Param();
        // The shared "_response_" entry gives the city and business area when it holds a
        // MainPageData with city info. Otherwise adCode and bizAreaId stay unset.
        Object responseObj = forYouTabBlock.getShareData().get("_response_");
        MainPageData mainPageData = responseObj instanceof MainPageData ? (MainPageData) responseObj : null;
        if (mainPageData != null && mainPageData.cityInfo != null) {
            param.adCode = mainPageData.cityInfo.cityId;
            param.bizAreaId = mainPageData.cityInfo.businessAreaId;
        }
        param.expiredChannelIds = ForYouLabelPresenter.getExpiredChannelIds(forYouTabBlock.getShareData());
        if (forYouTabBlock.getModel().bizData != null) {
            JSONArray ids = forYouTabBlock.getModel().bizData.getJSONArray("labelInfos");
            // Only the first label in labelInfos is preloaded. A missing or empty list creates no
            // adapter and no presenter.
            if (ids != null && ids.size() > 0 && ids.getJSONObject(0) != null) {
                JSONObject id = ids.getJSONObject(0);
                param.initSelectLabelId = id.getString("labelId");
                param.labelName = id.getString("name");

                final ForYouAdapter forYouAdapter = new ForYouAdapter((Activity) mRootProvider.mMainRecyclerView.getContext(),
                        forYouTabBlock.getModel().templateModel);

                // Nothing is displayed during the preload, so the UI methods do nothing. Only the
                // success and failure callbacks record the outcome on the presenter.
                ForYouLabelPresenter.PageContentProvider contentProvider = new ForYouLabelPresenter.PageContentProvider() {
                    @Override
                    public Context getContext() {
                        return mRootProvider.mMainRecyclerView.getContext();
                    }

                    @Override
                    public void showMerchantLoading() {
                        //NOOP
                    }

                    @Override
                    public void onMerchantSuccess(ShopAreaData data, boolean fromCache) {

                        // Marks the first tab as preloaded and keeps its data for the tab to
                        // reuse. The fromCache flag is not used.
                        mForYouPreloadPresenter.firstTabPreloaded = true;
                        mForYouPreloadPresenter.preloadData = data;
                    }

                    @Override
                    public void onMerchantFailed(String errCode, int pageNumber, String errMessage) {
                        mForYouPreloadPresenter.firstTabPreloaded = false;
                    }

                    @Override
                    public void notifyDataChanged() {
                        //NOOP
                    }

                    @Override
                    public ForYouAdapter getAdapter() {
                        return forYouAdapter;
                    }
                };

                // Page type, city and travel flag are set on the presenter before startRpcRequest
                // sends the request.
                mForYouPreloadPresenter = new ForYouLabelPresenter(contentProvider, param,
                        param.initSelectLabelId, true);
                mForYouPreloadPresenter.setPageType(forYouTabBlock.pageType);
                mForYouPreloadPresenter.setCityId(param.adCode);
                mForYouPreloadPresenter.setIsTravel(isTravelVersion());
                mForYouPreloadPresenter.startRpcRequest(false);
            }
        }
    }

    /**
     * 下拉刷新定义
     */
    TBSwipeRefreshLayout.OnPullRefreshListener normalListener;

    void initPullRefreshView() {
        // The starting offset is the title bar height alone. doPreUpdateUI recomputes it once page
        // data arrives.
        mRefreshOffset = mRootProvider.mTitleBarView.getTitleBarHeight();
        mRootProvider.setRefreshOffset(mRefreshOffset);
        normalListener = new TBSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public boolean canRefresh() {
                // Besides answering the question, this call disables app bar scrolling while an
                // error view is shown. A refresh is allowed only when the title bar permits it, no
                // error view is shown and the page already has content.
                boolean errorShow = isErrorViewShow();
                mRootProvider.enableAppBarScroll(!errorShow);
                return mRootProvider.mTitleBarView.canRefresh() && !errorShow && isHomePageHasContent();
            }

            /**
             * 下拉刷新event
             */
            @Override
            public void onRefresh() {
                pullRefreshRequest();
                mRootProvider.monitorPullRefresh();
            }

            @Override
            public void onRefreshStateChanged(TBRefreshHeader.RefreshState currentState, TBRefreshHeader.RefreshState targetState) {

            }

            @Override
            public void onPullDistance(int pullDistance) {
                // Pull distance is forwarded to the provider only during the activity stage.
                if (open1212) {
                    mRootProvider.onPullDistance(pullDistance);
                }
            }
        };

        // Null refresh info installs the normal listener for now. doPreUpdateUI calls changeState
        // again with the server's pull-refresh info.
        PullRefreshSwitcher.changeState(null, mRootProvider.mRefreshLayout, mRootProvider.mTitleBarView, normalListener);

        mRootProvider.setSpmTagForRefreshView();
    }

    private GuideHelper mGuideHelper;

    /**
     * The ratio is the scroll offset, capped at title bar height plus status bar height, divided
     * by that same sum. With a title bar of 120 and a status bar of 60, an offset of 90 gives 0.5,
     * and an offset of 400 is capped at 180 and gives 1.0.
     */
    private void setTitleBarTransition() {
        int systemStrH = StatusBarCompat.getStatusBarHeight(mContext);
        int titleHeight = mRootProvider.mTitleBarView.getTitleBarHeight();
        int defaultHeight = titleHeight + systemStrH;
        int scrollY = Math.min(mRootProvider.mMainRecyclerView.computeVerticalScrollOffset(), defaultHeight);
        float ratio = (scrollY * 1.0f) / defaultHeight;
        mRootProvider.setTitleBarTransition(ratio, customTitleBarColor);
    }

    private int mRefreshOffset = 0;
    /**
     * Filled with the abtest bucket and page version in doPreUpdateUI. getMonitorParam returns
     * this same map, not a copy.
     */
    private Map<String, String> monitorParam = new HashMap<>();

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change triggers a refresh. pullRefreshRequest reads mUserAuth, so
        // onFrameworkInit must already have run.
        pullRefreshRequest();
    }

    public void onSuccess(MainPageData data, AbstractBlock block, boolean fromCache, boolean fromNet) {
        // A result from cache or network hides the auth banner, and a cache-only result also
        // clears the Tabao-refused flag. A result that is neither, for a logged-in user, shows the
        // banner and logs an exposure, but only if the banner is not already visible.
        if (fromCache || fromNet) {
            mRootProvider.mLayoutUserAuth.setVisibility(GONE);
            if (fromCache && !fromNet) {
                mUserAuth.setUserTabaoRefused(false);
            }
        } else if (mUserAuth.isLogin() && mRootProvider.mLayoutUserAuth.getVisibility() != VISIBLE) {
            mRootProvider.mLayoutUserAuth.setVisibility(VISIBLE);
            authExpose();
        }

        // The flag makes doPreUpdateUI run once per data object. preUpdateUI may already have run
        // it, or may have set the flag to false so that it runs here.
        if (!data.hasDonePreUpdateUI) {
            data.hasDonePreUpdateUI = true;
            doPreUpdateUI(data, fromNet);
        }

        pullRefreshFinished();
        updateDataList(data, block, fromNet);
    }

    /**
     * The city remind view is created on first use and reused after that.
     */
    private void showCityRemindView() {
        if (mRootProvider.mCityRemindView == null) {
            mRootProvider.mCityRemindView = mRootProvider.createCityErrorView(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a nearby city, the city is saved, converted to request parameters,
                    // shown in the title bar and requested; if the conversion returns null,
                    // nothing further happens. Without a nearby city, the error views are cleared
                    // and the city selector opens.
                    CityVO cityInfo = mMainPagePresenter.getNearCityInfo();

                    if (cityInfo != null) {
                        mLocationCityMgr.saveSelectCityInfo(cityInfo);
                        LocationCityMgr.Location location = mLocationCityMgr.getHomeRpcParam(cityInfo);
                        if (location != null) {
                            mRootProvider.mTitleBarView.setUiCity(location.adCode, location.cityName, location.bizAreaId);
                            mLastRpcLocation = location;
                            startRpcRequest();
                        }
                    } else {
                        removeAllErrorView();
                        mRootProvider.mTitleBarView.showCitySelectActivity(true, 0);
                    }
                }
            });
        }
        mRootProvider.mCityRemindView.showView();
    }

    private void updateDataList(MainPageData data, AbstractBlock block, boolean fromNet) {
        // A closed city shows the remind view, but the list below is still updated with the
        // returned blocks.
        if (!data.cityOpen) {
            showCityRemindView();
        }

        mMainFragmentAdapter.setAdapterData(block);
        mRootProvider.updateUI(data, block, fromNet);
        mMainFragmentAdapter.notifyDataSetChanged();
        // The layout request is posted so it runs after the current pass started by
        // notifyDataSetChanged.
        mRootProvider.mMainRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRootProvider.mMainRecyclerView.requestLayout();
            }
        });
    }

    public MainFragmentAdapter getAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing here and unsubscribing on detach means route messages reach only a view that
        // is in a window.
        RouteManager.getInstance().subscribe(RouteMsgForHome.class, this);
        RouteManager.getInstance().subscribe(RouteMsgMerchantRequest.class, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RouteManager.getInstance().unSubscribe(RouteMsgForHome.class, this);
        RouteManager.getInstance().unSubscribe(RouteMsgMerchantRequest.class, this);
    }

    @Override
    public void onRouteMessage(BaseRouteMessage msg) {
        // All route messages are ignored while the tab is not visible, including refreshes that
        // would otherwise have been triggered.
        if (!mLorrezoCallback.isLorrezoTabVisible()) {
            return;
        }
        if (msg instanceof RouteMsgForHome) {
            pullRefreshRequest();
        } else if (msg instanceof RouteMsgMerchantRequest && "refreshForYouTab".equals(msg.getIdentifier())) {
            int position = mMainFragmentAdapter.getBlockStartPosition(ForYouTabBlock.class.getName());
            TemplateDelegate.TemplateViewHolder holder = (TemplateDelegate.TemplateViewHolder) getMainRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                ForYouTabBlock.ForYouBlockInterface forYouBlockInterface = (ForYouTabBlock.ForYouBlockInterface) holder.itemView.getTag();
                if (forYouBlockInterface != null) {
                    forYouBlockInterface.refreshCurrentPage();
                }
            }
        }
    }

    public RecyclerView getMainRecyclerView() {
        return mRootProvider.mMainRecyclerView;
    }

    public void notifyPosition(MainPageData data, List<String> filterList) {

        // The adapter is updated first, so the cache preload that follows can find the tab block
        // with its new data.
        mMainFragmentAdapter.notifyPosition(data, filterList);
        mMainFragmentAdapter.notifyDataSetChanged();
        preloadForYouCacheIfNeed();
    }

    private void preloadForYouCacheIfNeed() {
        if (!lifterClicked && ForYouCacheHelper.isLocalCacheEnable()) {
            // A missing adapter, or one marked as using the server cache, is replaced. An adapter
            // that already holds local cache data is kept.
            if (mForYouPreloadAdapter == null || mForYouPreloadAdapter.isUsingServerCache) {
                O2OLog.getInstance().debug("MIST-Home", "preloadForYouCache");
                ForYouTabBlock forYouTabBlock = mMainFragmentAdapter.getBlockByBlockName(ForYouTabBlock.class);
                if (forYouTabBlock != null
                        && forYouTabBlock.data != null
                        && forYouTabBlock.data.shopDetails()
                        && forYouTabBlock.getModel() != null
                        && forYouTabBlock.getModel().bizData != null) {
                    // Preloading needs shop details on the block data and bizData on the model. It
                    // passes this view's measured height, which is 0 before the first measure
                    // pass.
                    mForYouPreloadAdapter = new ForYouAdapter((Activity) mRootProvider.mMainRecyclerView.getContext(),
                            forYouTabBlock.getModel().templateModel);
                    mForYouPreloadAdapter.preloadCacheData(getContext(),
                            forYouTabBlock.getModel().bizData, ShopAreaData.copy(forYouTabBlock.data), getMeasuredHeight());
                }
            }
        }
    }

    /**
     * Always false here. The result is passed to the preload presenter as its travel flag.
     */
    public boolean isTravelVersion() {
        return false;
    }

    public boolean isHomePageHasContent() {
        return mMainFragmentAdapter.isHomePageHasContent();
    }

    /**
     * Applies the page-level settings from new data before the list itself is updated: city,
     * search hint, activity stage, immersive mode, refresh offset, title bar color and shared home
     * state.
     */
    private void doPreUpdateUI(MainPageData data, boolean fromNet) {
        O2OLog.getInstance().debug("MIST-Home", "doPreUpdateUI");
        monitorParam.put("abtest", data.bucketId);
        monitorParam.put("pageVersion", data.pageVersion);
        if (data.cityInfo != null) {
            mLocationCityMgr.addHistoryCity(data.cityInfo);
            mRootProvider.mTitleBarView.setUiCity(data.cityInfo.cityId,
                    data.cityInfo.cityName,
                    data.cityInfo.businessAreaId);
            mGuideHelper.onUpdateUI();
        }

        mRootProvider.mTitleBarView.setSearchHint(data.searchHint, data.searchWord);
        mRootProvider.mTitleBarView.updateVoiceSearchVisibility();
        mRootProvider.preUpdateUI(data, fromNet);

        // Any activityStage other than "1" or "2", including null, turns the activity stage off.
        open1212 = "2".equals(data.activityStage) || "1".equals(data.activityStage);
        if (StatusBarCompat.isCompatible()) {
            // With a compatible status bar, immersive mode follows the activity stage. The offset
            // is 0 when immersive, otherwise title bar plus status bar, for example 120 + 60 =
            // 180. Without a compatible status bar, only the title bar height is used.
            immersiveMode = open1212;
            mRefreshOffset = immersiveMode ? 0 :
                    mRootProvider.mTitleBarView.getTitleBarHeight()
                            + StatusBarCompat.getStatusBarHeight(mContext);
            mRootProvider.setRefreshOffset(mRefreshOffset);
        } else {
            immersiveMode = false;
            mRefreshOffset = mRootProvider.mTitleBarView.getTitleBarHeight();
            mRootProvider.setRefreshOffset(mRefreshOffset);
        }
        mRootProvider.setImmersiveMode(immersiveMode);
        // Reinstalls the same listener, now with the server's pull-refresh info.
        PullRefreshSwitcher.changeState(data.pullRefreshInfo,
                mRootProvider.mRefreshLayout, mRootProvider.mTitleBarView, normalListener);

        // A custom color is used only when the data brings a background color during the activity
        // stage. The refresh header is restyled only when the color differs from the one last
        // applied.
        if (!TextUtils.isEmpty(data.backgroundColor) && open1212) {
            int customColor = CommonUtils.parseColor(data.backgroundColor, defaultTitleBarColor);
            mRootProvider.setCustomTitleBarColor(customColor);
            if (customTitleBarColor != customColor) {
                customTitleBarColor = customColor;
                mRootProvider.mMainRecyclerView.setBackgroundColor(getResources().getColor(R.color.kb_main_background));

                mRootProvider.mRefreshLayout.getRefresHeader().setHeaderBackgroundStyle(false, customColor);
            }
        } else {
            // Outside the activity stage the list background is transparent and the default title
            // bar returns. The header is reset only if a custom color was in effect before.
            mRootProvider.mMainRecyclerView.setBackgroundColor(Color.TRANSPARENT);
            mRootProvider.setDefaultTitleBar(defaultTitleBarColor);
            if (customTitleBarColor != defaultTitleBarColor) {
                customTitleBarColor = defaultTitleBarColor;

                mRootProvider.mRefreshLayout.getRefresHeader().setHeaderBackgroundStyle(true, 0);
            }
        }

        // The title bar is reset before the transition is reapplied, so in immersive mode the
        // ratio for the current scroll offset is what remains.
        mRootProvider.mTitleBarView.reset();

        if (immersiveMode) {
            setTitleBarTransition();
        }

        // Shared static state read elsewhere. topBarHeight always includes the status bar, whether
        // or not immersive mode is on.
        HomeStateHolder.topBarHeight = mRootProvider.mTitleBarView.getTitleBarHeight()
                + StatusBarCompat.getStatusBarHeight(mContext);
        HomeStateHolder.isTravel = "travel".equals(data.travelType);
        HomeStateHolder.activityStage = data.activityStage;
    }

    public void preUpdateUI(MainPageData data, boolean fromNet) {
        //页面已有内容时不执行doPreUpdateUI
        if (!isHomePageHasContent()) {
            data.hasDonePreUpdateUI = true;
            doPreUpdateUI(data, fromNet);
        } else {
            data.hasDonePreUpdateUI = false;//更新此字段
            O2OLog.getInstance().debug("MIST-Home", "preUpdateUI page has content.");
        }
    }

    /**
     * The remind view is created on first use. It is told whether the page has content, and its
     * retry click starts a new cached request.
     */
    private void showRpcErrorRemind(String errorCode, String errorMsg) {
        if (mRootProvider.mRpcErrorRemind == null) {
            mRootProvider.mRpcErrorRemind = mRootProvider.createRpcErrorRemind();
        }
        boolean flag = isHomePageHasContent();
        mRootProvider.mRpcErrorRemind.showErrorRemind(errorCode, errorMsg, flag, new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRpcRequest();
            }
        });
    }

    private void showToastRemind(int id) {
        showToastRemind(mContext.getString(id));
    }

    /**
     * Toasts go through the same remind view, which is created on first use if needed.
     */
    private void showToastRemind(String string) {
        if (mRootProvider.mRpcErrorRemind == null) {
            mRootProvider.mRpcErrorRemind = mRootProvider.createRpcErrorRemind();
        }
        mRootProvider.mRpcErrorRemind.toast(string);
    }

    public boolean isErrorViewShow() {
        // True when any of the three views exists and is shown. A view that was never created
        // counts as hidden.
        return (mRootProvider.mLocationView != null && mRootProvider.mLocationView.isShown()) ||
                (mRootProvider.mCityRemindView != null && mRootProvider.mCityRemindView.isShown()) ||
                (mRootProvider.mRpcErrorRemind != null && mRootProvider.mRpcErrorRemind.isShown());
    }

    public void onFailed(String errorCode, String errorMsg, boolean fromCache) {
        pullRefreshFinished();
        // On a login error for a logged-in user, the Tabao-refused flag is set, a toast is shown
        // and the request is repeated without auth if a location is known. The auth banner is then
        // shown and its exposure logged, unless it is already visible.
        if (HomeNetExecutor.isLoginError(errorCode) && mUserAuth.isLogin()) {
            mUserAuth.setUserTabaoRefused(true);
            showToastRemind(R.string.kb_home_auth_bind_failed);
            if (mLastRpcLocation != null) {
                startRpcRequest();
            }

            if (mRootProvider.mLayoutUserAuth.getVisibility() != VISIBLE) {
                mRootProvider.mLayoutUserAuth.setVisibility(VISIBLE);
                authExpose();
            }

        } else {
            //当前tab或者切换tab之后， 如果当前页面没有显示过，那么依然需要显示错误
            if (!mLorrezoCallback.isLorrezoTabVisible() && isHomePageHasContent()) {
                // A hidden tab that already has content swallows the error.
                return;
            }
            // A cache failure while content is shown stays silent. A network failure, or any
            // failure on an empty page, shows the error remind.
            if (!fromCache || !isHomePageHasContent()) {
                //避免在有内容时，提示locationError
                if (!isHomePageHasContent() && HomeNetExecutor.isLocationError(errorCode)) {
                    mRootProvider.mTitleBarView.showCitySelectActivity(true, 0);
                }
                showRpcErrorRemind(errorCode, errorMsg);
                mRootProvider.onFailed(errorCode, errorMsg, fromCache);
            }
        }

    }

    /**
     * Gateway failures skip the tab-visibility and content checks, so they always show the error
     * remind.
     */
    public void onGwFailed(String errorCode, String errorMsg) {
        pullRefreshFinished();
        showRpcErrorRemind(errorCode, errorMsg);
        mRootProvider.onFailed(errorCode, errorMsg, false);
    }

    public void startRpcRequest() {
        // Defaults to allowing the cache and sending no auth.
        startRpcRequest(true, false);
    }

    public void startRpcRequest(boolean isCache, boolean isAuth) {
        // Error views are cleared and loading is shown first. Without a location, the location
        // flow is restarted instead; its result calls tryRefreshWithUser, which ends up back here.
        removeAllErrorView();
        showLoading();
        if (mLastRpcLocation != null) {
            mMainPagePresenter.launchRpcRequest(mLastRpcLocation, isCache, isAuth);
        } else {
            pullRefreshRequest();
        }
    }

    public void setLorrezoCallback(ILorrezoCallback callback) {
        this.mLorrezoCallback = callback;
    }

    @Override
    public void onCityChanged(CityVO city) {
        // A city needs a non-empty adCode and at least one non-zero coordinate. Otherwise the
        // LBS_REVERSE_ERROR remind is shown. Cities outside the mainland are ignored without a
        // reload.
        if (!TextUtils.isEmpty(city.adCode) && (city.latitude != 0 || city.longitude != 0)) {
            if (!city.isMainLand) {
                return;
            }
            // The list jumps to the top before the page for the new city is loaded.
            mRootProvider.mMainRecyclerView.scrollToPosition(0);
            if (TextUtils.isEmpty(city.adCode)) {
                mLastRpcLocation = new LocationCityMgr.Location();
                mLastRpcLocation.latitude = city.latitude;
                mLastRpcLocation.longitude = city.longitude;
                tryRefreshWithUser();
            } else {
                // If the city cannot be converted to request parameters, neither the provider nor
                // the stored location is changed, and no reload happens.
                LocationCityMgr.Location location = mLocationCityMgr.getHomeRpcParam(city);
                if (location != null) {
                    mRootProvider.onCityChanged(city, location);
                    mLastRpcLocation = location;
                    tryRefreshWithUser();
                }
            }
        } else {
            showRpcErrorRemind("LBS_REVERSE_ERROR", mContext.getString(R.string.location_failure_permission));
        }

    }

    @Override
    public void onCityCanceled() {
        // An empty page shows the location failure view, since there is no city to load. A page
        // with content is simply refreshed.
        if (!isHomePageHasContent()) {
            mRootProvider.onCityCanceled();
            showLocationView(LocationView.emStyleType.EM_STYLE_FAILURE);
        } else {
            pullRefreshRequest();
        }
    }

    @Override
    public void onFrameworkInit(boolean notRelease) {

        initProtocolGuide();
        // Rebuilds the page state: the old presenter's work is stopped, a fresh UserAuth clears
        // the location refusal, and the adapter is reattached and emptied. Loading is shown and
        // the location manager switches user.
        if (mMainPagePresenter != null) {
            mMainPagePresenter.onDestroy();
        }
        removeAllErrorView();
        mUserAuth = new UserAuth(mContext);
        mUserAuth.setLocationRefused(false);
        mRootProvider.onFrameworkInit();
        mRootProvider.mTitleBarView.reset();
        mRootProvider.setDefaultTitleBar(defaultTitleBarColor);
        mRootProvider.mMainRecyclerView.setAdapter(mMainFragmentAdapter);
        mMainFragmentAdapter.clearAll();
        showLoading();
        mLocationCityMgr.switchUser();

        BlockCache.initPreByteTemplate();

        // With a main cache, the start location is chosen first. A logged-in user without location
        // auth gets the selected city; anyone else gets the last location still within the cache
        // expiry. The disk cache is then loaded.
        if (BlockCache.MainCacheTag.hasMainCache()) {

            //已登录且未授权定位时取选择的城市，否则取缓存的定位地址
            LBSLocation locationByFlag = LBSLocationWrap.getLastLocation(BlockCache.getLbsCacheExpires());
            if (mUserAuth.isLogin() && !mUserAuth.isLocationAuthed()) {
                CityVO cityInfo = UserSelectCity.getInstance().getCurrentCity();
                mLastRpcLocation = mLocationCityMgr.getHomeRpcParam(cityInfo);
            } else {
                mLastRpcLocation = mLocationCityMgr.getHomeRpcParam(locationByFlag);
            }

            mMainPagePresenter.loadDiskCache();
        }

        // mLorrezoCallback must be set through setLorrezoCallback before this runs. It is also
        // dereferenced in onRouteMessage, onFailed and showLocationFailed.
        mLorrezoCallback.needRefreshPage();

        // Clearing the preload state makes the next scroll read the config flag again and preload
        // afresh.
        mNeedPreloadForYouFirstTab = null;
        mForYouPreloadPresenter = null;
        mForYouPreloadAdapter = null;
    }

    @Override
    public void onFrameworkRefresh() {

    }

    @Override
    public void onFrameworkReturn() {
        // Returning to the tab passes RETURN_TO_LORREZO_TAB. onFrameworkResume passes
        // SWITCH_BACK_TO_LORREZO_TAB and also stops the refresh spinner.
        mGuideHelper.onResume();
        mRootProvider.onResume(ResumeStatus.RETURN_TO_LORREZO_TAB);
        mRootProvider.mTitleBarView.updateMyLorrezoPageFlag(false);
    }

    @Override
    public void onFrameworkPause() {
        mGuideHelper.onPause();
        mRootProvider.onPause();
    }

    @Override
    public void onFrameworkResume() {
        mGuideHelper.onResume();
        mRootProvider.onResume(ResumeStatus.SWITCH_BACK_TO_LORREZO_TAB);
        mRootProvider.mTitleBarView.updateMyLorrezoPageFlag(false);
        mRootProvider.mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFrameworkDestroy() {
        releaseRes();
    }

    private void initProtocolGuide() {

    }

    /**
     * Empties and detaches the adapter, removes every scroll listener and detaches the title bar's
     * city callback. After this the scroll handling set up in initUiView no longer runs.
     */
    public void releaseRes() {
        mGuideHelper.onDestroy();
        mLocationCityMgr.destroy();
        mMainFragmentAdapter.clearAll();
        mRootProvider.mMainRecyclerView.setAdapter(null);
        mRootProvider.mMainRecyclerView.clearOnScrollListeners();
        mRootProvider.mTitleBarView.setCityChangedInvoke(null);
        mRootProvider.mTitleBarView.onDestroy();
        if (mMainPagePresenter != null) {
            mMainPagePresenter.onDestroy();
        }
    }

    /**
     * 移除错误提示信息
     */
    private void removeAllErrorView() {
        // Removal is queued with runOnUiThread, which runs at once on the UI thread and posts from
        // any other thread. The field is checked again inside, because it can change before the
        // runnable runs.
        if (mRootProvider.mRpcErrorRemind != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isRpcErrorRemindNotNull = mRootProvider.mRpcErrorRemind != null;
                    LoggerFactory.getTraceLogger().info("MIST-Home", "mRootProvider.mRpcErrorRemind.removeFromParent(), isRpcErrorRemindNotNull = " + isRpcErrorRemindNotNull);
                    if (isRpcErrorRemindNotNull) {
                        mRootProvider.mRpcErrorRemind.removeFromParent();
                    }
                }
            });
        }
        // The city remind view is only hidden, not removed, so showCityRemindView can show it
        // again.
        if (mRootProvider.mCityRemindView != null) {
            mRootProvider.mCityRemindView.hideView();
        }
        if (mRootProvider.mGwParent != null && mRootProvider.mGwParent.getChildCount() > 0) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().info("MIST-Home", "mRootProvider.mGwParent.removeAllViews()");
                    mRootProvider.mGwParent.removeAllViews();
                }
            });
        }
        // Hiding the location view also schedules its removal.
        showLocationView(LocationView.emStyleType.EM_STYLE_HIDE);
    }

    /**
     * 控制loadingView
     */
    private void showLoading() {
        // Loading is shown only on an empty page, so a page with content stays visible during a
        // reload.
        if (!isHomePageHasContent()) {
            mRootProvider.mLoadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * 控制定位提示页
     */
    private void showLocationView(LocationView.emStyleType styleType) {
        // Hiding sets the hide style, then posts the removal to the current thread's looper and
        // clears the field. A later show therefore creates a new view.
        if (LocationView.emStyleType.EM_STYLE_HIDE == styleType) {
            if (mRootProvider.mLocationView != null) {
                LoggerFactory.getTraceLogger().info("MIST-Home", "mRootProvider.mLocationView != null, removeView(mRootProvider.mLocationView)");
                mRootProvider.mLocationView.changeStyleType(styleType);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRootProvider.mRootView != null && mRootProvider.mRootView instanceof ViewGroup && mRootProvider.mLocationView != null) {
                            ((ViewGroup) mRootProvider.mRootView).removeView(mRootProvider.mLocationView);
                            mRootProvider.mLocationView = null;
                            LoggerFactory.getTraceLogger().info("MIST-Home", "post removeView mRootProvider.mLocationView");
                        }
                    }
                });
            }
        } else {
            if (mRootProvider.mLocationView == null) {
                // The retry click shows the loading style and calls tryRefreshWithLocation(true),
                // which skips the earlier-refusal shortcut and asks for location permission again.
                mRootProvider.mLocationView = mRootProvider.createLocationErrorView(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRootProvider.mLocationView.changeStyleType(LocationView.emStyleType.EM_STYLE_LOADING);
                        tryRefreshWithLocation(true);
                    }
                });
            }
            mRootProvider.mLocationView.changeStyleType(styleType);
        }
    }

    private void pullRefreshFinished() {
        // Ends the pull-refresh spinner and hides the full-page loading view; these two are the
        // only effects.
        mRootProvider.mRefreshLayout.setRefreshing(false);
        mRootProvider.mLoadingView.setVisibility(GONE);
    }

    private void showLocationFailed(int cause) {
        // With no cache and no content, the location failure view is shown, and the city selector
        // opens only while the tab is visible.
        if (!mMainPagePresenter.hasEnableCache() && !isHomePageHasContent()) {
            showLocationView(LocationView.emStyleType.EM_STYLE_FAILURE);

            if (mLorrezoCallback.isLorrezoTabVisible()) {
                mRootProvider.mTitleBarView.showCitySelectActivity(true, cause);
            }
        } else {
            // Otherwise the saved current city is used in place of a location. mLastRpcLocation is
            // replaced before the check, so when the saved city lacks an adCode or city name it
            // holds a new, unfilled Location and no request starts.
            CityVO cacheLocation = UserSelectCity.getInstance().getCurrentCity(true);
            mLastRpcLocation = new LocationCityMgr.Location();
            if (cacheLocation != null && cacheLocation.adCode != null && cacheLocation.city != null) {
                mLastRpcLocation.adCode = cacheLocation.adCode;
                mLastRpcLocation.cityName = cacheLocation.city;
                mLastRpcLocation.isMainLand = cacheLocation.isMainLand;
                mLastRpcLocation.bizAreaId = UserSelectCity.getBizAreaId(cacheLocation);
                startRpcRequest();
            } else {
                O2OLog.getInstance().debug("MIST-Home", "locationFailed but homepage has cache content, not currentCity");
            }
        }
    }

    public void pullRefreshRequest() {
        // A logged-in user goes through the location permission step. Anyone else starts locating
        // directly.
        if (mUserAuth.isLogin()) {
            tryRefreshWithLocation(false);
        } else {
            mLocationCityMgr.startLocation();
        }
    }

    private void tryRefreshWithLocation(boolean bFromErrRemind) {
        // After an earlier refusal, and unless the call comes from the error view, the last
        // location is reused without asking again. If there is no last location, nothing happens.
        if (mUserAuth.isLocationRefused() && !bFromErrRemind) {
            if (mLastRpcLocation != null) {
                startRpcRequest();
            }
        } else {
            // On success, the refusal is cleared and locating starts, and the result arrives in
            // onLocationResult. On failure, the refusal is stored and the city selector opens.
            mUserAuth.executeLocationAuth(new UserAuth.Callback() {
                @Override
                public void onSucceed() {
                    mUserAuth.setLocationRefused(false);
                    mLocationCityMgr.startLocation();
                }

                @Override
                public void onFailed() {
                    mUserAuth.setLocationRefused(true);
                    mRootProvider.mTitleBarView.showCitySelectActivity(true, 0);
                }
            });
        }
    }

    private void tryRefreshWithUser() {
        // Users who are not logged in get a plain request. Logged-in users who have not refused,
        // or who pressed the auth button, go through user auth. Logged-in users who refused get a
        // plain request.
        if (!mUserAuth.isLogin()) {
            startRpcRequest();
        } else if (!mUserAuth.isUserRefused() || isForceAuth) {
            mUserAuth.executeUserAuth(new UserAuth.Callback() {
                @Override
                public void onSucceed() {
                    // For example, a forced, logged-in user sends auth. A user who is not forced
                    // and has the Tabao-refused flag set does not.
                    boolean isAuth = (isForceAuth || !mUserAuth.isUserTabaoRefused()) && mUserAuth.isLogin();
                    isForceAuth = false;
                    startRpcRequest(true, isAuth);
                }

                @Override
                public void onFailed() {
                    // On failure the request still goes out without auth, and the auth banner is
                    // shown with its exposure logged unless it is already visible.
                    isForceAuth = false;
                    startRpcRequest();
                    if (mRootProvider.mLayoutUserAuth.getVisibility() != VISIBLE) {
                        mRootProvider.mLayoutUserAuth.setVisibility(VISIBLE);
                        authExpose();
                    }
                }
            });
        } else {
            startRpcRequest();
        }
    }

    public void onLaunchFinish() {
        mMainPagePresenter.monitorMainPageStart();
    }

    public Map<String, String> getMonitorParam() {
        return monitorParam;
    }

    public void needUpdateFromBack() {
        mMainPagePresenter.needUpdateFromBack();
    }

    /**
     * Logs an exposure of the auth banner. showtype is "unbind" when the user is already authed,
     * otherwise "unauth".
     */
    public void authExpose() {
        Map<String, Object> args = new HashMap<>();
        args.put("ID", "a13.b42.c38675");

        Map<String, String> exInfo = new HashMap<>();
        String acctStatus = mUserAuth.isUserAuthed() ? "unbind" : "unauth";
        exInfo.put("showtype", acctStatus);
        args.put("EXTRA", exInfo);

        LogMngAction.spmExposure(mContext, args);
    }

    /**
     * Logs a click on the auth button, using the same showtype rule as authExpose.
     */
    public void authClick() {
        Map<String, Object> args = new HashMap<>();
        args.put("ID", "a13.b42.c38675.d78015");

        Map<String, String> exInfo = new HashMap<>();
        String acctStatus = mUserAuth.isUserAuthed() ? "unbind" : "unauth";
        exInfo.put("showtype", acctStatus);
        args.put("EXTRA", exInfo);

        LogMngAction.spmClick(mContext, args);
    }

}
