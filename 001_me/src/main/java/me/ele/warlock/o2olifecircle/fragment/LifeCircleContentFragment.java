/*
 * Shows a two-column staggered feed with pull-to-refresh, a loading panel, an error panel and a
 * toolbar whose opacity follows the scroll position. onCreate reads an optional title argument,
 * sets the layout and registers the application-lifecycle, event-bus and address-change listeners,
 * which onDestroy removes again. onFragmentViewCreated builds the list and adapter, then creates
 * the presenter with this fragment as its callback. It either renders buffered preload data or
 * asks the presenter to refresh. The presenter reports back through the overridden
 * show/hide/onSuccess methods. The address listener sets isAddressChanged for onResume to act on,
 * and the experiment flag jarvisEnable is set during view creation and read again in onSuccess.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.utils.DensityUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.address.AddressService;
import me.ele.service.address.model.Address;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.adapter.LifeHomeAdapter;
import me.ele.warlock.o2olifecircle.adapter.impl.SchemeService;
import me.ele.warlock.o2olifecircle.interfaces.ILifeHomeCallBack;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.preload.PreloadDataHelper;
import me.ele.warlock.o2olifecircle.presenter.LifeHomePagePresenter;
import me.ele.warlock.o2olifecircle.presenter.PreloadDataPresenter;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;

public class LifeCircleContentFragment extends LifeCircleBaseFragment implements BaseApplication.ApplicationCallbacks, ILifeHomeCallBack {
    /**
     * Tag passed to every trackLog call in this class.
     */
    private final String LOG_TAG = "LifeCircleContentFragment";
    private ContentLoadingLayout mLoadingLayout;   // 加载栏
    private EleErrorView mErrorView;  // 错误view
    private EMSwipeRefreshLayout mSwipeRefresh;  //刷新栏
    private Toolbar toolbar;  // 顶部活动栏
    RecyclerView mRecyclerView;
    LifeHomeAdapter mAdapter;
    private String TAG = LifeCircleBaseFragment.class.getSimpleName();
    LifeHomePagePresenter mPresener;
    /**
     * Set only by the address listener when a non-null address arrives; onResume reads it to
     * trigger one refresh and then clears it.
     */
    private boolean isAddressChanged;   // 地址是否改变过
    private AddressService addressService;
    /**
     * Default title, replaced in onCreate only when the "title" argument is non-empty.
     */
    private String mTitle = "发现";

    /**
     * Set in showFeedsByBufferData from the experiment lookup; onSuccess reads it to push paging
     * info to the presenter and release the preload presenter.
     */
    private boolean jarvisEnable; //jarvis 开关

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            String title = args.getString("title");
            if (!TextUtils.isEmpty(title)) {
                mTitle = title;
            }
        }
        setContentView(R.layout.elelc_home_activity_container);
        // Each registration here has a matching unregister in onDestroy, so the fragment stops
        // receiving callbacks after it is destroyed.
        BaseApplication.registerApplicationLifecycleCallbacks(this);
        EventBus2.getDefault().register(this);
        registerAddressChange();
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // 初始化下拉刷新框
        initSwipeRefresh(view);
        // 加载panel
        mLoadingLayout = (ContentLoadingLayout) view.findViewById(R.id.container_load);
        // 错误panel
        mErrorView = (EleErrorView) view.findViewById(R.id.container_errorview);
        // actionbar设置
        toolbar = (Toolbar) view.findViewById(R.id.container_toolbar);

        // list 设置
        mRecyclerView = (RecyclerView) view.findViewById(R.id.container_recyclerview);
        // With no item animator, adapter updates redraw items without change or move animations.
        mRecyclerView.setItemAnimator(null);
        StaggeredGridLayoutManager topicLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not shuffle items between the two spans
        // to close gaps.
        topicLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(topicLayoutManager);
        // 8dp side padding plus the 4dp left/right item offsets puts items 12dp from the screen
        // edges and 8dp apart.
        mRecyclerView.setPadding(CommonUtils.dp2Px(8), 0, CommonUtils.dp2Px(8), 0);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = CommonUtils.dp2Px(4);
                outRect.bottom = CommonUtils.dp2Px(4);
                outRect.left = CommonUtils.dp2Px(4);
                outRect.right = CommonUtils.dp2Px(4);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with the last item fully visible, a 1.5 second "no more
                    // data" toast appears, but only if the list has at least 5 items and the
                    // presenter has no more pages. Example: 20 items, last fully visible position
                    // 19 and hasMoreData false gives the toast.
                    int re = RecyclerViewPositionUtil.findLastCompleteVisibleItemPosition(recyclerView);
                    if (re == mAdapter.getItemCount() - 1) {
                        if (mAdapter.getItemCount() >= 5 && !mPresener.hasMoreData()) {
                            String toastText = getResources().getString(R.string.elelc_home_no_more_data_text);
                            NaiveToast.makeText(toastText, 1500).show();
                        }
                    }
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "判断最后完整可见位置："+String.valueOf(re)+",总数："+mAdapter.getItemCount());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 更新actionbar
                updateActionBarAlpha();
                // dy of 0 also passes, so the load-more check also runs when RecyclerView reports
                // onScrolled(0, 0) after a layout pass.
                if (dy >= 0) { // 向上滑动
                    int lastPosition = RecyclerViewPositionUtil.findLastVisibleItemPosition(mRecyclerView);
                    // Prefetch threshold: with 30 items, a load starts once the last visible
                    // position reaches 25. It only starts if more data exists, no request is in
                    // flight (isMtopInWork) and there are at least 6 items.
                    if (lastPosition >= mAdapter.getItemCount() - 5) {
                        if (mPresener.hasMoreData() && !mPresener.isMtopInWork() && mAdapter.getItemCount() >= 6) {
                            mPresener.loadMoreData();
                            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "列表滑动后触发加载更多逻辑");
                        }
                    }
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "列表滑动到最后位置："+String.valueOf(lastPosition)+",总数："+mAdapter.getItemCount());
                }
            }
        });

        // The adapter must exist before showFeedsByBufferData, which hands it to the preload
        // presenter.
        mAdapter = new LifeHomeAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // 初始化请求拉取数据
        mPresener = new LifeHomePagePresenter(getActivity(), this);
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "onFragmentViewCreate");
        // A true result means buffered data is being shown, so the network refresh is skipped.
        if (!showFeedsByBufferData()) { // 首先加载预加载数据
            mPresener.autoRefreshData();
        }
        initActionTitle();
        mAdapter.showDefaultViews();
        // showLoading also disables pull-to-refresh until onSuccess or an error view re-enables or
        // resets it.
        showLoading();
    }

    /**
     * 使用预加载数据展示信息流
     */
    private boolean showFeedsByBufferData() {
        // Returns true only when the experiment enables the cache, a buffered page exists and
        // processInWorkerThread returns true. The default "use_cache" of "0" keeps the flag off
        // unless the experiment returns "1".
        boolean re = false;
        Map<String, Object> map = new HashMap<>();
        map.put("use_cache", "0");
        Map<String, Object> params = JarvisTools.activatedExprimentByCode("ele_me_android_lifecircle_home_page_buffer", map);
        jarvisEnable = "1".equals(params.get("use_cache"));
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "initBFBizRequest jarvisEnable:"+jarvisEnable);
        if (jarvisEnable) {
            MainPageDataLife mainPageDataLife = PreloadDataHelper.getLastBufData();
            // With no buffered page, the preload presenter is destroyed (when one exists) and the
            // method returns false.
            if (mainPageDataLife == null) {
                // 无效缓存
                PreloadDataPresenter instance = PreloadDataHelper.getPreloadInstance();
                if (instance != null) {
                    instance.onDestroy();
                }
                LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "showFeedsByBufferData no valid buffer");
            } else {
                // 加载预加载数据
                LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "showFeedsByBufferData process buffer");
                PreloadDataPresenter instance = PreloadDataHelper.getPreloadInstance();
                // The preload presenter receives the adapter and this callback; its processing
                // result becomes the return value.
                instance.setInitData(mAdapter, this);
                re = instance.processInWorkerThread();
            }
        }
        return re;
    }

    private void initActionTitle() {
        // Builds a white toolbar with a centred black title, then sets alpha 0 so it starts hidden
        // and updateActionBarAlpha fades it in.
        Toolbar actionBar = getToolbar();
        if (actionBar != null) {
            //活动栏设置背景色
            int bkc = Color.WHITE;
            actionBar.setBackgroundColor(bkc);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            TextView textView = new TextView(getActivity());
            // dp2px converts to pixels first, so COMPLEX_UNIT_PX yields a 16dp text size.
            float textSize = DensityUtils.dp2px(16.0F);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setText(R.string.elelc_home_title);
            textView.setTextColor(Color.BLACK);
            textView.setVisibility(View.VISIBLE);
            actionBar.addView(textView, layoutParams);
            // 透明
            actionBar.setAlpha(0);
            actionBar.invalidate();
        }
    }

    /**
     * 注册地址变更监听
     */
    private void registerAddressChange() {
        // The listener is keyed on this fragment, which unregisterAddressChange uses to remove it.
        // It only sets the flag; the refresh waits for onResume.
        getAddressService().addAddressChangeListener(this, new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(Address address) {
                if (address != null) {
                    isAddressChanged = true;
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "registerAddressChange notify address:"+address.getText());
                }
            }
        });
    }

    private void unregisterAddressChange() {
        getAddressService().removeAddressChangeListener(this);
    }

    private AddressService getAddressService() {
        // Looked up once from BaseApplication and cached for later add/remove calls.
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    /**
     * 根据滑动的位置更新actionbar透明度
     */
    final void updateActionBarAlpha() {
        // With any item above position 0 hidden, the toolbar is fully opaque; a negative position,
        // such as on an empty list, gives 0. For position 0, the first item's top offset is
        // divided by 50dp in pixels. Example at density 3: max 150px, offset 75px gives alpha 0.5;
        // 200px is capped at 1.
        int firstPosition = RecyclerViewPositionUtil.findFirstVisibleItemPosition(mRecyclerView);
        if (firstPosition > 0) {
            getToolbar().setAlpha(1f);
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "updateActionBarAlpha setAlpha 1");
        } else if (firstPosition == 0){
            // Assumes the view for position 0 is attached whenever it is the first visible
            // position.
            float itemTop = Math.abs(mRecyclerView.getLayoutManager().findViewByPosition(0).getTop()) * 1.0f;
            float tmpMaxDis = CommonUtils.dp2Px(50)*1.0f;
            float alpha = Math.abs(itemTop) / tmpMaxDis;
            // The 20 threshold is in pixels, not dp, so tiny offsets keep the toolbar fully
            // transparent.
            if (itemTop <= 20) {
                getToolbar().setAlpha(0f);
            } else {
                getToolbar().setAlpha(alpha > 1 ? 1 : alpha);
            }
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "updateActionBarAlpha itemTop:"+itemTop+",alpha:"+alpha);
        } else {
            getToolbar().setAlpha(0f);
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "updateActionBarAlpha setAlpha 0");
        }
    }

    private Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 初始化下拉刷新框
     */
    private void initSwipeRefresh(View view) {
        mSwipeRefresh = (EMSwipeRefreshLayout) view.findViewById(R.id.container_refresh_scroll);
        // A pull reloads through the presenter and hides the loading and error panels. The spinner
        // is cleared later by onSuccess or doCommonErrorLogic.
        mSwipeRefresh.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "正在下拉刷新:"+mSwipeRefresh.isRefreshing());
                mPresener.autoRefreshData();
                hideLoading();
                hideErrorView();
            }
        });
    }

    private void disableSwipeRefresh() {
        // 禁用刷新动作
        mSwipeRefresh.setEnabled(false);
    }

    private void enableSwipeRefresh() {
        // 启用刷新动作
        mSwipeRefresh.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresener is only created in onFragmentViewCreated, so it is null-checked here.
        if(mPresener != null) {
            mPresener.onDestroy();
        }
        hideLoading();
        hideErrorView();
        BaseApplication.unregisterApplicationLifecycleCallbacks(this);
        EventBus2.getDefault().unregister(this);
        unregisterAddressChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes once per address change while the fragment was away. The flag is cleared on
        // every resume, whether or not it was set.
        if (isAddressChanged) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "切换地址后再次刷新");
            mPresener.autoRefreshData();
            mAdapter.showDefaultViews();
            showLoading();
            hideErrorView();
        }
        isAddressChanged = false;
    }

    @Override
    public void onDoubleClicked() {
        super.onDoubleClicked();
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "双击tab列表滑动到顶部");
        // Tab double-tap jumps the list back to the top.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onApplicationEnter(Activity topActivity, Bundle extras) {
    }

    @Override
    public void onApplicationExit() {

    }

    @Override
    public void onApplicationBroughtToForeground(Activity topActivity, long timeSinceOnPause) {

    }

    @Override
    public void onApplicationBroughtToBackground(Activity backgroundActivity) {

    }

    @Override
    public String getPageName() {
        return "a13.b18898";
    }

    @Override
    public void showLoading() {
        // 加载时禁用下拉刷新
        disableSwipeRefresh();
        // Hiding first when already loading makes showLoading restart the indicator rather than
        // stack it.
        if (mLoadingLayout.isLoading()) {
            mLoadingLayout.hideLoading();
        }
        mLoadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        mLoadingLayout.hideLoading();
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        // Every error view first runs doCommonErrorLogic, then sets its type and texts. Error
        // types 1, 2 and 0 are passed to the view as given.
        doCommonErrorLogic();
        mErrorView.setErrorType(1);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setNegativeButtonEnable(false);
        mErrorView.setPositiveButtonText(getResources().getString(R.string.try_again));
        // Retry refreshes through the presenter and swaps the error panel for the loading panel.
        mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了右侧按钮 重新加载");
                mPresener.autoRefreshData();
                hideErrorView();
                showLoading();
            }
        });
    }

    @Override
    public void showNoSupply() {
        doCommonErrorLogic();
        mErrorView.setErrorType(2);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setErrorTitle(getResources().getString(R.string.elelc_home_no_supply_title));
        mErrorView.setErrorSubtitle(getResources().getString(R.string.elelc_home_no_supply_subtitle));
        mErrorView.setNegativeButtonEnable(false);
        mErrorView.setPositiveButtonText(getResources().getString(R.string.elelc_home_recommend_shop));
        mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 推荐商家");
                // The positive button hands this fixed link to SchemeService for routing instead
                // of retrying the request.
                String urlLink = "https://shop.example/recommend-shop/created";
                SchemeService.getInstance().process(urlLink);
            }
        });
    }

    @Override
    public void showEleLimitError() {
        doCommonErrorLogic();
        mErrorView.setErrorType(0);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setErrorTitle(getResources().getString(R.string.elelc_home_limit_title));
        mErrorView.setErrorSubtitle(getResources().getString(R.string.elelc_home_limit_subtitle));
        mErrorView.setNegativeButtonEnable(false);
        mErrorView.setPositiveButtonText(getResources().getString(R.string.try_again));
        // Same retry flow as the network error: refresh, hide the error panel, show loading.
        mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                mPresener.autoRefreshData();
                hideErrorView();
                showLoading();
            }
        });
    }

    /**
     * 加载失败时执行的公共逻辑
     */
    private void doCommonErrorLogic() {
        // 禁用下拉刷新
        disableSwipeRefresh();
        // 隐藏加载框
        hideLoading();
        //隐藏小圆圈
        mSwipeRefresh.setRefreshing(false);
        // 显示默认view
        mAdapter.showDefaultViews();
        // 回到顶部
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public boolean isPageTrackEnable() {
        // Returning false opts this fragment out of the base class's page tracking.
        return false;
    }

    @Override
    public void showDefaultErrorView() {
        // Generic failure: type 0 with only a retry button, no title or subtitle set.
        doCommonErrorLogic();
        mErrorView.setErrorType(0);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setNegativeButtonEnable(false);
        mErrorView.setPositiveButtonText(getResources().getString(R.string.try_again));
        mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                mPresener.autoRefreshData();
                hideErrorView();
                showLoading();
            }
        });
    }

    @Override
    public LifeHomeAdapter getHomeAdapter() {
        return mAdapter;
    }

    @Override
    public void onSuccess(MainPageDataLife mainPageDataLife, boolean isRefreshOrLoadMore) {
        // 加载成功后恢复可下拉
        enableSwipeRefresh();
        hideLoading();
        hideErrorView();
        mSwipeRefresh.setRefreshing(false);
        if (mAdapter != null) {
            mAdapter.setAdapterData(mainPageDataLife, isRefreshOrLoadMore);
        }
        // When the flag is true, the list jumps back to the top after the data is set.
        if (isRefreshOrLoadMore) {
            mRecyclerView.scrollToPosition(0);
        }
        // On the buffered path, the server's rankId, nextOffset and hasMore are pushed into the
        // presenter so later pages follow on. The preload presenter is released after the first
        // success.
        if (jarvisEnable) {
            if (mainPageDataLife != null) {
                mPresener.updateServerInfo(mainPageDataLife.rankId, mainPageDataLife.nextOffset, mainPageDataLife.hasMore);
            }
            PreloadDataPresenter instance = PreloadDataHelper.getPreloadInstance();
            if (instance != null) {
                instance.onDestroy();
            }
        }
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "onSuccess isRefreshOrLoadMore: " + isRefreshOrLoadMore);
    }

    @Override
    public void setTAG(String tag) {
        // Replaces the tag set at construction; the log calls in this class keep using LOG_TAG.
        this.TAG = tag;
    }
}
