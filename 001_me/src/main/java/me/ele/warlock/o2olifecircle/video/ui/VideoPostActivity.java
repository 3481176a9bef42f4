/*
 * Hosts a full-screen, vertically paged video feed opened through a route URL, with a single-video
 * layout as the alternative when isList is false. onCreate reads the route's string extras, builds
 * the views and starts the first feed request; loadRecommend pages data into VideoPostFeedAdapter
 * as the user scrolls. RecyclerView attach and detach callbacks keep currPost and lastPost up to
 * date, and onSwitchVideoPostView moves playback from the old post's ReusablePlayer to the new
 * one. Other screens talk to this activity through VideoInfoEvent instances posted on EventBus2,
 * and onEvent dispatches them by type. Playback state also follows the lifecycle: onResume and
 * onPause resume and pause the current player, and onDestroy releases the players that are not
 * reusable.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import anet.channel.status.NetworkStatusHelper;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.SpmaProvider;
import me.ele.base.utils.ScreenUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.router.Routable;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.activity.PersonZoneActivity;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.presenter.DeliciousFoodieController;
import me.ele.warlock.o2olifecircle.utils.DisplayMetricsHolder;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.utils.WindowUtils;
import me.ele.warlock.o2olifecircle.utils.keyboard.KeyboardMonitor;
import me.ele.warlock.o2olifecircle.utils.keyboard.NavigationBarListener;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;
import me.ele.warlock.o2olifecircle.video.response.VideoCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoFoodsResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoListInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoNewCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoPraiseResponse;
import me.ele.warlock.o2olifecircle.video.response.onVideoResListener;
import me.ele.warlock.o2olifecircle.video.ui.prv.PagerRecycleViewFrame;
import me.ele.warlock.o2olifecircle.video.ui.prv.PagerRecyclerView;
import me.ele.warlock.o2olifecircle.video.ui.prv.PagerScrollHelper;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;
import me.ele.warlock.o2olifecircle.widgets.FoodieBeanContainerView;

@Routable
@Route(value = "eleme://video_detail_v1")
@Params(value = {":S{contentId}", ":S{contentIds}", ":S{shopId}", ":S{itemId}", ":S{skuId}", ":S{videoInfo}", ":S{targetHavanaId}", ":S{sceneCode}", ":S{pageNo}", ":S{pageSize}", ":S{nextOffset}", ":S{rankId}", ":S{extParam}", ":S{requestFrom}"})
public final class VideoPostActivity extends BaseActivity implements SpmaProvider, DeliciousFoodieController.IFoodieStatus {
    // When this holds a non-null IpChange, each method that reads it passes its call to
    // ipc$dispatch with a signature string and its arguments and returns that result instead of
    // running its own body; every nested class repeats the same pattern with its own field.
    public static transient volatile IpChange $ipChange;
    // Intent extra keys. parseParam reads the same strings as literals, so renaming one of these
    // constants does not change which extra is read.
    public static final String COMMENT_ID = "contentId";
    public static final String ITEM_ID = "itemId";
    public static final String SHOP_ID = "shopId";
    public static final String EXT_PARAM = "extParam";
    public static final String TARGET_HAVANA_ID = "targetHavanaId";
    public static final String SKU_ID = "skuId";
    public static final String NEXT_OFFSET = "nextOffset";
    public static final String SCENE_CODE = "sceneCode";
    public static final String PAGE_SIZE = "pageSize";
    public static final String CONTENT_IDS = "contentIds";
    public static final String VIDEO_INFO = "videoInfo";
    public static final String RANK_ID = "rankId";
    public static final String PAGE_NO = "pageNo";
    private static final String TAG = VideoPostActivity.class.getSimpleName();
    private static final boolean LOG = true;
    // Static, so the non-WiFi toast appears at most once per process, even when several instances
    // of this activity open one after another.
    private static boolean beShowNetTip = false;
    private EleErrorView mErrorView;
    private RelativeLayout mErrorFrame;
    private ContentLoadingLayout mLoading;
    // Delivers the delayed "video does not exist" message that finishes the activity; see
    // MyHandler.
    private MyHandler mMyHandler;
    // single is the one-video layout; feed, its frame and feedApter make up the paged list.
    // initViews shows only one of the two layouts, chosen by isList.
    private VideoPostView single;
    private PagerRecyclerView feed;
    private VideoPostFeedAdapter feedApter;
    private VideoPostPresenter mPresenter;
    // The post whose video should be playing. It is updated by onAttachVideoPostView and
    // onDetachVideoPostView and read by most event handlers, several of which dereference it
    // without a null check.
    @Nullable
    private VideoPostView currPost;
    // The post that most recently stopped being current; onSwitchVideoPostView stops its player,
    // and dish events may be routed to it when they do not match currPost.
    @Nullable
    private VideoPostView lastPost;
    // Comment input dialog. showInputDlg replaces it on every call, and isShowInputDlg checks it
    // to block auto-advance while it is visible.
    private InputDlg dlg;
    // Video details parsed from the videoInfo extra. When it has a URL, loadRecommend seeds the
    // feed with a placeholder post so playback can start before the list request returns.
    private VideoInfoResponse.VideoInfo mVideoInfo;
    // Required route parameter; parseParam rejects an empty value. It must be numeric wherever it
    // reaches Long.parseLong.
    String mContentId;
    private String mContentIds;
    private String mShopId;
    private String mItemId;
    private String mTargetHavanaId;
    private String mSkuId;
    private String mSceneCode;
    private String mPageNo;
    private String mPageSize;
    private String mNextOffset;
    private String mRankId;
    private String mExtParam;
    private String mRequestFrom;
    private PagerRecycleViewFrame mFeedFrame;
    private ScrollLinearLayoutManager mScrollLinearLayoutManager;
    private boolean mIsVisible;
    // Selects feed mode (true) or single-video mode; the shown code never changes it from true.
    private boolean isList = true;
    // Turns the RecyclerView into a pager and reports page changes, reaching the top, and reaching
    // the bottom; MyOnCompleteListener also uses it to scroll to the next video.
    private PagerScrollHelper psHelper = new PagerScrollHelper();
    private boolean isAliHome = false;
    // Set once a list request is issued and cleared when it finishes, so page-change events cannot
    // start a second request for the same page.
    private AtomicBoolean loadRecommendPending = new AtomicBoolean(false);
    // Receives the outcome of a comment posted from the input dialog. On success it appends the
    // new comment to the current post and records the send.
    private onVideoResListener mOnSendResListener = new onVideoResListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onSuccess(Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // A success callback whose payload is not a Comment is still treated as a failed
                // comment.
                if (data == null || !(data instanceof VideoNewCommentResponse.Comment)) {
                    ToastUtils.showShort(VideoPostActivity.this.getContext(), "评论失败");
                    return;
                }
                VideoNewCommentResponse.Comment bean = (VideoNewCommentResponse.Comment) data;
                VideoPostActivity.this.addCommentToCurPost(bean);
                VideoDetailUTTrack.ClickSendComment(bean.commentId);
                ToastUtils.showShort(VideoPostActivity.this.getContext(), "评论成功");
                return;
            }
            ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, data});
        }

        @Override
        public void onFail(int code, String resultCode, String resultDesc) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // A cancelled login is not shown as an error; every other failure code shows the
                // generic failure toast.
                if (!"ANDROID_SYS_LOGIN_CANCEL".equals(resultCode)) {
                    ToastUtils.showShort(VideoPostActivity.this.getContext(), "评论失败");
                }
            } else {
                ipChange.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(code), resultCode, resultDesc});
            }
        }
    };
    // Latest window-focus state. canAutoNext combines it with mBeShareEvent so the feed does not
    // advance while a share flow has taken focus.
    private boolean mFocusState = false;
    // Set by SHARE_EVENT and cleared when the window regains focus.
    private boolean mBeShareEvent = false;
    @Nullable
    private Set<ReusablePlayer> allPlayers = new HashSet<>();
    @Nullable
    private ReusablePlayer player;
    // Listeners attached to the current player. onSwitchVideoPostView keeps these references so it
    // can detach them from the previous player before creating new ones.
    private MyOnPlayingListener onPlayingListener;
    private MyOnCompleteListener onCompleteListener;
    private MyOnErrorListener onErrorListener;
    // Created in initCreate and attached to the decor view only while the window has focus; see
    // onWindowFocusChanged.
    private NavigationBarListener navigationBarListener;
    private KeyboardMonitor keyboardMonitor;
    // Drives the foodie bean widget. It receives this activity as its IFoodieStatus, so it can
    // query isFoodieWidgetEnable and isFoodieContainerSwitchOn.
    private DeliciousFoodieController mFoodieController;
    private FoodieBeanContainerView mFoodieContainer;
    // Wraps the slide guide view; it is shown and hidden only through SLIDE_GUIDE_SHOW and
    // SLIDE_GUIDE_HIDE events.
    private VideoSlideGuideFrame mSlideGuideViewFrame;

    static {
        ReportUtil.addClassCallTime(-874903682);
        ReportUtil.addClassCallTime(-462211749);
        ReportUtil.addClassCallTime(-894543154);
    }

    // Called through EventBus2 after a login, so the foodie controller can fetch the tasks of the
    // newly logged-in user.
    public void onEvent(me.ele.service.account.event.LoginEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mFoodieController != null) {
                this.mFoodieController.getNewTaskAfterLogin();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Lme/ele/service/account/a/c;)V", new Object[]{this, event});
    }

    // Exposes the requestFrom route extra to other classes; it is null if the route did not supply
    // it.
    public String getRequestFromParam() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mRequestFrom;
        }
        return (String) ipChange.ipc$dispatch("getRequestFromParam.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public boolean isFoodieWidgetEnable() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The foodie widget is active only when the feed has at least one item and the
            // activity is between onStart and onStop, the span in which mIsVisible is true.
            return this.feedApter != null && this.feedApter.getItemCount() > 0 && this.mIsVisible;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isFoodieWidgetEnable.()Z", new Object[]{this})).booleanValue();
        }
    }

    @Override
    public boolean isFoodieContainerSwitchOn() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reports the container switch as always on unless the call is dispatched elsewhere.
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("isFoodieContainerSwitchOn.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The window feature is requested before super.onCreate and setContentView, because
            // Android rejects feature requests after the content has been added.
            requestWindowFeature(1);
            super.onCreate(savedInstanceState);
            // Resets the tracking state before any tracking call made by the view and data setup
            // below.
            VideoDetailUTTrack.initData();
            initCreate();
            initNotch();
            hideActionBar();
            setContentView(2131493693);
            // Registers with EventBus2 here, and again in onStart. onStop and onDestroy both
            // unregister.
            EventBus2.getInstance().register(this);
            this.mMyHandler = new MyHandler(this);
            // A missing Intent or an empty contentId finishes the activity before any view is
            // looked up, so nothing below runs in that case.
            if (!parseParam()) {
                logE("---onCreate---parseParam---is-failed---");
                finish();
                return;
            }
            // The order matters: getViews finds the views, initViews creates feedApter and the
            // listeners, and initData then fills feedApter, so it needs the earlier two steps.
            this.mPresenter = new VideoPostPresenter();
            getViews();
            initViews();
            initData();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            logV("---initViews-----------------------------------------------------------------------");
            // Shows only one layout: the feed and its frame in list mode, or the single view
            // otherwise.
            this.feed.setVisibility(this.isList ? 0 : 8);
            this.mFeedFrame.setVisibility(this.isList ? 0 : 8);
            this.single.setVisibility(this.isList ? 8 : 0);
            initFeedView();
            return;
        }
        ipChange.ipc$dispatch("initViews.()V", new Object[]{this});
    }

    private void initFeedView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // In single mode no adapter is created, so any code that uses feedApter has to check
            // it or run only in list mode.
            if (this.isList) {
                this.feedApter = new VideoPostFeedAdapter(this, null);
                this.feed.setAdapter(this.feedApter);
                this.feedApter.setActivty(this);
                this.mScrollLinearLayoutManager = new ScrollLinearLayoutManager(this);
                this.feed.setLayoutManager(this.mScrollLinearLayoutManager);
                // Attaching and detaching pages is what drives playback: each change of the
                // current post is passed to onSwitchVideoPostView.
                this.feed.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            VideoPostActivity.logV("---onChildViewAttachedToWindow---------------------------------------------");
                            if (!(view instanceof VideoPostView)) {
                                VideoPostActivity.logE("---onChildViewDetachedFromWindow---view-is-not---VideoPostView");
                                return;
                            }
                            VideoPostView view2 = (VideoPostView) view;
                            // A switch happens only when the attached view differs from currPost;
                            // attaching the current post again does nothing.
                            if (VideoPostActivity.this.onAttachVideoPostView(view2)) {
                                VideoPostActivity.this.onSwitchVideoPostView();
                                return;
                            }
                            return;
                        }
                        ipChange2.ipc$dispatch("onChildViewAttachedToWindow.(Landroid/view/View;)V", new Object[]{this, view});
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            VideoPostActivity.logV("---onChildViewDetachedFromWindow-------------------------------------------");
                            if (!(view instanceof VideoPostView)) {
                                VideoPostActivity.logE("---onChildViewDetachedFromWindow---view-is-not---VideoPostView");
                                return;
                            }
                            VideoPostView view2 = (VideoPostView) view;
                            // Only detaching the current post causes a switch; detaching any other
                            // page leaves playback unchanged.
                            if (VideoPostActivity.this.onDetachVideoPostView(view2)) {
                                VideoPostActivity.this.onSwitchVideoPostView();
                                return;
                            }
                            return;
                        }
                        ipChange2.ipc$dispatch("onChildViewDetachedFromWindow.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
                // Links the pager helper to the feed before adding listeners, so the page
                // callbacks below refer to this RecyclerView.
                this.psHelper.attachView(this.feed);
                this.psHelper.addOnPageChangeListener(new PagerScrollHelper.OnPageChangeListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void on(int page, int startPosition, int endPosition) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            VideoPostActivity.logV("---PagerScrollHelper.OnPageChangeListener----------------------------------");
                            VideoPostActivity.logI("---PagerScrollHelper.OnPageChangeListener- VideoDetailUTTrack--page----" + page);
                            VideoPostActivity.logI("---PagerScrollHelper.OnPageChangeListener--VideoDetailUTTrack-from----" + startPosition);
                            VideoPostActivity.logI("---PagerScrollHelper.OnPageChangeListener--VideoDetailUTTrack-total---" + endPosition);
                            List<VideoInfoResponse.VideoInfoBean> list = VideoPostActivity.this.feedApter.getPosts();
                            // Acts only on a real page change to a valid index: page must lie
                            // inside the adapter's list, and a page equal to startPosition is
                            // ignored.
                            if (checkException(list, page) && list.get(page) != null && page != startPosition) {
                                VideoPostActivity.this.exposureMoudle();
                                // Uses the adapter's last page info as the cursor, so each request
                                // continues after the data already loaded.
                                if (VideoPostActivity.this.feedApter.hasMore() && checkMore(page, startPosition, endPosition)) {
                                    VideoPostActivity.this.loadRecommend(VideoPostActivity.this.feedApter.getPageInfo(), false);
                                }
                            }
                        } else {
                            ipChange2.ipc$dispatch("on.(III)V", new Object[]{this, Integer.valueOf(page), Integer.valueOf(startPosition), Integer.valueOf(endPosition)});
                        }
                    }

                    private boolean checkException(@Nullable List<VideoInfoResponse.VideoInfoBean> list, int page) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            return list != null && !list.isEmpty() && page >= 0 && page <= list.size() - 1;
                        }
                        return ((Boolean) ipChange2.ipc$dispatch("checkException.(Ljava/util/List;I)Z", new Object[]{this, list, Integer.valueOf(page)})).booleanValue();
                    }

                    // Load more only when moving forward and fewer than 4 posts remain.
                    private boolean checkMore(int page, int from, int total) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // Example: page 7, from 6, total 9 gives 9 - 7 = 2, so the next page
                            // loads. Scrolling back from 6 to 5 fails from <= page, so it does
                            // not.
                            return from <= page && (total < 4 || total - page < 4);
                        }
                        return ((Boolean) ipChange2.ipc$dispatch("checkMore.(III)Z", new Object[]{this, Integer.valueOf(page), Integer.valueOf(from), Integer.valueOf(total)})).booleanValue();
                    }
                });
                // Reaching the top only logs.
                this.psHelper.addOnUpperListener(new PagerScrollHelper.OnUpperListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void on() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            VideoPostActivity.logV("---PagerScrollHelper.OnUpperListener---------------------------------------");
                        } else {
                            ipChange2.ipc$dispatch("on.()V", new Object[]{this});
                        }
                    }
                });
                this.psHelper.addOnLowerListener(new PagerScrollHelper.OnLowerListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void on() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            VideoPostActivity.logV("---PagerScrollHelper.OnLowerListener---------------------------------------");
                            // At the bottom, "no more" is shown only when the list is non-empty,
                            // its last entry is non-null, and the adapter reports no further
                            // pages.
                            List<VideoInfoResponse.VideoInfoBean> list = VideoPostActivity.this.feedApter.getPosts();
                            if (list != null && !list.isEmpty()) {
                                VideoInfoResponse.VideoInfoBean bean = list.get(list.size() - 1);
                                if (bean != null && !VideoPostActivity.this.feedApter.hasMore()) {
                                    VideoPostActivity.this.showToast("没有更多啦~");
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        ipChange2.ipc$dispatch("on.()V", new Object[]{this});
                    }
                });
                // The adapter is still empty here; posts are added by loadRecommend.
                this.feedApter.notifyDataSetChanged();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initFeedView.()V", new Object[]{this});
    }

    private void exposureMoudle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Records an exposure for the current post and lets the post record its own module
            // exposures; nothing happens when there is no current post.
            if (this.currPost != null) {
                VideoDetailUTTrack.pageExpro(this.currPost, this.currPost.getBean());
                this.currPost.exposureMoudle();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("exposureMoudle.()V", new Object[]{this});
    }

    private void loadRecommend(VideoListInfoResponse.PageInfo dto, boolean isFirstPage) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The single-video layout never pages, so list requests are skipped.
            if (!this.isList) {
                return;
            }
            // A null dto marks the first request, which is always allowed. Later pages need
            // dto.hasMore, and no other request may be pending.
            if ((dto == null || dto.hasMore) && !this.loadRecommendPending.get()) {
                // The first request builds its cursor from the route parameters; later requests
                // reuse the page info the server returned.
                final VideoListInfoResponse.PageInfo requestInfo = dto != null ? dto : VideoListInfoResponse.PageInfo.create(this.mTargetHavanaId, this.mSceneCode, this.mPageNo, this.mPageSize, this.mNextOffset, this.mRankId, this.mContentId, this.mShopId, this.mItemId, this.mContentIds, this.mExtParam);
                // With a playable videoInfo extra, one bean built from the route values is shown
                // at once, and the server's full record for it replaces its contents in onSuccess.
                if (dto == null && this.mVideoInfo != null && !TextUtils.isEmpty(this.mVideoInfo.videoUrl)) {
                    List<VideoInfoResponse.VideoInfoBean> list = new ArrayList<>();
                    VideoInfoResponse.VideoInfoBean item = new VideoInfoResponse.VideoInfoBean();
                    item.videoInfo = this.mVideoInfo;
                    if (!TextUtils.isEmpty(this.mContentId)) {
                        // mContentId must be numeric here, or Long.parseLong throws
                        // NumberFormatException.
                        item.contentId = Long.parseLong(this.mContentId);
                    }
                    if (!TextUtils.isEmpty(this.mShopId)) {
                        item.shopInfo = new VideoInfoResponse.ShopInfo();
                        item.shopInfo.id = this.mShopId;
                    }
                    list.add(item);
                    this.feedApter.appendPosts(list);
                }
                // A fresh presenter is created for each page request instead of reusing
                // mPresenter.
                new VideoPostPresenter().getVideoListInfo(requestInfo, this.mShopId, new onVideoResListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(Object data) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            if (data != null && (data instanceof VideoListInfoResponse.Bean)) {
                                VideoListInfoResponse.Bean bean = (VideoListInfoResponse.Bean) data;
                                // Only a business success with at least one item counts as loaded;
                                // an empty page goes to the error path like a failed one.
                                if (bean.businessSuccess && bean.result != null && bean.result.data != null && bean.result.data.size() > 0) {
                                    // Allows the feed login tip only when the task switch equals
                                    // "1"; a missing taskInfo disables it.
                                    MistConstantUtils.sIsFeedLoginTipAllowed = bean.result.taskInfo == null ? false : "1".equals(bean.result.taskInfo.newFollowTaskOpenSwitch);
                                    if (MistConstantUtils.isElemeAndroidEatBeanEnable()) {
                                        VideoPostActivity.this.mFoodieController.updateTaskInfoByContainer(bean.result.taskInfo);
                                    }
                                    // When the feed was seeded with a placeholder, the returned
                                    // list is split around the requested content instead of being
                                    // appended whole.
                                    if (dto == null && VideoPostActivity.this.mVideoInfo != null && !TextUtils.isEmpty(VideoPostActivity.this.mVideoInfo.videoUrl)) {
                                        int size = bean.result.data.size();
                                        int index = VideoPostActivity.this.findIndex(bean.result.data, VideoPostActivity.this.mContentId);
                                        // Example: ids [11, 22, 33, 44] with contentId 22 give
                                        // index 1, so 33 and 44 are appended and 22 fills the
                                        // placeholder. When 44, in the last slot, matches,
                                        // findIndex returns 0, so 22, 33 and 44 are appended and
                                        // 11 fills the placeholder.
                                        List<VideoInfoResponse.VideoInfoBean> others = bean.result.data.subList(index + 1, size);
                                        VideoPostActivity.this.feedApter.appendPosts(others);
                                        // Updates the current post with the full server bean and
                                        // records it as the adapter's first entry. setCurPostData
                                        // dereferences currPost, so the seeded page must already
                                        // be attached.
                                        VideoPostActivity.this.setCurPostData(bean.result.data.get(index), 0);
                                        VideoPostActivity.this.feedApter.setFirstData(bean.result.data.get(index));
                                    } else {
                                        VideoPostActivity.this.feedApter.appendPosts(bean.result.data);
                                    }
                                    // Stores the returned cursor, which the page-change listener
                                    // passes back as dto for the next request.
                                    VideoPostActivity.this.feedApter.addPageInfo(bean.result.pageInfo);
                                    // Schedules the one-time slide guide; the network tip and the
                                    // foodie resume follow only on a successful load.
                                    VideoPostActivity.this.sendShowSlideGuideEvent();
                                    VideoPostActivity.this.showNetWorkTip();
                                    if (VideoPostActivity.this.mFoodieController != null) {
                                        VideoPostActivity.this.mFoodieController.resumeOperation();
                                    }
                                } else {
                                    onLoadRecommendError(bean.resultCode, bean.resultDesc);
                                }
                            } else {
                                onLoadRecommendError("", "");
                            }
                            // The pending flag is cleared 66 ms after a success or error result
                            // instead of immediately, so an immediate page change cannot start a
                            // second request for the same page.
                            UiThreadUtils.postDelayed(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange3 = $ipChange;
                                    if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                        VideoPostActivity.this.loadRecommendPending.set(false);
                                    } else {
                                        ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                    }
                                }
                            }, 66L);
                            return;
                        }
                        ipChange2.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, data});
                    }

                    @Override
                    public void onFail(int code, String resultCode, String resultDesc) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // A failed transport call clears the flag at once, so a retry can
                            // start immediately.
                            VideoPostActivity.this.loadRecommendPending.set(false);
                            onLoadRecommendError("", "");
                            return;
                        }
                        ipChange2.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(code), resultCode, resultDesc});
                    }

                    private void onLoadRecommendError(String resultCode, String resultDesc) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            MistConstantUtils.sIsFeedLoginTipAllowed = false;
                            // Only a failed first page replaces the screen with an error view and
                            // pauses playback; a failed later page just shows a short toast.
                            if (isFirstPage) {
                                VideoPostActivity.this.onPlayerPause();
                                if ("limitEleTabInvoke".equals(resultCode)) {
                                    VideoPostActivity.this.showLimitError(resultDesc);
                                } else {
                                    VideoPostActivity.this.showError();
                                }
                            } else {
                                NaiveToast.makeText("出错了", 1500).show();
                            }
                            VideoPostActivity.this.hideLoading();
                            return;
                        }
                        ipChange2.ipc$dispatch("onLoadRecommendError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, resultCode, resultDesc});
                    }
                });
                // The flag is set after the request call returns; the callbacks above are what
                // clear it.
                this.loadRecommendPending.set(true);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("loadRecommend.(Lme/ele/warlock/o2olifecircle/video/response/VideoListInfoResponse$PageInfo;Z)V", new Object[]{this, dto, Boolean.valueOf(isFirstPage)});
    }

    private int findIndex(List<VideoInfoResponse.VideoInfoBean> list, String contentId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns the index of the first bean whose contentId, as a decimal string, equals the
            // argument. An empty or null list, no match, or a match in the last slot all give 0.
            if (list != null) {
                if (list.size() != 0) {
                    int size = list.size();
                    int _index = 0;
                    while (true) {
                        if (_index >= size) {
                            _index = 0;
                            break;
                        }
                        VideoInfoResponse.VideoInfoBean bean = list.get(_index);
                        // Negative ids are skipped, so they never match.
                        if (bean.contentId >= 0 && (bean.contentId + "").equals(contentId)) {
                            break;
                        }
                        _index++;
                    }
                    // Example: in a list of 4, a match at index 3 is reported as 0.
                    if (_index == size - 1) {
                        _index = 0;
                    }
                    return _index;
                }
            }
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("findIndex.(Ljava/util/List;Ljava/lang/String;)I", new Object[]{this, list, contentId})).intValue();
    }

    private void showNetWorkTip() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Checks the current network on every successful page load but shows the toast only
            // once, because the static flag is then set.
            if (!beShowNetTip && !NetworkStatusHelper.getStatus().isWifi()) {
                ToastUtils.showShort(this, "当前处于非WiFi环境，请注意流量消耗");
                beShowNetTip = true;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showNetWorkTip.()V", new Object[]{this});
    }

    private void setCurPostData(VideoInfoResponse.VideoInfoBean bean, int index) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Wraps the list item in a VideoInfoResponse.Bean marked successful, because the post
            // view's update method takes the detail-response shape.
            VideoInfoResponse.Bean result = new VideoInfoResponse.Bean();
            result.result = bean;
            result.businessSuccess = true;
            this.currPost.updateBean(result);
            // Only index 0 sets the base tracking parameters and records an exposure; any other
            // index only updates the view.
            if (index == 0) {
                VideoDetailUTTrack.setBaseParam(result, index);
                exposureMoudle();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setCurPostData.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$VideoInfoBean;I)V", new Object[]{this, bean, Integer.valueOf(index)});
    }

    private boolean parseParam() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Intent intent = getIntent();
            // Both failures show a toast and return false, after which onCreate finishes the
            // activity.
            if (intent == null) {
                showToast("参数异常");
                return false;
            }
            String contentId = intent.getStringExtra("contentId");
            // contentId is the only required extra; every other field may stay null.
            if (TextUtils.isEmpty(contentId)) {
                showToast("请传入帖子ID");
                return false;
            }
            this.mContentId = contentId;
            this.mContentIds = intent.getStringExtra("contentIds");
            this.mItemId = intent.getStringExtra("itemId");
            this.mShopId = intent.getStringExtra("shopId");
            this.mSkuId = intent.getStringExtra("skuId");
            // The videoInfo extra is parsed here by VideoInfoResponse.initVideoData; a missing or
            // unparseable value affects only whether the placeholder post is seeded.
            this.mVideoInfo = VideoInfoResponse.initVideoData(intent.getStringExtra("videoInfo"));
            this.mTargetHavanaId = intent.getStringExtra("targetHavanaId");
            this.mSceneCode = intent.getStringExtra("sceneCode");
            this.mPageNo = intent.getStringExtra("pageNo");
            this.mPageSize = intent.getStringExtra("pageSize");
            this.mNextOffset = intent.getStringExtra("nextOffset");
            this.mRankId = intent.getStringExtra("rankId");
            this.mExtParam = intent.getStringExtra("extParam");
            this.mRequestFrom = intent.getStringExtra("requestFrom");
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("parseParam.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        IpChange ipChange = $ipChange;
        boolean z = true;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With keycode 4, the current video is told about the back press even when the key is
            // then consumed below.
            if (keycode == 4 && this.currPost != null) {
                this.currPost.video().onPageBack();
            }
            // An open card or menu is closed and the key is consumed (returns true); otherwise the
            // base class handles the key, normally closing the activity.
            if (keycode == 4 && this.currPost != null && this.currPost.isShowCardViewOrMenuView()) {
                this.currPost.hideCardViewOrMenuView();
            } else {
                z = super.onKeyDown(keycode, e);
            }
            return z;
        }
        return ((Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, Integer.valueOf(keycode), e})).booleanValue();
    }

    private void sendShowSlideGuideEvent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The shown flag is set inside the delayed runnable, so calls made less than 2 s apart
            // can each post a show event.
            if (!VideoSlideGuideFrame.isHaveShowed()) {
                // Posts the show event through EventBus2 instead of showing the guide directly;
                // this activity's onEvent receives it and calls mSlideGuideViewFrame.show().
                UiThreadUtils.postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            EventBus2.getInstance().post(new VideoInfoEvent(VideoInfoEvent.SLIDE_GUIDE_SHOW));
                            VideoSlideGuideFrame.setShowFlag(true);
                            return;
                        }
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }, 2000L);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("sendShowSlideGuideEvent.()V", new Object[]{this});
    }

    public void onEvent(VideoInfoEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Dispatches on mEventType. param usually carries a contentId or a "true"/"false"
            // flag, param1 a second value, and object a payload such as dish data.
            if (event.mEventType == VideoInfoEvent.FINISH_EVENT) {
                finish();
                return;
            } else if (event.mEventType == VideoInfoEvent.SEND_COMMENT_EVENT) {
                String contentId = event.param;
                if (!TextUtils.isEmpty(contentId)) {
                    showInputDlg(contentId);
                    return;
                }
                return;
            } else if (event.mEventType == VideoInfoEvent.PAUSE_VIDEO) {
                onPlayerPause();
                return;
            } else if (event.mEventType == VideoInfoEvent.RECYCLER_SCROLL) {
                // "true" enables vertical scrolling of the feed; any other non-empty value
                // disables it, and an empty value leaves it unchanged.
                String canVerticalScroll = event.param;
                if (!TextUtils.isEmpty(canVerticalScroll)) {
                    if (canVerticalScroll.equals("true")) {
                        this.mScrollLinearLayoutManager.setCanVerticalScroll(true);
                        return;
                    } else {
                        this.mScrollLinearLayoutManager.setCanVerticalScroll(false);
                        return;
                    }
                } else {
                    return;
                }
            } else if (event.mEventType == VideoInfoEvent.SLIDE_GUIDE_SHOW) {
                if (this.mSlideGuideViewFrame != null) {
                    this.mSlideGuideViewFrame.show();
                    return;
                }
                return;
            } else if (event.mEventType == VideoInfoEvent.SLIDE_GUIDE_HIDE) {
                if (this.mSlideGuideViewFrame != null) {
                    this.mSlideGuideViewFrame.hide();
                    return;
                }
                return;
            } else if (event.mEventType == VideoInfoEvent.ZAN_EVENT) {
                // The like, delete, report, dish and card branches dereference currPost without a
                // null check, so these events must arrive only while a post is current.
                this.currPost.zanAction();
                return;
            } else if (event.mEventType == VideoInfoEvent.DEL_VIDEO_EVENT) {
                this.currPost.hideMorePopWindow();
                delVideoConfirm(event.param);
                return;
            } else if (event.mEventType == VideoInfoEvent.REPORT_VIDEO_EVENT) {
                this.currPost.hideMorePopWindow();
                reportVideo(event.param);
                VideoDetailUTTrack.ClickReport();
                return;
            } else if (event.mEventType == VideoInfoEvent.VIDEO_PRAISE) {
                praiseItem(event.param);
                return;
            } else if (event.mEventType == VideoInfoEvent.VIDEO_UN_PRAISE) {
                unPraiseItem(event.param);
                return;
            } else if (event.mEventType == VideoInfoEvent.VIDEO_COMMENT_COUNT) {
                onCommentCountAdd(event.param, event.param1);
                return;
            } else if (event.mEventType == VideoInfoEvent.VIDEO_FOLLOW_STATUS) {
                onSetFollowStatus(event.param, event.param1);
                return;
            } else if (event.mEventType == VideoInfoEvent.SHARE_EVENT) {
                this.mBeShareEvent = true;
                return;
            } else if (event.mEventType == VideoInfoEvent.SHOW_PERSON_AC) {
                if (this.currPost != null) {
                    this.currPost.showPersonActivity();
                    return;
                }
                return;
            } else if (event.mEventType == VideoInfoEvent.SET_HAND_SWITCH) {
                if ("true".equals(event.param)) {
                    this.mFeedFrame.setSwitch(true);
                    return;
                } else {
                    this.mFeedFrame.setSwitch(false);
                    return;
                }
            } else if (event.mEventType == VideoInfoEvent.SHOW_DISH_NUMBER) {
                // Dish data is applied to whichever of the current or previous post owns the
                // contentId; a payload of the wrong type is ignored.
                if (event.object == null || !(event.object instanceof VideoFoodsResponse.VideoFoodsBean)) {
                    return;
                }
                if (this.currPost.isCheckContentId(event.param)) {
                    this.currPost.setDishData(event.param, event.object);
                    return;
                } else if (this.lastPost != null && this.lastPost.isCheckContentId(event.param)) {
                    this.lastPost.setDishData(event.param, event.object);
                    return;
                } else {
                    return;
                }
            } else if (event.mEventType == VideoInfoEvent.SHOW_CAR_MENU) {
                String cardContentId = event.param;
                if (!TextUtils.isEmpty(cardContentId)) {
                    this.currPost.showCardMenuView(cardContentId);
                    return;
                }
                return;
            } else if (event.mEventType == VideoInfoEvent.SHOW_DISH_DEFAULT) {
                // Unlike the dish-number case, the default dish data goes to lastPost whenever the
                // id does not match the current post, without checking lastPost's id.
                if (this.currPost.isCheckContentId(event.param)) {
                    this.currPost.setDishDefaultData(event.param);
                    return;
                } else if (this.lastPost != null) {
                    this.lastPost.setDishDefaultData(event.param);
                    return;
                } else {
                    return;
                }
            } else if (event.mEventType == VideoInfoEvent.MESSAGE_PAUSE_VIDEO_FOODIE) {
                if (this.mFoodieController != null) {
                    this.mFoodieController.onPauseVideoPlay();
                    return;
                }
                return;
            } else if (event.mEventType == VideoInfoEvent.MESSAGE_RESUME_VIDEO_FOODIE && this.mFoodieController != null) {
                this.mFoodieController.onResumeVideoPlay();
                return;
            } else {
                return;
            }
        } else {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/warlock/o2olifecircle/video/ui/VideoPostActivity$VideoInfoEvent;)V", new Object[]{this, event});
        }
    }

    private void onSetFollowStatus(String uid, String uidStatus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // All three values are required; an empty uid or status leaves the adapter unchanged.
            if (this.feedApter != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(uidStatus)) {
                this.feedApter.setFollowStatus(uid, uidStatus);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onSetFollowStatus.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, uid, uidStatus});
    }

    private void onCommentCountAdd(String contentId, String count) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.feedApter != null && !TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(count)) {
                // count must be a decimal number, or Long.parseLong throws NumberFormatException.
                this.feedApter.setCommentCount(contentId, Long.parseLong(count));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCommentCountAdd.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, contentId, count});
    }

    private void unPraiseItem(String contentId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.feedApter != null && !TextUtils.isEmpty(contentId)) {
                this.feedApter.unPraiseItem(contentId);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("unPraiseItem.(Ljava/lang/String;)V", new Object[]{this, contentId});
    }

    private void praiseItem(String contentId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.feedApter != null && !TextUtils.isEmpty(contentId)) {
                this.feedApter.praiseItem(contentId);
            }
        } else {
            ipChange.ipc$dispatch("praiseItem.(Ljava/lang/String;)V", new Object[]{this, contentId});
        }
    }

    private void reportVideo(String contentId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reports the content with a one-off presenter. Success shows a fixed toast, and
            // failure shows the server's description.
            new VideoPostPresenter().reportVideo(contentId, new onVideoResListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(Object data) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        ToastUtils.showShort(VideoPostActivity.this.getContext(), "举报成功！");
                    } else {
                        ipChange2.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, data});
                    }
                }

                @Override
                public void onFail(int code, String resultCode, String resultDesc) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        ToastUtils.showShort(VideoPostActivity.this.getContext(), resultDesc);
                    } else {
                        ipChange2.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(code), resultCode, resultDesc});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("reportVideo.(Ljava/lang/String;)V", new Object[]{this, contentId});
        }
    }

    private void delVideoConfirm(final String contentId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The follow-confirm dialog is reused with delete text; only the confirm button starts
            // the deletion, and cancel does nothing.
            ConfirmUnFollowDialog dialog = new ConfirmUnFollowDialog(getContext());
            dialog.setShowContent("删除后不能恢复，确认删除？");
            dialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onConfirmClick() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        VideoPostActivity.this.delVideo(contentId);
                    } else {
                        ipChange2.ipc$dispatch("onConfirmClick.()V", new Object[]{this});
                    }
                }

                @Override
                public void onCancelClick() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        return;
                    }
                    ipChange2.ipc$dispatch("onCancelClick.()V", new Object[]{this});
                }
            });
            dialog.show();
            return;
        }
        ipChange.ipc$dispatch("delVideoConfirm.(Ljava/lang/String;)V", new Object[]{this, contentId});
    }

    private void onDelVideoSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ToastUtils.showShort(getContext(), "删除成功！");
            // Tells the profile screen a video was deleted, then closes this screen because the
            // deleted post may be the one on display.
            EventBus2.getInstance().post(new PersonZoneActivity.VideoDeleteEvent());
            finish();
            return;
        }
        ipChange.ipc$dispatch("onDelVideoSuccess.()V", new Object[]{this});
    }

    private void delVideo(String contentId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(contentId)) {
                // An empty id does nothing; a non-numeric id makes Long.parseLong throw
                // NumberFormatException.
                long id = Long.parseLong(contentId);
                new VideoPostPresenter().delVideo(id, new onVideoResListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(Object data) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // Only a VideoPraiseResponse.Bean payload is examined; any other
                            // payload ends without a toast.
                            if (data != null && (data instanceof VideoPraiseResponse.Bean)) {
                                if (((VideoPraiseResponse.Bean) data).businessSuccess) {
                                    VideoPostActivity.this.onDelVideoSuccess();
                                } else {
                                    ToastUtils.showShort(VideoPostActivity.this.getContext(), "删除异常！");
                                }
                            }
                        } else {
                            ipChange2.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, data});
                        }
                    }

                    @Override
                    public void onFail(int code, String resultCode, String resultDesc) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            ToastUtils.showShort(VideoPostActivity.this.getContext(), "删除异常！");
                        } else {
                            ipChange2.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(code), resultCode, resultDesc});
                        }
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("delVideo.(Ljava/lang/String;)V", new Object[]{this, contentId});
    }

    private void showInputDlg(final String contentId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Creates a new dialog on each request, so dlg always refers to the most recent one.
            this.dlg = InputDlg.newInstance("", null, "馋了饿了，说两句~", 0);
            this.dlg.setSendListener(new VideoEleCardCommentView.onSendContentListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void send(String content) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Sends a top-level comment (the third argument is 0) and closes the
                        // dialog without waiting for the result, which arrives in
                        // mOnSendResListener.
                        new VideoPostPresenter().commentContent(content, Long.parseLong(contentId), 0L, VideoPostActivity.this.mOnSendResListener);
                        VideoPostActivity.this.dlg.dismissAllowingStateLoss();
                        return;
                    }
                    ipChange2.ipc$dispatch("send.(Ljava/lang/String;)V", new Object[]{this, content});
                }
            });
            this.dlg.show(getSupportFragmentManager(), ".input");
            return;
        }
        ipChange.ipc$dispatch("showInputDlg.(Ljava/lang/String;)V", new Object[]{this, contentId});
    }

    private void addCommentToCurPost(VideoNewCommentResponse.Comment bean) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Copies the server's comment into the DTO type the post view uses, so the new comment
            // appears without reloading the list.
            if (this.currPost != null && bean != null) {
                VideoCommentResponse.CommentDTO comment = new VideoCommentResponse.CommentDTO();
                comment.comment = bean.comment;
                comment.vLogo = bean.vLogo;
                comment.commentId = bean.commentId;
                comment.creatorId = bean.creatorId;
                comment.userNickName = bean.userNickName;
                comment.userHeadPic = bean.userHeadPic;
                comment.type = bean.type;
                // gmtCreate is converted from the server timestamp, which is also kept unchanged,
                // while gmtModified is set to the local current time.
                comment.gmtCreate = new Date(bean.gmtCreate);
                comment.gmtCreateOrigin = bean.gmtCreate;
                comment.gmtModified = new Date();
                this.currPost.addComment(comment);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("addCommentToCurPost.(Lme/ele/warlock/o2olifecircle/video/response/VideoNewCommentResponse$Comment;)V", new Object[]{this, bean});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            EventBus2.getInstance().unregister(this);
            // Players that report themselves reusable are left running; only the other ones are
            // destroyed here.
            if (this.allPlayers != null && this.allPlayers.size() > 0) {
                for (ReusablePlayer reusablePlayer : this.allPlayers) {
                    if (!reusablePlayer.isResuable()) {
                        reusablePlayer.destroy();
                    }
                }
            }
            super.onDestroy();
            logV("---onDestroy-----------------------------------------------------------------------");
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onAttachedToWindow();
        } else {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDetachedFromWindow();
        } else {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onWindowFocusChanged(hasFocus);
            // Regaining focus ends a pending share, so auto-advance can start again.
            this.mFocusState = hasFocus;
            if (hasFocus) {
                this.mBeShareEvent = false;
            }
            if (hasFocus) {
                // The navigation-bar listener is active only while focused, and the bars are
                // hidden again because they can return while focus is elsewhere.
                this.keyboardMonitor.addNavigationBarListener(getWindow().getDecorView(), this.navigationBarListener);
                Window window = getWindow();
                if (window != null) {
                    WindowUtils.hideStatusBar(window);
                    WindowUtils.hideSystemNavigationBar(window);
                    return;
                }
                return;
            }
            // Losing focus removes the listener added on the last gain of focus.
            this.keyboardMonitor.removeNavigationBarListener(getWindow().getDecorView(), this.navigationBarListener);
            return;
        }
        ipChange.ipc$dispatch("onWindowFocusChanged.(Z)V", new Object[]{this, Boolean.valueOf(hasFocus)});
    }

    @Override
    public boolean isEventBusRegister() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns false unless the call is dispatched elsewhere; registration is done
            // explicitly in onCreate and onStart.
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isEventBusRegister.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStart();
            // Registers again on each start because onStop unregisters.
            EventBus2.getInstance().register(this);
            this.mIsVisible = true;
            // The window flags are reapplied on every start, because the system bars can reappear
            // while the activity is in the background.
            initWindow();
            return;
        }
        ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            // Resumes playback first, then refreshes the tracked video source when the current
            // post has a URL.
            onPlayerResume();
            if (this.feedApter != null && this.feedApter.getItemCount() > 0 && this.currPost != null && this.currPost.getBean().result.videoInfo != null && !TextUtils.isEmpty(this.currPost.getBean().result.videoInfo.videoUrl)) {
                VideoDetailUTTrack.setVideoSource(this.currPost.getBean().result.videoInfo.videoUrl);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            // Pauses the player and the foodie controller, and records a play event if a post was
            // on screen.
            onPlayerPause();
            if (this.feedApter != null && this.feedApter.getItemCount() > 0 && this.currPost != null) {
                VideoDetailUTTrack.ClickPlay();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStop();
            // Unregisters while stopped, so events posted in the background are not handled;
            // onStart registers again.
            EventBus2.getInstance().unregister(this);
            this.mIsVisible = false;
            return;
        }
        ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
    }

    private void initCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Creates the keyboard monitor with its default threshold; the navigation-bar listener
            // below only logs.
            this.keyboardMonitor = new KeyboardMonitor(this, KeyboardMonitor.defaultThreshold(this), true);
            this.navigationBarListener = new NavigationBarListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onShow(int height) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        VideoPostActivity.logV("---initCreate---NavigationBarListener---onShow-----------------------------");
                        VideoPostActivity.logI("---initCreate---NavigationBarListener---onShow---height---" + height);
                        return;
                    }
                    ipChange2.ipc$dispatch("onShow.(I)V", new Object[]{this, Integer.valueOf(height)});
                }

                @Override
                public void onHide() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        VideoPostActivity.logV("---initCreate---NavigationBarListener---onHide-----------------------------");
                    } else {
                        ipChange2.ipc$dispatch("onHide.()V", new Object[]{this});
                    }
                }
            };
            return;
        }
        ipChange.ipc$dispatch("initCreate.()V", new Object[]{this});
    }

    private void requestWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Requests a window without a title bar through WindowUtils; nothing happens when
            // there is no window.
            Window window = getWindow();
            if (window != null) {
                WindowUtils.requestNoTitle(window);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("requestWindow.()V", new Object[]{this});
    }

    private void initNotch() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Window window = getWindow();
            if (window != null) {
                // Allows content to extend into the display cutout, then measures the cutout's
                // height through the insets listener.
                WindowUtils.enableCutout(window);
                initApplyWindowInsetsListener();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initNotch.()V", new Object[]{this});
    }

    private void initWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Window window = getWindow();
            if (window != null) {
                WindowUtils.keepScreenOn(window);
                WindowUtils.enableFullscreen(window);
                WindowUtils.enableTranslucentStatus(window);
                WindowUtils.disableDrawsSystemBarBackground(window);
                WindowUtils.setNavigationBarColor(window, 1315860);
                window.setSoftInputMode(51);
                WindowUtils.hideStatusBar(window);
                WindowUtils.hideSystemNavigationBar(window);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initWindow.()V", new Object[]{this});
    }

    private void initApplyWindowInsetsListener() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Window window = getWindow();
            // Display cutouts exist only from API 28, so older devices get no listener and no
            // notch height is stored.
            if (window != null && Build.VERSION.SDK_INT >= 28) {
                View.OnApplyWindowInsetsListener listener = new View.OnApplyWindowInsetsListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // Insets without a cutout leave the listener in place, so a later
                            // dispatch can still report one.
                            DisplayCutout cutout = insets.getDisplayCutout();
                            if (cutout != null) {
                                v.post(new Runnable() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange3 = $ipChange;
                                        if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                            // Stores the safe top inset for layout code and then
                                            // removes the listener, so the height is recorded
                                            // once.
                                            DisplayMetricsHolder.instance(VideoPostActivity.this).setNotchHeight(cutout.getSafeInsetTop());
                                            v.setOnApplyWindowInsetsListener(null);
                                            return;
                                        }
                                        ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                    }
                                });
                            }
                            // The insets are returned unchanged, so the listener does not alter
                            // how the views are laid out.
                            return insets;
                        }
                        return (WindowInsets) ipChange2.ipc$dispatch("onApplyWindowInsets.(Landroid/view/View;Landroid/view/WindowInsets;)Landroid/view/WindowInsets;", new Object[]{this, v, insets});
                    }
                };
                window.getDecorView().setOnApplyWindowInsetsListener(listener);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initApplyWindowInsetsListener.()V", new Object[]{this});
    }

    private void hideActionBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideActionBar.()V", new Object[]{this});
    }

    private void getViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The single view receives this activity as its parent.
            this.single = findViewById(2131300328);
            this.single.setParentActivity(this);
            this.feed = findViewById(2131297822);
            this.mFeedFrame = findViewById(2131297823);
            this.mLoading = findViewById(2131301962);
            // The loading view is shown at once and hidden by initFeedData or by the data
            // callbacks.
            this.mLoading.showLoading();
            this.mErrorFrame = findViewById(2131301954);
            this.mErrorView = findViewById(2131301953);
            // The error frame has its own back control that closes the activity, since the feed is
            // covered while the error is shown.
            View mBack = this.mErrorFrame.findViewById(2131296876);
            if (mBack != null) {
                mBack.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            VideoPostActivity.this.finish();
                        } else {
                            ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        }
                    }
                });
            }
            // The guide view is found and wrapped here so that the slide guide events can show and
            // hide it.
            this.mSlideGuideViewFrame = new VideoSlideGuideFrame(findViewById(2131300346));
            this.mFoodieContainer = (FoodieBeanContainerView) findViewById(2131297882);
            // Limits how close to the top (80 dp) and bottom (70 dp) the foodie widget may sit.
            this.mFoodieContainer.changeMiniumTopMargin(ScreenUtil.dp2px(80.0F));
            this.mFoodieContainer.changeMiniumBottomMargin(ScreenUtil.dp2px(70.0F));
            // The controller gets this activity as its status source, so isFoodieWidgetEnable
            // decides whether it runs.
            this.mFoodieController = new DeliciousFoodieController(this.mFoodieContainer, this);
            return;
        }
        ipChange.ipc$dispatch("getViews.()V", new Object[]{this});
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Called at startup and again from each error view's retry button.
            if (this.isList) {
                initFeedData();
            } else {
                initSingleData();
            }
        } else {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
        }
    }

    private void initFeedData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The spinner is hidden right after the request is issued; the first page then appears
            // when loadRecommend's callback fills the adapter.
            loadRecommend(null, true);
            hideLoading();
            return;
        }
        ipChange.ipc$dispatch("initFeedData.()V", new Object[]{this});
    }

    private void initSingleData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A playable videoInfo extra is shown at once, and the full detail request below still
            // runs to replace it.
            if (this.mVideoInfo != null && !TextUtils.isEmpty(this.mVideoInfo.videoUrl)) {
                initSingle(this.mVideoInfo);
                hideLoading();
            }
            this.mPresenter.getVideoInfo(this.mContentId, this.mShopId, this.mSkuId, this.mItemId, new onVideoResListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(Object data) {
                    Message message;
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        if (data != null && (data instanceof VideoInfoResponse.Bean)) {
                            VideoInfoResponse.Bean bean = (VideoInfoResponse.Bean) data;
                            // Only a successful result with a body is shown; a missing video and
                            // every other failure get separate error views.
                            if (bean.businessSuccess && bean.result != null) {
                                VideoPostActivity.this.initSingle((VideoInfoResponse.Bean) data);
                                VideoPostActivity.this.hideLoading();
                            } else if (!bean.businessSuccess && "VIDEO_NOT_EXIST".equals(bean.resultCode)) {
                                if (TextUtils.isEmpty(bean.resultDesc)) {
                                    VideoPostActivity.this.showError("视频不存在");
                                    message = VideoPostActivity.this.mMyHandler.obtainMessage(1, "视频不存在");
                                } else {
                                    VideoPostActivity.this.showError(bean.resultDesc);
                                    message = VideoPostActivity.this.mMyHandler.obtainMessage(1, bean.resultDesc);
                                }
                                VideoPostActivity.this.hideLoading();
                                // The delay keeps the error view on screen briefly before
                                // MyHandler finishes the activity.
                                VideoPostActivity.this.mMyHandler.sendMessageDelayed(message, 1000L);
                            } else {
                                VideoPostActivity.this.showError();
                                VideoPostActivity.this.hideLoading();
                            }
                            return;
                        }
                        VideoPostActivity.this.showError();
                        VideoPostActivity.this.hideLoading();
                    } else {
                        ipChange2.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, data});
                    }
                }

                @Override
                public void onFail(int code, String resultCode, String resultDesc) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        VideoPostActivity.this.showError();
                        VideoPostActivity.this.hideLoading();
                        return;
                    }
                    ipChange2.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(code), resultCode, resultDesc});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("initSingleData.()V", new Object[]{this});
    }

    private void showLimitError(String resultDesc) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The limit error shows the server's description, or a string resource when it is
            // empty, with a fixed subtitle and a retry button.
            this.mErrorFrame.setVisibility(0);
            this.mErrorView.setErrorType(0);
            if (TextUtils.isEmpty(resultDesc)) {
                this.mErrorView.setErrorTitle(getResources().getString(2131756132));
            } else {
                this.mErrorView.setErrorTitle(resultDesc);
            }
            this.mErrorView.setErrorSubtitle(getResources().getString(2131756131));
            this.mErrorView.setNegativeButtonEnable(false);
            this.mErrorView.setPositiveButtonText(getResources().getString(2131756592));
            // Retry hides the error, shows the spinner and reruns initData, which starts again
            // from the first page.
            this.mErrorView.setOnPositiveClickListener(view -> {
                hideErrorView();
                showLoading();
                initData();
            });
            if (this.feedApter != null) {
                this.feedApter.clearAll();
            }
        } else {
            ipChange.ipc$dispatch("showLimitError.(Ljava/lang/String;)V", new Object[]{this, resultDesc});
        }
    }

    private void showError(String resultDesc) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mErrorFrame.setVisibility(0);
            this.mErrorView.setErrorType(0);
            // Sets the given title and blanks the subtitle, so text left from an earlier error is
            // not shown.
            this.mErrorView.setErrorTitle(resultDesc);
            this.mErrorView.setErrorSubtitle("");
            this.mErrorView.setNegativeButtonEnable(false);
            this.mErrorView.setPositiveButtonText(getResources().getString(2131756592));
            this.mErrorView.setOnPositiveClickListener(view -> {
                hideErrorView();
                showLoading();
                initData();
            });
            if (this.feedApter != null) {
                this.feedApter.clearAll();
            }
        } else {
            ipChange.ipc$dispatch("showError.(Ljava/lang/String;)V", new Object[]{this, resultDesc});
        }
    }

    private void showError() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Sets no title or subtitle, so the error view keeps whatever text it last had.
            this.mErrorFrame.setVisibility(0);
            this.mErrorView.setErrorType(0);
            this.mErrorView.setNegativeButtonEnable(false);
            this.mErrorView.setPositiveButtonText(getResources().getString(2131756592));
            this.mErrorView.setOnPositiveClickListener(view -> {
                hideErrorView();
                showLoading();
                initData();
            });
            if (this.feedApter != null) {
                this.feedApter.clearAll();
            }
        } else {
            ipChange.ipc$dispatch("showError.()V", new Object[]{this});
        }
    }

    public void hideErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mErrorFrame.setVisibility(8);
        } else {
            ipChange.ipc$dispatch("hideErrorView.()V", new Object[]{this});
        }
    }

    private void hideLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLoading.hideLoading();
        } else {
            ipChange.ipc$dispatch("hideLoading.()V", new Object[]{this});
        }
    }

    private void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLoading.showLoading();
        } else {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
        }
    }

    private void initSingle(@NonNull VideoInfoResponse.Bean post) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Fills the single view and treats it as attached, so playback starts through the same
            // switch path as the feed.
            this.single.update(post, false, 0);
            if (onAttachVideoPostView(this.single)) {
                onSwitchVideoPostView();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initSingle.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$Bean;)V", new Object[]{this, post});
    }

    private void initSingle(VideoInfoResponse.VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Fills the single view from the route's video info alone, before the detail request
            // returns.
            this.single.update(videoInfo);
            if (onAttachVideoPostView(this.single)) {
                onSwitchVideoPostView();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initSingle.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$VideoInfo;)V", new Object[]{this, videoInfo});
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "a13.b19837";
        }
        return (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getSpma() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "a13";
        }
        return (String) ipChange.ipc$dispatch("getSpma.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "b19837";
        }
        return (String) ipChange.ipc$dispatch("getSpmb.()Ljava/lang/String;", new Object[]{this});
    }

    private void showToast(@NonNull String content) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ToastUtils.showShort(this, content);
        } else {
            ipChange.ipc$dispatch("showToast.(Ljava/lang/String;)V", new Object[]{this, content});
        }
    }

    private boolean isLastPost() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // True only when the current post's contentId equals the contentId of the adapter's
            // last bean; an empty list gives false.
            List<VideoInfoResponse.VideoInfoBean> posts = this.feedApter.getPosts();
            if (posts == null || posts.isEmpty()) {
                return false;
            }
            VideoInfoResponse.VideoInfoBean bean = posts.get(posts.size() - 1);
            if (bean == null || this.currPost == null || this.currPost.getBean() == null || this.currPost.getBean().result == null || bean.contentId != this.currPost.getBean().result.contentId) {
                return false;
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("isLastPost.()Z", new Object[]{this})).booleanValue();
    }

    private boolean canAutoNext() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Auto-advance is blocked on the last post, while a card or menu is open, while the
            // comment dialog is shown, or while a share flow holds focus. currPost must be
            // non-null.
            return (isLastPost() || this.currPost.isShowCardViewOrMenuView() || isShowInputDlg() || (this.mBeShareEvent && !this.mFocusState)) ? false : true;
        }
        return ((Boolean) ipChange.ipc$dispatch("canAutoNext.()Z", new Object[]{this})).booleanValue();
    }

    private boolean isShowInputDlg() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The dialog counts only while it is visible; one that was created and later dismissed
            // does not block auto-advance.
            return this.dlg != null && this.dlg.isVisible();
        }
        return ((Boolean) ipChange.ipc$dispatch("isShowInputDlg.()Z", new Object[]{this})).booleanValue();
    }

    private boolean onAttachVideoPostView(@NonNull VideoPostView post) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            logV("---onAttachVideoPostView-----------------------------------------------------------");
            logV("---onAttachVideoPostView--VideoDetailUTTrack-tag---" + postTag(post));
            boolean switching = false;
            // Example: when A is current and B attaches, A becomes lastPost and B becomes
            // currPost, and a switch is reported.
            if (this.currPost != post) {
                this.lastPost = this.currPost;
                this.currPost = post;
                switching = true;
            }
            return switching;
        }
        return ((Boolean) ipChange.ipc$dispatch("onAttachVideoPostView.(Lme/ele/warlock/o2olifecircle/video/ui/VideoPostView;)Z", new Object[]{this, post})).booleanValue();
    }

    private boolean onDetachVideoPostView(@NonNull VideoPostView post) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            logV("---onDetachVideoPostView-----------------------------------------------------------");
            logV("---onDetachVideoPostView--VideoDetailUTTrack-tag---" + postTag(post));
            boolean switching = false;
            // Example: when B is current and detaches while A is lastPost, A becomes current again
            // and B becomes lastPost, so scrolling back resumes A.
            if (this.currPost == post) {
                this.currPost = this.lastPost;
                this.lastPost = post;
                switching = true;
            }
            return switching;
        }
        return ((Boolean) ipChange.ipc$dispatch("onDetachVideoPostView.(Lme/ele/warlock/o2olifecircle/video/ui/VideoPostView;)Z", new Object[]{this, post})).booleanValue();
    }

    private void onSwitchVideoPostView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            logV("---onSwitchVideoPostView-----------------------------------------------------------");
            logV("---onSwitchVideoPostView---lastPost---tag---" + postTag(this.lastPost));
            logV("---onSwitchVideoPostView-VideoDetailUTTrack--currPost---tag---" + postTag(this.currPost));
            // A change of post resumes the foodie timer as well as the video.
            if (this.mFoodieController != null) {
                this.mFoodieController.onResumeVideoPlay();
            }
            // The previous post's listeners are removed before its player stops, so its completion
            // cannot trigger auto-advance.
            if (this.lastPost != null) {
                VideoView video = this.lastPost.video();
                if (!(video == null || video.player() == null)) {
                    ReusablePlayer lastPlayer = video.player();
                    if (this.onPlayingListener != null) {
                        lastPlayer.removeOnPlayingListener(this.onPlayingListener);
                    }
                    if (this.onCompleteListener != null) {
                        lastPlayer.removeOnCompleteListener(this.onCompleteListener);
                    }
                    if (this.onErrorListener != null) {
                        lastPlayer.removeOnErrorListener(this.onErrorListener);
                    }
                    // Ends the previous video's tracking session when it stops.
                    lastPlayer.stop();
                    VideoDetailUTTrack.playVideoEnd(video.contentId());
                    VideoDetailUTTrack.ClickPlay();
                }
            }
            // Every player used so far is stopped before the new current player starts, so the
            // only player started here is the current one.
            if (this.currPost != null) {
                VideoView currVideo = this.currPost.video();
                ReusablePlayer currPlayer = currVideo.player();
                ImageView cover = currVideo.cover();
                String author = currVideo.author();
                String contentId = currVideo.contentId();
                String url = currVideo.url();
                for (ReusablePlayer _player : this.allPlayers) {
                    _player.stop();
                }
                this.player = currPlayer;
                // A post whose video has no player does not start playback and is not added to
                // allPlayers.
                if (this.player != null && this.player.hasVideoPlayer()) {
                    this.allPlayers.add(this.player);
                    VideoDetailUTTrack.setBaseParam(this.currPost.getBean(), this.currPost.getIndexInAdapter());
                    // Non-reusable players, and reusable ones whose view has no tag, start a new
                    // tracking session; otherwise the view tag's string is passed on as the
                    // session value.
                    if (this.player == null || !this.player.isResuable() || this.player.getView() == null || this.player.getView().getTag() == null) {
                        VideoDetailUTTrack.playVideoStart(this.currPost.getBean().result.contentId + "", "");
                        VideoDetailUTTrack.playStartTrack();
                    } else {
                        logV("视频详情页playsession" + this.player.getView().getTag().toString());
                        VideoDetailUTTrack.playVideoStart(this.currPost.getBean().result.contentId + "", this.player.getView().getTag().toString());
                    }
                    if (!(this.currPost.getBean() == null || this.currPost.getBean().result.videoInfo == null || TextUtils.isEmpty(this.currPost.getBean().result.videoInfo.videoUrl))) {
                        VideoDetailUTTrack.setVideoSource(this.currPost.getBean().result.videoInfo.videoUrl);
                    }
                    // Removes the old listeners from this player too, since a reused player may
                    // still hold them from an earlier switch.
                    if (this.onPlayingListener != null) {
                        this.player.removeOnPlayingListener(this.onPlayingListener);
                    }
                    if (this.onCompleteListener != null) {
                        this.player.removeOnCompleteListener(this.onCompleteListener);
                    }
                    if (this.onErrorListener != null) {
                        this.player.removeOnErrorListener(this.onErrorListener);
                    }
                    // New listeners capture this post's author, id, URL and cover for logging.
                    // Only the playing and complete listeners are created with once set to true.
                    this.onPlayingListener = new MyOnPlayingListener(true, author, contentId, url, cover);
                    this.player.addOnPlayingListener(this.onPlayingListener);
                    this.onCompleteListener = new MyOnCompleteListener(true, author, contentId, url);
                    this.player.addOnCompleteListener(this.onCompleteListener);
                    this.onErrorListener = new MyOnErrorListener(false, author, contentId, url);
                    this.player.addOnErrorListener(this.onErrorListener);
                    if (!this.player.isResuable()) {
                    }
                    // Starts playback and hides the play icon the pause path shows.
                    this.player.start();
                    this.currPost.hidePlayLogo();
                }
            }
        } else {
            ipChange.ipc$dispatch("onSwitchVideoPostView.()V", new Object[]{this});
        }
    }

    private void onPlayerResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Resume mirrors onPlayerPause: it hides the play icon, records the resume and resumes
            // the player and the foodie controller.
            if (this.currPost != null && this.currPost.isShowPlayLogo()) {
                this.currPost.hidePlayLogo();
            }
            if (!(this.currPost == null || this.currPost.video() == null)) {
                VideoDetailUTTrack.playVideoResume(this.currPost.video().contentId());
            }
            // With no current player only the icon and the tracking change.
            if (this.player != null) {
                this.player.resume();
            }
            if (this.mFoodieController != null) {
                this.mFoodieController.resumeOperation();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPlayerResume.()V", new Object[]{this});
    }

    private void onPlayerPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Shows the play icon so the paused state is visible.
            if (this.currPost != null && !this.currPost.isShowPlayLogo()) {
                this.currPost.showPlayLogo();
            }
            // A pause is tracked only when the player was actually playing, so repeated pauses are
            // not counted twice.
            if (!(this.currPost == null || this.currPost.video() == null || this.player == null || !this.player.playing())) {
                VideoDetailUTTrack.playVideoPause(this.currPost.video().contentId());
            }
            if (this.player != null) {
                this.player.pause();
            }
            if (this.mFoodieController != null) {
                this.mFoodieController.pauseOpertion();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPlayerPause.()V", new Object[]{this});
    }

    private static String postTag(VideoPostView post) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Builds an "author.contentId" label for log lines; a null post gives "null".
            return post == null ? "null" : post.video().author() + "." + post.video().contentId();
        }
        return (String) ipChange.ipc$dispatch("postTag.(Lme/ele/warlock/o2olifecircle/video/ui/VideoPostView;)Ljava/lang/String;", new Object[]{post});
    }

    // Logging goes through these static helpers with TAG; LOG is not checked, so every message is
    // written.
    private static void logV(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.v(TAG, msg);
        } else {
            ipChange.ipc$dispatch("logV.(Ljava/lang/String;)V", new Object[]{msg});
        }
    }

    private static void logI(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.i(TAG, msg);
        } else {
            ipChange.ipc$dispatch("logI.(Ljava/lang/String;)V", new Object[]{msg});
        }
    }

    private static void logE(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.e(TAG, msg);
        } else {
            ipChange.ipc$dispatch("logE.(Ljava/lang/String;)V", new Object[]{msg});
        }
    }

    public static Object ipc$super(VideoPostActivity activity, String name, Object... args) throws InstantReloadException {
        // Maps the hash code of a method name to its super$ helper, so dispatched code can call
        // the base class. Any name not listed throws InstantReloadException.
        switch (name.hashCode()) {
            case -2012646654:
                activity.super$onWindowFocusChanged((Boolean) args[0]);
                return null;
            case -1512649357:
                activity.super$onResume();
                return null;
            case -1504501726:
                activity.super$onDestroy();
                return null;
            case -884160602:
                return Boolean.valueOf(activity.super$onKeyDown(((Number) args[0]).intValue(), (KeyEvent) args[1]));
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            case 188604040:
                activity.super$onStop();
                return null;
            case 797441118:
                activity.super$onPause();
                return null;
            case 949399698:
                activity.super$onDetachedFromWindow();
                return null;
            case 1626033557:
                activity.super$onAttachedToWindow();
                return null;
            case 2133689546:
                activity.super$onStart();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "me/ele/warlock/o2olifecircle/video/ui/VideoPostActivity"));
        }
    }

    // Each of these helpers only calls the base-class method, so ipc$super can reach code that the
    // override would otherwise shadow.
    private void super$onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private boolean super$onKeyDown(int keycode, KeyEvent e) {
        return super.onKeyDown(keycode, e);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$onStart() {
        super.onStart();
    }

    // Messages exchanged on EventBus2 between this activity and its views; mEventType takes one of
    // the codes below, and onEvent decides what each one does.
    public static class VideoInfoEvent {
        public static transient volatile IpChange $ipChange;
        public static int FINISH_EVENT = 1;
        public static int SEND_COMMENT_EVENT = 2;
        public static int PAUSE_VIDEO = 3;
        public static int RECYCLER_SCROLL = 4;
        public static int SLIDE_GUIDE_SHOW = 5;
        public static int ZAN_EVENT = 6;
        public static int DEL_VIDEO_EVENT = 7;
        public static int REPORT_VIDEO_EVENT = 8;
        public static int VIDEO_PRAISE = 9;
        public static int VIDEO_UN_PRAISE = 10;
        public static int VIDEO_COMMENT_COUNT = 11;
        public static int VIDEO_FOLLOW_STATUS = 12;
        public static int SLIDE_GUIDE_HIDE = 13;
        public static int SHARE_EVENT = 14;
        public static int SHOW_PERSON_AC = 15;
        public static int SET_HAND_SWITCH = 16;
        public static int SHOW_DISH_NUMBER = 17;
        public static int SHOW_CAR_MENU = 18;
        public static int SHOW_DISH_DEFAULT = 19;
        public static int MESSAGE_PAUSE_VIDEO_FOODIE = 20;
        public static int MESSAGE_RESUME_VIDEO_FOODIE = 21;
        /**
         * Payload fields. Their meaning depends on the event type, and any of them may be null.
         */
        public Object object;
        public String param;
        public String param1;
        public int mEventType;

        static {
            ReportUtil.addClassCallTime(-1983788457);
        }

        public VideoInfoEvent(int type) {
            this.mEventType = type;
        }
    }

    // Holds its activity only weakly, so a delayed message cannot keep a finished activity in
    // memory.
    public static class MyHandler extends Handler {
        public static transient volatile IpChange $ipChange;
        /**
         * get() returns null once the activity has been collected, and the message is then
         * dropped.
         */
        private WeakReference<VideoPostActivity> mWeakReference;

        static {
            ReportUtil.addClassCallTime(1705554488);
        }

        public MyHandler(VideoPostActivity mActivity) {
            this.mWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                super.handleMessage(msg);
                // Message 1 toasts its String payload, or a default when there is none, then
                // finishes the activity; other message codes do nothing.
                VideoPostActivity activity = this.mWeakReference.get();
                switch (msg.what) {
                    case 1:
                        if (activity != null) {
                            if (msg.obj == null || !(msg.obj instanceof String)) {
                                ToastUtils.showShort(activity, "视频不存在");
                            } else {
                                ToastUtils.showShort(activity, (String) msg.obj);
                            }
                            activity.finish();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            } else {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            }
        }

        public static Object ipc$super(MyHandler handler, String name, Object... args) throws InstantReloadException {
            switch (name.hashCode()) {
                case 673877017:
                    handler.super$handleMessage((Message) args[0]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "me/ele/warlock/o2olifecircle/video/ui/VideoPostActivity$MyHandler"));
            }
        }

        private void super$handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    // A linear layout manager whose vertical scrolling can be turned off by RECYCLER_SCROLL
    // events, for example while an inner view needs the gesture.
    public class ScrollLinearLayoutManager extends LinearLayoutManager {
        public static transient volatile IpChange $ipChange;
        private boolean mCanVerticalScroll = true;

        static {
            ReportUtil.addClassCallTime(482029611);
        }

        public ScrollLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // When disabled, scrolling is refused whatever the base class would allow.
                return this.mCanVerticalScroll ? super.canScrollVertically() : false;
            }
            return ((Boolean) ipChange.ipc$dispatch("canScrollVertically.()Z", new Object[]{this})).booleanValue();
        }

        public void setCanVerticalScroll(boolean canVerticalScroll) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.mCanVerticalScroll = canVerticalScroll;
            } else {
                ipChange.ipc$dispatch("setCanVerticalScroll.(Z)V", new Object[]{this, Boolean.valueOf(canVerticalScroll)});
            }
        }

        public static Object ipc$super(ScrollLinearLayoutManager manager, String name, Object... args) throws InstantReloadException {
            switch (name.hashCode()) {
                case 514551467:
                    return Boolean.valueOf(manager.super$canScrollVertically());
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "me/ele/warlock/o2olifecircle/video/ui/VideoPostActivity$ScrollLinearLayoutManager"));
            }
        }

        private boolean super$canScrollVertically() {
            return super.canScrollVertically();
        }
    }

    // Hides the cover image when the player first reports playback, and logs how long playback
    // took to begin.
    public final class MyOnPlayingListener implements Player.OnPlayingListener {
        public static transient volatile IpChange $ipChange;
        @Nullable
        private final String author;
        @Nullable
        private final String contentId;
        @NonNull
        private final ImageView cover;
        /**
         * Captured when the listener is created, so cost is the time from the switch until the
         * playing callback.
         */
        private long ts = SystemClock.elapsedRealtime();
        private final boolean once;
        @Nullable
        private final String url;

        static {
            ReportUtil.addClassCallTime(1268925585);
            ReportUtil.addClassCallTime(-451848447);
        }

        private MyOnPlayingListener(boolean once, @Nullable String author, @Nullable String contentId, @Nullable String url, @NonNull ImageView cover) {
            this.once = once;
            this.author = author;
            this.contentId = contentId;
            this.url = url;
            this.cover = cover;
        }

        @Override
        public void onPlaying(@NonNull final Player player, final int playing, @Nullable Object extra) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                long now = SystemClock.elapsedRealtime();
                // Example: created at 1000 ms of elapsed realtime with a callback at 1350 ms gives
                // a logged cost of 350 ms.
                long cost = now - this.ts;
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying-------------------------------------");
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying---once--------" + this.once);
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying---author------" + this.author);
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying---contentId---" + this.contentId);
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying---url---------" + this.url);
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying---cover-------" + this.cover.hashCode());
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying---player------" + player.hashCode());
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying---playing-----" + playing);
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying---extra-------" + extra);
                VideoPostActivity.logV("---MyOnPlayingListener---onPlaying---cost--------" + cost);
                // A one-shot listener removes itself in a posted runnable instead of inside the
                // player's own callback.
                if (this.once) {
                    UiThreadUtils.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                player.removeOnPlayingListener(MyOnPlayingListener.this);
                            } else {
                                ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                            }
                        }
                    });
                }
                // The cover is hidden on the UI thread, because this callback may come from
                // another thread.
                UiThreadUtils.run(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            MyOnPlayingListener.this.cover.setVisibility(8);
                        } else {
                            ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    }
                });
                return;
            }
            ipChange.ipc$dispatch("onPlaying.(Lme/ele/warlock/o2olifecircle/video/core/Player;ILjava/lang/Object;)V", new Object[]{this, player, Integer.valueOf(playing), extra});
        }
    }

    // On completion either moves the feed to the next video or plays the same one again.
    public final class MyOnCompleteListener implements Player.OnCompleteListener {
        public static transient volatile IpChange $ipChange;
        @Nullable
        private final String author;
        @Nullable
        private final String contentId;
        private final boolean once;
        @Nullable
        private final String url;

        static {
            ReportUtil.addClassCallTime(-592909986);
            ReportUtil.addClassCallTime(1897669870);
        }

        private MyOnCompleteListener(boolean once, @Nullable String author, @Nullable String contentId, @Nullable String url) {
            this.once = once;
            this.author = author;
            this.contentId = contentId;
            this.url = url;
        }

        @Override
        public void onComplete(@NonNull Player player, @Nullable Object extra) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                VideoPostActivity.logV("---MyOnCompleteListener---onComplete-----------------------------------");
                VideoPostActivity.logV("---MyOnCompleteListener---onComplete---once--------" + this.once);
                VideoPostActivity.logV("---MyOnCompleteListener---onComplete---author------" + this.author);
                VideoPostActivity.logV("---MyOnCompleteListener---onComplete---contentId---" + this.contentId);
                VideoPostActivity.logV("---MyOnCompleteListener---onComplete---url---------" + this.url);
                VideoPostActivity.logV("---MyOnCompleteListener---onComplete---player------" + player.hashCode());
                VideoPostActivity.logV("---MyOnCompleteListener---onComplete---extra-------" + extra);
                // When auto-advance is allowed, any open more-popup is closed first so it does not
                // stay over the next page.
                if (VideoPostActivity.this.canAutoNext()) {
                    if (VideoPostActivity.this.currPost != null) {
                        VideoPostActivity.this.currPost.hideMorePopWindow();
                    }
                    // Scrolls to the next page over 400 and then signals the lower edge; the
                    // page-change and attach callbacks then switch playback.
                    VideoPostActivity.this.psHelper.scrollVerticalNext(400);
                    VideoPostActivity.this.psHelper.scrollVerticalLower();
                } else if (player != null) {
                    // When auto-advance is blocked, the finished video restarts and loops in
                    // place.
                    player.reStart();
                }
            } else {
                ipChange.ipc$dispatch("onComplete.(Lme/ele/warlock/o2olifecircle/video/core/Player;Ljava/lang/Object;)V", new Object[]{this, player, extra});
            }
        }
    }

    // Logs player errors with the post's details and takes no recovery action.
    public final class MyOnErrorListener implements Player.OnErrorListener {
        public static transient volatile IpChange $ipChange;
        @Nullable
        private final String author;
        @Nullable
        private final String contentId;
        private final boolean once;
        @Nullable
        private final String url;

        static {
            ReportUtil.addClassCallTime(-1004608469);
            ReportUtil.addClassCallTime(370135707);
        }

        private MyOnErrorListener(boolean once, @Nullable String author, @Nullable String contentId, @Nullable String url) {
            this.once = once;
            this.author = author;
            this.contentId = contentId;
            this.url = url;
        }

        @Override
        public void onError(@NonNull final Player player, int error, @Nullable Object extra) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                VideoPostActivity.logV("---MyOnErrorListener---onError-----------------------------------");
                VideoPostActivity.logV("---MyOnErrorListener---onError---once--------" + this.once);
                VideoPostActivity.logV("---MyOnErrorListener---onError---author------" + this.author);
                VideoPostActivity.logV("---MyOnErrorListener---onError---contentId---" + this.contentId);
                VideoPostActivity.logV("---MyOnErrorListener---onError---url---------" + this.url);
                VideoPostActivity.logV("---MyOnErrorListener---onError---player------" + player.hashCode());
                VideoPostActivity.logV("---MyOnErrorListener---onError---error-------" + error);
                VideoPostActivity.logV("---MyOnErrorListener---onError---extra-------" + extra);
                // onSwitchVideoPostView creates this listener with once set to false, so that
                // listener stays attached until the next switch removes it.
                if (this.once) {
                    UiThreadUtils.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                                player.removeOnErrorListener(MyOnErrorListener.this);
                            } else {
                                ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                            }
                        }
                    });
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("onError.(Lme/ele/warlock/o2olifecircle/video/core/Player;ILjava/lang/Object;)V", new Object[]{this, player, Integer.valueOf(error), extra});
        }
    }
}
