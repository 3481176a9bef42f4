/*
 * Extends a GPU image view with pluggable features, such as graffiti and mosaic, that hook into
 * its image, layout, drawing, lifecycle and touch events. Each overridden hook walks the feature
 * list in the order features were added. It calls only features that implement the matching
 * callback interface, usually once before and once after the superclass work. Touches also go to
 * an optional listener, and a finger lift in mode NONE is passed to a label callback with its
 * coordinates. The view keeps the last image set on it and recycles that image on detach.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.pissarro.view.feature.AbsFeature;
import com.taobao.android.pissarro.view.feature.BitmapCallback;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.taopai.business.image.edit.view.feature.ClickForLabelCallback;
import com.taobao.android.pissarro.view.feature.LayoutCallback;
import com.taobao.android.pissarro.view.feature.LifecycleCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;

import java.util.ArrayList;
import java.util.List;

public class FeatureGPUImageView extends GpuImageView {

    /**
     * Gets every touch event after the features' before-hooks and before the click bookkeeping.
     */
    public interface OnFeatureTouchListener {

        void onFeatureTouch(MotionEvent motionEvent);
    }

    /**
     * The order of this list sets the order of every callback dispatch below.
     */
    private List<AbsFeature<FeatureGPUImageView>> mFeatureList;

    public enum Mode {
        GRAFFITI, NONE, MOSAIC
    }

    /**
     * Starts as NONE; only in NONE does a finger lift reach the label callback.
     */
    private Mode mMode;
    /**
     * Last bitmap given to setImage; getBitmap returns it, and on detach it is recycled and
     * cleared.
     */
    private Bitmap mCurrentBitmap;
    private OnFeatureTouchListener mOnFeatureTouchListener;

    private ClickForLabelCallback mOnClickForLabelCallback;
    private int mTouchX, mTouchY, mTouchSlop; // 按下位置与滑动阈值，移动不超过阈值仍视为点击
    private boolean mPerformClick;
    /**
     * Kept so that features added later are built with the same XML attributes as the view.
     */
    private AttributeSet mAttrs;

    public FeatureGPUImageView(@NonNull Context context) {
        this(context, null);
    }

    public FeatureGPUImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mFeatureList = new ArrayList<>();
        this.mMode = Mode.NONE;
        this.mAttrs = attrs;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOnFeatureTouchListener(OnFeatureTouchListener onFeatureTouchListener) {
        this.mOnFeatureTouchListener = onFeatureTouchListener;
    }

    public void setClickForLabelCallback(ClickForLabelCallback onClickForLabelCallback) {
        this.mOnClickForLabelCallback = onClickForLabelCallback;
    }

    /**
     * Returns the first direct child that is a SurfaceView; if a child ViewGroup comes first, it
     * returns whatever the search inside that group gives and does not check later siblings.
     */
    @Nullable
    private SurfaceView getSurfaceView(@NonNull ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof SurfaceView) {
                return (SurfaceView)child;
            } else if (child instanceof ViewGroup) {
                return getSurfaceView((ViewGroup)child);
            }
        }
        return null;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
    }

    /**
     * The host is set before constructor runs, so the feature can reach this view while it
     * initializes; it gets the saved attrs and a zero default style. Lifecycle hooks are
     * dispatched only from the attach and detach overrides, so a feature added after attachment
     * gets no onAttachedToWindow from this view.
     */
    public void addFeature(@NonNull AbsFeature<FeatureGPUImageView> feature) {
        feature.setHost(this);
        feature.constructor(getContext(), mAttrs, 0);
        mFeatureList.add(feature);
    }

    /**
     * Matches by exact class, so a subclass is not returned; the first match wins, and null means
     * none was added.
     */
    @Nullable
    public GraffitiFeature getGraffitiFeature() {
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature.getClass() == GraffitiFeature.class) {
                return (GraffitiFeature)feature;
            }
        }
        return null;
    }

    @Nullable
    public MosaicFeature getMosaicFeature() {
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature.getClass() == MosaicFeature.class) {
                return (MosaicFeature)feature;
            }
        }
        return null;
    }

    @Override
    public void setImage(Bitmap bitmap) {
        this.mCurrentBitmap = bitmap;
        // The superclass takes the image first, so features get afterSetBitmap only once the view
        // holds it.
        super.setImage(bitmap);
        for (AbsFeature<FeatureGPUImageView> childFeature : mFeatureList) {
            if (childFeature instanceof BitmapCallback) {
                ((BitmapCallback)childFeature).afterSetBitmap(mCurrentBitmap);
            }
        }
    }

    /**
     * Before-hooks run before super lays out the children; after-hooks run once that layout is
     * done.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (AbsFeature<FeatureGPUImageView> childFeature : mFeatureList) {
            if (childFeature instanceof LayoutCallback) {
                ((LayoutCallback)childFeature).beforeOnLayout(changed, left, top, right, bottom);
            }
        }

        super.onLayout(changed, left, top, right, bottom);

        for (AbsFeature<FeatureGPUImageView> childFeature : mFeatureList) {
            if (childFeature instanceof LayoutCallback) {
                ((LayoutCallback)childFeature).afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }

    /**
     * Before-hooks paint under the children drawn by super.dispatchDraw; after-hooks paint on top
     * of them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (AbsFeature<FeatureGPUImageView> childFeature : mFeatureList) {
            if (childFeature instanceof CanvasCallback) {
                ((CanvasCallback)childFeature).beforeDispatchDraw(canvas);
            }
        }

        super.dispatchDraw(canvas);

        for (AbsFeature<FeatureGPUImageView> childFeature : mFeatureList) {
            if (childFeature instanceof CanvasCallback) {
                ((CanvasCallback)childFeature).afterDispatchDraw(canvas);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (AbsFeature<FeatureGPUImageView> childFeature : mFeatureList) {
            if (childFeature instanceof LifecycleCallback) {
                ((LifecycleCallback)childFeature).onAttachedToWindow();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is recycled and cleared before features get onDetachedFromWindow, so
        // getBitmap already returns null inside that callback.
        if (null != mCurrentBitmap) {
            mCurrentBitmap.recycle();
        }
        mCurrentBitmap = null;
        for (AbsFeature<FeatureGPUImageView> childFeature : mFeatureList) {
            if (childFeature instanceof LifecycleCallback) {
                ((LifecycleCallback)childFeature).onDetachedFromWindow();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        for (AbsFeature<FeatureGPUImageView> childFeature : mFeatureList) {
            if (childFeature instanceof TouchEventCallback) {
                ((TouchEventCallback)childFeature).beforeOnTouchEvent(motionEvent);
            }
        }

        if (null != mOnFeatureTouchListener) {
            mOnFeatureTouchListener.onFeatureTouch(motionEvent);
        }

        // 点击编辑属性标签
        int x = (int)motionEvent.getX();
        int y = (int)motionEvent.getY();
        // Only DOWN, UP and MOVE are handled; other actions, such as CANCEL, leave the stored
        // touch state unchanged.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = x;
                mTouchY = y;
                break;

            case MotionEvent.ACTION_UP:
                // Passes the lift position, not the down position, and does not depend on how far
                // the finger moved.
                if (mOnClickForLabelCallback != null && getMode() == Mode.NONE) {
                    mOnClickForLabelCallback.onClick(x, y);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Records whether the latest move point is still within the slop of the down
                // point.
                mPerformClick = isClickInView(x, y);
                break;
        }

        for (AbsFeature<FeatureGPUImageView> childFeature : mFeatureList) {
            if (childFeature instanceof TouchEventCallback) {
                ((TouchEventCallback)childFeature).afterOnTouchEvent(motionEvent);
            }
        }

        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * With a slop of 8 and a down at (100,100), the point (105,109) gives dy 9 > 8, so the result
     * is false. The point (108,92) stays within 8 on both axes, so the result is true.
     */
    private boolean isClickInView(int x, int y) {
        return !(Math.abs(x - mTouchX) > mTouchSlop || Math.abs(y - mTouchY) > mTouchSlop);
    }

    public Bitmap getBitmap() {
        return mCurrentBitmap;
    }

    /**
     * Built from getLeft, getTop, getRight and getBottom, so it holds the view's bounds in its
     * parent's coordinates, not the area of the drawn image.
     */
    public Rect getImageRect() {
        Rect rect = new Rect();
        rect.top = getTop();
        rect.bottom = getBottom();
        rect.left = getLeft();
        rect.right = getRight();
        return rect;
    }

}
