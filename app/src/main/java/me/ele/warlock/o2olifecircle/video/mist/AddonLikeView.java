/*
 * A two-layer like button: a bottom and a top image show a liked or not-liked heart, and the state
 * lives in atomic flags. initLike sets the state without animation, and updateView plays a like or
 * unlike animation that snaps to the static state when it ends. A tap on the top image, once a
 * minimum delay since construction has passed, goes through request, which uses pending as a
 * one-shot gate before calling sendAddRpc or sendDelRpc. While attached, a local broadcast
 * receiver listens for INTENT_FILTER_LIKE and calls sendAddRpc when the view is neither liked nor
 * pending.
 */
package me.ele.warlock.o2olifecircle.video.mist;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.video.Constants;

public final class AddonLikeView extends FrameLayout {

    // 点赞状态
    public AtomicBoolean like = new AtomicBoolean(false);
    // 正在请求状态
    public AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Action the receiver registered in onAttachedToWindow listens for on the local broadcast bus.
     */
    public static final String INTENT_FILTER_LIKE = "intent_filter_like";

    /**
     * Duration in milliseconds of the like animation; TIME_HIDE is the unlike animation's.
     */
    public static final int TIME_SHOW = 300;
    public static final int TIME_HIDE = 200;

    /**
     * Set from elapsedRealtime in init; taps and broadcasts measure the PREF_DURATION wait from
     * it.
     */
    public long timestamp;

    // minimum time after creation before a like request is sent
    public static final long PREF_DURATION = 123;

    /**
     * Only the top image is animated; the bottom one stays at scale 1 and just swaps drawables.
     */
    public ImageView mImgBottom;
    public ImageView mImgTop;

    public String contentId;

    /**
     * Created once in registerLikeBroadcast and reused across every attach/detach cycle.
     */
    public BroadcastReceiver mLikeBroadcastReceiver;

    public AddonLikeView(Context context) {
        super(context);
        init();
    }

    public AddonLikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddonLikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * initView must run before initListener, since the listener is set on mImgTop, which is null
     * until the layout is inflated.
     */
    private void init() {
        timestamp = SystemClock.elapsedRealtime();
        initView();
        initListener();
    }

    private void initView() {
        // attachToRoot is true, so the inflated children belong to this FrameLayout and
        // findViewById below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.life_view_like, this, true);
        mImgBottom = (ImageView) findViewById(R.id.img_bottom);
        mImgTop = (ImageView) findViewById(R.id.img_top);
    }

    public void initContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Sets the flag and shows the final images at once, with no animation.
     */
    public void initLike(boolean like) {
        this.like.set(like);
        updateNoAnim(like);
    }

    /**
     * Unlike: the bottom turns hollow and the light top shrinks from 1 to 0 over TIME_HIDE,
     * revealing the hollow heart.
     */
    private void animForUnLike(AnimatorSet set) {
        mImgBottom.setImageResource(R.drawable.life_like_hollow);
        mImgTop.setImageResource(R.drawable.life_like_light);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mImgTop, "ScaleX",
                new float[] {1.0F, 0.0F});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mImgTop, "ScaleY",
                new float[] {1.0F, 0.0F});
        scaleXAnimator.setDuration(TIME_HIDE);
        scaleYAnimator.setDuration(TIME_HIDE);
        set.playTogether(scaleXAnimator, scaleYAnimator);
        set.start();
    }

    /**
     * Static end state: liked shows both images light at full scale; not liked puts the top at
     * scale 0 so only the hollow bottom shows. Alpha is reset to 1 to undo the 0.5 the like
     * animation ends on.
     */
    private void updateNoAnim(boolean like) {
        if (like) {   // 只需要显示上层
            mImgTop.setScaleX(1F);
            mImgTop.setScaleY(1F);
            mImgBottom.setScaleX(1.F);
            mImgBottom.setScaleY(1.F);
            mImgTop.setAlpha(1F);
            mImgBottom.setAlpha(1F);
            mImgTop.setImageResource(R.drawable.life_like_light);
            mImgBottom.setImageResource(R.drawable.life_like_light);
        } else {   // 只需要显示底层
            mImgTop.setScaleX(0.F);
            mImgTop.setScaleY(0.F);
            mImgBottom.setScaleX(1.F);
            mImgBottom.setScaleY(1.F);
            mImgTop.setAlpha(1F);
            mImgBottom.setAlpha(1F);
            mImgTop.setImageResource(R.drawable.life_like_light);
            mImgBottom.setImageResource(R.drawable.life_like_hollow);
        }
    }

    /**
     * Like: the top scales 0.9 to 1.0 to 1.3 while alpha holds at 1, then falls to 0.5, all over
     * TIME_SHOW.
     */
    private void animForlike(AnimatorSet set) {
        mImgTop.setImageResource(R.drawable.life_like_light);
        mImgBottom.setImageResource(R.drawable.life_like_light);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mImgTop, "Alpha",
                new float[] {1.F, 1.F, 0.5F});
        ObjectAnimator mapScaleXAnimator = ObjectAnimator.ofFloat(mImgTop, "ScaleX",
                new float[] {0.9F, 1.0F, 1.3F});
        ObjectAnimator mapScaleYAnimator = ObjectAnimator.ofFloat(mImgTop, "ScaleY",
                new float[] {0.9F, 1.0F, 1.3F});
        mapScaleYAnimator.setDuration(TIME_SHOW);
        alphaAnimator.setDuration(TIME_SHOW);
        mapScaleXAnimator.setDuration(TIME_SHOW);
        set.playTogether(alphaAnimator, mapScaleXAnimator, mapScaleYAnimator);
        set.start();
    }

    /**
     * like is read once here to pick the animation and again when it ends, so a flag change
     * mid-animation makes the end snap to the new state.
     */
    public void updateView() {
        AnimatorSet set = new AnimatorSet();
        // add animator listener
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 直接显示 点赞 or 取消点赞状态
                updateNoAnim(like.get());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        if (like.get()) {  // 显示点赞动画
            animForlike(set);
        } else {   // 显示取消点赞动画
            animForUnLike(set);
        }

    }

    private void initListener() {
        mImgTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap 50 ms after init gives elapsed 50, which is not above 123, so
                // request is posted with a 73 ms delay and runs 123 ms after init.
                final long elapsed = SystemClock.elapsedRealtime() - timestamp;
                if (elapsed > PREF_DURATION) {
                    request();
                } else {
                    UiThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            request();
                        }
                    }, PREF_DURATION - elapsed);
                }
            }
        });
    }

    private void request() {
        // getAndSet lets only the first call made while pending is false go through; later calls
        // return without doing anything.
        if (!pending.getAndSet(true)) {
            if (!like.get()) {  // 未点赞状态 -- 点击请求去点赞
                sendAddRpc();
            } else {  // 已经点赞状态 -- 点击请求取消点赞
                sendDelRpc();
            }
        }
    }

    final void sendAddRpc() {
    }

    private void sendDelRpc() {
    }

    private void sendAddResultBroadcast(@NonNull String bizToken, boolean fromLike) {
        // With fromLike true and token "abc" the action is ACTION_LIKE_ADD_RESULT + ".abc";
        // otherwise it is the base action alone.
        final String suffix = fromLike ? "." + bizToken : "";
        final String action = Constants.ACTION_LIKE_ADD_RESULT + suffix;
        final Intent intent = new Intent(action);
        intent.putExtra("token", bizToken);
        intent.putExtra("contentId", bizToken);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void sendDelResultBroadcast(@NonNull String bizToken, boolean fromDis) {
        // Same suffix rule as the add broadcast, applied to ACTION_LIKE_DEL_RESULT.
        final String suffix = fromDis ? "." + bizToken : "";
        final String action = Constants.ACTION_LIKE_DEL_RESULT + suffix;
        final Intent intent = new Intent(action);
        intent.putExtra("token", bizToken);
        intent.putExtra("contentId", bizToken);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public void registerLikeBroadcast() {
        // Creating the receiver only once keeps the same instance, so unregisterLikeBroadcast
        // removes the one that was registered.
        if (mLikeBroadcastReceiver == null) {
            mLikeBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A like broadcast is ignored when the view is already liked or a request is
                    // pending.
                    if (like.get() || pending.get()) {
                        return;
                    }

                    // Same delay rule as a tap, but sendAddRpc is called directly, not through
                    // request, so pending is only checked here, never set.
                    final long elapsed = SystemClock.elapsedRealtime() - timestamp;
                    if (elapsed > PREF_DURATION) {
                        sendAddRpc();
                    } else {
                        UiThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendAddRpc();
                            }
                        }, PREF_DURATION - elapsed);
                    }
                }
            };
        }
        // Registers on each call; onDetachedFromWindow pairs it with an unregister.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mLikeBroadcastReceiver, new IntentFilter(INTENT_FILTER_LIKE));
    }

    public void unregisterLikeBroadcast() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLikeBroadcastReceiver);
    }

    /**
     * Unregistering on detach stops a view that is off screen from reacting to like broadcasts.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterLikeBroadcast();
    }

    /**
     * Registering on attach, not in the constructor, ties the receiver to the time the view is on
     * screen.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerLikeBroadcast();
    }
}
