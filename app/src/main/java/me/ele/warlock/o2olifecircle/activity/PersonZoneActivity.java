/*
 * Shows one author's personal zone: a header with avatar, name, badge, follow or edit controls,
 * counts and bio, above a two-column feed of that author's works. The activity fires loads through
 * PersonZonePresenter and gets the results back through the IPersonZoneCallBack methods. onSuccess
 * fills the header through handleHeader before handing the feed to PersonInfoFeedAdapter, and the
 * error callbacks swap the page for an error view. Bus events, the edit screens and the lifecycle
 * trigger reloads or header updates. Tracking maps built from each header travel with later clicks
 * and exposures.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.SpmaProvider;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.util.AvatarIconHelper;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.router.Routable;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.inject.ActivityExtra;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.adapter.PersonInfoFeedAdapter;
import me.ele.warlock.o2olifecircle.adapter.impl.SchemeService;
import me.ele.warlock.o2olifecircle.interfaces.IPersonZoneCallBack;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.net.response.ShareLinkResponse;
import me.ele.warlock.o2olifecircle.presenter.PersonZonePresenter;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.util.response.PersonZoneResponse;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.view.LifeCircleTitleBar;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;
import me.ele.warlock.o2olifecircle.widgets.ImageDialog;
import me.ele.warlock.o2olifecircle.widgets.LikedDescDialog;

/**
 * Opened by router with the string params havana_id and type, which land in the two injected
 * extras below; it also answers to the person_zone_native alias.
 */
@Routable
@Params({":S{havana_id}", ":S{type}"})
@RouterAlias("eleme://person_zone_native")
public class PersonZoneActivity extends BaseActionBarActivity implements SpmaProvider, IPersonZoneCallBack {

    // Id of the author whose zone is shown. It is passed to every presenter load, to follow and
    // unfollow, and to the follow and fans list routes.
    @Inject
    @ActivityExtra(key = "havana_id")
    public String mHavanaId;

    // Author type from the route extra. handleCertificate overwrites it with the type in each
    // header, so every reload after the first success sends the server's type instead of the
    // route's.
    @Inject
    @ActivityExtra(key = "type")
    public String mType;

    // Header from the last successful load, or null until the first one. The share click reads it
    // and stops early while it is null.
    public PersonZoneResponse.Header mHeader;

    PersonInfoFeedAdapter mAdapter;

    // Red-dot state last reported by showRed. It is sent as the status property when the message
    // entrance is clicked.
    public boolean isShow;

    String LOG_TAG = "PersonZoneActivity";

    private LifeCircleTitleBar mTitleBar;
    private EleImageView mHeadImg;
    private TextView mNameTv;
    private ViewGroup mContainerAuthorType;
    private EleImageView mIvAuthorType;
    private TextView mCertificationTv;
    private TextView mEditInformationTv;
    private LinearLayout mFollowActionContainer;
    private ImageView mFollowActionLogo;
    private TextView mFollowActionTv;
    private TextView mVideoCountTv;
    private TextView mLikedTv;
    private TextView mFollowTv;
    private TextView mFansTv;
    private RelativeLayout mTakePhotoRl;
    private LinearLayout mOpenWiseMainLl;
    private EleImageView mOpenWiseLogo;
    private TextView mOpenWiseLauncherTv;
    private TextView mVideoEmptyTv;
    private ImageView mFirstVideoTip;
    RecyclerView mRecyclerView;
    private EMSwipeRefreshLayout mRefreshLayout;
    private EleErrorView mErrorView;
    private ContentLoadingLayout mLoadingLayout;
    private LinearLayout mFansContainer;  //粉丝模块
    private LinearLayout mFollowedContainer; //关注模块
    private LinearLayout mLikedContainer;  //获得点赞模块
    // Tracking properties for the edit and follow button, holding author_type, icon_content and
    // author_id. handleCertificate, handleFollowAndInformation, follow and disFollow write into
    // it, so its icon_content tracks the current button state.
    public Map<String, String> spmMap = new HashMap();
    // Tracking properties for header clicks (avatar, likes, follows, fans), refilled from each
    // header in handleHeader; empty before the first success.
    private Map<String, String> clickMap = new HashMap();
    private ImageDialog mImageDialog;
    private AppBarLayout mScrollHeaderAbl;
    private RelativeLayout mPersonZoneContainer;
    private LikedDescDialog mLikedDialog;
    // Toast text for the likes block, built in handleHeader. It stays null until a header arrives.
    private String likedDesc;
    private TextView mTvDescription;  // 个人简述

    PersonZonePresenter mPresenter;
    // Bobbing animation of the first-video tip. It is created lazily in handleMainBody, paused and
    // resumed with the activity, and dropped in resetUi and onDestroy.
    private ObjectAnimator translate;
    // Copy of header.isMainState from the last header. It decides which adapter layout is used and
    // whether the publish and relation events apply here.
    private boolean isMainState;
    private ConfirmUnFollowDialog mUnFollowDialog;
    // Account id reported with the red dot; passed to the message center route as account_id.
    public String mAccountId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is made white with dark icons before the layout is inflated.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(getWindow(), Color.WHITE);
        StatusBarUtils.setLightMode(getWindow(), true);
        setContentView(R.layout.o2olc_activity_person_zone);
        // Registration is paired with unregister in onDestroy; the onEvent methods at the end of
        // the class receive the bus events.
        EventBus2.getDefault().register(this);
        // Order matters: views must be found before initEvent attaches listeners, and initData
        // must create the presenter before initFeedContainer starts the first load through it.
        initView();
        initData();
        initEvent();
        initFeedContainer();
        initPageExposureParams();
    }

    // Set when the edit-profile or bio screen is opened. onStart consumes it so the header is
    // reloaded on return.
    private boolean mShouldRefreshAgain;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the message red dot is refetched each time
        // the page comes back.
        mPresenter.getMessageInfo();

        // Picks the tip animation up where onPause left it.
        if (translate != null && translate.isPaused()) {
            translate.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // True only after one of the edit screens was opened from here. The reload picks up the
        // edited profile.
        if (mShouldRefreshAgain) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "个人中心页面点开编辑资料或个人简介后返回，刷新界面");
            mPresenter.autoRefreshData(mHavanaId, mType);
        }

        // Cleared unconditionally, so one edit causes at most one reload.
        mShouldRefreshAgain = false;

    }

    // Sets page-level tracking properties from the route values alone, before any header arrives;
    // handleHeader later replaces them using the header's own type and id.
    private void initPageExposureParams() {
        String havanaId = BaseApplication.getInstance(AccountService.class).getHavanaId();
        // isSelf is false when no one is logged in, since the account havana id is then null.
        boolean isSelf = (havanaId != null) && havanaId.equals(mHavanaId) ;
        Map<String, String> properties = new HashMap<>();
        String propertyValue = "";
        // Maps the type to a tracking label; for example "BRAND_ID" gives "pinpai", and null or
        // any unlisted type gives "putong".
        if("ACCOUNT_STAR".equals(mType)){
            propertyValue = "daren";
        } else if ("BRAND_ID".equals(mType)){
            propertyValue = "pinpai";
        } else {
            propertyValue = "putong";
        }
        properties.put("author_type", propertyValue);
        properties.put("visit_type", isSelf ? "master" : "guest");
        // String concatenation turns a null id into the text "null" instead of failing.
        properties.put("author_id", "" + mHavanaId);
        UTTrackerUtil.updatePageProperties(properties);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused rather than cancelled so onResume can continue it.
        if (translate != null && translate.isRunning()) {
            translate.pause();
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mPersonZoneContainer = findViewById(R.id.container_person_zone);
        mHeadImg = findViewById(R.id.img_head);
        mNameTv = findViewById(R.id.tv_name);
        mContainerAuthorType = findViewById(R.id.container_author_type);
        mIvAuthorType = findViewById(R.id.iv_author_type);
        mCertificationTv = findViewById(R.id.tv_certification);
        mEditInformationTv = findViewById(R.id.tv_edit_information);
        mFollowActionContainer = findViewById(R.id.container_follow_action);
        mFollowActionLogo = findViewById(R.id.img_follow_action);
        mFollowActionTv = findViewById(R.id.tv_follow_action);
        mVideoCountTv = findViewById(R.id.tv_video_count);
        mLikedTv = findViewById(R.id.tv_liked);
        mFollowTv = findViewById(R.id.tv_follow);
        mFansTv = findViewById(R.id.tv_fans);
        mTakePhotoRl = findViewById(R.id.rl_take_photo);
        mOpenWiseMainLl = findViewById(R.id.ll_open_wise_main_container);
        mOpenWiseLogo = findViewById(R.id.iv_open_wise_logo);
        mOpenWiseLauncherTv = findViewById(R.id.tv_open_wise_laucher);
        mVideoEmptyTv = findViewById(R.id.tv_video_empty);
        mFirstVideoTip = findViewById(R.id.iv_first_video_tip);
        mRecyclerView = findViewById(R.id.main_recycler_view);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mErrorView = findViewById(R.id.error_view);
        mLoadingLayout = findViewById(R.id.loading_view_container);
        mLikedContainer = findViewById(R.id.liked_container);
        mFollowedContainer = findViewById(R.id.followed_container);
        mFansContainer = findViewById(R.id.fans_container);
        mScrollHeaderAbl = findViewById(R.id.abl_scroll_header);
        mTvDescription = findViewById(R.id.tv_description);
    }

    // Wires pull-to-refresh, the grid spacing and load-more paging, then creates the adapter and
    // starts the first load with the loading view on.
    private void initFeedContainer() {
        mRefreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads both the message red dot and the first page. The error
                // and loading views are hidden because the swipe spinner shows progress.
                mPresenter.getMessageInfo();
                mPresenter.autoRefreshData(mHavanaId, mType);
                hideErrorView();
                hideLoading();
            }
        });
        // With no item animator, rebinding items skips the default change animation.
        mRecyclerView.setItemAnimator(null);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in the columns they were laid out in instead of moving
        // them to close gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // 8dp side padding plus the per-item offsets below set the gutters.
        mRecyclerView.setPadding(CommonUtils.dp2Px(8), 0, CommonUtils.dp2Px(8), 0);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets by adapter position. Position 0 gets no top gap. Odd positions get left
                // 6dp and right 3dp; even positions other than 0 get left 3dp and right 6dp. For
                // example, position 3 gets left 6dp, right 3dp, and 6dp above and below.
                int position = parent.getChildLayoutPosition(view);
                //第一个Item更靠上
                if (position == 0) {
                    outRect.top = CommonUtils.dp2Px(0);
                    outRect.bottom = CommonUtils.dp2Px(6);
                    outRect.left = CommonUtils.dp2Px(6);
                    outRect.right = CommonUtils.dp2Px(3);
                    return;
                }

                if (position %2 != 0) {
                    outRect.right = CommonUtils.dp2Px(3);
                    outRect.left = CommonUtils.dp2Px(6);
                } else {
                    outRect.left = CommonUtils.dp2Px(3);
                    outRect.right = CommonUtils.dp2Px(6);
                }
                outRect.top = CommonUtils.dp2Px(6);
                outRect.bottom = CommonUtils.dp2Px(6);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down.
                // onScrolled fires on every scroll step, so the adapter's canLoadMore check is
                // what keeps extra page requests from going out.
                if (!recyclerView.canScrollVertically(1)) {
                    if (mAdapter.canLoadMore()) {
                        mPresenter.getMessageInfo();
                        mPresenter.loadMoreData(mHavanaId, mType);
                    }
                }
            }
        });
        // Created before the first load is requested, so the presenter can reach it through
        // getAdapter when results arrive.
        mAdapter = new PersonInfoFeedAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mPresenter.autoRefreshData(mHavanaId, mType);
        showLoading();
    }

    private void initData() {
        mPresenter = new PersonZonePresenter(this);
    }

    // Called on every successful load, so the share entrance and its click listener are set up
    // again each time.
    private void showShareFeature() {
        mTitleBar.showShareEntrance(R.drawable.shape_choicest_star_share_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeader == null) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "无头部信息，分享失败");
                    return;
                }

                Map<String, String> props = new HashMap<>();
                // Brand authors are tracked by their numeric id and all others by havanaIdString,
                // the same rule handleHeaderDescription uses.
                if ("BRAND_ID".equals(mHeader.type)){
                    props.put("author_id", "" + mHeader.id);
                } else {
                    props.put("author_id", "" + mHeader.havanaIdString);
                }
                props.put("author_type", ("ACCOUNT_STAR".equals(mHeader.type)) ? "daren" : ("BRAND_ID".equals(mHeader.type) ? "pinpai" : "putong"));
                props.put("visit_type", mHeader.isMainState ? "master" : "guest");
                UTTrackerUtil.trackClick("a13.b19844.c50476.d111912", props, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c50476";
                    }

                    @Override
                    public String getSpmd() {
                        return "d111912";
                    }
                });

                // Sharing needs a session; logged-out users are sent to login and no request is
                // made.
                if (!BaseApplication.getInstance(AccountService.class).isLogin()) {
                    CommonUtils.gotoLoginActivity(PersonZoneActivity.this);
                } else {
                    // Asks the server for a share link for this homepage, sending the author id,
                    // type, name and avatar from the cached header.
                    NetWorkUtil.makeBuilder()
                            .setApiName("mtop.alsc.ele.content.client.sharelink.query")
                            .setVersion("1.0")
                            .setNeedEncode(true)
                            .setNeedSession(false)
                            .addParam("type", "homepage")
                            .addParam("authorId", mHeader.havanaIdString)
                            .addParam("authorType", mHeader.type)
                            .addParam("authorName", mHeader.name)
                            .addParam("image", mHeader.icon)
                            .buildMtop()
                            .execute(new NetWorkAction.OnNetWorkCallback<ShareLinkResponse.Bean>() {
                                @Override
                                public void onStart() {
                                    showLoading();
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "分享 onStart");
                                }

                                @Override
                                public void onSuccess(ShareLinkResponse.Bean result) {
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "分享成功");
                                    hideLoading();
                                    // The optional resultView message is shown as a toast, then
                                    // the returned link is opened through the router.
                                    if (!TextUtils.isEmpty(result.resultView)) {
                                        NaiveToast.makeText(result.resultView, 1500).show();
                                    }
                                    UrlRouter.from(getContext(), result.result).open();
                                }

                                @Override
                                public void onFail(int code, String errorCode, String message) {
                                    hideLoading();
                                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "分享失败");
                                    // No toast when the failure is the login-cancel error code or
                                    // the message is empty.
                                    if (!TextUtils.isEmpty(message) && !"ANDROID_SYS_LOGIN_CANCEL".equals(errorCode)) {
                                        NaiveToast.makeText(message, 1500).show();
                                    }

                                }
                            }, ShareLinkResponse.class);
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了分享按钮");
                }
            }
        });
    }

    private void hideShareFeature() {
        mTitleBar.hideShareEntrance();
    }

    private void initEvent() {
        // An offset of 0 means the header is fully expanded. Pull-to-refresh is enabled only in
        // that position and turned off as soon as the header starts to collapse.
        mScrollHeaderAbl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    PersonZoneActivity.this.enableSwipeRefresh();
                } else {
                    PersonZoneActivity.this.disableSwipeRefresh();
                }
            }
        });

        mHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTTrackerUtil.trackClick("a13.b19844.c50476.d104044", clickMap, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c50476";
                    }

                    @Override
                    public String getSpmd() {
                        return "d104044";
                    }
                });
                // The image dialog exists only after the first header has arrived; before that the
                // tap is only tracked.
                if (mImageDialog != null) {
                    if (mImageDialog.isShowing()) {
                        mImageDialog.dismiss();
                    }
                    mImageDialog.show();
                }
            }
        });

        // Right title button opens fan interactions. It is hidden just below and only shown by
        // handleFollowAndInformation for the main state.
        mTitleBar.setRightClickListener(R.drawable.apwc_home_icon, view -> {
            Map<String, String> properties = new HashMap<>();
            properties.put("status", isShow + "");
            UTTrackerUtil.trackClick("a13.b19844.c50476.d104049", properties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "d104049";
                }
            });
            if (BaseApplication.getInstance(AccountService.class).isLogin()) {
                // The red dot is cleared locally before leaving; the next onResume refetches it.
                mTitleBar.setRightShowTip(false);
                UrlRouter.from(PersonZoneActivity.this, "eleme://message_center_detail_v2")
                        .putParam("title", "粉丝互动")
                        .putParam("user_id", BaseApplication.getInstance(AccountService.class).getUserId())
                        .putParam("account_id", mAccountId)
                        .open();
            } else {
                // Logged-out users go to login instead, with request code -1.
                me.ele.UrlRouter.open(getActivity(), "eleme://login")
                        .requestCode(-1)
                        .start();
            }
        });
        mTitleBar.setRightVisibility(View.GONE);

        mTitleBar.setLeftClickListener(view -> onBackPressed());

        mEditInformationTv.setOnClickListener(view -> {
            UTTrackerUtil.trackClick("a13.b19844.c50476.d104048", spmMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "d104048";
                }
            });
            // Raised before navigating so onStart reloads the header on return.
            mShouldRefreshAgain = true;
            me.ele.UrlRouter.open(PersonZoneActivity.this, "eleme://user_info").start();
        });

        mFollowActionContainer.setOnClickListener(view -> {
            UTTrackerUtil.trackClick("a13.b19844.c50476.d104048", spmMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "d104048";
                }
            });
            if (BaseApplication.getInstance(AccountService.class).isLogin()) {
                // The button's current text is the state: the exact label that
                // handleFollowAndInformation and disFollow set for not-followed means follow. Any
                // other text, followed or mutual, leads to the unfollow confirmation.
                if ("关注".equals(mFollowActionTv.getText())) {
                    mPresenter.follow(mHavanaId, mType);
                } else {
                    if (mUnFollowDialog == null) {
                        // Inside a lambda, this is the activity. The dialog is built once and
                        // reused, and only its confirm button calls disFollow.
                        mUnFollowDialog = new ConfirmUnFollowDialog(this);
                        mUnFollowDialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
                            @Override
                            public void onConfirmClick() {
                                mPresenter.disFollow(mHavanaId, mType);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }
                    // Dismissed first so show is never stacked on a dialog that is already open.
                    if (mUnFollowDialog.isShowing()) {
                        mUnFollowDialog.dismiss();
                    }
                    mUnFollowDialog.show();
                }
            } else {
                me.ele.UrlRouter.open(getActivity(), "eleme://login")
                        .requestCode(-1)
                        .start();
            }
        });

        mTakePhotoRl.setOnClickListener(view -> {
            me.ele.UrlRouter.open(getActivity(), "eleme://shoot_launcher").start();
            UTTrackerUtil.trackClick("a13.b19844.c50481.d104057", new HashMap(), new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50481";
                }

                @Override
                public String getSpmd() {
                    return "d104057";
                }
            });
        });


        // Shows the likes summary; likedDesc is null if no header has loaded yet.
        mLikedContainer.setOnClickListener(view -> {
            UTTrackerUtil.trackClick("a13.b19844.c50476.d104047", clickMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "d104047";
                }
            });

            NaiveToast.makeText(likedDesc, 2500).show();
        });

        mFollowedContainer.setOnClickListener(view -> {
            UTTrackerUtil.trackClick("a13.b19844.c50476.d104045", clickMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "d104045";
                }
            });
            // The follow and fans blocks open the same list screen, with select "0" for follows
            // and "1" for fans.
            me.ele.UrlRouter.open(getActivity(), "eleme://delicious_fans_follow")
                    .withParam("havana_id", mHavanaId)
                    .withParam("select", "0")
                    .start();
        });

        mFansContainer.setOnClickListener(view -> {
            UTTrackerUtil.trackClick("a13.b19844.c50476.d104046", clickMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "d104046";
                }
            });
            me.ele.UrlRouter.open(getActivity(), "eleme://delicious_fans_follow")
                    .withParam("havana_id", mHavanaId)
                    .withParam("select", "1")
                    .start();
        });
    }

    // Success callback from the presenter. handleHeader runs before setAdapterData because it
    // updates isMainState, which the adapter receives. A true flag means a fresh first page, so
    // the list jumps back to the top.
    @Override
    public void onSuccess(MainPageDataLife result, boolean isRefreshOrLoadMore, PersonZoneResponse.Header header) {
        enableSwipeRefresh();
        hideLoading();
        hideErrorView();
        mRefreshLayout.setRefreshing(false);
        handleHeader(header, isRefreshOrLoadMore);
        if (mAdapter != null) {
            mAdapter.setAdapterData(result, isRefreshOrLoadMore, isMainState);
        }
        if (isRefreshOrLoadMore) {
            mRecyclerView.scrollToPosition(0);
        }
        // Makes the body visible again, since resetUi hides it after an error.
        mPersonZoneContainer.setVisibility(View.VISIBLE);
        // Cached after handleHeader, so the share click sees the header that was just applied.
        this.mHeader = header;
        showShareFeature();
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "onSuccess isRefreshOrLoadMore: " + isRefreshOrLoadMore);
    }

    @Override
    public void showNetworkError(boolean isRefreshOrLoadMore) {
        doCommonErrorLogic();
        if (isRefreshOrLoadMore) {
            resetUi();
            mErrorView.setErrorType(1);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.load_retry));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                    // Retry reloads the first page and replaces the error view with the loading
                    // view.
                    mPresenter.autoRefreshData(mHavanaId, mType);
                    hideErrorView();
                    showLoading();
                }
            });
        }
    }

    // Shared failure cleanup: stops the spinners and puts the adapter into its default views.
    // Pull-to-refresh stays off until a later success, so on a first-page failure the error view's
    // retry button is the way back.
    private void doCommonErrorLogic() {
        disableSwipeRefresh();
        hideLoading();
        mRefreshLayout.setRefreshing(false);
        mAdapter.showDefaultViews();
    }

    @Override
    public void showNoSupply(boolean isRefreshOrLoadMore) {
        doCommonErrorLogic();
        if (isRefreshOrLoadMore) {
            resetUi();
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorTitle(getResources().getString(R.string.load_network_error));
            mErrorView.setErrorSubtitle(getResources().getString(R.string.load_network_error_subtitle));
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.load_retry));
            mErrorView.setPositiveButtonText(getResources().getString(R.string.load_retry));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                    mPresenter.autoRefreshData(mHavanaId, mType);
                    hideErrorView();
                    showLoading();
                }
            });
        }
    }

    @Override
    public void showDefaultErrorView(boolean isRefreshOrLoadMore) {
        doCommonErrorLogic();
        if (isRefreshOrLoadMore) {
            resetUi();
            mErrorView.setErrorType(1);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.load_retry));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                    mPresenter.autoRefreshData(mHavanaId, mType);
                    hideErrorView();
                    showLoading();
                }
            });
        }
    }

    @Override
    public void showEleLimitError(boolean isRefreshOrLoadMore) {
        doCommonErrorLogic();
        if (isRefreshOrLoadMore) {
            resetUi();
            mErrorView.setErrorType(0);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorTitle(getResources().getString(R.string.load_network_error));
            mErrorView.setErrorSubtitle(getResources().getString(R.string.load_network_error_subtitle));
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setPositiveButtonText(getResources().getString(R.string.load_retry));
            mErrorView.setPositiveButtonText(getResources().getString(R.string.load_retry));
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "点击了按钮 重新加载");
                    mPresenter.autoRefreshData(mHavanaId, mType);
                    hideErrorView();
                    showLoading();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        disableSwipeRefresh();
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

    private void disableSwipeRefresh() {
        mRefreshLayout.setEnabled(false);
    }

    private void enableSwipeRefresh() {
        mRefreshLayout.setEnabled(true);
    }

    @Override
    public void showRed(String accountId, boolean isShow) {
        this.mAccountId = accountId;
        mTitleBar.setRightShowTip(isShow);

        this.isShow = isShow;
        Map<String, String> props = new HashMap<>();
        props.put("status", isShow + "");
        UTTrackerUtil.trackExpo("a13.b19844.c50476.d104049", props, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50476";
            }

            @Override
            public String getSpmd() {
                return "d104049";
            }
        });
    }

    @Override
    public void follow(boolean suc, int state) {
        if (suc) {
            mFollowActionLogo.setVisibility(View.GONE);
            mFollowActionContainer.setSelected(true);
            mFollowActionTv.setSelected(true);

            String textValue = "";
            if (state == 2) {
                textValue = "互相关注";
                spmMap.put("icon_content", "4");
            } else {
                textValue = "已关注";
                spmMap.put("icon_content", "3");
            }
            mFollowActionTv.setText(textValue);
        } else {
            NaiveToast.makeText("服务器异常，请稍后重试", 2500).show();
        }
    }

    @Override
    public void disFollow(boolean suc, int state) {
        if (suc) {
            mFollowActionLogo.setVisibility(View.VISIBLE);
            mFollowActionContainer.setSelected(false);
            mFollowActionTv.setSelected(false);
            mFollowActionTv.setText("关注");
            spmMap.put("icon_content", "2");
        } else {
            NaiveToast.makeText("服务器异常，请稍后重试", 2500).show();
        }
    }

    @Override
    public PersonInfoFeedAdapter getAdapter() {
        return mAdapter;
    }

    // Fills the header from one response and refreshes the tracking maps. A null header leaves the
    // current header untouched. With isRefershOrLoadMore true it also records exposures for the
    // edit button, the likes block and the page.
    private void handleHeader(PersonZoneResponse.Header header, boolean isRefershOrLoadMore) {
        if (header == null) {
            return;
        }

        isMainState = header.isMainState;

        // The avatar is requested at 56dp square with quality 75, over a placeholder chosen from
        // the logged-in user id.
        int dp75 = ScreenUtil.dp2Px(56);
        int defaultPlaceholder = AvatarIconHelper.getAvatarIcon(BaseApplication.getInstance(AccountService.class).getUserId());
        mHeadImg.setPlaceHoldImageResId(defaultPlaceholder);
        ImageUrlBuilder headImgUrlBuilder = ImageUrlBuilder.from(header.icon);
        headImgUrlBuilder.setWidth(dp75);
        headImgUrlBuilder.setHeight(dp75);
        headImgUrlBuilder.setQuality(75);
        mHeadImg.setImageUrl(headImgUrlBuilder);

        //点击头像放大
        if (mImageDialog == null) {
            mImageDialog = new ImageDialog(this);
            mImageDialog.setContent(header.icon);
        }

        //设置名
        mNameTv.setText(header.name);
        //处理认证体系
        handleCertificate(header, spmMap);
        //处理关注状态和编辑资料按钮
        handleFollowAndInformation(header, spmMap);
        //处理作品，上传视频，行业入驻(入口);
        handleMainBody(header);
        //点赞数量
        mLikedTv.setText(parseCount(header.praisedCount));
        // For example, name A with 25300 praises gives the text "A" followed by the likes phrase
        // and 2.5w.
        likedDesc = "\"" + header.name + "\"" + "共获得" + parseCount(header.praisedCount) + "个赞";
        //关注数量
        mFollowTv.setText(parseCount(header.followCount));
        //粉丝数量
        mFansTv.setText(parseCount(header.fansCount));

        // 个人简介
        handleHeaderDescription(header);

        // Page properties and clickMap use header.id as author_id, replacing the route-based
        // values set in initPageExposureParams.
        Map<String, String> props = new HashMap<>();

        String authorTypeStr = ("ACCOUNT_STAR".equals(header.type)) ? "daren" : ("BRAND_ID".equals(header.type) ? "pinpai" : "putong");
        props.put("author_type", authorTypeStr);
        props.put("visit_type", header.isMainState ? "master" : "guest");
        props.put("author_id", String.valueOf(header.id));

        UTTrackerUtil.updatePageProperties(props);
        clickMap.put("author_type", authorTypeStr);
        clickMap.put("visit_type", header.isMainState ? "master" : "guest");
        clickMap.put("author_id", String.valueOf(header.id));
        spmMap.put("author_id", "" + header.id);
        if (isRefershOrLoadMore) {
            //编辑资料按钮
            UTTrackerUtil.trackExpo("a13.b19844.c50476.d104048", spmMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "d104048";
                }
            });
            //点赞按钮
            props = new HashMap<>();
            UTTrackerUtil.trackExpo("a13.b19844.c50476.d104047", clickMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "d104047";
                }
            });
            //个人中心页
            UTTrackerUtil.trackExpo("a13.b19844.c50476", new HashMap(), new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "";
                }
            });
        }
    }

    // Shows or hides the bio line. A main-state author with no bio gets a prompt that opens the
    // bio editor. A visitor sees the bio only when there is one.
    private void handleHeaderDescription(PersonZoneResponse.Header header) {
        if (header == null) {
            mTvDescription.setVisibility(View.GONE);
            return ;
        }
        // Clears any listener from an earlier header, so only the empty-bio prompt set below is
        // clickable.
        mTvDescription.setOnClickListener(null);

        Map<String, String> utMap = new HashMap<>();
        if ("BRAND_ID".equals(header.type)){
            utMap.put("author_id", "" + header.id);
        } else {
            utMap.put("author_id", "" + header.havanaIdString);
        }
        // Unlike the other maps, author_type here is the raw header type, not the daren, pinpai or
        // putong label.
        utMap.put("author_type", header.type);
        utMap.put("visit_type", header.isMainState ? "master" : "guest");

        if (header.isMainState) {
            if (TextUtils.isEmpty(header.introduce)) {  // 列表 -- 主态 -- 空简介
                mTvDescription.setText(getString(R.string.o2olc_str_person_zone_no_description));

                UTTrackerUtil.trackExpo("a13.b19844.c50476.d109636", utMap, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c50476";
                    }

                    @Override
                    public String getSpmd() {
                        return "d109636";
                    }
                });

                mTvDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UTTrackerUtil.trackClick("a13.b19844.c50476.d109636", utMap, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "c50476";
                            }

                            @Override
                            public String getSpmd() {
                                return "d109636";
                            }
                        });

                        // Raised so onStart reloads the header after the bio editor closes.
                        mShouldRefreshAgain = true;
                        UrlRouter.from(PersonZoneActivity.this, "eleme://user_brief").open();

                    }
                });
            } else {  // 列表 -- 主态 -- 有简介
                mTvDescription.setText(header.introduce);

                UTTrackerUtil.trackExpo("a13.b19844.c50476.d109635", utMap, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c50476";
                    }

                    @Override
                    public String getSpmd() {
                        return "d109635";
                    }
                });
            }
            mTvDescription.setVisibility(View.VISIBLE);
        } else {
            // 访问态：有简介时直接显示简介
            if (TextUtils.isEmpty(header.introduce)) {
                mTvDescription.setVisibility(View.GONE);
                return;
            } else {
                mTvDescription.setVisibility(View.VISIBLE);
                mTvDescription.setText(header.introduce);
            }

            UTTrackerUtil.trackExpo("a13.b19844.c50476.d109635", utMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50476";
                }

                @Override
                public String getSpmd() {
                    return "d109635";
                }
            });
        }


    }

    // Stores the header type into mType for later reloads and shows the badge row only when a
    // badge logo url is present, with the logo at 14dp.
    private void handleCertificate(PersonZoneResponse.Header header, Map<String, String> props) {
        mType = header.type;

        if (!TextUtils.isEmpty(header.vLogo)) {
            ImageUrlBuilder logoImgUrlBuilder = ImageUrlBuilder.from(header.vLogo);
            logoImgUrlBuilder.setWidth(ScreenUtil.dp2Px(14));
            logoImgUrlBuilder.setHeight(ScreenUtil.dp2Px(14));
            mIvAuthorType.setImageUrl(logoImgUrlBuilder);
            mCertificationTv.setText(header.authInfo);
            mContainerAuthorType.setVisibility(View.VISIBLE);
        } else {
            mContainerAuthorType.setVisibility(View.GONE);
        }


        // SHOP_ID is labelled pinpai like BRAND_ID; an unlisted type leaves the previous
        // author_type in the map.
        if ("ACCOUNT_NORMAL".equals(header.type)) {
            props.put("author_type", "putong");
        } else if ("ACCOUNT_STAR".equals(header.type)) {
            props.put("author_type", "daren");
        } else if ("BRAND_ID".equals(header.type)) {
            props.put("author_type", "pinpai");
        } else if ("SHOP_ID".equals(header.type)) {
            props.put("author_type", "pinpai");
        }
    }

    // Main state shows the edit button and the message entrance. Visitors see a follow button
    // styled from followState: 0 gives the follow label, 1 followed and 2 mutual. Any other value
    // leaves the text empty and the styling unchanged.
    public void handleFollowAndInformation(PersonZoneResponse.Header header, Map<String, String> props) {
        if (header.isMainState) {
            mEditInformationTv.setVisibility(View.VISIBLE);
            mTitleBar.setRightVisibility(View.VISIBLE);
            props.put("icon_content", "1");
        } else {
            mFollowActionContainer.setVisibility(View.VISIBLE);
            String tvValue = "";
            if (header.followState == 0) {
                tvValue = "关注";
                mFollowActionLogo.setVisibility(View.VISIBLE);
                mFollowActionContainer.setSelected(false);
                mFollowActionTv.setSelected(false);
                props.put("icon_content", "2");
            } else if (header.followState == 1) {
                tvValue = "已关注";
                mFollowActionLogo.setVisibility(View.GONE);
                mFollowActionContainer.setSelected(true);
                mFollowActionTv.setSelected(true);
                props.put("icon_content", "3");
            } else if (header.followState == 2) {
                tvValue = "互相关注";
                mFollowActionLogo.setVisibility(View.GONE);
                mFollowActionContainer.setSelected(true);
                mFollowActionTv.setSelected(true);
                props.put("icon_content", "4");
            }

            mFollowActionTv.setText(tvValue);
        }

    }

    // Decides the works area. Visitors only get a works count when it is nonzero. In the main
    // state, a normal account with no videos gets the open entry and nothing else; any other
    // main-state author gets the shoot entry, plus either the count or the empty hint with the
    // animated tip.
    public void handleMainBody(PersonZoneResponse.Header header) {
        if (!header.isMainState) {
            if (header.videoCount != 0) {
                mVideoCountTv.setVisibility(View.VISIBLE);
                mVideoCountTv.setText("作品 " + header.videoCount);
            }
        } else {
            boolean isTakePhotoChild = true;
            if ("ACCOUNT_NORMAL".equals(header.type)) {
                isTakePhotoChild = false;
                // The return below skips the shoot-entry exposure and the empty hint for this
                // case.
                if (header.videoCount == 0) {
                    mOpenWiseMainLl.setVisibility(View.VISIBLE);
                    mOpenWiseLogo.setImageResource(R.drawable.o2olc_open_wise_logo);

                    mOpenWiseLauncherTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UTTrackerUtil.trackClick("a13.b19844.c50482.d104058", new HashMap(), new UTTrackerUtil.SpmProvider() {
                                @Override
                                public String getSpmc() {
                                    return "c50482";
                                }

                                @Override
                                public String getSpmd() {
                                    return "d104058";
                                }
                            });
                            // The click does nothing but tracking when starGuideUrl is empty.
                            if (!TextUtils.isEmpty(header.starGuideUrl)) {
                                SchemeService serviceScheme = SchemeService.getInstance();
                                serviceScheme.process(header.starGuideUrl);
                            }
                        }
                    });

                    UTTrackerUtil.trackExpo("a13.b19844.c50482.d104058", null, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50482";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104058";
                        }
                    });

                    return;
                }
            }

            UTTrackerUtil.trackExpo("a13.b19844.c50481.d104057", null, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "c50481";
                }

                @Override
                public String getSpmd() {
                    return "d104057";
                }
            });
            // Still true here for every main-state type except ACCOUNT_NORMAL, so a normal account
            // with videos gets no shoot entry.
            if (isTakePhotoChild) {
                mTakePhotoRl.setVisibility(View.VISIBLE);
            }

            if (header.videoCount == 0) {
                mVideoEmptyTv.setVisibility(View.VISIBLE);
                mFirstVideoTip.setVisibility(View.VISIBLE);

                if (translate == null) {
                    float dis = getResources().getDisplayMetrics().density;
                    // Moves the tip up by 6dp, converted with the screen density, over 1s each
                    // way, reversing forever.
                    translate = ObjectAnimator.ofFloat(mFirstVideoTip, "translationY", 0, -6 * dis);
                    translate.setDuration(1000);
                    translate.setInterpolator(new LinearInterpolator());
                    translate.setRepeatCount(ValueAnimator.INFINITE);
                    translate.setRepeatMode(ValueAnimator.REVERSE);
                }

                // Cancelled first so a second header while it runs restarts it from the start.
                if (translate.isRunning()) {
                    translate.cancel();
                }

                translate.start();

            } else {
                mVideoCountTv.setVisibility(View.VISIBLE);
                mVideoCountTv.setText("作品 " + header.videoCount);
            }
        }

    }

    // Formats counts with a "w" suffix for ten-thousands. Below 10000 the number is printed as is,
    // negatives included; for example 9999 gives "9999". Above that, the quotient and the
    // thousands digit of the remainder are joined with a dot; for example 25300 gives 2, then 5300
    // / 1000 = 5, so "2.5w".
    private String parseCount(int value) {
        if (value < 10000) {
            return "" + value;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(value/10000);
            sb.append(".");
            if ((value % 10000) < 1000) {
                sb.append("1");
            } else {
                sb.append(((value % 10000)/1000));

            }
            sb.append("w");
            return sb.toString();
        }
    }


    @NonNull
    @Override
    public ActivityContent onCreateContent() {
        // The second argument to ActivityContent is true.
        return new ActivityContent(this, true);
    }

    @Override
    public void onDestroy() {
        if (mUnFollowDialog != null) {
            if(mUnFollowDialog.isShowing()) {
                mUnFollowDialog.dismiss();
            }
            mUnFollowDialog = null;
        }

        if (mLikedDialog != null) {
            if (mLikedDialog.isShowing()) {
                mLikedDialog.dismiss();
            }
            mLikedDialog = null;
        }

        if (mImageDialog != null) {
            if (mImageDialog.isShowing()) {
                mImageDialog.dismiss();
            }
            mImageDialog = null;
        }

        if (translate != null) {
            if (translate.isPaused()) {
                translate.end();
            }
            translate = null;
        }

        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    // After a successful publish, the page closes when it is in the main state; in a visitor's
    // zone the event is ignored.
    public void onEvent(PublishSuccessEvent event) {
        if (isMainState && event.isSuccess) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "a13.b19844";
    }

    @Override
    public String getSpma() {
        return "a13";
    }

    @Override
    public String getSpmb() {
        return "b19844";
    }

    // Clears the works area and the body ahead of an error view or a reload. The animator is
    // dropped so the next handleMainBody builds a new one, and the share entrance is hidden until
    // a later success shows it again.
    private void resetUi() {
        mPersonZoneContainer.setVisibility(View.GONE);
        mVideoEmptyTv.setVisibility(View.GONE);
        mFirstVideoTip.setVisibility(View.GONE);
        mOpenWiseMainLl.setVisibility(View.GONE);
        mVideoCountTv.setVisibility(View.GONE);

        if (translate != null) {
            if (translate.isRunning()) {
                translate.end();
            }
            translate = null;
        }

        hideShareFeature();
    }

    // After a video is deleted, the page is cleared and the first page reloaded with the loading
    // view.
    public void onEvent(VideoDeleteEvent event) {
        resetUi();
        mPresenter.autoRefreshData(mHavanaId,mType);
        showLoading();
    }

    // Relation changes from the list screen update the follow and fans counts, and only in the
    // main state.
    public void onEvent(RelationshipActivity.OnRelationChangedEvent event) {
        if (isMainState) {
            mFollowTv.setText(parseCount(event.followsCount));
            mFansTv.setText(parseCount(event.fansCount));
        }
    }

    // Bus event carrying whether a publish succeeded; only a true value with the main state closes
    // this page.
    public static class PublishSuccessEvent {
        public boolean isSuccess;
        public PublishSuccessEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    // Bus event with no data; receiving it triggers a full reload.
    public static class VideoDeleteEvent {

    }
}
