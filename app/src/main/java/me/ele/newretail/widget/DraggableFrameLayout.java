/*
 * Lets the user drag any child of this layout freely with a ViewDragHelper and, on release,
 * settles it into a margin-bounded spot or snaps it to a screen edge, leaving part of its width
 * visible. Touch events go into the helper, which calls back into the Callback built in init;
 * onViewReleased computes finalLeft and finalTop and starts settling, and computeScroll keeps that
 * animation running frame by frame. onLayout reads the same two fields and stops laying out
 * children once a release has placed one, so the dragged position survives later layout passes.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ScreenUtils2;

public class DraggableFrameLayout extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Created in init, which every constructor reaches; the touch and settle methods rely on it
     * being non-null.
     */
    private ViewDragHelper dragHelper;
    /**
     * 12dp in pixels, the minimum gap kept from the left, top and right edges after a release.
     */
    private int mMargin12;
    /**
     * Lowest bottom edge allowed for a released child: screen height minus seven margins, for
     * example 2400 - 7 * 36 = 2148 at density 3.
     */
    private int mMaxHeight;
    /**
     * Screen size is read once in init; edge snapping uses the screen width, not this layout's
     * width.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Snap mode from df_direction: 0 keeps the margin-clamped spot, 1 snaps to the left edge, 2 to
     * the right edge and 3 to whichever edge is nearer.
     */
    private int statusType = 0;
    /**
     * Share of the child's width left on screen after an edge snap, from df_showPercent; 1 shows
     * the whole child.
     */
    private float showPercent = 1.0f;
    /**
     * Last settle target; both stay -1 until the first release, and onLayout uses that to keep
     * laying out normally.
     */
    private int finalLeft = -1;
    private int finalTop = -1;

    static {
        ReportUtil.addClassCallTime(-38119327);
    }

    public DraggableFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DraggableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the two custom attributes, falling back to mode 0 and full visibility, then builds the
     * drag helper.
     */
    public DraggableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DraggableFrameLayout);
        this.statusType = ta.getInt(R.styleable.DraggableFrameLayout_df_direction, 0);
        this.showPercent = ta.getFloat(R.styleable.DraggableFrameLayout_df_showPercent, 1.0f);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19267")) {
            ipChange.ipc$dispatch("19267", new Object[]{this});
            return;
        }
        this.mScreenWidth = ScreenUtils2.getScreenWidth();
        this.mScreenHeight = ScreenUtils2.getScreenHeight();
        this.mMargin12 = ScreenUtils2.dp2pxRounded(12.0f);
        this.mMaxHeight = this.mScreenHeight - (this.mMargin12 * 7);
        // Any child can be captured, and the clamp methods return positions unchanged, so the
        // child follows the finger anywhere; its resting place is decided only in onViewReleased.
        this.dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2022033582);
            }

            @Override // androidx.customview.widget.ViewDragHelper.Callback
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "19001")) {
                    return ((Boolean) ipChange2.ipc$dispatch("19001", new Object[]{this, child, Integer.valueOf(pointerId)})).booleanValue();
                }
                return true;
            }

            @Override // androidx.customview.widget.ViewDragHelper.Callback
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "18963")) {
                    ipChange2.ipc$dispatch("18963", new Object[]{this, capturedChild, Integer.valueOf(activePointerId)});
                    return;
                }
                super.onViewCaptured(capturedChild, activePointerId);
            }

            @Override // androidx.customview.widget.ViewDragHelper.Callback
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "18934") ? ((Integer) ipChange2.ipc$dispatch("18934", new Object[]{this, child, Integer.valueOf(left), Integer.valueOf(dx)})).intValue() : left;
            }

            @Override // androidx.customview.widget.ViewDragHelper.Callback
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "18944") ? ((Integer) ipChange2.ipc$dispatch("18944", new Object[]{this, child, Integer.valueOf(top), Integer.valueOf(dy)})).intValue() : top;
            }

            // The drag ranges are the free space left around the child; when the child is as large
            // as this layout, they are 0.
            @Override // androidx.customview.widget.ViewDragHelper.Callback
            public int getViewHorizontalDragRange(@NonNull View child) {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "18950") ? ((Integer) ipChange2.ipc$dispatch("18950", new Object[]{this, child})).intValue() : DraggableFrameLayout.this.getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override // androidx.customview.widget.ViewDragHelper.Callback
            public int getViewVerticalDragRange(@NonNull View child) {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "18957") ? ((Integer) ipChange2.ipc$dispatch("18957", new Object[]{this, child})).intValue() : DraggableFrameLayout.this.getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override // androidx.customview.widget.ViewDragHelper.Callback
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "18985")) {
                    ipChange2.ipc$dispatch("18985", new Object[]{this, releasedChild, Float.valueOf(xvel), Float.valueOf(yvel)});
                    return;
                }
                // First clamps the drop point into the margin box: top and left at least the
                // margin, bottom at most mMaxHeight and right at most the layout width minus the
                // margin. The bottom and right checks run after the minimums, so they win for a
                // child too big for the box.
                super.onViewReleased(releasedChild, xvel, yvel);
                int width = releasedChild.getWidth();
                int height = releasedChild.getHeight();
                int left = releasedChild.getLeft();
                int top = releasedChild.getTop();
                DraggableFrameLayout.this.finalTop = Math.max(top, DraggableFrameLayout.this.mMargin12);
                DraggableFrameLayout.this.finalLeft = Math.max(left, DraggableFrameLayout.this.mMargin12);
                if (DraggableFrameLayout.this.finalTop + height > DraggableFrameLayout.this.mMaxHeight) {
                    DraggableFrameLayout.this.finalTop = DraggableFrameLayout.this.mMaxHeight - height;
                }
                if (DraggableFrameLayout.this.finalLeft + width > DraggableFrameLayout.this.getWidth() - DraggableFrameLayout.this.mMargin12) {
                    DraggableFrameLayout.this.finalLeft = (DraggableFrameLayout.this.getWidth() - width) - DraggableFrameLayout.this.mMargin12;
                }
                // Edge modes replace only finalLeft, and finalTop keeps its clamped value. For
                // width 200 and showPercent 0.75, mode 1 gives -(200 * 0.25) = -50 and mode 2 on a
                // 1080 px screen gives 1080 - 150 = 930.
                switch (DraggableFrameLayout.this.statusType) {
                    case 1:
                        DraggableFrameLayout.this.finalLeft = -((int) (width * (1.0f - DraggableFrameLayout.this.showPercent)));
                        break;
                    case 3:
                        // Snap to the screen edge nearer to the view's center.
                        if (left + (width / 2) > DraggableFrameLayout.this.mScreenWidth / 2) {
                            // For example, left 500 and width 200 put the center at 600, past 540
                            // on a 1080 px screen, so the child goes to the right edge.
                            DraggableFrameLayout.this.finalLeft = DraggableFrameLayout.this.mScreenWidth - ((int) (DraggableFrameLayout.this.showPercent * width));
                        } else {
                            DraggableFrameLayout.this.finalLeft = -((int) ((1.0f - DraggableFrameLayout.this.showPercent) * width));
                        }
                        break;
                    case 2:
                        DraggableFrameLayout.this.finalLeft = DraggableFrameLayout.this.mScreenWidth - ((int) (DraggableFrameLayout.this.showPercent * width));
                        break;
                }
                // Starts an animated move to the target; invalidate leads to computeScroll, which
                // moves it forward.
                DraggableFrameLayout.this.dragHelper.settleCapturedViewAt(DraggableFrameLayout.this.finalLeft, DraggableFrameLayout.this.finalTop);
                DraggableFrameLayout.this.invalidate();
            }
        });
    }

    /**
     * Once a release has set a target, the parent's layout is skipped so a later pass does not
     * move the child back to its gravity position; before that, this lays out like a normal
     * FrameLayout.
     */
    @Override // android.widget.FrameLayout, android.view.ViewGroup, android.view.View
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19286")) {
            ipChange.ipc$dispatch("19286", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)});
        } else if (this.finalLeft == -1 && this.finalTop == -1) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * Lets the helper decide whether a drag has started over a child and should be taken from it.
     */
    @Override // android.view.ViewGroup, android.view.View
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19280") ? ((Boolean) ipChange.ipc$dispatch("19280", new Object[]{this, ev})).booleanValue() : this.dragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Feeds every event to the helper but claims the gesture only when the event lies over a
     * child; a down on empty space returns false, so the rest of that gesture does not come here.
     */
    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19313")) {
            return ((Boolean) ipChange.ipc$dispatch("19313", new Object[]{this, event})).booleanValue();
        }
        this.dragHelper.processTouchEvent(event);
        return isTouchChildView(event);
    }

    /**
     * Moves the settle animation one step per frame and asks for another frame until the helper
     * reports it has finished.
     */
    @Override // android.view.View
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19261")) {
            ipChange.ipc$dispatch("19261", new Object[]{this});
            return;
        }
        super.computeScroll();
        if (this.dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Hit-tests the event against each child's bounds built from getX and getY, which include
     * translation, in this layout's coordinates; returns true on the first hit and false when
     * there are no children.
     */
    private boolean isTouchChildView(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19272")) {
            return ((Boolean) ipChange.ipc$dispatch("19272", new Object[]{this, event})).booleanValue();
        }
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            rect.set((int) child.getX(), (int) child.getY(), ((int) child.getX()) + child.getWidth(), ((int) child.getY()) + child.getHeight());
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        return false;
    }
}
