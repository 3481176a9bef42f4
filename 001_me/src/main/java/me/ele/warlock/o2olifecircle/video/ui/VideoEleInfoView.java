/*
 * Builds the information overlay drawn over a video detail screen: it inflates its layout, wraps
 * sub-areas in helper objects (progress frame, like/comment/share block, shop info, seek-time
 * display, floating dish card, double-tap animation) and reports user actions outward. It reports
 * some actions through a VideoPostView.onClickListener using string keys and others by posting
 * VideoInfoEvent objects on EventBus2. setData loads a VideoInfoResponse.Bean, resets the menu
 * entry and progress, and records ownership and content id. A later setDishData supplies a
 * VideoFoodsBean, whose count drives the menu badge and whose alert item list feeds
 * showFloatDishCardView. Touches go to a lazily built GestureDetector, and mContentId, set by
 * setData, gates the "more" popup and tags outgoing events.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.utils.Utils;
import me.ele.warlock.o2olifecircle.video.response.VideoFoodsResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoFoodsResponse.VideoFoodsMapDataBean;
import me.ele.warlock.o2olifecircle.video.response.VideoFoodsResponse.VideoTagFoods;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse.Bean;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse.DishInfo;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse.ShopInfo;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse.VideoInfoBean;
import me.ele.warlock.o2olifecircle.video.ui.VideoPostActivity.VideoInfoEvent;

/**
 * 视频操作的列表
 * 大图视频关闭按钮
 * 视频下方商户名popView
 * 大图视频退出按钮
 * 二维菜单popView
 */
public class VideoEleInfoView extends FrameLayout {

    /**
     * Food data from setDishData; setData drops it through clearData, so the badge and the
     * float-card items come back only after another setDishData call.
     */
    private VideoFoodsResponse.VideoFoodsBean mTagBean;
    private VideoProgressFrame mVideoProgressFrame;
    private VideoMenuFloatCardView mFloatCardView;
    private VideoInterInfoView mInterView;
    private VideoShopInfoView mShopInfo;
    private VideoProgressTimeView mProgressTimeView;
    private View mFakeInputView;
    private View mViewMenu;
    private View mFlDeliciousTip;
    private ImageView mIvToDelicious;
    private View mViewMore;
    private View mBtnBack;
    private TextView mTvDishSize;
    private VideoDoubleClickAnimView mDoubleView;
    /**
     * Receiver for the string action keys; setBtnOnClickListener also hands the same instance to
     * the interaction block.
     */
    private VideoPostView.onClickListener mOnClickListener = null;
    private Context mContenxt;
    // 是否自己的视频
    private boolean mIsOwner = false;
    /**
     * Content id from the last setData; it stays -1 until then, showMorePopView does nothing while
     * it is negative, and outgoing events carry it as a string (so "-1" before any data).
     */
    private long mContentId = -1;
    private VideoInfoResponse.Bean mBean;
    /**
     * Created on the first "more" click together with mMoreView and reused for every later click.
     */
    private PopupWindow morePopup;
    private VideoEleInfoMorePopUpView mMoreView;

    // 是否显示了pop窗。
    private boolean beShowPopMore = false;

    // 全局统计变量 pop窗
    private int mShowPopCount = 0;

    public VideoEleInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContenxt = context;
        // attachToRoot is true so the inflated children become children of this frame, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.video_info_view, this, true);

        // 进度条
        mVideoProgressFrame = (VideoProgressFrame) findViewById(R.id.progress);
        mVideoProgressFrame.initProgress(this);

        // 浮层
        mFloatCardView = (VideoMenuFloatCardView) findViewById(R.id.popup_float_card);


        // 点赞分享评论
        View interInfoRoot = findViewById(R.id.rl_inter);
        mInterView = new VideoInterInfoView(interInfoRoot);
        mInterView.setAnimView((EleImageView) findViewById(R.id.iv_add_zan));

        // 商铺信息
        View shopInfoRoot = findViewById(R.id.fl_shop_info);
        mShopInfo = new VideoShopInfoView(shopInfoRoot);

        // 快进进度
        View progressTimeRoot = findViewById(R.id.rl_progress_time);
        mProgressTimeView = new VideoProgressTimeView(progressTimeRoot);

        mFakeInputView = findViewById(R.id.ll_fake_input);
        // The fake input box sends no text itself; it posts SEND_COMMENT_EVENT with the current
        // content id so another component can open comment entry.
        mFakeInputView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoInfoEvent event = new VideoInfoEvent(VideoInfoEvent.SEND_COMMENT_EVENT);
                event.param = "" + mContentId;
                EventBus2.getInstance().post(event);
            }
        });

        // 菜单
        mViewMenu = findViewById(R.id.product_item_root);
        mViewMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is forwarded only when dish data has arrived and its count parses above
                // zero; before setDishData, or with a count of "0" or non-numeric text, the menu
                // tap does nothing.
                if (null != mTagBean && parseFoodTotalCount(mTagBean.totalCount) > 0 && mOnClickListener != null) {
                    mOnClickListener.onClick(MENU);
                    VideoDetailUTTrack.ClickItemEntrance();
                }
            }
        });

        //菜单数量
        mTvDishSize = (TextView) findViewById(R.id.tv_dish_size);

        //大屏状态返回
        mBtnBack = findViewById(R.id.detail_back_btn);
        // In full-screen state the back button only forwards INFO_BACK; with no listener set it
        // does nothing.
        mBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickListener) {
                    mOnClickListener.onClick(INFO_BACK);
                }
            }
        });

        // 大屏状态更多
        mViewMore = findViewById(R.id.detail_more_btn);
        mViewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopView(v);
            }
        });

        mDoubleView = (VideoDoubleClickAnimView) findViewById(R.id.div_double_view);

        // Registering a listener makes the view clickable, so its own onTouchEvent consumes the
        // down event whenever the detector returns false, keeping the rest of the gesture flowing
        // to the touch listener below.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击交由手势识别处理
            }
        });

        // Every touch event goes to the gesture detector, which decides between single and double
        // tap.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return getGestureDetector().onTouchEvent(event);
            }
        });

        mIvToDelicious = (ImageView) findViewById(R.id.iv_to_delicious);
        mFlDeliciousTip = findViewById(R.id.fl_delicious_tip);
        mIvToDelicious.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tracking data holds only the current user id; the click is logged before the
                // route to the discovery tab is started.
                Map<String, String> map = new HashMap<>(4);
                map.put("user_id", BaseApplication.getInstance(UserService.class).getUserId());
                UTTrackerUtil.trackClick("Click-Home", map, new UTTrackerUtil.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "Home";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                UrlRouter.create(getContext(), "eleme://discovery_tab").start();
            }
        });

    }

    /**
     * Keys passed to mOnClickListener.onClick; of these, this class itself sends only MENU,
     * INFO_BACK and INFO_BG.
     */
    public static String MENU = "VideoEleInfoView_menu"; //菜单
    public static String COMMENT = "VideoEleInfoView_comment"; //评论列表
    public static String ZAN = "VideoEleInfoView_zan"; //点赞
    public static String SHARE = "VideoEleInfoView_share"; //分享
    public static String UN_ZAN = "VideoEleInfoView_un_zan"; //取消点赞
    public static String INFO_BG = "VideoEleInfoView_bg"; //评论以外的背景区域
    public static String INFO_BACK = "VideoEleInfoView_back"; //返回

    private GestureDetector gestureDetector;

    /**
     * Built on first use; onSingleTapConfirmed fires only after the double-tap timeout has passed
     * without a second tap, so a double tap never also produces a background click.
     */
    private GestureDetector getGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(mContenxt, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onClick();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    onDoubleAnim(e);
                    VideoDetailUTTrack.ClickDoubleClick();
                    return true;
                }

                //事件类型DOWN,MOVE,UP
                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return super.onDoubleTapEvent(e);
                }
            });
        }
        return gestureDetector;
    }

    /**
     * beShowPopMore swallows exactly one confirmed tap after the more popup opens: tap "more" sets
     * it true, the next tap on the video only clears it, and the tap after that sends INFO_BG.
     */
    final void onClick() {
        if (beShowPopMore) {
            beShowPopMore = false;
            return;
        }
        if (mOnClickListener != null) {
            mOnClickListener.onClick(INFO_BG);
        }
    }

    /**
     * A still-visible animation is closed first so a rapid second double tap restarts it. Margins
     * place the view 120dp left and 220dp above the touch point, e.g. touch at (500, 900) px with
     * dip2px(120)=360 and dip2px(220)=660 gives margins 140 and 240. The cast needs the parent to
     * be a RelativeLayout. The posted like event carries no content id.
     */
    final void onDoubleAnim(MotionEvent event) {
        //点赞
        if (mDoubleView.getVisibility() == VISIBLE) {
            mDoubleView.close();
        }
        RelativeLayout.LayoutParams statusBarLayoutParams = (RelativeLayout.LayoutParams) mDoubleView.getLayoutParams();
        statusBarLayoutParams.leftMargin = (int) event.getX() - Utils.dip2px(120);
        statusBarLayoutParams.topMargin = (int) event.getY() - Utils.dip2px(220);
        mDoubleView.setLayoutParams(statusBarLayoutParams);
        mDoubleView.startAnim();
        VideoInfoEvent videoInfoEvent = new VideoInfoEvent(VideoInfoEvent.ZAN_EVENT);
        EventBus2.getInstance().post(videoInfoEvent);
    }


    /**
     * Delegated to the shop info block when it exists.
     */
    public void showPersonActivity() {
        if (mShopInfo != null) {
            mShopInfo.showPersonActivity();
        }
    }

    /**
     * Needs a content id from setData first. setOwner is called on every open so a reused popup
     * reflects the current video's owner and id; the drop-down is shifted 130 px left of the
     * anchor.
     */
    private void showMorePopView(View view) {

        if (mContentId < 0) {
            return;
        }

        if (null == mMoreView) {
            mMoreView = new VideoEleInfoMorePopUpView(getContext());
        }

        if (null == morePopup) {
            morePopup = new PopupWindow(mMoreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setOutsideTouchable(true);
        }

        mMoreView.setOwner(mIsOwner, mContentId);

        morePopup.showAsDropDown(view, -130, 0);
        beShowPopMore = true;
    }

    /**
     * Nothing to dismiss until the popup has been opened once.
     */
    public void hidePopupWindow() {

        if (null == morePopup) {
            return;
        }

        morePopup.dismiss();

    }


    /**
     * Menu entry without the count badge.
     */
    public void showOnlyMenuView() {
        mViewMenu.setVisibility(VISIBLE);
        mTvDishSize.setVisibility(GONE);
    }

    /**
     * The badge shows the raw count text exactly as received.
     */
    public void showMenuViewCount(String totalCount) {
        mViewMenu.setVisibility(VISIBLE);
        mTvDishSize.setVisibility(VISIBLE);
        mTvDishSize.setText(totalCount);
    }


    /**
     * Hides both the menu entry and its badge.
     */
    public void hideMenuView() {
        mViewMenu.setVisibility(GONE);
        mTvDishSize.setVisibility(GONE);
    }

    public void hideMenuViewCount() {
        mTvDishSize.setVisibility(GONE);
    }


    /**
     * Menu exposure is logged only while the menu entry is visible; the shop and interaction
     * blocks then log their own exposure.
     */
    public void exposureMoudle() {

        if (null != mViewMenu && mViewMenu.getVisibility() == VISIBLE) {
            VideoDetailUTTrack.ExposureItemEntrance();
        }
        mShopInfo.exposureMoudle();
        mInterView.exposureMoudle();
    }

    /**
     * A null bean or null result leaves every view as it was, because setInitData does nothing.
     * Otherwise the order is: fill the child blocks, drop old dish data, show or hide the menu
     * from haveCartFlag, reset the progress and hide the badge.
     */
    public void setData(Bean bR) {

        if (bR == null || bR.result == null) {
            setInitData();
            return;
        }

        mBean = bR;

        mInterView.setData(bR);
        mShopInfo.setData(bR.result);
        clearData();

        if (!bR.result.haveCartFlag) {
            hideMenuView();
        } else {
            showOnlyMenuView();
        }

        //重置进度条
        setVideoProgress(0);

        mTvDishSize.setVisibility(GONE);


        // 是否是自己的视频
        if (bR.result.isOwner != null) {
            // isOwner is a boxed value; null counts as not the owner.
            mIsOwner = bR.result.isOwner;
        } else {
            mIsOwner = false;
        }
        mContentId = bR.result.contentId;

        //show delicious tip
        if (bR.result.authorInfo != null) {
            // The tip and the icon appear only when the author info exists, the host is
            // VideoPostActivity and the request source is not "deliciousChannel".
            if (getContext() instanceof VideoPostActivity && !"deliciousChannel".equals(((VideoPostActivity) getContext()).getRequestFromParam())) {
                // The shown flag is saved before the tip appears, so the tip is shown once in
                // total; on later loads only the icon appears.
                if (!MistConstantUtils.isVideoBackDeliciousShowed()) {
                    MistConstantUtils.setVideoBackDeliciousShowed(true);
                    mFlDeliciousTip.setVisibility(VISIBLE);
                    mFlDeliciousTip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the view has left the window during the 5 s delay the fade is
                            // skipped; otherwise a 300 ms alpha fade ends with the tip set
                            // INVISIBLE.
                            if (mFlDeliciousTip.isAttachedToWindow()) {
                                AlphaAnimation animation = new AlphaAnimation(1, 0);
                                animation.setDuration(300);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mFlDeliciousTip.setVisibility(INVISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                mFlDeliciousTip.clearAnimation();
                                mFlDeliciousTip.startAnimation(animation);
                            }
                        }
                    }, 5000);
                } else {
                    mFlDeliciousTip.setVisibility(INVISIBLE);
                }
                // The icon and its exposure tracking apply on every load that passes the checks
                // above, whether or not the tip was shown.
                mIvToDelicious.setVisibility(View.VISIBLE);

                Map<String, String> map = new HashMap<>(4);
                map.put("user_id", BaseApplication.getInstance(UserService.class).getUserId());
                UTTrackerUtil.trackExpo("Exposure-Home", map, new UTTrackerUtil.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "Home";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            } else {
                mFlDeliciousTip.setVisibility(INVISIBLE);
                mIvToDelicious.setVisibility(INVISIBLE);
            }
        } else {
            mFlDeliciousTip.setVisibility(INVISIBLE);
            mIvToDelicious.setVisibility(INVISIBLE);
        }
    }

    /**
     * Null or wrongly typed input is ignored and keeps the previous dish data. A count of "3"
     * shows the menu with badge "3"; "0" or "abc" shows the menu without a badge. Either way the
     * menu becomes visible, even if setData hid it for lacking haveCartFlag.
     */
    public void setDishData(Object obj) {
        if (null == obj || !(obj instanceof VideoFoodsResponse.VideoFoodsBean)) {
            return;
        }

        mTagBean = (VideoFoodsResponse.VideoFoodsBean) obj;
        if (mTagBean != null) {
            if (parseFoodTotalCount(mTagBean.totalCount) > 0) {//如果数量不大于0，隐藏角标
                showMenuViewCount(mTagBean.totalCount);
            } else {
                showOnlyMenuView();
            }
        } else {
            showOnlyMenuView();
        }

    }

    /**
     * Null or empty gives 0; "12" gives 12; text that Integer.parseInt rejects, such as "1.5", is
     * caught and also gives 0.
     */
    private int parseFoodTotalCount(String totalCount) {
        int count = 0;
        if (!TextUtils.isEmpty(totalCount)) {
            try {
                count = Integer.parseInt(totalCount);
            } catch (Throwable throwable) {
                // 非数字按0处理
            }
        }
        return count;
    }

    /**
     * Number of dishes attached to the loaded video, or 0 when no bean, no result or no dishes.
     */
    private int getDefaultDishCount() {
        if (null == mBean || null == mBean.result || mBean.result.isEmptyDish()) {
            return 0;
        }

        return mBean.result.dishInfoList.size();
    }

    public void clearData() {
        mTagBean = null;
    }

    /**
     * Expects mTagBean to be set. The bounds test size >= index + 1 means, for two items, index 1
     * returns the second item and index 2 returns null.
     */
    private VideoFoodsMapDataBean getCurFlyVideoDishByIndex(int index) {
        if (mTagBean.alertItemList != null && mTagBean.alertItemList.size() >= index + 1) {
            return mTagBean.alertItemList.get(index);
        }

        return null;
    }

    /**
     * 0 when no dish data or no alert item list has been loaded.
     */
    public int getCurVideoDishSize() {
        return mTagBean != null && mTagBean.alertItemList != null ? mTagBean.alertItemList.size() : 0;
    }


    /**
     * Restores the menu entry from haveCartFlag alone; in both branches the badge ends up hidden.
     */
    public void setDishDefaultData() {
        if (null == mBean) {
            return;
        }
        if (null == mBean.result) {
            return;
        }

        if (null == mTvDishSize || null == mViewMenu) {
            return;
        }
        if (!mBean.result.haveCartFlag) {
            hideMenuView();
        } else {
            showOnlyMenuView();
        }

    }

    private void setInitData() {

    }

    /**
     * The seek listener is owned by the progress frame; this view only passes it through.
     */
    public void setOnProgressSeek(VideoProgressFrame.onProgressSeek seekListener) {
        mVideoProgressFrame.setSeekListener(seekListener);
    }

    /**
     * The count is shown in the interaction block and broadcast with the content id; a null count
     * is sent as the text "null".
     */
    public void setCommentCount(Long commentCount) {
        mInterView.setCommentCount(commentCount);
        VideoInfoEvent event = new VideoInfoEvent(VideoInfoEvent.VIDEO_COMMENT_COUNT);
        event.param = "" + mContentId;
        event.param1 = "" + commentCount;
        EventBus2.getInstance().post(event);
    }


    /**
     * The like state is updated in the interaction block first, then VIDEO_PRAISE is posted with
     * the content id.
     */
    public void setPraiseSatus(boolean status) {
        mInterView.setPraiseSatus(status);
        sendPraiseEvent(VideoInfoEvent.VIDEO_PRAISE);
    }


    /**
     * Shared by the like and unlike paths so both events carry the same content id string.
     */
    private void sendPraiseEvent(int eventType) {
        VideoInfoEvent videoInfoEvent = new VideoInfoEvent(eventType);
        videoInfoEvent.param = "" + mContentId;
        EventBus2.getInstance().post(videoInfoEvent);
    }

    /**
     * Mirror of setPraiseSatus for VIDEO_UN_PRAISE.
     */
    public void setUnPraiseSatus() {
        mInterView.setUnPraiseSatus();
        sendPraiseEvent(VideoInfoEvent.VIDEO_UN_PRAISE);
    }

    /**
     * One listener serves both this view's keys and the interaction block's buttons.
     */
    public void setBtnOnClickListener(VideoPostView.onClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        mInterView.setBtnOnClickListener(onClickListener);
    }

    /**
     * Also called with 0 by setData to reset the bar for a new video.
     */
    public void setVideoProgress(int progress) {
        if (mVideoProgressFrame != null) {
            mVideoProgressFrame.setProgress(progress);
        }
    }

    /**
     * While seeking, the shop and interaction blocks make room for the seek-time display;
     * hideProgressTime reverses all three.
     */
    public void showProgressTime(int seek, long totalDuration) {
        mShopInfo.hide();
        mInterView.hide();
        mProgressTimeView.show();
        mProgressTimeView.showSeekTime(seek, totalDuration);
    }

    public void showSeekDot() {
        mVideoProgressFrame.showSeekDot();
    }

    public void hideSeekDot() {
        mVideoProgressFrame.hideSeekDot();
    }

    public void hideProgressTime() {
        mShopInfo.show();
        mInterView.show();
        mProgressTimeView.hide();
    }

    /**
     * @param position 菜品的index位置。
     */
    private boolean setDefaultPopData(VideoInfoBean videoInfoBean, int position) {
        // Returns true only when the card was filled, i.e. the video has dishes and position is
        // inside the dish list.
        if (!videoInfoBean.isEmptyDish() && position < videoInfoBean.dishInfoList.size()) {
            mFloatCardView.updata(videoInfoBean, VideoTagFoods.TAG, position);

            return true;
        }
        return false;
    }

    /**
     * Prefers cartScheme and falls back to scheme; returns "" when there are no dishes, position
     * is out of range or the entry is null.
     */
    private String getDefaultSchema(VideoInfoBean videoInfoBean, int position) {
        String schema = "";
        if (videoInfoBean.isEmptyDish()) {
            return schema;
        }
        if (position >= videoInfoBean.dishInfoList.size()) {
            return schema;
        }
        DishInfo dishInfo = videoInfoBean.dishInfoList.get(position);
        if (dishInfo == null) {
            return schema;
        }

        if (!TextUtils.isEmpty(dishInfo.cartScheme)) {
            schema = dishInfo.cartScheme;
        } else {
            schema = dishInfo.scheme;
        }
        return schema;
    }

    /**
     * Pop count 0 with dishes present fills the card from the video's own first dish; any other
     * count takes the item that mTagBean.getShowItem returns for that count. Returns false when
     * neither source yields data.
     */
    private boolean setPopData(VideoInfoBean videoInfoBean) {
        if (mShowPopCount == 0 && !videoInfoBean.isEmptyDish()) {
            mFloatCardView.updata(videoInfoBean, VideoTagFoods.TAG);
            return true;
        } else if (null != mTagBean) {
            Pair<String, VideoFoodsMapDataBean> pair = mTagBean.getShowItem(mShowPopCount);

            if (pair != null) {
                mFloatCardView.updata(pair.second, pair.first);

                return true;
            }
        }
        return false;
    }

    /**
     * Chooses its source the same way as setPopData and prefers cartScheme over scheme; "" when no
     * source yields an item.
     */
    private String getSchema(VideoInfoBean videoInfoBean) {
        String schema = "";

        if (mShowPopCount == 0 && !videoInfoBean.isEmptyDish()) {

            if (!TextUtils.isEmpty(videoInfoBean.dishInfoList.get(0).cartScheme)) {
                schema = videoInfoBean.dishInfoList.get(0).cartScheme;
            } else {
                schema = videoInfoBean.dishInfoList.get(0).scheme;
            }
        } else if (null != mTagBean) {
            Pair<String, VideoFoodsMapDataBean> pair = mTagBean.getShowItem(mShowPopCount);

            VideoFoodsMapDataBean bean = pair != null ? pair.second : null;

            if (null != bean) {
                if (null != bean.itemInfo) {
                    if (!TextUtils.isEmpty(bean.itemInfo.cartScheme)) {
                        schema = bean.itemInfo.cartScheme;
                    } else {
                        schema = bean.itemInfo.scheme;
                    }
                }
            }
        }
        return schema;
    }

    /**
     * The result depends only on dishInfo: its type, or "" when the dish is null or the type is
     * empty.
     */
    private String checkItemType(ShopInfo shopInfo, DishInfo dishInfo) {
        String itmeType = "";
        if (dishInfo != null && !TextUtils.isEmpty(dishInfo.type)) {
            itmeType = dishInfo.type;
        }
        return itmeType;
    }

    /**
     * index 表示菜单item的index
     *
     * @param index
     */
    public boolean showFloatDishCardView(int index) {

        // Gives up, returning false and leaving the card hidden, unless the item at index has both
        // item and shop info.
        VideoFoodsMapDataBean dish = getCurFlyVideoDishByIndex(index);

        if (dish == null || dish.itemInfo == null || dish.shopInfo == null) {
            return false;
        }

        // 绑定数据
        mFloatCardView.bindVideoDishData(dish);

        // 隐藏其他的
        mShopInfo.hide();

        // Scales from zero to full size over 300 ms, pivoting on the card's bottom-left corner.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(300);
        mFloatCardView.setVisibility(View.VISIBLE);
        mFloatCardView.startAnimation(animation);

        // Exposure values are read back from the card, so this must come after bindVideoDishData.
        showUTPopup(mFloatCardView.getShopId(), mFloatCardView.getItemId(), checkItemType(mFloatCardView.getShopInfo(), mFloatCardView.getmDishInfo()), mFloatCardView.getMenuTag());
        //缓存跳转链接
        String jumpUrl = "";
        // Cart link wins over the plain item link when both exist.
        if (!TextUtils.isEmpty(dish.itemInfo.cartScheme)) {
            jumpUrl = dish.itemInfo.cartScheme;
        } else {
            jumpUrl = dish.itemInfo.scheme;
        }

        // The URL is kept as the card's tag, and a click handler is installed only when a URL
        // exists.
        if (!TextUtils.isEmpty(jumpUrl)) {
            mFloatCardView.setTag(jumpUrl);
            final String finalJumpUrl = jumpUrl;

            mFloatCardView.setClickCallback(new VideoMenuFloatCardView.ClickCallback() {
                @Override
                public void onClick() {
                    String jumpUrl = finalJumpUrl;
                    // A card click opens the link, logs the click with the card's data, then hides
                    // the card without animation.
                    UrlUtils.open(getContext(), jumpUrl);
                    if (mFloatCardView != null) {
                        ClickUTPopup(mFloatCardView.getShopInfo(), mFloatCardView.getItemId(), checkItemType(mFloatCardView.getShopInfo(), mFloatCardView.getmDishInfo()), mFloatCardView.getMenuTag());
                    }
                    hidePopView(false);
                }
            });
        }

        return true;
    }

    /**
     * @param index 几次popwindwow的记数。
     */
    @Deprecated
    public void showPopView(VideoInfoBean videoInfoBean, long index) {

        if (null == videoInfoBean) {
            return;
        }

        // The count is stored before validation, so it changes even when the card cannot be shown.
        mShowPopCount = (int) index;

        // Leaves the card hidden when the index is outside the video's dish list.
        if (!setDefaultPopData(videoInfoBean, (int) index)) {
            return;
        }

        mShopInfo.hide();
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(300);
        if (null != mFloatCardView) {
            mFloatCardView.setVisibility(View.VISIBLE);
            mFloatCardView.startAnimation(animation);

            showUTPopup(mFloatCardView.getShopId(), mFloatCardView.getItemId(), checkItemType(mFloatCardView.getShopInfo(), mFloatCardView.getmDishInfo()), mFloatCardView.getMenuTag());
            //缓存跳转链接
            final String url = getDefaultSchema(videoInfoBean, (int) index);
            if (!TextUtils.isEmpty(url)) {
                mFloatCardView.setTag(url);

                mFloatCardView.setClickCallback(new VideoMenuFloatCardView.ClickCallback() {
                    @Override
                    public void onClick() {
                        String jumpUrl = url;
                        UrlUtils.open(getContext(), jumpUrl);
                        if (mFloatCardView != null) {
                            ClickUTPopup(mFloatCardView.getShopInfo(), mFloatCardView.getItemId(), checkItemType(mFloatCardView.getShopInfo(), mFloatCardView.getmDishInfo()), mFloatCardView.getMenuTag());
                        }
                        hidePopView(false);
                    }
                });
            }

        }
    }

    /**
     * Exposure tracking takes the menu tag as its last value.
     */
    private void showUTPopup(String shopId, String itemId, String uittype, String validate) {
        VideoDetailUTTrack.ExposureItemPoplayer(shopId, itemId, uittype, validate);
    }

    /**
     * Click tracking takes the whole shop info plus a fixed "item" value.
     */
    private void ClickUTPopup(ShopInfo shopInfo, String itemId, String uittype, String validate) {
        VideoDetailUTTrack.ClickItemPoplayer(shopInfo, itemId, validate, uittype, "item");
    }

    /**
     * Only acts on a visible card. The optional animation shrinks toward the same bottom-left
     * pivot used when showing, and the shop info block comes back after the card is hidden.
     */
    public void hidePopView(boolean showAnim) {
        if (mFloatCardView.getVisibility() == View.VISIBLE) {
            if (showAnim) {
                ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                animation.setDuration(300);
                mFloatCardView.startAnimation(animation);
            }
            mFloatCardView.setVisibility(View.GONE);
            mShopInfo.show();
        }
    }

    /**
     * Reports the like state held by the interaction block.
     */
    public boolean getZanStatus() {

        return mInterView.getZanStatus();
    }

    /**
     * True only while the dish count badge is visible.
     */
    public boolean isShowMenuNumber() {
        return null != mTvDishSize && mTvDishSize.getVisibility() == VISIBLE;
    }
}
