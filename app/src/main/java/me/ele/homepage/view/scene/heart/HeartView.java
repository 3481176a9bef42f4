/*
 * Shows an image from the "imgUrl" param as an overlay in mLayout, as wide as the parent card and
 * with its bottom edge on that card's bottom, and removes it after a set number of animation
 * loops, a load timeout or an optional cancel timer. start() reads the params, posts the timeout
 * and starts the load. The success callback cancels the timeout, limits the loops when the image
 * is animated, and calls attachToWindow(), which checks the card bounds before adding the view.
 * finish() is the one teardown path and runs at most once, guarded by isFinished; every failure,
 * timer and the last loop go through it.
 */
package me.ele.homepage.view.scene.heart;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.HomePageUtils;

public class HeartView extends TUrlImageView implements View.OnTouchListener, AnimatedLoopListener {

    private static final String TAG = "HeartView";
    /**
     * Passed as the toast flag to the logger's warning calls, so those toasts follow
     * DebugConfig.DEBUG.
     */
    private static final boolean TOAST = DebugConfig.DEBUG;
    private final FrameLayout mLayout;
    private final JSONObject mParams;
    private final PageContext2 mLMagexContext;
    private final CardModel mParentCardModel;
    private final CardModel mChildCardModel;
    /**
     * Set only at the end of finish(); once true, start() and attachToWindow() return early and
     * finish() returns false.
     */
    private boolean isFinished;
    /**
     * Held from load success until finish(); whether it is non-null decides if finish() stops an
     * animation and dispatches the end message.
     */
    private Drawable mImageDrawable;

    /**
     * Posted in start() before the load begins, so a load that never calls back still tears the
     * view down; removed in both load callbacks and in finish().
     */
    final Runnable timeoutFinish = new Runnable() {
        @Override
        public void run() {
            AppLogger.logInfo("HomePage", TAG, "timeoutFinish is running.");
            AppLogger.logInfoFormat("HomePage", TAG, "是否timeoutFinish移除: %s", finish());
        }
    };

    /**
     * Posted only after a successful load and only when "timerCancle" is positive; it ends the
     * view after that many seconds whether or not the loops are done.
     */
    final Runnable cancelFinish = new Runnable() {
        @Override
        public void run() {
            AppLogger.logInfo("HomePage", TAG, "cancelFinish is running.");
            AppLogger.logInfoFormat("HomePage", TAG, "是否cancelFinish移除: %s", finish());
        }
    };

    /**
     * The touch listener is this view itself, so onTouch() receives every touch on the overlay.
     */
    public HeartView(FrameLayout layout,
                     JSONObject params,
                     PageContext2 lMagexContext,
                     CardModel parentCardModel,
                     CardModel childCardModel) {
        super(layout.getContext());
        this.mLayout = layout;
        this.mParams = params;
        this.mLMagexContext = lMagexContext;
        this.mParentCardModel = parentCardModel;
        this.mChildCardModel = childCardModel;
        setScaleType(ImageView.ScaleType.FIT_XY);
        setOnTouchListener(this);
    }

    public void start() {
        if (isFinished()) {
            AppLogger.logError("HomePage", TAG, "The view is finished, interrupted.");
            return;
        }

        AppLogger.logInfoFormat("HomePage", TAG, "即将加载心意卡APNG：%s", mParams);

        String imgUrl = mParams.getString("imgUrl");
        if (TextUtils.isEmpty(imgUrl)) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "心意卡，图片url空");
            return;
        }

        // fastjson's getIntValue yields 0 for a missing key, so an absent loopCount ends the view
        // here as well as an explicit 0.
        int loopCount = mParams.getIntValue("loopCount");
        if (loopCount <= 0) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "心意卡，循环次数为0");
            return;
        }

        // With no "loadTimeout" key the default of 5000 ms is used; a given value is clamped to at
        // least 100 ms, so 0 becomes 100 while 3000 stays 3000.
        int loadTimeout = 5000; // 默认5秒超时
        if (mParams.containsKey("loadTimeout")) {
            loadTimeout = mParams.getIntValue("loadTimeout");
            loadTimeout = Math.max(100, loadTimeout); //设置下限避免设置0
        }
        this.postDelayed(timeoutFinish, loadTimeout);

        EleImageLoader.load(ImageUrlBuilder.of(imgUrl).skipProcessing())
            .setListener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable, DataSource dataSource) {
                    AppLogger.logInfo("HomePage", TAG, "EleImageLoader#onSuccess");
                    HeartView.this.removeCallbacks(timeoutFinish);

                    // The value is in seconds and is multiplied by 1000, so 3 posts cancelFinish
                    // after 3000 ms; a missing key gives 0 and posts nothing.
                    int timerCancel = mParams.getIntValue("timerCancle");
                    if (timerCancel > 0) {
                        HeartView.this.postDelayed(cancelFinish, timerCancel * 1_000);
                    }

                    mImageDrawable = bitmapDrawable;
                    // Only an animated drawable gets the loop limit and this loop listener; a
                    // static image stays up until cancelFinish or some other finish() call removes
                    // it.
                    if (mImageDrawable instanceof AnimatedImageDrawable) {
                        AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) mImageDrawable;
                        animatedImageDrawable.setMaxLoopCount(loopCount);
                        animatedImageDrawable.setAnimatedLoopListener(HeartView.this);
                    } else {
                        AppLogger.logNoticeToast("HomePage", TAG, false, TOAST, "加载到图片不是APNG");
                    }
                    setImageDrawable(mImageDrawable);
                    // attachToWindow() may itself call finish() when the bounds checks fail; the
                    // animationCount message below is dispatched in either case.
                    attachToWindow();

                    Message2 message = Message2.createPage("sceneCard_myHeart_animationCount", new JSONObject());
                    mLMagexContext.getDataLoader().dispatch(message);
                }

                @Override
                public void onFailure(Throwable e) {
                    AppLogger.logWarnThrowable("HomePage", TAG, e, "EleImageLoader#onFailure");
                    HeartView.this.removeCallbacks(timeoutFinish);
                    finish();
                }
            }).start();
    }

    /**
     * Must run after mImageDrawable is set, since the image's intrinsic size decides the overlay's
     * height.
     */
    private void attachToWindow() {
        AppLogger.logInfo("HomePage", TAG, "attachToWindow start");

        if (mImageDrawable == null) {
            AppLogger.logError("HomePage", TAG, "attachToWindow, mImageDrawable is null.");
            return;
        }

        if (isFinished()) {
            AppLogger.logError("HomePage", TAG, "attachToWindow, the view is finished, interrupted.");
            return;
        }

        // The layout's bounds, the parent card's bounds and the child card's bounds all come from
        // the helper; if any is null the view is finished.
        RectF viewBounds = HomePageMagexHelper.getViewBounds(mLayout);
        RectF recyclerViewBounds = HomePageMagexHelper.getCardBounds(mParentCardModel);
        RectF headerBounds = HomePageMagexHelper.getCardBounds(mChildCardModel);

        if (viewBounds == null || recyclerViewBounds == null || headerBounds == null) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "心意卡，frame of view is null.");
            return;
        }

        // 2. 验证位置
        if (!verifyViewFrame(recyclerViewBounds, headerBounds)) {
            return;
        }

        // 3. 插入视图
        int intrinsicWidth = mImageDrawable.getIntrinsicWidth();
        int intrinsicHeight = mImageDrawable.getIntrinsicHeight();

        int w = (int) recyclerViewBounds.width();//宽度撑满
        // Height keeps the image's aspect ratio, with the multiply done before the integer divide:
        // a card 1080 wide and an image 750x300 give h = 1080 * 300 / 750 = 432.
        int h = w * intrinsicHeight / intrinsicWidth;//高度按比例

        int bottomMargin = h; //margins匹配图片底边

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        // Puts the image's bottom on the parent card's bottom, less the layout's top padding: with
        // bottom 1500, h 432 and padding 100 the top margin is 968.
        layoutParams.topMargin = (int) (recyclerViewBounds.bottom - bottomMargin - mLayout.getPaddingTop());

        mLayout.addView(this, layoutParams);
        AppLogger.logInfo("HomePage", TAG, "attachToWindow end");
    }

    @Override
    public boolean onLoopCompleted(int loopIndex, int maxLoopCount) {
        int allowCount = mParams.getIntValue("loopCount");
        AppLogger.logInfoFormat("HomePage", TAG, "onLoopCompleted, allowCount: %s, loopCount: %s, maxLoopCount: %s",
            allowCount,
            loopIndex,
            maxLoopCount);
        if (loopIndex >= allowCount) {
            AppLogger.logInfoFormat("HomePage", TAG, "是否通过播放完成移除: %s", finish());
        }
        return true;
    }

    public void scroll(int offsetY) {
        AppLogger.logDebugFormat("HomePage", TAG, "scroll: %s", offsetY);
        // Negated so the overlay moves up by the same amount the content scrolls.
        setTranslationY(-offsetY);
    }

    /**
     * Returns true only on the first call that actually tears down; later calls return false,
     * which the timer runnables log.
     */
    public boolean finish() {
        AppLogger.logInfo("HomePage", TAG, "finish, start.");

        if (isFinished()) {
            return false;
        }

        // The end message is dispatched only if a drawable was loaded, so a failure before load
        // success never sends it.
        if (mImageDrawable != null) {
            if (mImageDrawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) mImageDrawable).stop();
            }
            mImageDrawable = null;

            Message2 message = Message2.createPage("sceneCard_myHeart_animationEnd", new JSONObject());
            mLMagexContext.getDataLoader().dispatch(message);
        }
        removeCallbacks(timeoutFinish);
        removeCallbacks(cancelFinish);

        // The view may never have been added, for example when the load failed, so it is removed
        // only when it has a ViewGroup parent.
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
            AppLogger.logInfo("HomePage", TAG, "finish, remove view.");
        }
        isFinished = true;
        AppLogger.logInfo("HomePage", TAG, "finish, end.");
        return true;
    }

    public boolean isFinished() {
        return isFinished;
    }

    /**
     * container is the parent card's bounds and view is the child card's bounds; each failed check
     * calls finish() before it returns false.
     */
    private boolean verifyViewFrame(RectF container, RectF view) {
        //视图必须在屏幕内部
        if (container != null && view != null) {
            if (container.top <= 0) {
                finish();
                AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "心意卡，视图已划出屏幕");
                return false;
            }
        } else {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "心意卡，视图为空获取不到坐标");
            return false;
        }

        // A negative left edge on the child card ends the view, because the card has moved
        // sideways off its position.
        if (view.left < 0) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "心意卡，首坑卡片被划走");
            return false;
        }

        int screenHeight = ScreenUtil2.getScreenHeight(BaseApplication.get());
        int fiftyDp = HomePageUtils.fiftyDp;
        // The bottom check applies only when the card plus fiftyDp fits on the screen; with a
        // screen of 2000, fiftyDp of 150 and a card 400 high, it fails when the card's bottom is
        // past 1850.
        if (screenHeight > view.height() + fiftyDp) {
            if (view.bottom > screenHeight - fiftyDp) {
                finish();
                AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "心意卡，卡片超出屏幕");
                return false;
            }
        }
        return true;
    }

    //屏蔽触摸事件
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch that reaches this view.
        return true;
    }
}
