/*
 * Hosts the video detail page: a full-screen LMagex fragment that lists videos, plus a second
 * LMagex view for foodie content in its own container. onCreate parses the intent extras into
 * fields, uses them to build the fragment's first page model, and hands them back through
 * getContentPageParam. Scroll callbacks from the page lifecycle decide which BaseVideoView pauses
 * or resumes and which neighbouring players VideoDetailCache preloads or recycles, all keyed on
 * the first visible list position. VideoInfoEvent messages arrive on EventBus2 between onStart and
 * onStop and become pauses, finishes, scroll locks, messages to the page and auto-advance. Static
 * fields share state with video views outside the activity: a weak instance handle, the pop-window
 * flag, isFirstDetach and isPageFinished.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.MistCore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.container.LMagexConfig;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.SpmaProvider;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.RouteTarget;
import me.ele.warlock.o2olifecircle.emagex.EMagexFoodieLifeCycle;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.util.MyLog;
import me.ele.warlock.o2olifecircle.utils.DisplayMetricsHolder;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.utils.WindowUtils;
import me.ele.warlock.o2olifecircle.utils.keyboard.KeyboardMonitor;
import me.ele.warlock.o2olifecircle.utils.keyboard.NavigationBarListener;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;
import me.ele.warlock.o2olifecircle.video.magex.adon.VideoDetailsVideoPlayerAddonImpl;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoNewCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.onVideoResListener;
import me.ele.warlock.o2olifecircle.video.ui.InputDlg;
import me.ele.warlock.o2olifecircle.video.ui.VideoDetailUTTrack;
import me.ele.warlock.o2olifecircle.video.ui.VideoEleCardCommentView;
import me.ele.warlock.o2olifecircle.video.ui.VideoPostPresenter;

/**
 * 视频详情页
 * <p>
 * 1.视频详情
 * 2.点赞，评论
 */
@RouteTarget
@Route(value = {":S{contentId}", ":S{contentIds}",
        ":S{shopId}", ":S{itemId}", ":S{skuId}", ":S{videoInfo}",
        ":S{targetHavanaId}", ":S{sceneCode}",
        ":S{pageNo}", ":S{pageSize}", ":S{nextOffset}",
        ":S{rankId}", ":S{extParam}", ":S{requestFrom}"})
@RouterAlias("eleme://video_detail")
public final class VideoDetailsActivity extends BaseActivity implements PageTrackable, SpmaProvider, VideoDetailsLifecycleCallback {
    // Keys for the intent extras. getContentPageParam uses the same strings as map keys, so
    // renaming one changes both what is read from the route and what the page lifecycle receives.
    // COMMENT_ID holds the content id that parseParam requires.
    public static final String COMMENT_ID = "contentId";
    public static final String CONTENT_IDS = "contentIds";
    public static final String ITEM_ID = "itemId";
    public static final String SHOP_ID = "shopId";
    public static final String SKU_ID = "skuId";
    public static final String VIDEO_INFO = "videoInfo";
    public static final String TARGET_HAVANA_ID = "targetHavanaId";
    public static final String SCENE_CODE = "sceneCode";

    public static final String PAGE_NO = "pageNo";
    public static final String PAGE_SIZE = "pageSize";
    public static final String NEXT_OFFSET = "nextOffset";
    public static final String RANK_ID = "rankId";
    public static final String EXT_PARAM = "extParam";
    // Comment input dialog from the latest onShowInputDlg call. canAutoNext checks whether it is
    // visible, so a video does not advance while the dialog is showing.
    private InputDlg dlg;
    private String mContentId;
    private String mContentIds;
    private String mItemId;
    private String mShopId;
    private String mSkuId;
    private String mTargetHavanaId;
    private String mSceneCode;

    // 分页参数
    private String mPageNo;
    private String mPageSize;
    private String mNextOffset;
    // 榜单参数
    private String mRankId;
    // 埋点参数
    private String mExtParam;

    // 请求来源
    private String mRequestFrom;

    // Parsed from the VIDEO_INFO extra and may be null. When present it fills the single child
    // card of the first page model and feeds the isFirstDetach check in parseParam.
    private VideoInfoResponse.VideoInfo mVideoInfo;

    // Main detail fragment. Every lookup of the page lifecycle, the list view and the card model
    // goes through it, so scroll and event handling only act once initLMagexView has added it.
    private EmagexDeliciousVideoDetailFragment mlMagexFragment;

    // Second LMagex view for the foodie scene. onCreate adds it to its own container and onDestroy
    // destroys it.
    private LMagexView lMagexView;
    // True between onStart and onStop.
    private boolean mIsVisible;

    private static final boolean LOG = true;
    private static final String TAG = VideoDetailsActivity.class.getSimpleName();

    // Result handler shared by every comment sent from the input dialog. Success counts only when
    // the payload is a VideoNewCommentResponse.Comment, which is tracked with its comment id. Any
    // other payload, including null, shows the failure toast.
    private onVideoResListener mOnSendResListener = new onVideoResListener() {
        @Override
        public void onSuccess(Object c) {
            if (c != null && c instanceof VideoNewCommentResponse.Comment) {
                VideoNewCommentResponse.Comment comment = (VideoNewCommentResponse.Comment) c;
                VideoDetailUTTrack.ClickSendComment(comment.commentId);
                ToastUtils.showShort(getContext(), "评论成功");
            } else {
                ToastUtils.showShort(getContext(), "评论失败");
            }
        }

        @Override
        public void onFail(int code, String reason, String msg) {
            // A cancelled login ends silently. Every other failure reason shows the failure toast.
            if ("ANDROID_SYS_LOGIN_CANCEL".equals(reason)) {
                return;
            }
            ToastUtils.showShort(getContext(), "评论失败");
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop mean onEvent handles VideoInfoEvent only
        // while the activity is started.
        EventBus2.getDefault().register(this);
        mIsVisible = true;
        // Window flags are reapplied on every start, so coming back from another screen restores
        // full screen and the hidden bars.
        initWindow();
    }

    // Lets content draw into the display cutout area, then records the cutout height once insets
    // arrive.
    private void initNotch() {
        Window window = getWindow();
        if (null == window) {
            return;
        }

        WindowUtils.enableCutout(window);

        initApplyWindowInsetsListener();
    }

    private void initApplyWindowInsetsListener() {
        Window window = getWindow();
        if (null == window) {
            return;
        }

        // The DisplayCutout API exists only from Android P onward. On older versions no notch
        // height is recorded here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            View.OnApplyWindowInsetsListener listener = new View.OnApplyWindowInsetsListener() {

                @Override
                public WindowInsets onApplyWindowInsets(final View v, WindowInsets insets) {
                    final DisplayCutout cutout = insets.getDisplayCutout();
                    if (null != cutout) {
                        // Posting defers the height write and the listener removal until the
                        // current insets dispatch ends. Removing the listener means only the first
                        // insets that carry a cutout set the height. Insets without a cutout leave
                        // the listener in place.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                DisplayMetricsHolder.instance(VideoDetailsActivity.this).
                                        setNotchHeight(cutout.getSafeInsetTop());

                                v.setOnApplyWindowInsetsListener(null);
                            }
                        });
                    }
                    // Insets are returned unchanged, so normal inset handling continues.
                    return insets;
                }
            };
            window.getDecorView().setOnApplyWindowInsetsListener(listener);
        }
    }

    private void hideActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        if (null == actionBar) {
            return;
        }
        actionBar.hide();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is set. setContentView runs later,
        // inside initLMagexView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // Paired with reduceActivityNum in finish, so VideoDetailCache's count rises and falls
        // once per activity.
        VideoDetailCache.addActivityNum();
        VideoDetailsVideoView.recordTransitionTimeStamp();
        PreloadVideoDetailsVideoView.recordTransitionTimeStamp();
        //注册键盘监听
        initCreate();
        initNotch();

        hideActionBar();

        // Must run before initLMagexView, because createLMagexPageModel reads mVideoInfo. If
        // contentId is missing it shows a toast and returns false, and the remaining steps below
        // still run.
        parseParam();
        initNativeView();
        //注册lmagex组件
        initLmagexCompoent();

        // Sets the content view and adds the fragment synchronously. The container lookup below
        // finds its view only after this call.
        initLMagexView();

        initFoodieLMagexView();
        //设置视图
        FrameLayout container = findViewById(R.id.fl_delicious_optimal_foodie_video_detail);
        // lMagexView was built by initFoodieLMagexView on the previous line.
        container.addView(lMagexView);

        // The foodie container stays in the layout either way; the flag only switches it between
        // visible and gone.
        if (MistConstantUtils.isElemeAndroidEatBeanEnable()) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }

        // A static weak handle lets onVideoViewDateched reach the most recently created activity
        // without keeping it alive.
        WEAK_REFERENCE_INSTANCE = new WeakReference<VideoDetailsActivity>(this);
        isPageFinished = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the first visible video view. If none can be found yet, it does nothing.
        onPageResume();
        // finish sets this static flag, so it is cleared again whenever the page resumes.
        isPageFinished = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls onPageBack here, before super dispatches back handling. finish calls
        // onPageBack too, so the visible view can get it twice during one exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onPageBack();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only the first visible video view. Other cached players are released by
        // VideoDetailCache in finish.
        onPlayerPause();
    }

    @Override
    public void finish() {
        // Set before onPageBack, so anything that reads the static flag during back handling
        // already sees the page as finishing.
        isPageFinished = true;
        onPageBack();
        super.finish();
        // Cache cleanup runs after super.finish: the open-page count drops, the player is paused
        // with no view, then every cached video view and player is recycled.
        VideoDetailCache.reduceActivityNum();
        VideoDetailCache.onPlayerPause(null);
        VideoDetailCache.recycleCacheVideoAll();
        VideoDetailCache.recycleCachePlayAll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus2.getDefault().unregister(this);
        mIsVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lMagexView != null) {
            // The foodie view is owned here and is released with the activity.
            lMagexView.destroy();
        }
    }

    private void initLmagexCompoent() {
        // Registers VideoDetailsVideoPlayerAddonImpl under this tag by its canonical class name,
        // before either LMagex view is built.
        MistCore.registerAddonNodeStub("ZX_B3_DETAIL_PLAYER_VIEW_TAG", VideoDetailsVideoPlayerAddonImpl.class.getCanonicalName());
    }

    /**
     * 解析参数
     *
     * @return 参数是否合法
     */
    private boolean parseParam() {
        // Only contentId is required. Every other extra may be absent and is then stored as null.
        Intent intent = getIntent();
        if (null == intent) {
            showToast("参数异常");
            return false;
        }

        String contentId = intent.getStringExtra(COMMENT_ID);
        if (TextUtils.isEmpty(contentId)) {
            showToast("请传入帖子ID");
            return false;
        }

        mContentId = contentId;
        mContentIds = intent.getStringExtra(CONTENT_IDS);
        mItemId = intent.getStringExtra(ITEM_ID);
        mShopId = intent.getStringExtra(SHOP_ID);
        mSkuId = intent.getStringExtra(SKU_ID);
        // initVideoData parses the JSON string and may return null.
        mVideoInfo = VideoInfoResponse.initVideoData(intent.getStringExtra(VIDEO_INFO));
        mTargetHavanaId = intent.getStringExtra(TARGET_HAVANA_ID);
        mSceneCode = intent.getStringExtra(SCENE_CODE);

        // 分页参数
        mPageNo = intent.getStringExtra(PAGE_NO);
        mPageSize = intent.getStringExtra(PAGE_SIZE);
        mNextOffset = intent.getStringExtra(NEXT_OFFSET);
        mRankId = intent.getStringExtra(RANK_ID);

        // 埋点参数
        mExtParam = intent.getStringExtra(EXT_PARAM);
        // Read with a literal key; getContentPageParam writes back under the same literal.
        mRequestFrom = intent.getStringExtra("requestFrom");

        // isFirstDetach stays true only if it was already true and the extras carried video info
        // with a non-empty videoUrl. For example, no VIDEO_INFO extra gives false. initLMagexView
        // later sets it to true again.
        if (isFirstDetach && mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.videoUrl)) {
            isFirstDetach = true;
        } else {
            isFirstDetach = false;
        }
        return true;
    }

    private void showToast(@NonNull String msg) {
        ToastUtils.showShort(this, msg);
    }

    private void initWindow() {
        Window window = getWindow();
        if (null == window) {
            return;
        }

        // Keeps the screen on and applies full screen, a translucent status bar and the navigation
        // bar colour.
        WindowUtils.keepScreenOn(window);
        WindowUtils.enableFullscreen(window);
        WindowUtils.enableTranslucentStatus(window);
        WindowUtils.disableDrawsSystemBarBackground(window);
        WindowUtils.setNavigationBarColor(window, 0x141414);

        // The keyboard starts hidden and the window is not resized when it opens. Comment text is
        // typed in the separate InputDlg fragment.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Both bars are hidden here and again in onWindowFocusChanged whenever focus returns.
        WindowUtils.hideStatusBar(window);
        WindowUtils.hideSystemNavigationBar(window);
    }

    @Override
    public void onBackPressed() {
        // Back is forwarded to the fragment and then to the foodie view. Neither forward can stop
        // super.onBackPressed from running afterwards.
        if (mlMagexFragment != null) {
            mlMagexFragment.onBackPressed();
        }
        if (lMagexView != null) {
            lMagexView.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onPageSrollStart() {
        // Scroll-driven pausing and preloading apply only in preload mode; otherwise this callback
        // does nothing.
        if (!VideoDetailsVideoPlayerAddonImpl.isPreloadVideo()) {
            return;
        }
        isSrollStart = true;
        RecyclerView recyclerView = null;
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle != null) {
            recyclerView = emagexVideoDetailLifecycle.getPageContainerView();
        }
        if (recyclerView == null) {
            return;
        }
        BaseVideoView baseVideoView = findVisibleDetailView(recyclerView);
        if (baseVideoView == null) {
            return;
        }

        // This view and proVisiblePos are remembered so onPageSrollIdle can tell whether the
        // scroll landed on a different item.
        mProBaseVideoView = baseVideoView;

        proVisiblePos = RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerView);
        // The video at position 0 keeps playing when a scroll starts; any later position is
        // paused. For example, first visible 3 pauses the view.
        if (proVisiblePos > 0) {
            baseVideoView.pausePlayVideo();
        }
    }

    @Override
    public void onPageSrollIdle() {
        if (!VideoDetailsVideoPlayerAddonImpl.isPreloadVideo()) {
            return;
        }
        // This call only writes a log line.
        onPageScrollPlayerResume();
        RecyclerView recyclerView = null;
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle != null) {
            recyclerView = emagexVideoDetailLifecycle.getPageContainerView();
        }
        if (recyclerView == null) {
            return;
        }

        BaseVideoView visibleBaseVideoView = findVisibleDetailView(recyclerView);
        if (visibleBaseVideoView == null) {
            return;
        }

        // The same view after idle means the scroll settled back on the starting item, so playback
        // resumes through the cache without recycling anything.
        if (mProBaseVideoView == visibleBaseVideoView) {
            VideoDetailCache.onPlayerResume(mProBaseVideoView, false);
        } else {
            //跳变了
            VideoDetailCache.recycleTransformCachePlayAll(null);
            ReusablePlayer.clearResuablePlayer();

            if (VideoDetailsVideoPlayerAddonImpl.isPreloadVideo()) {
                int currentPosition = RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerView);
                // Backward example, from 5 to 4: if the first child's top offset exceeds 440 dp in
                // magnitude, the earlier view resumes. Otherwise the players at 6 and 2 are
                // recycled and 5 and 3 are preloaded. Forward from 4 to 5 recycles 3 and 7 and
                // preloads 4 and 6.
                if (proVisiblePos > currentPosition) {
                    if (Math.abs(recyclerView.getChildAt(0).getTop()) > DisplayUtils.dp2px(440f)) {
                        VideoDetailCache.onPlayerResume(mProBaseVideoView, false);
                    } else {
                        recyclePlay(currentPosition + 2);
                        recyclePlay(currentPosition - 2);
                        // 预加载前面一个
                        initPlayer(currentPosition + 1);
                        initPlayer(currentPosition - 1);
                    }
                } else {
                    recyclePlay(currentPosition - 2);
                    recyclePlay(currentPosition + 2);
                    initPlayer(currentPosition - 1);
                    // 预加载前面一个
                    initPlayer(currentPosition + 1);
                }
            }
        }
    }

    // Keeps one preloaded player on each side of the first visible item and releases those two
    // away. At position 0 it recycles 2 and preloads 1; the negative positions are skipped by the
    // helpers.
    private void initPlayList(RecyclerView recyclerView) {
        if (VideoDetailsVideoPlayerAddonImpl.isPreloadVideo()) {
            int currentPosition = RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerView);
            recyclePlay(currentPosition + 2);
            recyclePlay(currentPosition - 2);
            // 预加载前面一个
            initPlayer(currentPosition - 1);
            initPlayer(currentPosition + 1);
        }
    }

    // Negative positions are skipped. Positions past the last child card get null from
    // getUrlAtIndex and are skipped too. Recycling is keyed by the card's videoUrl.
    private void recyclePlay(int position) {
        if (!VideoDetailsVideoPlayerAddonImpl.isPreloadVideo()) {
            return;
        }
        if (position < 0) {
            return;
        }
        VideoInfoResponse.VideoInfo videoInfo = getUrlAtIndex(position);
        if (videoInfo != null) {
            VideoDetailCache.recycleCachePlay(videoInfo.videoUrl);
        }

    }

    // Preloads the card's url, square cover and height-to-width ratio into VideoDetailCache. It
    // uses the same bounds rules as recyclePlay.
    private void initPlayer(int position) {
        if (!VideoDetailsVideoPlayerAddonImpl.isPreloadVideo()) {
            return;
        }
        if (position < 0) {
            return;
        }
        VideoInfoResponse.VideoInfo videoInfo = getUrlAtIndex(position);
        if (videoInfo != null) {
            VideoDetailCache.initPlayerAddCatche(this, videoInfo.videoUrl, videoInfo.cover1x1, videoInfo.getRatioHw());
        }
    }


    @Override
    public void networkError(String videoUrl) {
        //暂停播放
        onPlayerPause();
    }

    @Override
    public void onFirstPageLayoutComplete() {
        //初始化前后预取
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle == null) {
            return;
        }
        RecyclerView mRecycleView = emagexVideoDetailLifecycle.getPageContainerView();
        if (mRecycleView == null) {
            return;
        }
        initPlayList(mRecycleView);
    }

    @Override
    public HashMap<String, Object> getContentPageParam() {
        HashMap<String, Object> results = new HashMap();
        results.put(VideoDetailsActivity.COMMENT_ID, mContentId);
        results.put(VideoDetailsActivity.CONTENT_IDS, mContentIds);
        results.put(VideoDetailsActivity.ITEM_ID, mItemId);
        results.put(VideoDetailsActivity.SHOP_ID, mShopId);
        results.put(VideoDetailsActivity.SKU_ID, mSkuId);
        results.put(VideoDetailsActivity.VIDEO_INFO, mVideoInfo);
        results.put(VideoDetailsActivity.TARGET_HAVANA_ID, mTargetHavanaId);

        results.put(VideoDetailsActivity.RANK_ID, mRankId);
        results.put(VideoDetailsActivity.EXT_PARAM, mExtParam);
        results.put("requestFrom", mRequestFrom);

        results.put(VideoDetailsActivity.SCENE_CODE, mSceneCode);

        results.put(VideoDetailsActivity.PAGE_NO, mPageNo);
        results.put(VideoDetailsActivity.PAGE_SIZE, mPageSize);
        results.put(VideoDetailsActivity.NEXT_OFFSET, mNextOffset);
        return results;
    }

    @Override
    public void onShowInputDlg(String contentId) {
        // show input frame
        dlg = InputDlg.newInstance("", null, "馋了饿了，说两句~", 0);
        dlg.setSendListener(new VideoEleCardCommentView.onSendContentListener() {
            @Override
            public void send(String content) {
                new VideoPostPresenter().commentContent(content, Long.parseLong(contentId), 0L, mOnSendResListener);
                dlg.dismissAllowingStateLoss();
            }
        });

        dlg.show(getSupportFragmentManager(), ".input");
    }


    // Replays the first visible video. It is used when a video completes but auto-advance is not
    // allowed.
    private void onPlayerReStart() {
        RecyclerView recyclerView = null;
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle != null) {
            recyclerView = emagexVideoDetailLifecycle.getPageContainerView();
        }
        if (recyclerView == null) {
            return;
        }
        BaseVideoView detailView = findVisibleDetailView(recyclerView);
        if (detailView == null) {
            return;
        }
        detailView.replyPlay();
    }

    @Override
    public void onRefreshFoodie(Object data) {

    }

    private void initCreate() {
        // The monitor uses its default threshold. The navigation bar listener is attached only
        // while the window has focus, in onWindowFocusChanged.
        keyboardMonitor = new KeyboardMonitor(this, KeyboardMonitor.defaultThreshold(this), true);
        navigationBarListener = new NavigationBarListener() {

            @Override
            public void onShow(int navigationBarHeight) {

            }

            @Override
            public void onHide() {

            }
        };

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //保存窗口焦点
        super.onWindowFocusChanged(hasFocus);
        // Stores the focus state. Gaining focus also clears the share flag that SHARE_EVENT sets.
        mFocusState = hasFocus;
        if (hasFocus) {
            mBeShareEvent = false;
        }
        if (hasFocus) {
            // Added on focus gain and removed on focus loss, so the listener is tied to the
            // focused period.
            keyboardMonitor.addNavigationBarListener(getWindow().getDecorView(), navigationBarListener);
            //刷新页面
            Window window = getWindow();
            if (null == window) {
                return;
            }
            // The bars are hidden again on each focus gain, so they do not stay shown after
            // another window closes.
            WindowUtils.hideStatusBar(window);
            WindowUtils.hideSystemNavigationBar(window);

        } else {
            keyboardMonitor.removeNavigationBarListener(getWindow().getDecorView(), navigationBarListener);
        }
    }

    // Uses the same lookup chain as the other player helpers and acts only on the first visible
    // video view.
    private void onPlayerPause() {
        RecyclerView recyclerView = null;
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle != null) {
            recyclerView = emagexVideoDetailLifecycle.getPageContainerView();
        }
        if (recyclerView == null) {
            return;
        }
        BaseVideoView visibleBaseVideoView = findVisibleDetailView(recyclerView);
        if (visibleBaseVideoView == null) {
            return;
        }
        visibleBaseVideoView.pausePlayVideo();
    }

    // Passes the back action to the first visible video view; it is called from onKeyDown and from
    // finish.
    private void onPageBack() {
        RecyclerView recyclerView = null;
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle != null) {
            recyclerView = emagexVideoDetailLifecycle.getPageContainerView();
        }
        if (recyclerView == null) {
            return;
        }
        BaseVideoView visibleBaseVideoView = findVisibleDetailView(recyclerView);
        if (visibleBaseVideoView == null) {
            return;
        }
        visibleBaseVideoView.onPageBack();
    }

    private void onPageScrollPlayerResume() {
        Log.e(TAG, "onPageScrollPlayerResume: ");
    }

    // Tells the first visible video view the page resumed and, in preload mode, also restarts its
    // playback with resumePlayVideo(false).
    private void onPageResume() {
        RecyclerView recyclerView = null;
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle != null) {
            recyclerView = emagexVideoDetailLifecycle.getPageContainerView();
        }
        if (recyclerView == null) {
            return;
        }
        BaseVideoView visibleBaseVideoView = findVisibleDetailView(recyclerView);
        if (visibleBaseVideoView == null) {
            return;
        }
        visibleBaseVideoView.onPageResume();
        //如果是预取的页面，则从预取的page中恢复数据
        if (VideoDetailsVideoPlayerAddonImpl.isPreloadVideo()) {
            visibleBaseVideoView.resumePlayVideo(false);
        }
    }

    // Static, so the value is shared by every instance. UPDATE_CART_POPWINDOW sets it and
    // canAutoNext reads it.
    public static boolean mShowMagexPopWindows = false;

    // Static flag written by parseParam and initLMagexView.
    public static boolean isFirstDetach = true;

    // Static entry point for video views. It returns when no activity was created or the
    // referenced one was collected, and any throwable from the inner call is swallowed.
    public static void onVideoViewDateched(BaseVideoView videoView) {
        if (WEAK_REFERENCE_INSTANCE == null) {
            return;
        }
        if (WEAK_REFERENCE_INSTANCE.get() == null) {
            return;
        }
        try {
            WEAK_REFERENCE_INSTANCE.get().onVideoViewDatechedInner(videoView);
        } catch (Throwable e) {
        }
    }

    // Acts on whichever video view is first visible now, not on the view that detached, and tries
    // to resume its player. Both steps swallow throwables.
    public void onVideoViewDatechedInner(BaseVideoView videoView) {
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle == null) {
            return;
        }
        if (emagexVideoDetailLifecycle.getPageContainerView() == null) {
            return;
        }

        BaseVideoView view = null;

        try {
            view = findVisibleDetailView(null);
        } catch (Throwable e) {
        }


        if (view == null) {
            return;
        }

        try {
            view.tryToResumePlayer();
        } catch (Throwable e) {
        }

    }

    // Static: false after onCreate and onResume, true from the start of finish.
    public static boolean isPageFinished = false;

    // Looks up the list through getEmagexLifecycle on every call, so the null that
    // onVideoViewDatechedInner passes still works. It takes the item at the first visible
    // position, finds the child with the container id, and returns it only if it is a
    // BaseVideoView. Any exception is logged and gives null.
    private BaseVideoView findVisibleDetailView(RecyclerView recyclerView) {
        RecyclerView recyclerView1 = null;
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle != null) {
            recyclerView1 = emagexVideoDetailLifecycle.getPageContainerView();
        }
        if (recyclerView1 == null) {
            return null;
        }
        try {
            int number = RecyclerViewPositionUtil.findFirstVisibleItemPosition(recyclerView1);
            MyLog.LogS("findVisibleDetailView " + number);

            // A negative position means no visible item was found.
            if (number < 0) {
                return null;
            }

            View view = recyclerView1.getLayoutManager().findViewByPosition(number);
            if (view == null) {
                return null;
            }

            View findViewById = view.findViewById(R.id.life_delicious_videodetails_container);
            if (findViewById == null) {
                return null;
            }
            if (!(findViewById instanceof BaseVideoView)) {
                return null;
            }
            return (BaseVideoView) findViewById;
        } catch (Throwable e) {
            MyLog.LogS("findVisibleDetailView " + e);
            return null;
        }
    }

    //自动切换到下一个视频
    private void switchNextVideoItem() {
        RecyclerView recyclerView = null;
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle != null) {
            recyclerView = emagexVideoDetailLifecycle.getPageContainerView();
        }
        if (recyclerView == null) {
            return;
        }
        // Scrolls to the item after the last visible one, and does nothing when that is already
        // the last adapter item. For example, 10 items with last visible 7 scroll to 8. Exceptions
        // from the context chain are logged.
        int lastPosition = RecyclerViewPositionUtil.findLastVisibleItemPosition(recyclerView);
        if (lastPosition >= (recyclerView.getAdapter().getItemCount() - 1)) {
            return;
        }
        try {
            mlMagexFragment.getlMagexView().getLMagexContext().scrollToPosition(lastPosition + 1);
        } catch (Exception e) {
            Log.w(TAG, "switchNextVideoItem: e " + e.getMessage());
        }
    }

    // Each matched type is handled and the method returns. Types that match no branch do nothing.
    public void onEvent(VideoInfoEvent event) {
        if (event.mEventType == VideoInfoEvent.FINISH_EVENT) {
            finish();
            return;
        }
        if (event.mEventType == VideoInfoEvent.PAUSE_VIDEO) {
            onPlayerPause();
            return;
        }

        if (event.mEventType == VideoInfoEvent.RECYCLER_SCROLL) {
            // A param of "true" enables list scrolling; any other non-empty value disables it; an
            // empty param is ignored.
            String param = event.param;
            if (TextUtils.isEmpty(param)) {
                return;
            }
            if (mlMagexFragment != null && mlMagexFragment.getlMagexView() != null && mlMagexFragment.getlMagexView().getLMagexContext() != null) {
                mlMagexFragment.getlMagexView().getLMagexContext().setScrollEnabled(param.equals("true"));
            }
            return;
        }


        // A like from the video view is forwarded to the page as a double-click message carrying
        // the content id.
        if (event.mEventType == VideoInfoEvent.ZAN_EVENT) {
            Map<String, Object> params = new HashMap(4);
            params.put("_retContentId", event.param1);
            sendMsgtoMagex("o2oDetailVideoDoubleClick", params);
            return;
        }
        if (event.mEventType == VideoInfoEvent.SHARE_EVENT) {
            mBeShareEvent = true;
            return;
        }
        if (event.mEventType == VideoInfoEvent.MESSAGE_PAUSE_VIDEO_FOODIE) {
            // A pause sends status 2 for the video id in param1.
            sendPlayerStatusMsgToMist(2, event.param1);
            return;
        }
        if (event.mEventType == VideoInfoEvent.MESSAGE_RESUME_VIDEO_FOODIE) {

            // A video already marked viewed gets status 3 at once. Any other video gets status 1
            // after 500 ms, sent from the posted runnable.
            String id = event.param1;
            if (MistConstantUtils.isVideoViewed(id)) {
                sendPlayerStatusMsgToMist(3, event.param1);
            } else {
                UiThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendPlayerStatusMsgToMist(1, event.param1);
                    }
                }, 500);

            }
            return;
        }

        // Handled exactly like MESSAGE_RESUME_VIDEO_FOODIE.
        if (event.mEventType == VideoInfoEvent.TYPE_RESUME_TRANSFORM3) {
            String id = event.param1;
            if (MistConstantUtils.isVideoViewed(id)) {
                sendPlayerStatusMsgToMist(3, event.param1);
            } else {
                UiThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendPlayerStatusMsgToMist(1, event.param1);
                    }
                }, 500);
            }
            return;
        }

        if (event.mEventType == VideoInfoEvent.SHOW_FLY_CARD) {
            if (TextUtils.isEmpty(event.param)) {
                return;
            }

            // A non-numeric param leaves the position null, but the card is still shown. The same
            // map object is sent with HIDE_FLY_CARD 3000 ms later.
            Long flyCardTime = null;
            try {
                flyCardTime = Long.valueOf(event.param);
            } catch (NumberFormatException e) {
            }
            String vid = event.param1;
            Map<String, Object> params = new HashMap(4);
            params.put("position", flyCardTime);
            params.put("android_contentId", vid);

            sendMsgtoMagex("SHOW_FLY_CARD", params);

            //延迟3秒关闭
            UiThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMsgtoMagex("HIDE_FLY_CARD", params);
                }
            }, 3000);
            return;
        }

        if (event.mEventType == VideoInfoEvent.SHOW_VIDEO_INFO) {
            sendMsgtoMagex("SHOW_VIDEO_INFO", null);
            return;
        }

        if (event.mEventType == VideoInfoEvent.HIDE_VIDEO_INFO) {
            sendMsgtoMagex("HIDE_VIDEO_INFO", null);
            return;
        }

        if (event.mEventType == VideoInfoEvent.VIDEO_PLAYER_COMPLATE) {
            // On completion, the list advances when canAutoNext allows it. Otherwise the current
            // video replays and the same viewed-or-delayed status message as on resume is sent.
            if (canAutoNext()) {
                switchNextVideoItem();
            } else {
                onPlayerReStart();
                String id = event.param1;
                if (MistConstantUtils.isVideoViewed(id)) {
                    sendPlayerStatusMsgToMist(3, event.param1);
                } else {
                    UiThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendPlayerStatusMsgToMist(1, event.param1);
                        }
                    }, 500);
                }
            }
            return;
        }

        if (event.mEventType == VideoInfoEvent.UPDATE_CART_POPWINDOW) {
            // object must be a non-null Boolean; unboxing null throws NullPointerException.
            updateCartPopWindow((Boolean) event.object);
        }
    }

    // Event carried on EventBus2: a type code plus fields whose meaning depends on the type. param
    // carries the scroll flag or the fly-card time, param1 a content or video id, and object the
    // pop-window Boolean.
    public static class VideoInfoEvent {
        /**
         * Codes are compared with == in onEvent, so each must stay distinct.
         */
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
        public static int TYPE_RESUME_TRANSFORM3 = 19;
        public static int MESSAGE_PAUSE_VIDEO_FOODIE = 20;
        public static int MESSAGE_RESUME_VIDEO_FOODIE = 21;
        public static int SHOW_FLY_CARD = 22;
        public static int SHOW_VIDEO_INFO = 23;
        public static int HIDE_VIDEO_INFO = 24;
        public static int VIDEO_PLAYER_COMPLATE = 25;
        public static int UPDATE_CART_POPWINDOW = 26;
        public static int SHOW_DISH_DEFAULT = 27;

        public int mEventType;
        public String param;
        public String param1;
        public Object object;//对象引用，谨慎使用

        public VideoInfoEvent(int eventType) {
            this.mEventType = eventType;
        }
    }

    // Writes the static flag that canAutoNext checks.
    public void updateCartPopWindow(boolean showPopWindow) {
        mShowMagexPopWindows = showPopWindow;
    }

    // Auto-advance needs all of the following: the list is not near its end, no comment fragment
    // is open, no pop window is flagged, the input dialog is not visible, the window has focus,
    // and the helper flag is off.
    private boolean canAutoNext() {
        if (isLastPost()) {
            return false;
        }

        if (isCommentWindow()) {
            return false;
        }

        if (showMagexPopWindow()) {
            return false;
        }

        if (dlg != null && dlg.isVisible()) {
            return false;
        }
        if (!hasWindowFocus()) {
            return false;
        }

        if (VideoDetailsVideoPlayerHelper.flagVideoAutoNextJarvis()) {
            return false;
        }
        return true;
    }

    // A missing list counts as last, which blocks auto-advance. With 10 items, last visible 8
    // gives true and 7 gives false, so this stops one item earlier than the bound in
    // switchNextVideoItem.
    private boolean isLastPost() {
        RecyclerView recyclerView = null;
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle != null) {
            recyclerView = emagexVideoDetailLifecycle.getPageContainerView();
        }
        if (recyclerView == null) {
            return true;
        }
        int lastPosition = RecyclerViewPositionUtil.findLastVisibleItemPosition(recyclerView);
        return lastPosition >= (recyclerView.getAdapter().getItemCount() - 2);
    }

    private boolean isCommentWindow() {
        if (getSupportFragmentManager() == null) {
            return false;
        }
        // An open comment panel is detected only by its fragment tag.
        Fragment commentFragment = getSupportFragmentManager().findFragmentByTag("VideoDetailsCommentFragment");
        return commentFragment != null;
    }

    private boolean showMagexPopWindow() {
        return mShowMagexPopWindows;
    }

    /**
     * magex中发送消息
     *
     * @param type   消息类型
     * @param params 消息参数
     */
    private void sendMsgtoMagex(String type, Map<String, Object> params) {
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = getEmagexLifecycle();
        if (emagexVideoDetailLifecycle == null) {
            return;
        }
        emagexVideoDetailLifecycle.sendMsg(type, params);
    }

    private void sendPlayerStatusMsgToMist(int playerStatus, String vid) {
        Map<String, Object> params = new HashMap(4);
        params.put("status", playerStatus);
        params.put("videoId", vid);
        // The timestamp is taken when this method runs, so a delayed send carries the time of the
        // delayed run.
        params.put("time_stamp", System.currentTimeMillis());
        sendMsgtoMagex("O2ODeliciousVideoPlayerStatus", params);
    }

    // Returns null unless the whole chain exists: fragment, view, context and a page lifecycle
    // of this type. Every caller treats null as a no-op.
    private EmagexVideoDetailLifecycle getEmagexLifecycle() {
        EmagexVideoDetailLifecycle emagexVideoDetailLifecycle = null;
        if (mlMagexFragment != null && mlMagexFragment.getlMagexView() != null && mlMagexFragment.getlMagexView().getLMagexContext() != null) {
            PageCallback pageLifeCycle = mlMagexFragment.getlMagexView().getLMagexContext().getCallback();
            if (pageLifeCycle == null) {
                return null;
            }
            if (!(pageLifeCycle instanceof EmagexVideoDetailLifecycle)) {
                return null;
            }
            emagexVideoDetailLifecycle = (EmagexVideoDetailLifecycle) pageLifeCycle;
        }
        return emagexVideoDetailLifecycle;
    }

    /**
     * 初始化视频详情Fragment
     */
    private void initLMagexView() {
        // Sets the static flag to true whatever value parseParam just computed.
        isFirstDetach = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        mlMagexFragment = new EmagexDeliciousVideoDetailFragment();
        mlMagexFragment.setVideoDetailsCallback(this);

        // The layout is set before the transaction commits, so the fragment container exists when
        // the fragment is added.
        setContentView(R.layout.life_activity_video_detail);
        Bundle bundle = new Bundle();
        bundle.putString("scene_name", "ELEME_DELICIOUS_videoDetail");

        LMagexConfig config = new LMagexConfig();
        config.setBackgroundColor("#f5f5f5");
        bundle.putSerializable("lmagex", config);
        // Extras are copied after the "lmagex" entry, so an extra with that key would replace the
        // config. "pageModel" is put last, so the built model always wins.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle.putAll(getIntent().getExtras());
        }
        bundle.putSerializable("pageModel", createLMagexPageModel());

        mlMagexFragment.setArguments(bundle);

        // Committed synchronously, so the fragment is already added when onCreate continues.
        fragmentManager.beginTransaction().add(
                R.id.fl_delicious_detail_fragment_container, mlMagexFragment).commitNowAllowingStateLoss();
    }

    // Builds the first page: one list body card with the name that getUrlAtIndex searches for,
    // holding one mist child card whose "video" field is mVideoInfo, possibly null. Child index 0
    // is therefore the intent's video.
    private PageModel2 createLMagexPageModel() {
        PageModel2 pageModel = new PageModel2("ELEME_DELICIOUS_videoDetail");

        CardModel bodyCard = new CardModel("eleme_delicious_detail_video", "list", null);
        bodyCard.setExtendBlock(new JSONObject());

        JSONObject videoData = new JSONObject();
        Map<String, Object> videoInfoData = new HashMap<>();

        if (mVideoInfo != null) {
            videoInfoData.put("videoId", mVideoInfo.videoId);
            videoInfoData.put("videoTitle", mVideoInfo.videoTitle);
            videoInfoData.put("videoUrl", mVideoInfo.videoUrl);
            videoInfoData.put("cover1x1", mVideoInfo.cover1x1);
            videoInfoData.put("cover9x16", mVideoInfo.cover16x9);
            videoInfoData.put("height", mVideoInfo.height);
            videoInfoData.put("width", mVideoInfo.width);
            videoInfoData.put("jumpUrl", mVideoInfo.jumpUrl);
        }
        videoData.put("video", mVideoInfo);
        CardModel childCard = new CardModel("eleme_delicious_detail_video#0", "mist", videoData);
        childCard.setBizCode("eleme_videoDtail_cell");
        childCard.setTemplate(new TemplateModel2("mist", "eleme_delicious_video_detail"));
        bodyCard.addSubCard(childCard);
        pageModel.addBodyCard(bodyCard);
        return pageModel;
    }

    /**
     * 初始化美食的视图
     */
    private void initFoodieLMagexView() {
        // The second LMagex view gets its own scene, sceneSource "2" and EMagexFoodieLifeCycle
        // named as its lifecycle class, and is initialised with this activity.
        lMagexView = new LMagexView(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("scene_name", "ELEME_DELICIOUS_EATNEANS");
        bundle.putSerializable("lmagex", null);
        bundle.putString("sceneSource", "2");
        bundle.putString("pageLifeCycleClass", EMagexFoodieLifeCycle.class.getName());

        lMagexView.init(bundle, this);
    }

    // Same lookup pattern as getEmagexLifecycle, applied to the foodie view; returns null unless
    // its callback is an EMagexFoodieLifeCycle.
    private EMagexFoodieLifeCycle getEmagexFoodieLifecycle() {
        EMagexFoodieLifeCycle emagexFoodieLifecycle = null;
        if (lMagexView != null && lMagexView.getLMagexContext() != null) {
            PageCallback pageLifeCycle = lMagexView.getLMagexContext().getCallback();
            if (pageLifeCycle == null) {
                return null;
            }
            if (!(pageLifeCycle instanceof EMagexFoodieLifeCycle)) {
                return null;
            }
            emagexFoodieLifecycle = (EMagexFoodieLifeCycle) pageLifeCycle;
        }
        return emagexFoodieLifecycle;
    }

    // Returns the child card at position from the first body card with that name, parsed from the
    // child's "video" JSON. It returns null when the model or body list is missing or the position
    // is past the child count; those checks assume the context itself is non-null.
    private VideoInfoResponse.VideoInfo getUrlAtIndex(int position) {
        if (mlMagexFragment != null && mlMagexFragment.getlMagexView() != null
                && mlMagexFragment.getlMagexView().getLMagexContext().getModel() != null
                && mlMagexFragment.getlMagexView().getLMagexContext().getModel().getBodyCardList() != null) {
            List cards = mlMagexFragment.getlMagexView().getLMagexContext().getModel().getBodyCardList();
            if (cards == null || cards.size() <= 0) {
                return null;
            }
            for (CardModel card : (List<CardModel>) cards) {
                if (card == null || card.getChildCardList() == null) {
                    continue;
                }
                if ("eleme_delicious_detail_video".equals(card.getName())
                        && position < card.getChildCardList().size()) {
                    CardModel subCard = (CardModel) card.getChildCardList().get(position);
                    JSONObject videoData = subCard.getFields().getJSONObject("video");
                    String videoUrl = videoData.getString("videoUrl");

                    return VideoInfoResponse.initVideoData(videoData);
                }
            }
        }
        return null;
    }

    // onPageSrollStart sets both fields and onPageSrollIdle compares against them.
    private BaseVideoView mProBaseVideoView;
    private int proVisiblePos;
    private boolean isSrollStart = false;

    private KeyboardMonitor keyboardMonitor;
    private NavigationBarListener navigationBarListener;
    // Updated in onWindowFocusChanged; mBeShareEvent is set by SHARE_EVENT and cleared on focus
    // gain.
    private boolean mFocusState = false;
    private boolean mBeShareEvent = false;

    private void initNativeView() {

    }

    private void onPlayerResume() {

    }

    @Override
    public String getPageName() {
        // Joins the spma and spmb values below with a dot.
        return "a13.b19837";
    }

    @Override
    public String getSpma() {
        return "a13";
    }

    @Override
    public String getSpmb() {
        return "b19837";
    }

    @Override
    public void onPageSroll(int y) {
    }

    // Written in onCreate on every creation, so it points at the newest instance.
    private static WeakReference<VideoDetailsActivity> WEAK_REFERENCE_INSTANCE = null;


}
