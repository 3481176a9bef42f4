package me.ele.component.pops2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import me.ele.log.LogUtil2;

public class PenetrateFrameLayout extends FrameLayout {

    public static final String TAG = "PenetrateFrameLayout";

    private static final int DEFAULT_PENETRATE_ALPHA = 0;

    private FrameChangeListener mFrameChangedListener;

    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;

    private boolean mUseCacheMark = false;
    private boolean mBitmapCacheUpdated;

    public PenetrateFrameLayout(Context context) {
        this(context, null);
    }

    public PenetrateFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenetrateFrameLayout(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutTransition(null);
    }

    public int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    /**
     * 点击事件穿透的阈值，阈值要在[0, 255]之间，与点击位置的透明度比较
     * @param thresholdAlpha 设定阈值
     */
    public void setPenetrateAlpha(int thresholdAlpha) {
        // Clamped to [0, 255]: for example, 300 becomes 255 and -5 becomes 0.
        mPenetrateAlpha = Math.max(0, Math.min(thresholdAlpha, 255));
        LogUtil2.log("Pops2", TAG, 4, "PenetrateFrameLayout.setPenetrateAlpha: " + mPenetrateAlpha);
    }

    public void setModalThreshold(float p) {
        // Maps a 0..1 fraction to an alpha threshold with rounding: 0.5 gives 127.5 + 0.5 = 128.
        // Out-of-range values are clamped by setPenetrateAlpha.
        setPenetrateAlpha((int) (p * 255.0F + 0.5F));
    }

    public void setUseCacheMark(boolean userCacheMark) {
        this.mUseCacheMark = userCacheMark;
    }

    public void setOnFrameChangeListener(PenetrateFrameLayout.FrameChangeListener listener) {
        this.mFrameChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
            // The listener is told only when the bounds actually changed. Exceptions from layout
            // or the listener are logged and swallowed.
            if (mFrameChangedListener != null && changed) {
                mFrameChangedListener.onFrameChanged(left, top, getWidth(), getHeight());
            }
        } catch (Throwable e) {
            LogUtil2.error("Pops2", TAG, "onLayout throw", e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // A threshold of 255 always intercepts and 0 never does. Between those, the pixel
            // under the touch decides.
            if (255 == mPenetrateAlpha) {
                return true;
            } else if (mPenetrateAlpha == 0) {
                return false;
            }

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (x < 0 || y < 0) {
                return true;
            }

            // The snapshot is rebuilt only on ACTION_DOWN, so the rest of the gesture is tested
            // against that same snapshot.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                updateBitmapCacheIfNeed();
            }

            Bitmap bitmap = getDrawingCache();
            if (bitmap != null && x <= bitmap.getWidth() && y <= bitmap.getHeight()) {
                int color = bitmap.getPixel(x, y);
                int alpha = Color.alpha(color);
                // Pixels at least as opaque as the threshold pass the event to the children.
                // Transparent pixels, a missing cache, or points outside it are intercepted.
                if (alpha >= mPenetrateAlpha) {
                    return false;
                }
            }
        } catch (Throwable e) {
            LogUtil2.error("Pops2", TAG, "onInterceptTouchEvent throw", e);
            // A failure intercepts, just as a transparent pixel does.
            return true;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // Marks that new content has been drawn since the last snapshot.
            mBitmapCacheUpdated = true;
        } catch (Throwable e) {
            LogUtil2.error("Pops2", TAG, "dispatchDraw throw", e);
        }
    }

    private void updateBitmapCacheIfNeed() {
        // 增加缓存更新mark，如果没有更新缓存就使用上次缓存的bitmap
        if (mUseCacheMark && !mBitmapCacheUpdated) {
            return;
        }

        destroyDrawingCache();
        buildDrawingCache();
        mBitmapCacheUpdated = false;
    }

    public interface FrameChangeListener {

        void onFrameChanged(int x, int y, int width, int height);
    }
}
