/*
 * Shows a paged list of the accounts a user follows, loaded from a remote attention-list query,
 * with pull-to-refresh, load-more on scroll, and follow and unfollow actions on each row that call
 * their own remote APIs. The first load starts when the content view appears. Every list response
 * goes through handleFollowResponse, which updates the adapter, the paging cursor (mCurrentId,
 * mCurrentTimeStamp), mHasMore, mEmpty and isMaster, and then picks one of three displays: the
 * list, an empty header above recommendations, or the centered empty or error view. Follow and
 * unfollow results either reload the list or edit it in place and post a RefreshEvent; onEvent
 * only marks mNeedRefresh, and the reload waits until the fragment is next made visible. Each
 * method first asks AndroidInstantRuntime whether the static $ipChange supports its key; if so, it
 * forwards the call through ipc$dispatch and returns without running the code below.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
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
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.PagedLoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.AlscLoadingRefreshManager;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.adapter.FollowAdapter;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.model.FollowData;
import me.ele.warlock.o2olifecircle.model.FollowInfo;
import me.ele.warlock.o2olifecircle.model.FollowlistOutDo;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.utils.FollowPrizeUtils;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

public class FollowFragment extends LoadingPagerFragment {

    /**
     * Checked at the top of every method and anonymous class here. When support() reports the
     * method's key, the result comes from ipc$dispatch instead of the method body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = FollowFragment.class.getSimpleName();
    /**
     * Rows per request. It is also the limit for ending paging (a response with fewer than 10
     * followers clears mHasMore) and for refilling the list after an own-list unfollow.
     */
    private static final int PAGE_SIZE = 10;
    private EMSwipeRefreshLayout refreshLayout;
    private EMRecyclerView vList;
    private FollowAdapter adapter;
    private AlscLoadingRefreshManager mLoadingRefreshManager;
    private EleErrorView mEmptyViewLayoutCenter;
    private RelativeLayout mRlEmptyViewLayoutCenter;
    /**
     * Set back to true on every refresh and cleared when a page comes back shorter than PAGE_SIZE.
     * While it is false, scrolling stops the load-more state instead of sending a request.
     */
    private boolean mHasMore = true;
    /**
     * True after a refresh returned no followers, when vList shows recommendations or the centered
     * empty view. It blocks load-more and keeps the no-more-data footer from being added.
     */
    private boolean mEmpty = false;
    /**
     * Set by onEvent and consumed by setUserVisibleHint, which reloads once and then clears it.
     */
    private boolean mNeedRefresh = false;
    private RelationshipActivity.TabTextListener mTabTextListener;
    /**
     * Paging cursor copied from the beginId and beginTimeStamp of the last response that had rows.
     * It is sent only with load-more requests.
     */
    private String mCurrentId;
    private String mCurrentTimeStamp;
    /**
     * Whose list to query. It is added to the request only when non-empty; otherwise the parameter
     * is left out.
     */
    public String targetHavanaIdString;
    /**
     * Starts false and is overwritten from result.isMasterStatus() on each list response. It
     * decides whether an unfollow removes the row or only changes its state, and whether a follow
     * triggers a full reload.
     */
    private boolean isMaster;

    /**
     * Inflated once in initView and then added to or removed from vList as the display switches
     * between recommendations and followers.
     */
    private LinearLayout mHeaderView;
    private EleErrorView mEmptyViewLayoutTop;

    /**
     * Added as a footer once paging ends on a non-empty list, and removed at the start of every
     * refresh.
     */
    private View mViewNoMoreDataPrompt;

    static {
        ReportUtil.addClassCallTime(-792657722);
    }

    public boolean isMaster() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40824")
               ? ((Boolean) ipChange.ipc$dispatch("40824", new Object[]{this}))
               : isMaster;
    }

    /**
     * Chained setter. On refresh the listener receives the follow and fan counts; after an
     * unfollow in the user's own list it receives a follow change of -1.
     */
    public FollowFragment setmTabTextListener(RelationshipActivity.TabTextListener mTabTextListener) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40939")) {
            return (FollowFragment) ipChange.ipc$dispatch("40939",
                                                          new Object[]{this, mTabTextListener});
        }

        this.mTabTextListener = mTabTextListener;
        return this;
    }

    /**
     * Chained setter. The new value applies from the next requestData call, which reads the field
     * each time it builds a request.
     */
    public FollowFragment setTargetHavanaIdString(String targetHavanaIdString) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40916")) {
            return (FollowFragment) ipChange.ipc$dispatch("40916",
                                                          new Object[]{this, targetHavanaIdString});
        }

        this.targetHavanaIdString = targetHavanaIdString;
        return this;
    }


    /**
     * 关注/取消关注按钮点击监听
     */
    private FollowAdapter.ItemClickListener mListener = new FollowAdapter.ItemClickListener() {

        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1534858285);
            ReportUtil.addClassCallTime(917830856);
        }

        // State 1 follows at once. State 2 asks for confirmation and unfollows only if the user
        // confirms. Any other state is ignored. The position is passed along so the result can
        // update that row.
        @Override
        public void onClick(String publisherId, int position, int state, String type) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41230")) {
                ipChange.ipc$dispatch("41230", new Object[]{this, publisherId, position, state, type});
                return;
            }

            if (state == 1) {
                follow(publisherId, type, position);
            } else if (state == 2) {
                showConfirmDisfollowDialog(publisherId, position);
            }

        }

    };

    /**
     * Builds a new dialog on each call. Cancel does nothing; only confirm calls disFollow, with
     * the same publisher id and row position.
     */
    private void showConfirmDisfollowDialog(String publisherId, int position) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40950")) {
            ipChange.ipc$dispatch("40950", new Object[]{this, publisherId, position});
            return;
        }

        final ConfirmUnFollowDialog dialog = new ConfirmUnFollowDialog(
            getContext());

        dialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1534858284);
                ReportUtil.addClassCallTime(-1024788920);
            }

            @Override
            public void onCancelClick() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40987")) {
                    ipChange.ipc$dispatch("40987", new Object[]{this});
                    return;
                }
            }

            @Override
            public void onConfirmClick() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40991")) {
                    ipChange.ipc$dispatch("40991", new Object[]{this});
                    return;
                }

                disFollow(publisherId, position);
            }
        });
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.setShowContent(getContext().getResources().getString(R.string.prompt_confirm_disfollow_dialog));
        dialog.show();
    }


    /**
     * Creates the fragment with an empty argument Bundle. The target id and tab listener are
     * supplied through the chained setters rather than through arguments.
     */
    public static FollowFragment newInstance() {

        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40844")) {
            return (FollowFragment) ipChange.ipc$dispatch("40844", new Object[]{});
        }

        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40858")) {
            ipChange.ipc$dispatch("40858", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_follows);
        // Shifts the loading indicator up by 90 dp (converted to pixels) and gives the loading
        // overlay a white background.
        getLoadingLayout().offsetBounceProgress(DisplayUtils.dpToPx(-90.0F));
        getLoadingLayout().setContentOverlayColor(Color.WHITE);
        // Paired with the unregister call in onDestroy. This registration is what lets posted
        // RefreshEvents reach onEvent.
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40878")) {
            ipChange.ipc$dispatch("40878", new Object[]{this, view, savedInstanceState});
            return;
        }

        // The order matters: updateRefreshBgColor and initListener use refreshLayout and vList,
        // which are assigned in initView.
        initView(view);
        updateRefreshBgColor();
        initListener();

        // isMaster is read here before any list response has arrived, so this exposure records the
        // value set so far, which is false on a fresh fragment.
        HashMap<String, String> map = new HashMap<>();
        if (!isMaster) {
            map.put("visit_type", "guest");
        } else {
            map.put("visit_type", "master");
        }

        // Exposure event for spm c50486, with an empty spmd.
        UTTrackerUtil.trackExpo("a13.b19845.c50486", map, new UTTrackerUtil.SpmProvider() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1534858283);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41205")) {
                    return (String) ipChange.ipc$dispatch("41205", new Object[]{this});
                }

                return "c50486";
            }

            @Override
            public String getSpmd() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41211")) {
                    return (String) ipChange.ipc$dispatch("41211", new Object[]{this});
                }

                return "";
            }
        });

    }

    /**
     * Returns the same value as isMaster. It is used wherever behaviour differs between the user's
     * own list and another user's list.
     */
    private boolean isSelfState() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40836")
               ? ((Boolean) ipChange.ipc$dispatch("40836", new Object[]{this}))
               : isMaster;
    }

    private void initView(View view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40814")) {
            ipChange.ipc$dispatch("40814", new Object[]{this, view});
            return;
        }

        vList = (EMRecyclerView) view.findViewById(R.id.recyclerview_main);

        refreshLayout = (EMSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        mLoadingRefreshManager = new AlscLoadingRefreshManager(getContext());
        mLoadingRefreshManager.setColor(0xff999999);
        refreshLayout.setRefreshManager(mLoadingRefreshManager);

        vList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter starts with the current isMaster value; handleFollowResponse updates it
        // through setMaster once a response arrives.
        adapter = new FollowAdapter(isMaster, mListener);
        vList.setAdapter(adapter);

        mEmptyViewLayoutCenter = (EleErrorView) view.findViewById(R.id.fl_ele_errorview);
        mRlEmptyViewLayoutCenter = (RelativeLayout) view.findViewById(R.id.rl_bg_error);

        // Inflated with a null parent, so the header stays detached until addEmptyHeader puts it
        // into vList.
        mHeaderView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.relation_empty_header, null);

        mEmptyViewLayoutTop = (EleErrorView) mHeaderView.findViewById(R.id.empty_view);

        // The titles of both empty views are chosen here from isSelfState(), before any response
        // has set isMaster.
        showNoData();

        mViewNoMoreDataPrompt = LayoutInflater.from(view.getContext()).inflate(
            R.layout.life_delicious_no_more_item, null);
    }

    /**
     * Uses reflection to read the private mStage field of EMSwipeRefreshLayout. If that field
     * holds a View, its refresh head view is made transparent. If the field is missing or not a
     * View, or the head view is not found, the step is skipped or the exception swallowed, and the
     * default background stays.
     */
    private void updateRefreshBgColor() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40974")) {
            ipChange.ipc$dispatch("40974", new Object[]{this});
            return;
        }

        try {
            Field field = EMSwipeRefreshLayout.class.getDeclaredField("mStage");
            field.setAccessible(true);
            Object object = field.get(refreshLayout);
            if (object != null && object instanceof View) {
                View viewHeader = ((View) object).findViewById(R.id.ele_new_refresh_head_view);
                if (viewHeader != null) {
                    viewHeader.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reloads only when the fragment becomes visible while a RefreshEvent is pending. The flag is
     * cleared before the request, so one event leads to one reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40920")) {
            ipChange.ipc$dispatch("40920", new Object[]{this, isVisibleToUser});
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mNeedRefresh) {
            mNeedRefresh = false;
            requestFollowList();
        }
    }

    private void initListener() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40808")) {
            ipChange.ipc$dispatch("40808", new Object[]{this});
            return;
        }

        vList.setOnMoreListener(new PagedLoadMoreListener(vList, PAGE_SIZE) {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1534858282);
            }

            @Override
            public void onMoreAsked(int nextPageNumber) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41244")) {
                    ipChange.ipc$dispatch("41244", new Object[]{this, nextPageNumber});
                    return;
                }

                // Converts the item offset into a page index; for example, 20 loaded items gives
                // page 2. The value is passed on, but requestData pages by cursor, not by page
                // number.
                int tempPageNum = nextPageNumber / PAGE_SIZE;
                // Once a short page has cleared mHasMore, further scrolling ends the load-more
                // state instead of sending another request.
                if (mHasMore) {
                    onLoadMoreAsked(tempPageNum);
                } else {
                    onLoadMoreStoped();
                }
            }

            @Override
            public void onLoadMoreAsked(int nextPageNumber) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41241")) {
                    ipChange.ipc$dispatch("41241", new Object[]{this, nextPageNumber});
                    return;
                }

                // While only recommendations or the empty view are shown there is nothing to page,
                // so no request is sent.
                if (!mEmpty) {
                    requestData(false);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
                                               private static transient /* synthetic */ IpChange
                                                   $ipChange;

                                               static {
                                                   ReportUtil.addClassCallTime(-1534858281);
                                                   ReportUtil.addClassCallTime(1841637188);
                                               }

                                               @Override
                                               public void onRefresh() {
                                                   final IpChange ipChange = $ipChange;
                                                   if (AndroidInstantRuntime.support(ipChange,
                                                                                     "41193")) {
                                                       ipChange.ipc$dispatch("41193",
                                                                             new Object[]{this});
                                                       return;
                                                   }

                                                   // Hides the full-page loader so only the
                                                   // pull-to-refresh indicator shows, then reloads from
                                                   // the first page.
                                                   hideLoading();
                                                   requestData(true);
                                               }
                                           }
        );

    }

    /**
     * Starts the first load once the content view is in place.
     */
    @Override
    protected void onContentViewPresent(View view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40852")) {
            ipChange.ipc$dispatch("40852", new Object[]{this, view});
            return;
        }

        requestFollowList();
    }

    /**
     * Shows the full-page loader and requests the first page. It is used for the first load, for
     * the error view's retry button and for pending refreshes.
     */
    private void requestFollowList() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40912")) {
            ipChange.ipc$dispatch("40912", new Object[]{this});
            return;
        }

        showLoading(false);
        requestData(true);
    }

    /**
     * With refresh set to true this fetches the first page; with false it fetches the page after
     * the stored cursor. On success both paths end in handleFollowResponse; on any failure the
     * list is replaced by the centered error view.
     */
    private void requestData(final boolean refresh) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40901")) {
            ipChange.ipc$dispatch("40901", new Object[]{this, refresh});
            return;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ele.alsc.contentinteract.client.follow.queryAttentionList");
        request.setVersion("1.0");
        request.setNeedEcode(false);

        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(targetHavanaIdString)) {
            params.put("targetHavanaIdString", targetHavanaIdString);
        }

        // pageSize is sent as the string "10".
        params.put("pageSize", "" + PAGE_SIZE);
        // The cursor is sent only on load-more, so a refresh always starts from the top.
        if (!refresh) {
            params.put("beginId", mCurrentId);
            params.put("beginTimestamp", mCurrentTimeStamp);
        }

        // Adds cityId and the coordinates when the address service is available.
        addAddressInfo(params);

        request.setData(ReflectUtil.convertMapToDataStr(params));

        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1534858280);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object mtopContext) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41181")) {
                    ipChange.ipc$dispatch("41181",
                                          new Object[]{this, requestType, response, baseOutDo, mtopContext});
                    return;
                }

                // Stops both the page loader and the pull-to-refresh spinner before the data is
                // applied.
                hideLoading();
                refreshLayout.setRefreshing(false);
                // baseOutDo.getData() is cast to FollowData. If baseOutDo or its result is null,
                // handleFollowResponse is skipped and the list stays as it was.
                if (null != baseOutDo) {
                    FollowData data = (FollowData) baseOutDo.getData();
                    if (data.getResult() != null) {
                        handleFollowResponse(data.getResult(), refresh);
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopContext) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41176")) {
                    ipChange.ipc$dispatch("41176", new Object[]{this, requestType, response, mtopContext});
                    return;
                }

                // Hides the list, shows the centered view and sets it up as an error whose retry
                // button calls requestFollowList.
                hideLoading();
                setViewStateWithNoFollowsNoRecommends();
                showError();
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopContext) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41184")) {
                    ipChange.ipc$dispatch("41184", new Object[]{this, requestType, response, mtopContext});
                    return;
                }

                // System errors are handled the same way as onError.
                hideLoading();
                setViewStateWithNoFollowsNoRecommends();
                showError();
            }

        });
        // The response body is parsed into FollowlistOutDo.
        mtopBusiness.startRequest(FollowlistOutDo.class);
    }

    /**
     * Shows vList and hides the centered empty view and its background. It is used both for a
     * follower list and for the header-plus-recommendations display.
     */
    private void setViewStateWithNoFollowsHaveRecommends() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40927")) {
            ipChange.ipc$dispatch("40927", new Object[]{this});
            return;
        }

        mEmptyViewLayoutCenter.setVisibility(View.GONE);
        mRlEmptyViewLayoutCenter.setVisibility(View.GONE);
        vList.setVisibility(View.VISIBLE);
    }

    /**
     * The opposite of the method above: the centered view and its background are visible and the
     * list is hidden. The error state is shown this way too.
     */
    private void setViewStateWithNoFollowsNoRecommends() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40936")) {
            ipChange.ipc$dispatch("40936", new Object[]{this});
            return;
        }

        mEmptyViewLayoutCenter.setVisibility(View.VISIBLE);
        mRlEmptyViewLayoutCenter.setVisibility(View.VISIBLE);
        vList.setVisibility(View.GONE);
    }

    /**
     * Reuses the centered view that showNoData set up for the empty case, changing its type, its
     * subtitle and its positive-click listener.
     */
    private void showError() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40959")) {
            ipChange.ipc$dispatch("40959", new Object[]{this});
            return;
        }

        mEmptyViewLayoutCenter.setErrorType(102);
        mEmptyViewLayoutCenter.setErrorSubtitle("\u4f60\u7684\u7f51\u7edc\u597d\u50cf\u88ab\u541e\u566c\u4e86");
        mEmptyViewLayoutCenter.setOnPositiveClickListener(myPositiveClickListener);
    }

    /**
     * Sets up both empty views, the centered one and the header one, with the same type, an empty
     * subtitle and a title chosen by isSelfState().
     */
    private void showNoData() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40972")) {
            ipChange.ipc$dispatch("40972", new Object[]{this});
            return;
        }

        mEmptyViewLayoutCenter.setErrorType(3);
        mEmptyViewLayoutCenter.setErrorSubtitle("");

        mEmptyViewLayoutTop.setErrorType(3);
        mEmptyViewLayoutTop.setErrorSubtitle("");

        if (isSelfState()) {
            mEmptyViewLayoutTop.setErrorTitle(getResources().getString(R.string.relation_empty_follows_self_title));
            mEmptyViewLayoutCenter.setErrorTitle(getResources().getString(R.string.relation_empty_follows_self_title));
        } else {
            mEmptyViewLayoutTop.setErrorTitle(getResources().getString(R.string.relation_empty_follows_other_title));
            mEmptyViewLayoutCenter.setErrorTitle(getResources().getString(R.string.relation_empty_follows_other_title));
        }
    }

    /**
     * Applies one page of the attention list. On refresh it resets paging and the footer and
     * passes the counts to the tab listener. It then picks one of three displays: followers
     * present (list replaced, cursor saved), no followers but recommendations (header plus
     * recommendation list), or neither (centered empty view). On load-more it appends the page and
     * moves the cursor only when the page had rows. Finally, a page shorter than PAGE_SIZE ends
     * paging.
     */
    private void handleFollowResponse(FollowData.Result result, boolean refresh) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40797")) {
            ipChange.ipc$dispatch("40797", new Object[]{this, result, refresh});
            return;
        }

        // Stops the load-more spinner whichever branch runs next.
        vList.hideMoreProgress();

        // Any failure while reading the master flag is swallowed, which keeps the previous
        // isMaster value and adapter setting.
        try {
            isMaster = result.isMasterStatus();
            adapter.setMaster(isMaster);
        } catch (Throwable e) {
        }

        if (refresh) {
            mHasMore = true;
            removeNoMoreDataPromptFooter();

            if (mTabTextListener != null) {
                mTabTextListener.notifyTabTextChange(result.getAttentionCount(),
                                                     result.getFansCount());
            }

            // mEmpty decides later whether load-more may run and whether the footer gets added.
            if (CollectionUtils.isEmpty(result.getFollowerList())) {

                mEmpty = true;
                if (CollectionUtils.isEmpty(result.getRecommendAttentionList())) {
                    setViewStateWithNoFollowsNoRecommends();
                } else {
                    // The header holds the top empty view, so the recommendations appear below an
                    // empty notice.
                    addEmptyHeader();
                    setViewStateWithNoFollowsHaveRecommends();
                    adapter.setRecList(result.getRecommendAttentionList());
                }

            } else {
                mEmpty = false;
                removeEmptyHeader();
                setViewStateWithNoFollowsHaveRecommends();
                adapter.setComments(result.getFollowerList());
                mCurrentId = result.getBeginId();
                mCurrentTimeStamp = result.getBeginTimeStamp();

            }
        } else {

            // Appends the page. An empty page adds nothing and leaves the cursor where it was.
            mEmpty = false;
            adapter.addComments(result.getFollowerList());

            if (!CollectionUtils.isEmpty(result.getFollowerList())) {

                mCurrentId = result.getBeginId();
                mCurrentTimeStamp = result.getBeginTimeStamp();

            }
        }
        // Example: a page of 7 followers clears mHasMore and, on a non-empty list, adds the
        // footer. A full page of 10 keeps paging open; if the next page comes back empty, paging
        // stops then.
        if (CollectionUtils.isEmpty(result.getFollowerList())
                || result.getFollowerList().size() < PAGE_SIZE) {
            mHasMore = false;

            // No footer is added below the empty view or the recommendations.
            if (!mEmpty) {
                addNoMoreDataPromptFooter();
            }
        }

        // The whole list is rebound after every response, whichever branch ran.
        adapter.notifyDataSetChanged();
    }

    private void addNoMoreDataPromptFooter() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40717")) {
            ipChange.ipc$dispatch("40717", new Object[]{this});
            return;
        }

        vList.addFooterView(mViewNoMoreDataPrompt);
    }

    /**
     * Called at the start of each refresh, so a later short page can add the footer once again.
     */
    private void removeNoMoreDataPromptFooter() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40894")) {
            ipChange.ipc$dispatch("40894", new Object[]{this});
            return;
        }

        vList.removeFooterView(mViewNoMoreDataPrompt);
    }

    /**
     * Null-safe size: 0 for a null or empty list, otherwise the list's size.
     */
    private int getFollowsSize(List<FollowInfo> followsList) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40767")) {
            return ((Integer) ipChange.ipc$dispatch("40767",
                                                    new Object[]{this, followsList})).intValue();
        }

        return CollectionUtils.isEmpty(followsList) ? 0 : followsList.size();
    }

    /**
     * Removing before adding keeps a single copy of the header when several refreshes in a row
     * come back empty with recommendations.
     */
    private void addEmptyHeader() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40706")) {
            ipChange.ipc$dispatch("40706", new Object[]{this});
            return;
        }

        vList.removeHeaderView(mHeaderView);
        vList.addHeaderView(mHeaderView);
    }

    private void removeEmptyHeader() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40885")) {
            ipChange.ipc$dispatch("40885", new Object[]{this});
            return;
        }

        vList.removeHeaderView(mHeaderView);
    }

    /**
     * Sends removeFollow for the publisher, with needEcode set. On success in the user's own list,
     * the row is removed and the tab's follow count drops by one. In another user's list, the row
     * stays, its state is set to 0 and a RefreshEvent is posted.
     */
    public void disFollow(String publisherHavanaIdString, final int position) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40721")) {
            ipChange.ipc$dispatch("40721",
                                  new Object[]{this, publisherHavanaIdString, position});
            return;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ele.alsc.contentinteract.client.follow.removeFollow");
        request.setVersion("1.0");
        request.setNeedEcode(true);

        Map<String, String> params = new HashMap<>();
        params.put("publisherHavanaIdString", publisherHavanaIdString);

        request.setData(ReflectUtil.convertMapToDataStr(params));

        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1534858278);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse MtopResponse, BaseOutDo baseOutDo, Object mtopContext) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41237")) {
                    ipChange.ipc$dispatch("41237",
                                          new Object[]{this, requestType, MtopResponse, baseOutDo, mtopContext});
                    return;
                }

                if (isSelfState()) {
                    adapter.removeItem(position);
                    // The first argument changes the follow count by -1; the second changes the
                    // fan count by 0.
                    mTabTextListener.notifyTabTextIncrementalChange(-1, 0);
                    // Example: unfollowing from a full page of 10 leaves 9 items, below PAGE_SIZE,
                    // so the next page is requested from the stored cursor to refill the list.
                    if (mHasMore && adapter.getItemCount() < PAGE_SIZE) {
                        requestData(false);
                    }
                } else {
                    // onEvent marks mNeedRefresh on fragments registered with EventBus2, so their
                    // lists reload when next shown.
                    EventBus2.getDefault().post(new RefreshEvent());
                    adapter.setItemFollowState(position, 0);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopContext) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41235")) {
                    ipChange.ipc$dispatch("41235", new Object[]{this, requestType, response, mtopContext});
                    return;
                }

                // Failures only hide the loading view; the row keeps its previous state.
                hideLoading();
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopContext) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41240")) {
                    ipChange.ipc$dispatch("41240", new Object[]{this, requestType, response, mtopContext});
                    return;
                }

                hideLoading();
            }

        });
        // Started without a response type; onSuccess does not read baseOutDo.
        mtopBusiness.startRequest();

    }

    @Override
    public String getSpmb() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40789")
               ? ((String) ipChange.ipc$dispatch("40789", new Object[]{this}))
               : super.getSpmb();
    }

    @Override
    public void onDestroy() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40866")) {
            ipChange.ipc$dispatch("40866", new Object[]{this});
            return;
        }

        // Unregistering before super.onDestroy stops further RefreshEvents from reaching this
        // fragment.
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Does not reload right away; the reload waits until setUserVisibleHint(true) is called.
     */
    public void onEvent(FollowFragment.RefreshEvent refreshEvent) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40872")) {
            ipChange.ipc$dispatch("40872", new Object[]{this, refreshEvent});
            return;
        }

        mNeedRefresh = true;
    }

    /**
     * Retry button on the error view. It restarts the full-page load from the first page.
     */
    private View.OnClickListener myPositiveClickListener = new View.OnClickListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1534858279);
            ReportUtil.addClassCallTime(-1201612728);
        }

        @Override
        public void onClick(View view) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41225")) {
                ipChange.ipc$dispatch("41225", new Object[]{this, view});
                return;
            }

            requestFollowList();
        }
    };

    /**
     * Created along with the fragment and bound to the Looper of the thread that constructs it. It
     * is used only for the delayed reload after a follow in the user's own list.
     */
    private Handler mHandler = new Handler();

    @Override
    public String getPageName() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40777")
               ? ((String) ipChange.ipc$dispatch("40777", new Object[]{this}))
               : super.getPageName();
    }

    /**
     * Carries no data. Posting it only signals that a follow state changed, so lists should reload
     * when next visible.
     */
    public static class RefreshEvent {

        static {
            ReportUtil.addClassCallTime(1920118717);
        }

    }

    /**
     * Filled in lazily by getAddressService; addAddressInfo looks the service up separately on
     * every call.
     */
    private AddressService addressService;

    /**
     * Fetched from BaseApplication on first use. A null result is not kept, so the lookup repeats
     * on the next call.
     */
    private AddressService getAddressService() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40761")) {
            return (AddressService) ipChange.ipc$dispatch("40761", new Object[]{this});
        }

        if (addressService == null) {
            this.addressService = BaseApplication.getInstance(AddressService.class);
        }

        return addressService;
    }

    /**
     * Sends followPublisher with the user's city and coordinates, the publisher id, the row's
     * type, a new random requestId and the asac value in both the body and the headers, with
     * useWua() set. A success in the user's own list triggers a full reload; elsewhere the row's
     * new state is taken from the response.
     */
    public void follow(final String publisherId, String type, final int position) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40742")) {
            ipChange.ipc$dispatch("40742",
                                  new Object[]{this, publisherId, type, position});
            return;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.ele.alsc.contentinteract.client.follow.followPublisher");
        request.setVersion("1.0");
        request.setNeedEcode(true);

        Map<String, String> params = new HashMap();

        String cityId = getAddressService().getCityId();
        double[] location = getAddressService().getLocation();

        // The coordinates stay 0 unless the service returns exactly two values, latitude first.
        double latitude = 0;
        double longitude = 0;
        if(location != null && location.length == 2){
            latitude = location[0];
            longitude = location[1];
        }

        params.put("latitude", "" + latitude);
        params.put("longtitude", "" + longitude);
        // String concatenation turns a null cityId into the text "null".
        params.put("cityId", cityId + "");
        params.put("publisherHavanaIdString", publisherId);
        params.put("type", type);

        // A new UUID on each call, so every tap sends a different requestId.
        params.put("requestId", UUID.randomUUID().toString());
        params.put("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY);

        request.setData(ReflectUtil.convertMapToDataStr(params));

        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY);
        mtopBusiness.headers(headerParams);
        mtopBusiness.useWua();

        mtopBusiness.registerListener(new IRemoteBaseListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1534858277);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse MtopResponse, BaseOutDo baseOutDo, Object mtopContext) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41167")) {
                    ipChange.ipc$dispatch("41167",
                                          new Object[]{this, requestType, MtopResponse, baseOutDo, mtopContext});
                    return;
                }

                // Own list: show the pull-to-refresh spinner now, then reload the first page after
                // 500 ms.
                if (isSelfState()) {
                    refreshLayout.setRefreshing(true);
                    mHandler.postDelayed(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1825020504);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            final IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40646")) {
                                ipChange.ipc$dispatch("40646", new Object[]{this});
                                return;
                            }

                            requestData(true);
                        }
                    }, 500);

                } else {
                    // State used when the response has no body: 1.
                    int newState = 1;
                    if (baseOutDo != null) {
                        FollowResponse.Bean bean = (FollowResponse.Bean) baseOutDo.getData();
                        // A business failure returns early, so no RefreshEvent is posted and the
                        // row keeps its state. Only CANNOT_FOLLOW and FOLLOW_DAY_MAX_NUM show the
                        // server's description in a 1500 ms toast.
                        if (!bean.businessSuccess) {
                            if ("CANNOT_FOLLOW".equals(bean.resultCode) ||
                                "FOLLOW_DAY_MAX_NUM".equals(bean.resultCode)) {

                                //弹窗提示失败原因
                                NaiveToast.makeText(bean.resultDesc, 1500).show();
                            }
                            return;
                        }
                        // Prize handling runs only after a business success.
                        FollowPrizeUtils.getPrizeAfterFollow(bean);

                        if (bean.result != null) {
                            // The row's new state is mutualAttention when result is present;
                            // otherwise it stays 1.
                            newState = bean.result.mutualAttention;
                        }

                    }

                    // Other registered lists are marked for reload, and this row's button takes
                    // the new state.
                    EventBus2.getDefault().post(new FollowFragment.RefreshEvent());
                    adapter.setItemFollowState(position, newState);

                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopContext) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41161")) {
                    ipChange.ipc$dispatch("41161", new Object[]{this, requestType, response, mtopContext});
                    return;
                }

                // Transport failures only hide the loading view; no row changes.
                hideLoading();
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopContext) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41172")) {
                    ipChange.ipc$dispatch("41172", new Object[]{this, requestType, response, mtopContext});
                    return;
                }

                hideLoading();
            }

        });

        // The body is parsed into FollowResponse, whose data onSuccess reads as
        // FollowResponse.Bean.
        mtopBusiness.startRequest(FollowResponse.class);
    }

    /**
     * When the service exists, cityId is always added, and latitude and longitude are added as
     * strings only if the location has at least two entries. Without the service, nothing is
     * added.
     */
    private void addAddressInfo(Map<String, String> params) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40698")) {
            ipChange.ipc$dispatch("40698", new Object[]{this, params});
            return;
        }

        AddressService mAddressService = BaseApplication.getInstance(AddressService.class);
        if (mAddressService != null) {
            params.put("cityId", mAddressService.getCityId());
            if (mAddressService.getLocation() != null) {
                if (mAddressService.getLocation().length >= 2) {
                    params.put("latitude", "" + mAddressService.getLocation()[0]);
                    params.put("longitude", "" + mAddressService.getLocation()[1]);
                }
            }
        }
    }

    /**
     * Returns false unless the dispatch path gives another value, so the base class's automatic
     * page tracking is off; the exposure event is sent by hand in onFragmentViewCreated.
     */
    @Override
    public boolean isPageTrackEnable() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40829")
               ? ((Boolean) ipChange.ipc$dispatch("40829", new Object[]{this}))
               : false;
    }
}
