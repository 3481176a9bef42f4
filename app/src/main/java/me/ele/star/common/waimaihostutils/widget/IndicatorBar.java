/*
 * Shows a centered horizontal row of dot images that mark which page is current. setData builds
 * one dot per page and selects the first. switchToPosition moves the enabled state and a scale
 * animation from the old dot to the new one, and both methods share mCurrentPos. The resource and
 * margin setters change only dots built by the next setData call, while the unchecked scale and
 * the animation switch affect later animations.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;

public class IndicatorBar extends LinearLayout {

    public int mIndicatorRes;
    public int mIndicatorMargin;
    public float mUncheckIndiScale;
    public int mCurrentPos;
    public boolean mEnablePointAni;
    /**
     * Unselected dots are drawn at this fraction of full size, so 0.7 means 70 percent.
     */
    public static final float DEFAULT_INIT_IND_SCALE = 0.7f;
    public static final int ANI_TIME = 250;
    /**
     * setData sets this count; setPointNum changes only the field, not the child views.
     */
    public int mPointNum;

    public int getPointNum() {
        return mPointNum;
    }

    public void setPointNum(int pointNum) {
        this.mPointNum = pointNum;
    }

    public IndicatorBar(Context context) {
        super(context);
        mIndicatorRes = R.drawable.starcommon_selector_banner_point;
        mIndicatorMargin = 8;
        mUncheckIndiScale = DEFAULT_INIT_IND_SCALE;
        mCurrentPos = 0;
        mEnablePointAni = true;
        mPointNum = 0;
        // init runs last, so it replaces the resource and the raw margin of 8 set above with 8dp
        // converted to pixels.
        init();
    }

    public IndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicatorRes = R.drawable.starcommon_selector_banner_point;
        mIndicatorMargin = 8;
        mUncheckIndiScale = DEFAULT_INIT_IND_SCALE;
        mCurrentPos = 0;
        mEnablePointAni = true;
        mPointNum = 0;
        init();
    }

    public IndicatorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIndicatorRes = R.drawable.starcommon_selector_banner_point;
        mIndicatorMargin = 8;
        mUncheckIndiScale = DEFAULT_INIT_IND_SCALE;
        mCurrentPos = 0;
        mEnablePointAni = true;
        mPointNum = 0;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = Utils.dip2px(getContext(), 5f);
        // The sides get 5dp, the bottom 10dp and the top none.
        setPadding(padding, 0, padding, padding * 2);
        mIndicatorRes = R.drawable.starcommon_selector_banner_point;
        mIndicatorMargin = Utils.dip2px(getContext(), 8);
    }

    public void setData(int pageNum) {

        // Old dots are removed and the count reset first, so a pageNum below 1 leaves an empty bar
        // with mPointNum 0.
        removeAllViews();
        mPointNum = 0;
        if (pageNum < 1)
            return;
        mPointNum = pageNum;
        for (int i = 0; i < pageNum; i++) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            ImageView imageView = new ImageView(getContext());
            // Only dots after the first get a left margin, so three dots have two gaps of
            // mIndicatorMargin.
            if (i == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(mIndicatorMargin, 0, 0, 0);
            }
            imageView.setLayoutParams(layoutParams);

            imageView.setImageResource(mIndicatorRes);
            // Disabled dots show the selector's unselected look, and only the current dot is
            // enabled.
            imageView.setEnabled(false);
            addView(imageView);
            // A duration of 0 snaps each new dot to the unchecked scale at once.
            playSacleAni(imageView, 0, 0);
        }
        mCurrentPos = 0;
        View view = getChildAt(mCurrentPos);
        if (view != null) {
            view.setEnabled(true);
            playSacleAni(view, 1, 0);
        }

    }

    public void setIndicatorRes(int indicatorRes) {
        this.mIndicatorRes = indicatorRes;
    }

    public void setIndicatorMargin(int indicatorMargin) {
        this.mIndicatorMargin = indicatorMargin;
    }

    public void setUncheckIndScale(float scale) {
        this.mUncheckIndiScale = scale;
    }

    public void switchToPosition(int position) {
        // Asking for the current position returns early, so nothing is re-animated.
        if (mCurrentPos == position)
            return;

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(false);
        }
        View view = getChildAt(mCurrentPos);
        if (view != null) {
            playSacleAni(view, 0, ANI_TIME);
        }
        // For a position out of range, getChildAt gives null, so all dots stay disabled and
        // mCurrentPos keeps the old value, which was already shrunk.
        view = getChildAt(position);
        if (view != null) {
            view.setEnabled(true);
            mCurrentPos = position;
            playSacleAni(view, 1, ANI_TIME);
        }
    }

    /**
     * Scales that were already applied stay as they are.
     */
    public void enablePointSwitchAni(boolean enable) {
        mEnablePointAni = enable;

    }

    // checkState 0 shrinks the point to the unchecked scale, 1 grows it back to full size
    private void playSacleAni(View view, int checkState, int time) {

        // With animation off, each dot keeps whatever scale its last animation left.
        if (!mEnablePointAni) {
            return;
        }
        view.clearAnimation();
        ScaleAnimation scaleAnimation = null;
        float toX = 0;
        float toY = 0;
        float fromX = 0;
        float fromY = 0;
        // A checkState other than 0 or 1 leaves all four values at 0.
        if (checkState == 0) {
            toX = mUncheckIndiScale;
            toY = mUncheckIndiScale;
            fromX = 1.0F;
            fromY = 1.0F;
        } else if (checkState == 1) {
            toX = 1.0F;
            toY = 1.0F;
            fromX = mUncheckIndiScale;
            fromY = mUncheckIndiScale;
        }
        // The pivot at 0.5 of the view's own size makes the dot scale around its center.
        scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        // Fill-after holds the end scale, otherwise the dot would spring back to full size.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(time);
        view.startAnimation(scaleAnimation);
    }
}
