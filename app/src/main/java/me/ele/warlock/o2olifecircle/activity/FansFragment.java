/*
 * Shows a paged list of a user's fans, fetched from a remote follow service, with pull-to-refresh,
 * load-more, an empty state with recommended accounts, and per-row follow and unfollow actions.
 * The first page loads when the content view appears, and each later page sends back the cursor
 * (id and timestamp) that the previous response returned. Each response goes through
 * handleCommentResponse, which sets the adapter's data, the empty and error views, the "no more
 * data" footer and the mHasMore and mEmpty flags that the load-more listener reads. Follow and
 * unfollow calls update the tab counters through the listener set by the host, post a refresh
 * event, and change only the tapped row's follow state in the adapter.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.error.Pager;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.PagedLoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.AlscLoadingRefreshManager;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.adapter.FanAdapter;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.model.FollowData;
import me.ele.warlock.o2olifecircle.model.FollowInfo;
import me.ele.warlock.o2olifecircle.model.FollowlistOutDo;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.utils.FollowPrizeUtils;
import me.ele.warlock.o2olifecircle.view.FollowEmptyLayout;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

public class FansFragment extends LoadingPagerFragment {

    private static final String TAG = FansFragment.class.getSimpleName();
    /**
     * Number of items asked for per request; it is also the threshold that ends paging: a page
     * shorter than this means the list is finished.
     */
    private static final int PAGE_SIZE = 10;

    EMSwipeRefreshLayout refreshLayout;
    private AddressService addressService;
    private AlscLoadingRefreshManager mLoadingRefreshManager;

    EMRecyclerView vList;
    /**
     * Cleared when a page comes back empty or short and set again on each refresh; while false,
     * the load-more listener stops instead of requesting.
     */
    private boolean mHasMore = true;
    private RelationshipActivity.TabTextListener mTabTextListener;
    private Pager pagingParameter = new Pager(20);
    /**
     * Cursor for the next page: the last beginId and beginTimeStamp from a non-empty response,
     * sent as beginId and beginTimestamp only on load-more requests.
     */
    private String mCurrentId;
    private String mCurrentTimeStamp;

    /**
     * True after a refresh returned no followers; it blocks load-more requests and keeps the "no
     * more data" footer from showing under the empty state.
     */
    private boolean mEmpty = false;
    /**
     * Starts false and is replaced by the master status read from every response; it picks the
     * empty-state titles and the adapter's mode.
     */
    private boolean isMaster;
    private FanAdapter adapter;
    private EleErrorView mEmptyViewLayoutCenter;
    private RelativeLayout mRlEmptyViewLayoutCenter;
    private EleErrorView mEmptyViewLayoutTop;
    private LinearLayout mHeaderView;
    private View mViewNoMoreDataPrompt;
    private FollowEmptyLayout footerView;
    /**
     * Optional id of the user whose fans are listed; when empty it is left out of the request.
     */
    private String targetHavanaIdString;
    private FanAdapter.ItemClickListener mListener = new FanAdapter.ItemClickListener() {
        @Override
        public void onClick(String publisherId, int position, int action, String type) {
            // Action 1 follows the publisher right away, action 2 asks for confirmation before
            // unfollowing, and any other action does nothing.
            if (action == 1) {
                follow(publisherId, type, position);
                return;
            }
            if (action == 2) {
                showConfirmDisfollowDialog(publisherId,position);
            }
        }
    };

    /**
     * Unfollowing runs only from the dialog's confirm button; cancel just closes it, so the row is
     * untouched.
     */
    private void showConfirmDisfollowDialog(final String publisherId, final int position) {
        ConfirmUnFollowDialog dialog = new ConfirmUnFollowDialog(getContext());
        dialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                disFollow(publisherId, position);
            }

            @Override
            public void onCancelClick() {
            }
        });
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.setShowContent(getContext().getResources().getString(R.string.prompt_confirm_disfollow_dialog));
        dialog.show();
    }

    /**
     * Retry handler for the network error view: it restarts from the first page with the full
     * loading indicator.
     */
    private View.OnClickListener myPositiveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            requestFansList();
        }
    };
    private Handler mHandler = new Handler();

    public FansFragment() {

    }

    /**
     * Returns this so the host can chain it with setTargetHavanaIdString after newInstance.
     */
    public FansFragment setTabTextListener(RelationshipActivity.TabTextListener mTabTextListener) {
        this.mTabTextListener = mTabTextListener;
        return this;
    }

    public FansFragment setTargetHavanaIdString(String targetHavanaIdString) {
        this.targetHavanaIdString = targetHavanaIdString;
        return this;
    }

    public static FansFragment newInstance() {
        FansFragment fragment = new FansFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isMaster() {
        return isMaster;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fans);
        // Moves the bounce progress indicator up by 90 dp, converted to pixels for the screen
        // density.
        getLoadingLayout().offsetBounceProgress(DisplayUtils.dp2px(-90.0F));
        getLoadingLayout().setContentOverlayColor(Color.WHITE);
    }

    @Override
    protected void onFragmentViewCreated(final View view, Bundle savedInstanceState) {
        initView(view);
        updateRefreshBgColor();
        initListener();
        // The visit_type map records whether the viewer owns the list, using the isMaster value
        // known when the view is created.
        final HashMap paramsMap = new HashMap();
        if (!isMaster) {
            paramsMap.put("visit_type", "guest");
        } else {
            paramsMap.put("visit_type", "master");
        }
        // Page tracking is turned off in isPageTrackEnable, so exposure is reported here by hand
        // each time the view is created.
        UTTrackerUtil.trackExpo("a13.b19845.c50487", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50487";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void initListener() {
        // Load-more is driven in blocks of PAGE_SIZE. For example, 23 items already shown gives 23
        // / 10 = 2, which is passed on as the position.
        vList.setOnMoreListener(new PagedLoadMoreListener(vList, PAGE_SIZE) {
            @Override
            public void onLoadMoreAsked(int position) {
                // After a refresh that found no followers, the list only holds recommendations, so
                // there is nothing to page.
                if (mEmpty) {
                    return;
                }
                requestData(false);
            }

            @Override
            public void onMoreAsked(int overallItemsCount) {
                int currentFoods = overallItemsCount / PAGE_SIZE;
                if (mHasMore) {
                    onLoadMoreAsked(currentFoods);
                } else {
                    onLoadMoreStoped();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh shows its own spinner, so the full-page loading view is hidden
                // before the first page is fetched again.
                hideLoading();
                requestData(true);
            }
        });
    }

    private boolean isSelfState() {
        return isMaster;
    }

    private void initView(View view) {
        vList = (EMRecyclerView) view.findViewById(R.id.recyclerview_main);
        refreshLayout = (EMSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mLoadingRefreshManager = new AlscLoadingRefreshManager(getContext());
        // The colour is a packed ARGB int: fully opaque, with equal grey channels.
        mLoadingRefreshManager.setColor(0xff999999);
        refreshLayout.setRefreshManager(mLoadingRefreshManager);

        vList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FanAdapter(isMaster, mListener);
        vList.setAdapter(adapter);
        mEmptyViewLayoutCenter = (EleErrorView) view.findViewById(R.id.fl_ele_errorview);
        mRlEmptyViewLayoutCenter = (RelativeLayout) view.findViewById(R.id.rl_bg_error);
        // The header is inflated without a parent; it is added to the list only when a refresh has
        // no followers but does have recommendations.
        mHeaderView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.relation_empty_header, null);
        mEmptyViewLayoutTop = (EleErrorView) mHeaderView.findViewById(R.id.empty_view);

        // 没有数据时调用
        showNoData();
        // Footer inflated once and reused; handleCommentResponse adds it when paging ends and
        // removes it on every refresh.
        mViewNoMoreDataPrompt = LayoutInflater.from(view.getContext()).inflate(R.layout.life_delicious_no_more_item, null);
    }

    private void updateRefreshBgColor() {
        // Makes the refresh header background transparent through the layout's private "mStage" field
        try {
            // Reads a private field by reflection; if the field is missing or not a View, the
            // catch and the checks leave the default background unchanged.
            Field field = EMSwipeRefreshLayout.class.getDeclaredField("mStage");
            field.setAccessible(true);
            Object object = field.get(refreshLayout);
            if (object != null && object instanceof View) {
                View v = ((View) object).findViewById(R.id.ele_new_refresh_head_view);
                if (v != null) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception e) {
        }
    }

    private void addEmptyHeader() {
        // Removing first means a second refresh with no followers does not add the same header
        // twice.
        vList.removeHeaderView(mHeaderView);
        vList.addHeaderView(mHeaderView);
    }

    private void removeEmptyHeader() {
        vList.removeHeaderView(mHeaderView);
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        requestFansList();
    }

    private void requestFansList() {
        showLoading(false);
        requestData(true);
    }

    /**
     * isRefresh true drops the cursor and asks for the first page; false sends mCurrentId and
     * mCurrentTimeStamp to continue after the last item shown.
     */
    private void requestData(final boolean isRefresh) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ele.alsc.contentinteract.client.follow.queryFansList");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        final HashMap<String, String> dataParams = new HashMap<>();
        if (!TextUtils.isEmpty(targetHavanaIdString)) {
            dataParams.put("targetHavanaIdString", targetHavanaIdString);
        }
        if (!isRefresh) {
            dataParams.put("beginId", mCurrentId);
            dataParams.put("beginTimestamp", mCurrentTimeStamp);
        }
        // 提交地址信息
        this.addAddressInfo(dataParams);
        //每页查询个数
        dataParams.put("pageSize", String.valueOf(PAGE_SIZE));
        request.setData(ReflectUtil.convertMapToDataStr(dataParams));
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                hideLoading();
                // Stops the pull-to-refresh spinner on success; if the response has no result, the
                // list and flags stay as they were.
                refreshLayout.setRefreshing(false);
                if (baseOutDo != null) {
                    FollowData responseData = (FollowData) baseOutDo.getData();

                    if (responseData.getResult() != null) {
                        handleCommentResponse(responseData.getResult(), isRefresh);
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                hideLoading();
                // On a failed request the list is hidden and the centre view switches to the
                // network error with a retry button.
                setViewStateWithNoFansNoRecommends();
                showError();

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                hideLoading();
                setViewStateWithNoFansNoRecommends();
                showError();
            }
        });
        business.startRequest(FollowlistOutDo.class);
    }

    /**
     * 自引入的没有关注，有推荐关注时候
     */
    private void setViewStateWithNoFansHaveRecommends() {
        // Shows the list, which in this state holds either followers or the empty header with
        // recommendations, and hides the centre empty view.
        mEmptyViewLayoutCenter.setVisibility(View.GONE);
        mRlEmptyViewLayoutCenter.setVisibility(View.GONE);
        vList.setVisibility(View.VISIBLE);
    }

    /**
     * 没有关注，没有推荐关注时候
     */
    private void setViewStateWithNoFansNoRecommends() {
        // Hides the whole list and shows only the centre view, which showNoData or showError has
        // set up.
        mEmptyViewLayoutCenter.setVisibility(View.VISIBLE);
        mRlEmptyViewLayoutCenter.setVisibility(View.VISIBLE);
        vList.setVisibility(View.GONE);
    }

    private void addNoMoreDataPromptFooter() {
        vList.addFooterView(mViewNoMoreDataPrompt);
    }

    private void removeNoMoreDataPromptFooter() {
        vList.removeFooterView(mViewNoMoreDataPrompt);
    }

    private void showError() {
        // Sets the error view's type code, subtitle and retry handler; the view stays visible only
        // through setViewStateWithNoFansNoRecommends.
        mEmptyViewLayoutCenter.setErrorType(102);
        mEmptyViewLayoutCenter.setErrorSubtitle("你的网络好像被吞噬了");
        mEmptyViewLayoutCenter.setOnPositiveClickListener(myPositiveClickListener);
    }

    private void showNoData() {
        // Sets both empty views, the centre one and the one in the list header, so either can
        // appear with the same title.
        mEmptyViewLayoutCenter.setErrorType(3);
        mEmptyViewLayoutCenter.setErrorSubtitle("");
        mEmptyViewLayoutTop.setErrorType(3);
        mEmptyViewLayoutTop.setErrorSubtitle("");
        // The viewer's own list and another user's list use different empty-state title strings.
        if (isSelfState()) {
            mEmptyViewLayoutTop.setErrorTitle(getResources().getString(R.string.relation_empty_fans_self_title));
            mEmptyViewLayoutCenter.setErrorTitle(getResources().getString(R.string.relation_empty_fans_self_title));
        } else {
            mEmptyViewLayoutTop.setErrorTitle(getResources().getString(R.string.relation_empty_fans_other_title));
            mEmptyViewLayoutCenter.setErrorTitle(getResources().getString(R.string.relation_empty_fans_other_title));
        }
    }

    /**
     * 此方法是根据是否为刷新显示做相应的UI切换处理
     *
     * @param data
     * @param isRefresh
     */
    private void handleCommentResponse(FollowData.Result data, boolean isRefresh) {
        vList.hideMoreProgress();
        try {
            // Master status is read in a Throwable guard, so a failure keeps the previous value
            // and the rest of the response is still applied.
            isMaster = data.isMasterStatus();
            adapter.setMaster(isMaster);
        } catch (Throwable e) {
        }
        if (isRefresh) {
            // A refresh resets paging: it allows load-more again, clears the old footer and
            // updates the tab counts from the response totals.
            mHasMore = true;
            removeNoMoreDataPromptFooter();
            if (mTabTextListener != null) {
                mTabTextListener.notifyTabTextChange(data.getAttentionCount(), data.getFansCount());
            }
            // 刷新后没有数据
            if (CollectionUtils.isEmpty(data.getFollowerList())) {
                mEmpty = true;
                // No followers leaves two cases: no recommendations shows the centre empty view;
                // with recommendations the list shows the header and the recommended accounts.
                if (CollectionUtils.isEmpty(data.getRecommendAttentionList())) {
                    setViewStateWithNoFansNoRecommends();
                } else {
                    //recommendAttentionList
                    addEmptyHeader();
                    setViewStateWithNoFansHaveRecommends();
                    adapter.setRecList(data.getRecommendAttentionList());
                }
            } else {
                mEmpty = false;
                removeEmptyHeader();
                setViewStateWithNoFansHaveRecommends();
                //有数据刷新
                adapter.setComments(data.getFollowerList());
                // The cursor moves forward only when followers arrived, so an empty page never
                // overwrites a cursor that still works.
                mCurrentId = data.getBeginId();
                mCurrentTimeStamp = data.getBeginTimeStamp();

            }
        } else {
            mEmpty = false;
            adapter.addComments(data.getFollowerList());
            if (!CollectionUtils.isEmpty(data.getFollowerList())) {
                mCurrentId = data.getBeginId();
                mCurrentTimeStamp = data.getBeginTimeStamp();
            }
        }
        // For example, a page of 7 items (fewer than 10) ends paging and shows the footer; a
        // refresh with no followers ends paging without the footer because mEmpty is true.
        if (CollectionUtils.isEmpty(data.getFollowerList()) || data.getFollowerList().size() < PAGE_SIZE) {
            mHasMore = false;
            //有数据才展示全部加载
            if (!mEmpty) {
                addNoMoreDataPromptFooter();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the list size, or 0 when the list is null or empty.
     */
    private int getFollowsSize(List<FollowInfo> follows) {
        return !CollectionUtils.isEmpty(follows) ? follows.size() : 0;
    }

    /**
     * Looks up the address service once and keeps it in the field for later calls.
     */
    private AddressService getAddressService() {
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    /**
     * 关注作者
     *
     * @param publisherId
     */
    public void follow(String publisherId, String from, final int position) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ele.alsc.contentinteract.client.follow.followPublisher");
        request.setVersion("1.0");
        request.setNeedEcode(true);
        Map<String, String> dataParams = new HashMap<>();
        // Coordinates default to 0.0 unless the service returns exactly two values, read as
        // latitude then longitude.
        final String cityId = getAddressService().getCityId();
        final double[] location = getAddressService().getLatLng();
        double latitude = 0.0;
        double longitude = 0.0;
        if (location != null && location.length == 2) {
            latitude = location[0];
            longitude = location[1];
        }
        dataParams.put("latitude", "" + latitude);
        dataParams.put("longtitude", "" + longitude);
        dataParams.put("cityId", "" + cityId);
        dataParams.put("publisherHavanaIdString", publisherId);
        dataParams.put("type", from);
        dataParams.put("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY);
        //唯一Id
        dataParams.put("requestId", UUID.randomUUID().toString());
        request.setData(ReflectUtil.convertMapToDataStr(dataParams));
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY);
        business.headers(headerMap);
        business.useWua();
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Treated as a mutual follow unless the response gives a mutualAttention value.
                int isMutual = 1;
                if (isSelfState()){
                    // Own list only: adds one to the first tab count and leaves the second
                    // unchanged.
                    mTabTextListener.notifyTabTextIncrementalChange(1, 0);
                }
                if (baseOutDo != null) {
                    FollowResponse.Bean dataBean = (FollowResponse.Bean) baseOutDo.getData();
                    // A business failure stops here without posting the refresh event or changing
                    // the row; only the two listed result codes show their message, for 1500 ms.
                    if (!dataBean.businessSuccess) {
                        if ("CANNOT_FOLLOW".equals(dataBean.resultCode) || "FOLLOW_DAY_MAX_NUM".equals(dataBean.resultCode)) {
                            NaiveToast.makeText(dataBean.resultDesc, 1500).show();
                        }
                        return;
                    }
                    FollowPrizeUtils.getPrizeAfterFollow(dataBean);
                    if (dataBean.result != null) {
                        isMutual = dataBean.result.mutualAttention;
                    }
                }
                // Tells other screens that follow state changed, then updates just the tapped row
                // instead of reloading the page.
                EventBus2.getInstance().post(new FollowFragment.RefreshEvent());
                adapter.setItemFollowState(position, isMutual);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                hideLoading();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                hideLoading();
            }
        });
        business.startRequest(FollowResponse.class);
    }

    /**
     * The removeFollow request carries only the publisher id; the response body is not read.
     */
    public void disFollow(String publisherId, final int position) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ele.alsc.contentinteract.client.follow.removeFollow");
        request.setVersion("1.0");
        request.setNeedEcode(true);
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("publisherHavanaIdString", publisherId);

        request.setData(ReflectUtil.convertMapToDataStr(dataParams));
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (isSelfState()){
                    // Own list only: takes one off the first tab count, the reverse of follow.
                    mTabTextListener.notifyTabTextIncrementalChange(-1, 0);
                }
                EventBus2.getInstance().post(new FollowFragment.RefreshEvent());
                //更新本地状态，不用再更新数据源
                adapter.setItemFollowState(position, 0);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                hideLoading();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                hideLoading();
            }
        });
        business.startRequest();
    }

    /**
     * Adds cityId whenever the service exists; latitude and longitude are added only when the
     * service returns at least two coordinates.
     */
    private void addAddressInfo(Map<String, String> paramsMap) {
        //客户端提供城市id和位置信息
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            paramsMap.put("cityId", addressService.getCityId());
            if ((addressService.getLatLng()).length >= 2) {
                paramsMap.put("latitude", "" + addressService.getLatLng()[0]);
                paramsMap.put("longitude", "" + addressService.getLatLng()[1]);
            }
        }
    }
}
