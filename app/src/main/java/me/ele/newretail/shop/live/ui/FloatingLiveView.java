/*
 * Shows live video in a small floating window that the user can drag around the screen. The
 * constructor measures the screen, creates the player and builds the content with the player's
 * cover view and a close button. In onTouchEvent, ACTION_DOWN records the grab point, ACTION_MOVE
 * drags the window with updateViewPosition(), and ACTION_UP either fires the stored click listener
 * or calls pullToBoundary to animate the window to the nearest side edge. The player's seek
 * callback adds or reshows an error view whose retry calls startLive again with the last URL, and
 * its completion callback hides that error view.
 */
package me.ele.newretail.shop.live.ui;

import android.Manifest;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.newretail.shop.live.player.LivePlayer;
import me.ele.newretail.shop.live.player.PlayerManager;

public class FloatingLiveView extends FrameLayout {

    private View.OnClickListener mClickListener;
    /**
     * Touch position inside this view at ACTION_DOWN. It is subtracted from the raw finger
     * position so the grabbed point stays under the finger, and it is reset to 0 on release.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Latest raw touch position, with y shifted by statusHeight. It is written in onTouchEvent
     * before updateViewPosition() reads it.
     */
    private float x;
    private float y;
    /**
     * Built lazily and cached by getWindowLayoutParams. Dragging writes into this object, while
     * the snap animation writes into getLayoutParams().
     */
    private WindowManager.LayoutParams mWMLayoutParams;
    private WindowManager windowManager = (WindowManager) AppUtils
            .getApplication().getSystemService(Context.WINDOW_SERVICE);
    private LivePlayer mPlayer;

    /**
     * Short and long side of the screen whatever the current orientation, so every position is
     * worked out for portrait.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mMargin12;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Lowest allowed bottom edge, seven 12dp margins above the screen bottom. At 3px per dp with a
     * 2000px long side: 2000 - 36 * 7 = 1748.
     */
    private int mMaxHeight;

    private boolean mEnalbeCloseSmallWindow;

    private FloatingLiveErrView mFloatingLiveErrView = null;

    /**
     * Kept so the error view's retry can restart the same stream.
     */
    private String mLiveUrl;

    /**
     * Runs only while the cover view has a parent. The first call adds a 40dp error view centered
     * in that parent; later calls reshow the existing one with resetFloatingErrViewDelay(VISIBLE).
     */
    private LivePlayer.SeekListener mPlayerErrorListener = new LivePlayer.SeekListener() {
        @Override
        public void onSeekComplete(@NonNull LivePlayer player, int entryId, @Nullable Object extra) {
            ViewGroup parent = (ViewGroup) mPlayer.getCoverView().getParent();
            if (parent != null) {
                if (mFloatingLiveErrView == null) {
                    mFloatingLiveErrView = new FloatingLiveErrView(getContext());
                    mFloatingLiveErrView.setOnFloatingLiveErrAction(mFloatingLiveErrListener);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    layoutParams.width = ScreenUtil.dpToPx(40.0F);
                    layoutParams.height = ScreenUtil.dpToPx(40.0F);
                    parent.addView(mFloatingLiveErrView, layoutParams);
                } else {
                    mFloatingLiveErrView.resetFloatingErrViewDelay(VISIBLE);
                }
            }
        }
    };

    private FloatingLiveErrView.FloatingLiveErrAction mFloatingLiveErrListener = new FloatingLiveErrView.FloatingLiveErrAction() {
        @Override
        public void onRetry() {
            startLive(mLiveUrl);
        }
    };

    /**
     * Does nothing until the error view exists; after that it shows the cover view again and hides
     * the error view.
     */
    private LivePlayer.CompletionListener mPlayerReadyListener = new LivePlayer.CompletionListener() {
        @Override
        public void onCompletion(@NonNull LivePlayer player, @Nullable Object extra) {
            if (mFloatingLiveErrView != null) {
                mPlayer.getCoverView().setVisibility(View.VISIBLE);
                mFloatingLiveErrView.resetFloatingErrViewDelay(INVISIBLE);
            }
        }
    };

    public FloatingLiveView(Context context) {
        this(context, null);
    }

    public FloatingLiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The sizes are set before initPlayer and init because init reads mVideoWidth and
     * mVideoHeight. initPlayer must run before init, which needs the player's cover view.
     */
    public FloatingLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int width = ScreenUtil.getScreenWidth();
        int height = ScreenUtil.getScreenHeight();
        // Landscape example: 2400x1080 gives mScreenWidth 1080 and mScreenHeight 2400.
        if (height > width) {
            mScreenWidth = width;
            mScreenHeight = height;
        } else {
            mScreenWidth = height;
            mScreenHeight = width;
        }
        mMargin12 = ScreenUtil.dpToPx(12.0F);
        mVideoWidth = ScreenUtil.dpToPx(76.5F);
        mVideoHeight = ScreenUtil.dpToPx(163.5F);
        mMaxHeight = mScreenHeight - mMargin12 * 7;
        mEnalbeCloseSmallWindow = true;
        initPlayer();
        init(context);
    }

    private void initPlayer() {
        mPlayer = PlayerManager.getInstance().createPlayer(2, (LivePlayer.PlayerProvider.PlayerSetting) null);
        mPlayer.attachContext(this.getContext());
        mPlayer.setRepeatMode(1);
        // Both listeners are registered here, so player events drive this view's error UI.
        mPlayer.addSeekListener(mPlayerErrorListener);
        mPlayer.addCompletionListener(mPlayerReadyListener);


    }

    private void init(Context context) {
        // A view can have only one parent, so the cover view is detached from any earlier parent;
        // otherwise addView below throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mPlayer.getCoverView().getParent();
        if (parent != null) {
            parent.removeView(mPlayer.getCoverView());
        }
        // One params object serves both the content view and the cover view, and both get the
        // fixed 76.5dp by 163.5dp size, overriding MATCH_PARENT.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        layoutParams.width = mVideoWidth;
        layoutParams.height = mVideoHeight;
        View contentView = LayoutInflater.from(context).inflate(R.layout.newretail_live_floating, this, false);
        addView(contentView, layoutParams);
        FrameLayout videoParent = (FrameLayout) contentView.findViewById(R.id.videoViewLayout);
        // Index 0 places the cover view beneath the other children of videoViewLayout.
        videoParent.addView(mPlayer.getCoverView(), 0, layoutParams);

        if (mEnalbeCloseSmallWindow) {
            //自定义关闭小窗按钮
            ImageView closeLiveView = new ImageView(context);
            closeLiveView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeLiveView.setImageResource(R.drawable.newretail_live_floating_close);
            // Stops and resets the player before removing this view from the window manager.
            closeLiveView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroyLive();
                    windowManager.removeView(FloatingLiveView.this);
                }
            });
            // An 11dp square at the top right, 8dp from the top and 15dp from the right. It is
            // added after the content, so it draws above the video.
            int closeSize = ScreenUtil.dpToPx(11.0F);
            LayoutParams videoLayoutParams = new LayoutParams(closeSize, closeSize);
            videoLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            videoLayoutParams.topMargin = ScreenUtil.dpToPx(8.0F);
            videoLayoutParams.rightMargin = ScreenUtil.dpToPx(15.0F);
            addView(closeLiveView, videoLayoutParams);
        }

        if (mWMLayoutParams != null) {
            mWMLayoutParams.flags = mWMLayoutParams.flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Replaces the dp-based width with the real laid-out width, which pullToBoundary then uses
        // for its edge maths.
        mVideoWidth = right - left;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        // Visible frame top minus 48dp. For example, a top of 150px at 3px per dp gives 150 - 144
        // = 6, so y = rawY - 6.
        int statusHeight = r.top - ScreenUtil.dpToPx(48.0F);
        x = event.getRawX();
        y = event.getRawY() - statusHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move of 10px or less on both axes does not drag, so a tap does not nudge the
                // window.
                if (Math.abs(event.getX() - mTouchX) > 10 || Math.abs(event.getY() - mTouchY) > 10) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release under 10px on both axes counts as a tap. A drift of exactly 10px
                // neither drags nor counts as a tap, so it goes to pullToBoundary.
                if (Math.abs(event.getX() - mTouchX) < 10 && Math.abs(event.getY() - mTouchY) < 10) {
                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                } else {
                    pullToBoundary();
                }
                mTouchX = mTouchY = 0;
                break;
        }
        // Every event is consumed, so View's own click handling never runs; taps reach
        // mClickListener only through the check above.
        return true;
    }

    /**
     * Mutable integer pair used as the animated value for the snap.
     */
    class Point2 {
        int posX;
        int posY;

        Point2(int x, int y) {
            posX = x;
            posY = y;
        }
    }

    public class PointEvaluator implements TypeEvaluator {

        PointEvaluator() {}

        /**
         * Linear per axis, truncated to int. For example, start (100,500), end (36,500) and t 0.5
         * give x = 100 + (-64 * 0.5) = 68.
         */
        public Point2 interpolate(float t, Point2 startPos, Point2 endPos) {
            int x = (int) (startPos.posX + (endPos.posX - startPos.posX) * t);
            int y = (int) (startPos.posY + (endPos.posY - startPos.posY) * t);
            return new Point2(x, y);
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (Point2) startValue, (Point2) endValue);
        }
    }

    private void pullToBoundary() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
        int targetX;
        int targetY;
        // Chooses the side from the window's center. With screen 1080, width 230 and margin 36:
        // x=420 has center 535 < 540, giving targetX 36. x=430 has center 545, giving 1080 - 36 -
        // 230 = 814.
        if (layoutParams.x + mVideoWidth / 2 >= mScreenWidth / 2) {
            targetX = mScreenWidth - mMargin12 - mVideoWidth;
        } else {
            targetX = mMargin12;
        }

        // Only the bottom is clamped; a window above mMaxHeight keeps its current y.
        if (layoutParams.y + mVideoHeight > mMaxHeight) {
            targetY = mMaxHeight - mVideoHeight;
        } else {
            targetY = layoutParams.y;
        }

        // Runs for 200ms with easing, and each frame writes straight to the window through
        // updateViewPosition(int, int).
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(),
                new Point2(layoutParams.x, layoutParams.y),
                new Point2(targetX, targetY));
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point2 point2 = (Point2) animation.getAnimatedValue();
                updateViewPosition(point2.posX, point2.posY);
            }
        });
        valueAnimator.start();
    }

    /**
     * The window corner is the raw finger position minus the grab offset. A negative x clamps to 0
     * and a negative y to mMargin12, and the bottom edge is kept on screen. x has no right-hand
     * clamp here, and pullToBoundary brings the window back on release.
     */
    private void updateViewPosition() {
        mWMLayoutParams = getWindowLayoutParams();
        mWMLayoutParams.x = (int) (x - mTouchX);
        mWMLayoutParams.y = (int) (y - mTouchY);
        //异常检测
        if (mWMLayoutParams.x < 0) {
            mWMLayoutParams.x = 0;
        }
        if (mWMLayoutParams.y < 0) {
            mWMLayoutParams.y = mMargin12;
        }
        if (mWMLayoutParams.y + mVideoHeight > mScreenHeight) {
            mWMLayoutParams.y = mScreenHeight - mVideoHeight;
        }
        // Any failure from updateViewLayout, such as the view not being attached, is swallowed and
        // the position is simply not applied.
        try {
            windowManager.updateViewLayout(this, mWMLayoutParams);
        } catch (Exception e) {
        }
    }

    private void updateViewPosition(int targetX, int targetY) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
        layoutParams.x = targetX;
        layoutParams.y = targetY;
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Created once, and later calls return the same object. API 26+ uses the application overlay
     * type, API 24-25 uses system alert, and lower levels get system alert only if the permission
     * is granted and SDK < 19, otherwise toast. The not-focusable and not-touch-modal flags pass
     * key input and outside touches to the windows behind. The window starts at the bottom right,
     * above mMaxHeight.
     */
    public WindowManager.LayoutParams getWindowLayoutParams() {
        if (mWMLayoutParams == null) {
            mWMLayoutParams = new WindowManager.LayoutParams();

            if (useApplicationOverLay()) {
                mWMLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (useSystemAlertWindow()) {
                mWMLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                mWMLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            mWMLayoutParams.format = PixelFormat.RGBA_8888;
            mWMLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mWMLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

            mWMLayoutParams.x = mScreenWidth - mMargin12 - mVideoWidth;
            mWMLayoutParams.y = mMaxHeight - mVideoHeight;
            mWMLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWMLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return mWMLayoutParams;
    }

    private boolean useApplicationOverLay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        return false;
    }

    /**
     * A NoSuchMethodError from the permission check counts as not allowed.
     */
    private boolean useSystemAlertWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }

        try {
            int checkOp = ContextCompat.checkSelfPermission(AppUtils.getApplication(), Manifest.permission.SYSTEM_ALERT_WINDOW);
            return checkOp == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < 19;
        } catch (NoSuchMethodError e) {
            return false;
        }
    }

    /**
     * The URL is stored first so retry reuses it. The stream plays without controls, with sound,
     * looping.
     */
    public void startLive(String liveUrl) {
        mLiveUrl = liveUrl;
        LivePlayer.PlayerParam playerParam = new LivePlayer.PlayerParam.Builder()
                .sourceUrl(mLiveUrl)
                .controls(false)
                .muted(false)
                .looping(true)
                .build();
        mPlayer.prepare();
        mPlayer.setPlayerParam(playerParam);
        mPlayer.getCoverView().setVisibility(View.VISIBLE);
        mPlayer.start();
    }

    /**
     * Returns early on a null player; otherwise it only calls prepare().
     */
    public void stopLive() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.prepare();
    }

    /**
     * Releases the player and error view but does not remove the window; the close button does
     * that afterwards.
     */
    public void destroyLive() {
        if (mPlayer != null) {
            mPlayer.prepare();
            mPlayer.reset();
        }
        if (mFloatingLiveErrView != null) {
            mFloatingLiveErrView.destroyView();
        }
    }

    /**
     * The listener is stored without calling super, so it is triggered only by the tap check in
     * onTouchEvent.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }
}
