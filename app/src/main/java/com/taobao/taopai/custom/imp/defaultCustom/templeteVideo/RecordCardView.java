/*
 * A card view the user can drag around inside its parent and double-tap. Each touch event goes
 * first to a gesture detector, whose double-tap callback forwards to the registered listener. The
 * same event then moves the card by the finger's offset, clamped to the parent size cached in
 * onLayout. On release the position is written into FrameLayout margins so that a later layout
 * keeps it. The layout params are cast to FrameLayout.LayoutParams, so the parent must be a
 * FrameLayout.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.GestureDetectorCompat;

public class RecordCardView extends CardView implements GestureDetector.OnGestureListener {

    private FrameLayout.LayoutParams mLayoutParams;

    private GestureDetectorCompat mGestureDetectorCompat;

    private int mLastX;
    private int mLastY;

    private int mParentWidth;
    private int mParentHeight;

    private OnDoubleTapListener mOnDoubleTapListener;

    public void setOnDoubleTapListener(final OnDoubleTapListener onDoubleTapListener) {
        this.mOnDoubleTapListener = onDoubleTapListener;
    }


    public RecordCardView(@NonNull Context context) {
        this(context, null);
    }

    public RecordCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mGestureDetectorCompat = new GestureDetectorCompat(getContext(), this);
        this.mGestureDetectorCompat.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                if (mOnDoubleTapListener != null) {
                    mOnDoubleTapListener.onDoubleTap();
                }
                // The listener is called whatever this returns; returning false leaves the event
                // unconsumed by the detector.
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(final MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The parent size is cached here because every ACTION_MOVE clamps against it.
        View parent = (View) getParent();
        if (parent != null) {
            mParentWidth = parent.getWidth();
            mParentHeight = parent.getHeight();
        }
        mLayoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        mGestureDetectorCompat.onTouchEvent(event);

        // Coordinates are relative to this view, which moves along with the finger, so the
        // ACTION_DOWN point stays the reference and mLastX/mLastY are not updated on move.
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // keep the card inside the parent's bounds
                int dx = x - mLastX;
                int dy = y - mLastY;
                // Each edge check trims the offset so that the edge lands exactly on the boundary;
                // for example, with getLeft() 10 and dx -30 the card would go to -20, so dx
                // becomes -10 and the left edge stops at 0.
                if (getLeft() + dx < 0) {
                    dx = -getLeft();
                }
                if (getRight() + dx > mParentWidth) {
                    dx = mParentWidth - getRight();
                }
                if (getTop() + dy < 0) {
                    dy = -getTop();
                }
                if (getBottom() + dy > mParentHeight) {
                    dy = mParentHeight - getBottom();
                }
                offsetLeftAndRight(dx);
                offsetTopAndBottom(dy);
                break;
            case MotionEvent.ACTION_UP:
                // offsetLeftAndRight and offsetTopAndBottom only shift the view until the next
                // layout pass, so the final position is copied into the margins to make it last.
                mLayoutParams.leftMargin = getLeft();
                mLayoutParams.topMargin = getTop();
                this.setLayoutParams(mLayoutParams);
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so that the later ACTION_MOVE and ACTION_UP
        // events are delivered here.
        return true;
    }

    /**
     * These OnGestureListener callbacks do nothing; the view only uses the detector for double
     * taps.
     */
    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
                            final float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    /**
     * Called on a double tap anywhere on the card, with no event details passed.
     */
    public interface OnDoubleTapListener{
        void onDoubleTap();
    }
}
