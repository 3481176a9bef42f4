/*
 * Shows the platform-notification section of a message center: a header that opens the detail
 * page, an optional banner, stacked message cards with a "more" shadow, and an empty state.
 * setData chooses which of these are visible from the item count and the banner. When a new first
 * message arrives (a different id, three or more items, remote switch on), it fills the extra top
 * card and schedules a 400 ms entry animation on a main-thread handler. Two atomic flags keep only
 * one animation pending or running; the shadow animation's end callback or a 500 ms watchdog
 * clears them, and the cards are then reset to the resting layout. gotoSecondPage collects the
 * visible share views and hidden filler views as keyed shared elements and opens the detail URL
 * with a transition, falling back to plain routing when it finds none.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageLoader;
import me.ele.elightinteraction.InteractionManager;
import me.ele.lightinteraction.scene.transition2.ElementMap;
import me.ele.log.LogUtil2;
import me.ele.message.entity.NotifyMessage;
import me.ele.message.mist.RefreshNotifyEvent;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.ShareElementKeys;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.router.scheme.SchemeRequest;

public class NotifyListView extends LinearLayout {

    /**
     * Hot-patch hook checked at the top of each method: when the runtime reports a replacement for
     * the given id, the call is forwarded with its arguments and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "NotifyListView";
    private View mNotifyTopView;
    private ImageView mRightArrowIv;
    private ImageView mEmptyTipIv;
    private NotifyBannerItemView mBannerView;
    private ShadowLayout mMoreShadow;
    private View mBottomLine;
    /**
     * Optional host hook. When it is set, a header click hands it the request builder instead of
     * dispatching the request here. setData also passes it on to the item views.
     */
    private ValueCallback<RouteRequest.Builder> goSecondPageRunnable;

    private View mListView;
    private View mEmptyView;
    /**
     * Entry card. It is filled with the new first message only on the animated path; the resting
     * layout shows messages 0 and 1 in mItemView1 and mItemView2.
     */
    private NotifyItemView mItemView0;
    private ConstraintLayout mVgItemContent;
    private NotifyItemView mItemView1;
    private NotifyItemView mItemView2;

    /**
     * Share views act as shared-element sources in gotoSecondPage, and their pos becomes the index
     * inside each share key.
     */
    private NotifyItemShareView mItemShareView0;
    private NotifyItemShareView mItemShareView1;
    private View mItemShareView2;
    /**
     * Holds the five transparent full-size children created in initView, used as extra
     * shared-element targets for messages beyond the shown cards.
     */
    private FrameLayout sharePlaceholderLayout;

    /**
     * Item0's content fades in from 250 ms to 400 ms, so it finishes together with the 400 ms card
     * animations. ANIMATION_DURATION is also the delay before the animation starts and, times 1.25
     * (500 ms), the watchdog timeout.
     */
    private static final int ITEM0_CONTENT_ANIMATION_DURATION = 150;
    private static final int ITEM0_CONTENT_ANIMATION_DELAY = 250;
    private static final int ANIMATION_DURATION = 400;
    private NotifyMessage mNotifyMessage = null;

    /**
     * Runs the entry animation; startDelayAnimaitonRunnable posts it after a 400 ms delay.
     */
    private Runnable mAnimationRunnable = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39916")) {
                ipChange.ipc$dispatch("39916", new Object[]{this});
                return;
            }
            startMessageEnterAnimation();
        }
    };

    /**
     * Posted from the shadow animation's end callback, so the resting content is restored on a
     * later main-thread turn, after that callback returns.
     */
    private Runnable mRecoverViewContentRunnable = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39832")) {
                ipChange.ipc$dispatch("39832", new Object[]{this});
                return;
            }
            recoverViewContentAfterAnimation();
        }
    };

    /**
     * Delayed work touches views, so it is posted to the main looper.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    private long mLastFirstId = 0;//第一条记录，避免多次出现动画
    /**
     * Set by isNeedAnimation when a new first id is seen. It stays set until the animation ends or
     * the watchdog fires, so a repeated setData in between still takes the animated path.
     */
    private AtomicBoolean mIsNeedAnimation = new AtomicBoolean(false);
    /**
     * True from scheduling until the animation ends or is cancelled; its compareAndSet keeps a
     * second animation from being queued meanwhile.
     */
    private AtomicBoolean mIsAnimating = new AtomicBoolean(false);

    public NotifyListView(Context context) {
        super(context);
    }

    public NotifyListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The attribute-taking constructors chain here, and this one inflates the layout through init.
     */
    public NotifyListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39969")) {
            ipChange.ipc$dispatch("39969", new Object[]{this, context});
            return;
        }
        initView(context);
    }

    private void initView(Context context) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39973")) {
            ipChange.ipc$dispatch("39973", new Object[]{this, context});
            return;
        }
        // Inflating with this as root attaches the layout directly, so root is this view and the
        // lookups below search its children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.msg_center_notify_list_view, this);
        //上边栏
        mNotifyTopView = root.findViewById(R.id.notify_top);
        mRightArrowIv = root.findViewById(R.id.notify_all_arrow);
        mEmptyTipIv = (ImageView) root.findViewById(R.id.notify_empty_tip);
        //顶部横幅
        mBannerView = root.findViewById(R.id.notify_list_banner);
        //列表
        mListView = root.findViewById(R.id.notify_list);
        //列表条目
        mItemView0 = root.findViewById(R.id.notify_item0);
        // The content group inside item0 is looked up so it can get its own delayed fade while the
        // card scales in.
        mVgItemContent = (ConstraintLayout) mItemView0.findViewById(R.id.vg_item_content);
        mItemView1 = root.findViewById(R.id.notify_item1);
        mItemView2 = root.findViewById(R.id.notify_item2);
        mMoreShadow = (ShadowLayout) root.findViewById(R.id.notify_more_shadow);

        //light share
        mItemShareView0 = root.findViewById(R.id.notify_item_share0);
        mItemShareView1 = root.findViewById(R.id.notify_item_share1);
        mItemShareView2 = root.findViewById(R.id.notify_item_share2);
        sharePlaceholderLayout = root.findViewById(R.id.layout_share_placeholder);
        // Five children cap how many extra messages past the three share views get a transition
        // target; alpha 0 keeps them invisible while they are still laid out.
        if (sharePlaceholderLayout != null) {
            for (int i = 0; i < 5; i++) {
                View child = new View(sharePlaceholderLayout.getContext());
                child.setAlpha(0.0f);
                sharePlaceholderLayout.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        //底栏
        mBottomLine = root.findViewById(R.id.notify_bottom_line);
        //空列表容器
        mEmptyView = root.findViewById(R.id.notify_empty);

        EleImageLoader.load("https://gw.alicdn.com/imgextra/i3/O1CN01dqgr8p1lUWfmM7RhW_!!6000000004822-2-tps-48-48.png").into(mRightArrowIv);

        mNotifyTopView.setOnClickListener(new OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39821")) {
                    ipChange.ipc$dispatch("39821", new Object[]{this, v});
                    return;
                }
                // Builds the detail-page request. With a host hook, the hook decides how to open
                // it; otherwise it is dispatched at once.
                SchemeRequest.Builder scheme = ActivitySchemeRequest.create(getContext(), "eleme://message_center_detail_v3");
                if (goSecondPageRunnable != null) {
                    goSecondPageRunnable.onReceiveValue(scheme);
                } else {
                    scheme.dispatch();
                }
                // Click tracking runs on both paths, after the navigation call.
                MessageCenterUtils.trackUt(false, "消息中心2023", "平台消息->查看全部", new HashMap<>(), "a2ogi", "bx732283", "cx161571", "dx218291");
            }
        });
    }

    public void setData(NotifyMessage msg) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39982")) {
            ipChange.ipc$dispatch("39982", new Object[]{this, msg});
            return;
        }
        // A null message leaves the current views untouched and sends no tracking.
        if (msg == null) {
            return;
        }
        mNotifyMessage = msg;
        List<NotifyMessage.NotifyItem> items = msg.getNotifyMsgs();
        NotifyMessage.NotifyItem firstItem = MessageCenterUtils.getListItem(items, 0);
        NotifyMessage.NotifyItem secondItem = MessageCenterUtils.getListItem(items, 1);
        NotifyMessage.NotifyItem thirdItem = MessageCenterUtils.getListItem(items, 2);
        boolean hasBanner = MessageCenterUtils.isBannerEnabled(msg.getMarketBanner());
        // hasItems needs a non-empty list and a non-null first item. The empty view is used only
        // when there are neither items nor an enabled banner; otherwise list and banner are set
        // independently.
        boolean hasItems = items != null && items.size() > 0 && firstItem != null;
        if (hasItems || hasBanner) {
            mEmptyView.setVisibility(GONE);
            //list
            if (hasItems) {
                mListView.setVisibility(VISIBLE);
                // With more than two items, the stacked shadow, the third share card and the
                // filler layout show and the bottom line hides. With one or two items it is the
                // reverse.
                mMoreShadow.setVisibility(items.size() > 2 ? VISIBLE : GONE);
                mBottomLine.setVisibility(items.size() > 2 ? GONE : VISIBLE);
                mItemShareView2.setVisibility(items.size() > 2 ? VISIBLE : GONE);
                sharePlaceholderLayout.setVisibility(items.size() > 2 ? VISIBLE : GONE);

                // isNeedAnimation has side effects: it can set mIsNeedAnimation and mLastFirstId,
                // so it is called once per setData.
                if (isNeedAnimation(mNotifyMessage)) {
                    // Animated path: item0 takes the new first message while item1 and item2 show
                    // messages 1 and 2 and slide down. For example, with old first A and new list
                    // [B, A, C], item0=B, item1=A moves into the second slot, and item2=C shrinks
                    // toward the shadow.
                    mItemView0.setData(0, firstItem, goSecondPageRunnable);
                    mItemView1.setData(1, secondItem, goSecondPageRunnable);
                    mItemView2.setData(2, thirdItem, goSecondPageRunnable);

                    mItemShareView0.setData(1, secondItem);
                    mItemShareView1.setData(2, thirdItem);
                    //animation
                    startDelayAnimaitonRunnable();

                } else {
                    // item1 and item2 are the two visible cards in the resting layout, so they get
                    // messages 0 and 1.
                    mItemView1.setData(0, firstItem, goSecondPageRunnable);
                    mItemView2.setData(1, secondItem, goSecondPageRunnable);

                    mItemShareView0.setData(0, firstItem);
                    mItemShareView1.setData(0, secondItem);
                }
                // Recording the first id on both paths means a later setData with the same first
                // message does not set the animation flag again.
                mLastFirstId = firstItem.getId();
            } else {
                // Banner only: the list hides and the bottom line closes the section.
                mListView.setVisibility(GONE);
                mBottomLine.setVisibility(VISIBLE);
            }
            //banner
            if (hasBanner) {
                mBannerView.setVisibility(VISIBLE);
                // Closing the banner hides it. If the banner was the only content (hasItems as
                // captured at this setData), the empty view shows and a RefreshNotifyEvent is
                // posted on the event bus.
                mBannerView.setData(msg.getMarketBanner(), new OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "39899")) {
                            ipChange.ipc$dispatch("39899", new Object[]{this, v});
                            return;
                        }
                        mBannerView.setVisibility(GONE);
                        if (!hasItems) {
                            showEmptyView();
                            EventBusWrapper.getDefault().post(new RefreshNotifyEvent());
                        }
                    }
                });
            } else {
                mBannerView.setVisibility(GONE);
            }
        } else {
            showEmptyView();
        }

        // Both tracking calls run on every non-null setData, whatever ended up shown.
        MessageCenterUtils.trackUt(true, "消息中心2023", "平台消息", new HashMap<>(), "a2ogi", "bx732283", "cx161571", null);
        MessageCenterUtils.trackUt(true, "消息中心2023", "平台消息->查看全部", new HashMap<>(), "a2ogi", "bx732283", "cx161571", "dx218291");

    }


    /**
     * Hides the list and banner, then shows the empty container with its tip image and the bottom
     * line. Called from setData and from the banner close click.
     */
    private void showEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39992")) {
            ipChange.ipc$dispatch("39992", new Object[]{this});
            return;
        }
        mListView.setVisibility(GONE);
        mBannerView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mBottomLine.setVisibility(VISIBLE);
        EleImageLoader.load("https://gw.alicdn.com/imgextra/i2/O1CN01zGkR4l24FqgEmwXpp_!!6000000007362-2-tps-60-60.png").into(mEmptyTipIv);
    }

    /**
     * Remote switch with default "1", so the animation is on unless the config returns another
     * value, which turns it off.
     */
    private boolean isAnimationOpened() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39978")) {
            return ((Boolean) ipChange.ipc$dispatch("39978", new Object[]{this})).booleanValue();
        }
        return "1".equals(
            OrangeConfig.getInstance().getConfig("eleme_msgcenter_config_android",
                "msg_enter_animation_open", "1"));
    }

    /**
     * compareAndSet makes scheduling one-shot: while mIsAnimating is true, further calls post
     * nothing until the shadow end callback or the watchdog clears it.
     */
    private void startDelayAnimaitonRunnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39995")) {
            ipChange.ipc$dispatch("39995", new Object[]{this});
            return;
        }
        if (mIsNeedAnimation.get() && mIsAnimating.compareAndSet(false, true)) {
            mMainThreadHandler.postDelayed(mAnimationRunnable, ANIMATION_DURATION);
        }
    }

    //显示动画效果
    private boolean isNeedAnimation(NotifyMessage msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39979")) {
            return ((Boolean) ipChange.ipc$dispatch("39979", new Object[]{this, msg})).booleanValue();
        }
        // With the remote switch off this returns false even if the flag is still set.
        if (!isAnimationOpened()) { //降级
            return false;
        }
        // The flag is set only for three or more items whose first id differs from mLastFirstId,
        // and the id is updated at once. Otherwise the flag's current value is returned, so a
        // pending animation is kept. Example: last id 5, new list of 3 with first id 7 gives true
        // and last id 7; the same list again returns true only while the flag is still set.
        if (msg != null
                && msg.getNotifyMsgs() != null
                && msg.getNotifyMsgs().size() >= 3
                && msg.getNotifyMsgs().get(0) != null
                && msg.getNotifyMsgs().get(0).getId() != mLastFirstId) {
            mIsNeedAnimation.set(true);
            mLastFirstId = msg.getNotifyMsgs().get(0).getId();
        }
        return mIsNeedAnimation.get();
    }


    private void startMessageEnterAnimation() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39998")) {
            ipChange.ipc$dispatch("39998", new Object[]{this});
            return;
        }
        // Item0 grows from 80% width and zero height to full size, pivoted at the horizontal
        // centre and top edge, while fading in, so it unfolds downward.
        ScaleAnimation animationScale = new ScaleAnimation(0.80f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation animationAlpha = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet moveItem0CompositeAnimation = new AnimationSet(true);
        moveItem0CompositeAnimation.addAnimation(animationScale);
        moveItem0CompositeAnimation.addAnimation(animationAlpha);
        moveItem0CompositeAnimation.setDuration(ANIMATION_DURATION);
        mItemView0.startAnimation(moveItem0CompositeAnimation);

        // The content starts 250 ms in and fades over 150 ms, ending with the card at 400 ms.
        Animation moveItem0ContentAnimation = new AlphaAnimation(0.0f, 1.0f);
        moveItem0ContentAnimation.setDuration(ITEM0_CONTENT_ANIMATION_DURATION);
        moveItem0ContentAnimation.setStartOffset(ITEM0_CONTENT_ANIMATION_DELAY);
        mVgItemContent.startAnimation(moveItem0ContentAnimation);

        // Item1 moves down by 1.111 of its own height into item2's slot; bringToFront draws it
        // above item2 during the move.
        Animation moveItem1Animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.111f
        );
        moveItem1Animation.setDuration(ANIMATION_DURATION);
        mItemView1.bringToFront();
        mItemView1.startAnimation(moveItem1Animation);

        // Item2 moves down 18% of its height, shrinks to 88% about its bottom centre and dims to
        // 0.8, settling toward the shadow.
        TranslateAnimation moveItem2TranslateAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.18f
        );
        ScaleAnimation moveItem2ScaleAnim = new ScaleAnimation(
            1.0f, 0.88f, 1.0f, 0.88f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        AlphaAnimation moveItem2AlphaAnim = new AlphaAnimation(1.0f, 0.80f);
        AnimationSet moveItem2Animation = new AnimationSet(true);
        moveItem2Animation.addAnimation(moveItem2TranslateAnim);
        moveItem2Animation.addAnimation(moveItem2ScaleAnim);
        moveItem2Animation.addAnimation(moveItem2AlphaAnim);
        moveItem2Animation.setDuration(ANIMATION_DURATION);
        mItemView2.startAnimation(moveItem2Animation);

        // The shadow shrinks to 90% about its bottom centre and fades out. Only this animation has
        // a listener, so its end stands for the whole sequence; every part ends at 400 ms.
        ScaleAnimation scaleMoreShadowAnim = new ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        AlphaAnimation alphaShadowAlphaAnim = new AlphaAnimation(0.8f, 0.0f);
        AnimationSet scaleMoreShadowAnimation = new AnimationSet(true);
        scaleMoreShadowAnimation.addAnimation(scaleMoreShadowAnim);
        scaleMoreShadowAnimation.addAnimation(alphaShadowAlphaAnim);
        scaleMoreShadowAnimation.setDuration(ANIMATION_DURATION);
        scaleMoreShadowAnimation.setAnimationListener(new Animation.AnimationListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40015")) {
                    ipChange.ipc$dispatch("40015", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40009")) {
                    ipChange.ipc$dispatch("40009", new Object[]{this, animation});
                    return;
                }
                // Clearing both flags lets the next new first message animate. The share views
                // then take the position and item currently held by item0 and item1.
                mIsNeedAnimation.set(false);
                mIsAnimating.set(false);

                mItemShareView0.setData(mItemView0.getPos(), mItemView0.getNotifyItem());
                mItemShareView1.setData(mItemView1.getPos(), mItemView1.getNotifyItem());
                mMainThreadHandler.post(mRecoverViewContentRunnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40012")) {
                    ipChange.ipc$dispatch("40012", new Object[]{this, animation});
                    return;
                }

            }
        });
        mMoreShadow.startAnimation(scaleMoreShadowAnimation);

        // Share views are hidden while the cards move.
        mItemShareView0.setVisibility(INVISIBLE);
        mItemShareView1.setVisibility(INVISIBLE);

        // Watchdog at 500 ms. If the end callback has not cleared mIsAnimating by then, all five
        // animations are cancelled so the flags do not stay set. If it already ran, the
        // compareAndSet fails and nothing is cancelled.
        mMainThreadHandler.postDelayed(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39935")) {
                    ipChange.ipc$dispatch("39935", new Object[]{this});
                    return;
                }
                mIsNeedAnimation.compareAndSet(true, false);
                if (mIsAnimating.compareAndSet(true, false)) {
                    moveItem0CompositeAnimation.cancel();
                    moveItem0ContentAnimation.cancel();
                    moveItem1Animation.cancel();
                    moveItem2Animation.cancel();
                    scaleMoreShadowAnimation.cancel();
                }
            }
        }, (long) (ANIMATION_DURATION * 1.25));
    }

    //动画结束后恢复内容
    private void recoverViewContentAfterAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39980")) {
            ipChange.ipc$dispatch("39980", new Object[]{this});
            return;
        }
        // Puts messages 0 and 1 back into item1 and item2, the resting layout. It reads the
        // message last stored by setData, so data that changed meanwhile is used.
        if (mNotifyMessage != null) {
            List<NotifyMessage.NotifyItem> items = mNotifyMessage.getNotifyMsgs();
            if (items != null && items.size() > 0) {
                mItemView1.setData(0, MessageCenterUtils.getListItem(items, 0), goSecondPageRunnable);
                mItemView2.setData(1, MessageCenterUtils.getListItem(items, 1), goSecondPageRunnable);
            }
        }
    }

    /**
     * integer is the message count and must not be null, since it is unboxed. Without a builder,
     * the default detail URL is opened.
     */
    public void gotoSecondPage(RouteRequest.Builder builder, Integer integer, ValueCallback<List<Pair<String, View>>> getShareElements) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "39960")) {
            ipChange.ipc$dispatch("39960", new Object[]{this, builder, integer, getShareElements});
            return;
        }

        final String openUrl;
        if (builder != null) {
            openUrl = builder.build().toString();
        } else {
            openUrl = "eleme://message_center_detail_v3";
        }

        LogUtil2.log("messageLightInteraction", TAG, Log.INFO, "gotoSecondPage url=" + openUrl + " msgSize=" + integer + " this=" + this);

        // Shared elements are gathered only for a positive count, and nested: share view 1 is
        // considered only when share view 0 is shown, and share view 2 and the fillers only when
        // share view 1 is.
        if (integer > 0) {
            List<Pair<String, View>> list = new ArrayList<>();
            if (mItemShareView0.isShown()) {
                // Key indices start at share view 0's pos and rise by one for each further card.
                // The red-dot key is added only when that dot is shown.
                int currentIndex = mItemShareView0.getPos();
                LogUtil2.log("messageLightInteraction", TAG, Log.INFO, "gotoSecondPage mItemShareView0 card logo share, pos=" + currentIndex);
                list.add(Pair.create(ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_CARD_", currentIndex), mItemShareView0));
                list.add(Pair.create(ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_ICON_", currentIndex), mItemShareView0.mImage));

                if (mItemShareView0.mUnreadRedDot != null && mItemShareView0.mUnreadRedDot.isShown()) {
                    LogUtil2.log("messageLightInteraction", TAG, Log.INFO, "gotoSecondPage mItemShareView0 unread red dot share");
                    list.add(Pair.create(ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_READ_", currentIndex), mItemShareView0.mUnreadRedDot));
                }


                if (mItemShareView1.isShown()) {
                    currentIndex += 1;
                    LogUtil2.log("messageLightInteraction", TAG, Log.INFO, "gotoSecondPage mItemShareView1 card logo share, pos=" + currentIndex);
                    list.add(Pair.create(ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_CARD_", currentIndex), mItemShareView1));
                    list.add(Pair.create(ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_ICON_", currentIndex), mItemShareView1.mImage));


                    if (mItemShareView1.mUnreadRedDot != null && mItemShareView1.mUnreadRedDot.isShown()) {
                        LogUtil2.log("messageLightInteraction", TAG, Log.INFO, "gotoSecondPage mItemShareView1 unread red dot share");
                        list.add(Pair.create(ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_READ_", currentIndex), mItemShareView1.mUnreadRedDot));
                    }

                    if (mItemShareView2.isShown()) {
                        currentIndex += 1;
                        LogUtil2.log("messageLightInteraction", TAG, Log.INFO, "gotoSecondPage mItemShareView2 card share");
                        list.add(Pair.create(ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_CARD_", currentIndex), mItemShareView2));
                    }

                    // Filler targets cover the indices after the last card, capped by the child
                    // count. For example, count 10 with share view 0 at pos 0 and all three cards
                    // shown gives currentIndex 2, so min(10 - 3, 5) = 5 fillers get indices 3 to
                    // 7.
                    if (integer > (currentIndex + 1) && sharePlaceholderLayout != null) {
                        int placeholderCount = Math.min(integer - (currentIndex + 1), sharePlaceholderLayout.getChildCount());
                        for (int i = 0; i < placeholderCount; i++) {
                            View child = sharePlaceholderLayout.getChildAt(i);
                            list.add(Pair.create(ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_CARD_", currentIndex + 1 + i), child));
                        }
                        LogUtil2.log("messageLightInteraction", TAG, Log.INFO, "gotoSecondPage append placeholder card. sharePlaceholderCount="
                            + placeholderCount
                            + ", childrenCount=" + sharePlaceholderLayout.getChildCount());
                    }
                }
            }

            // getShareElements sees the list before the transition opens; an empty list falls
            // through to plain routing.
            if (list.size() > 0) {
                if (getShareElements != null) {
                    getShareElements.onReceiveValue(list);
                }
                int pairSize = list.size();
                Pair<String, View>[] pairs = new Pair[pairSize];
                list.toArray(pairs);
                LogUtil2.log("messageLightInteraction", TAG, Log.INFO, "gotoSecondPage ELightInteraction openUrl share element size is " + pairs.length);
                InteractionManager.getInstance()
                    .openUrl(getContext(), openUrl, ElementMap.builder().addShareElements(pairs).build());
                return;
            }
        }
        // Plain navigation, used for a zero count or when share view 0 was not shown.
        RouteRequest.newBuilder(getContext(), openUrl).dispatch();

    }

    /**
     * The stored hook is read on each header click and is handed to the item views on the next
     * setData, so it has to be set before setData for the items to get it.
     */
    public void setGoSecondPageRunnable(ValueCallback<RouteRequest.Builder> goSecondPageRunnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39990")) {
            ipChange.ipc$dispatch("39990", new Object[]{this, goSecondPageRunnable});
            return;
        }
        this.goSecondPageRunnable = goSecondPageRunnable;
    }

}
