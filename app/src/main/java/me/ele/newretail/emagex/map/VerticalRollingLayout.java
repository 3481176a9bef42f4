/*
 * Shows the views an adapter makes one after another, sliding each new child in vertically while
 * the old one slides out. The constructor reads the rolling type, flip interval and slide duration
 * from XML attributes, then builds the in and out translate animations once and hands them to
 * ViewFlipper. setAdapter or notifyDataSetChanged rebuilds every child from the adapter. Starting
 * and stopping the flipping is left to ViewFlipper's own methods.
 */
package me.ele.newretail.emagex.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.R;

public class VerticalRollingLayout extends ViewFlipper {
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({TOP_BOTTOM, BOTTOM_TOP})
    public @interface RollingType {

    }

    public static final int TOP_BOTTOM = 0;
    public static final int BOTTOM_TOP = 1;

    private @RollingType
    int rollingType = TOP_BOTTOM;

    private int mRollingInterval;
    private int mAnimDuration;
    private BaseAdapter mListAdapter;

    public VerticalRollingLayout(Context context) {
        this(context, null);
    }

    public VerticalRollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When an attribute is absent the defaults are TOP_BOTTOM, a 100 ms flip interval and a
        // 500 ms slide; the array is recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalRollingLayout);
        rollingType = ta.getInt(R.styleable.VerticalRollingLayout_rolling_type, TOP_BOTTOM);
        mRollingInterval = ta.getInt(R.styleable.VerticalRollingLayout_rolling_interval, 100);
        mAnimDuration = ta.getInt(R.styleable.VerticalRollingLayout_rolling_duration, 500);
        ta.recycle();

        // Runs after the attributes are read, because the animations use rollingType and
        // mAnimDuration.
        InitRollingAnim();
    }

    @RollingType
    public int getRollingType() {
        return rollingType;
    }

    public void setRollingType(@RollingType int rollingType) {
        this.rollingType = rollingType;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.mListAdapter = adapter;
        initChildView();
    }

    public void notifyDataSetChanged() {
        initChildView();
    }

    /**
     * Without an adapter the current children stay as they are. Otherwise every child is removed
     * and one view per adapter item is made fresh, with no convertView passed for reuse.
     */
    private void initChildView() {
        if (mListAdapter == null) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            addView(mListAdapter.getView(i, null, this));
        }
    }

    TranslateAnimation rollingAnimIn = null;
    TranslateAnimation rollingAnimOut = null;

    private void InitRollingAnim() {
        clearAnimation();
        // Any value other than BOTTOM_TOP, including the default, makes the new child rise from
        // one height below while the old one leaves upward. BOTTOM_TOP reverses both directions.
        if (rollingType != BOTTOM_TOP) {        // 从下到上式
            rollingAnimIn  = getRollingAnim( 1.0f,  0.0f);  // 下部 IN
            rollingAnimOut = getRollingAnim( 0.0f, -1.0f);  // 上部 OUT
        } else {
            rollingAnimOut = getRollingAnim( 0.0f,  1.0f);  // 向下的压出方式
            rollingAnimIn = getRollingAnim(-1.0f,  0.0f);  // 向下的压入方式
        }
        setFlipInterval(mRollingInterval);
        setInAnimation(rollingAnimIn);
        setOutAnimation(rollingAnimOut);
    }

    /**
     * Y offsets are fractions of the child's own height, so 1.0f to 0.0f slides in from exactly
     * one height below; X stays fixed.
     */
    private TranslateAnimation getRollingAnim(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(
              Animation.RELATIVE_TO_SELF, 0.0f,
              Animation.RELATIVE_TO_SELF, 0.0f,
              Animation.RELATIVE_TO_SELF, fromY,
              Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(mAnimDuration);
        return anim;
    }

    public TranslateAnimation getRollingAnimIn () {
        return rollingAnimIn;
    }
}
