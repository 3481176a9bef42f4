/*
 * A FrameLayout that hosts the view of a Section.Holder and sizes itself from that view.
 * bindViewHolder measures the holder view up front and sets this container's layout params to the
 * result plus margins, before the view is attached. appear and disappear then add or remove that
 * view as this container's child. onMeasure reports the first child's measured size plus its
 * margins, with a height correction for Mist containers, and keeps an earlier height when there is
 * no visible child.
 */
package me.ele.android.agent.core.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VisualView extends FrameLayout {

    /**
     * Screen size in pixels, read once on the first bind that has a view, then reused as the
     * fallback measure bound.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private Section.Holder mViewHolder;

    public VisualView(@NonNull Context context) {
        super(context);
    }

    public VisualView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindViewHolder(Section.Holder viewHolder) {
        mViewHolder = viewHolder;

        if (mViewHolder.view == null) {
            return;
        }

        // Metrics are cached even for a GONE view, but a GONE view leaves this container's layout
        // params unchanged.
        if (mScreenWidth == 0 || mScreenHeight == 0) {
            DisplayMetrics dm = mViewHolder.view.getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        }

        if (mViewHolder.view.getVisibility() == View.GONE) {
            return;
        }

        int width, height;

        ViewGroup.LayoutParams params = mViewHolder.view.getLayoutParams();

        // With fixed params of 300x200 and margins of 8 on every side, both specs are EXACTLY, so
        // the view measures 300x200 and this container gets 316x216.
        if (params != null && params.height > 0 && params.width > 0) {
            width = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
            height = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else {
            // Without a positive fixed size, the width fills the screen exactly and the height may
            // grow up to the screen height.
            width = MeasureSpec.makeMeasureSpec(mScreenWidth, MeasureSpec.EXACTLY);
            height = MeasureSpec.makeMeasureSpec(mScreenHeight, MeasureSpec.AT_MOST);
        }

        measureChildInternal(mViewHolder.view, width, 0, height, 0);

        int layoutWidth, layoutHeight;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            layoutWidth = marginParams.leftMargin + marginParams.rightMargin + mViewHolder.view.getMeasuredWidth();
            layoutHeight = marginParams.topMargin + marginParams.bottomMargin + mViewHolder.view.getMeasuredHeight();
        } else {
            layoutWidth = mViewHolder.view.getMeasuredWidth();
            layoutHeight = mViewHolder.view.getMeasuredHeight();
        }

        // A zero measured size falls back to MATCH_PARENT for the width and WRAP_CONTENT for the
        // height, so this container is not fixed at zero.
        layoutWidth = (layoutWidth <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT : layoutWidth;
        layoutHeight = (layoutHeight <= 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutHeight;
        setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
    }

    /**
     * Builds child specs the way FrameLayout does for its children, subtracting margins from the
     * parent spec. With no params, it treats the child as MATCH_PARENT wide and WRAP_CONTENT high.
     */
    private void measureChildInternal(View child, int parentWidthMeasureSpec,
                                      int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        int childWidthMeasureSpec;
        int childHeightMeasureSpec;

        ViewGroup.LayoutParams lp = child.getLayoutParams();

        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                    marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                            + widthUsed, marginLayoutParams.width);
            childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                    marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
                            + heightUsed, marginLayoutParams.height);
        } else {
            if (lp != null) {
                childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                        0, lp.width);
                childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                        0, lp.height);
            } else {
                childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, 0, ViewGroup.LayoutParams.MATCH_PARENT);
                childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the size from the previous pass, so it can be restored if this pass leaves the
        // height at zero.
        int originHeight = getMeasuredHeight();

        try {
            // Any exception from the FrameLayout pass is printed and swallowed, so the sizing
            // below still runs on whatever was measured.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (getChildCount() > 0) {
            View contentView = getChildAt(0);
            if (contentView != null && contentView.getVisibility() != View.GONE) {
                int height = contentView.getMeasuredHeight();
                int width = contentView.getMeasuredWidth();

                ViewGroup.LayoutParams params = contentView.getLayoutParams();

                // 适配 Mist View
                if (contentView instanceof ViewGroup) {

                    ViewGroup container = (ViewGroup) contentView;

                    // Matches only a single child whose class simple name ends with one of the two
                    // Mist names. When its height differs, that height replaces the content height
                    // and is written into the params of both the content view and this container.
                    if (container.getChildCount() == 1) {
                        View cellView = container.getChildAt(0);

                        String childClassName = cellView.getClass().getSimpleName();
                        if (childClassName.endsWith("MistContainerView")
                                || childClassName.endsWith("MistRootView")) {

                            int childHeight = cellView.getMeasuredHeight();

                            if (height != childHeight) {
                                height = childHeight;

                                params.height = height;

                                if (getLayoutParams() != null) {
                                    getLayoutParams().height = height;
                                }
                            }
                        }
                    }
                }

                // Margins are added on top of the child's own size because this container reports
                // the child's outer bounds.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams parmes = (ViewGroup.MarginLayoutParams) params;
                    width = width + parmes.leftMargin + parmes.rightMargin;
                    height = height + parmes.topMargin + parmes.bottomMargin;
                }

                setMeasuredDimension(width, height);
            } else {
                // When the first child is GONE, the FrameLayout height is kept, falling back to
                // the height from before this pass if it is zero.
                int height = getMeasuredHeight();

                if (height == 0) {
                    height = originHeight;
                }

                setMeasuredDimension(getMeasuredWidth(), height);
            }
        } else {
            int height = getMeasuredHeight();

            if (height == 0) {
                height = originHeight;
            }

            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    public void appear() {
        if (mViewHolder != null && mViewHolder.view != null) {

            // Removing the view first when it is already a child here keeps addView from throwing
            // for a view that has a parent.
            if (mViewHolder.view.getParent() != null) {
                removeView(mViewHolder.view);
            }

            addView(mViewHolder.view);
        }
    }

    public void disappear() {
        if (mViewHolder != null && mViewHolder.view != null) {
            removeView(mViewHolder.view);
        }
    }
}
