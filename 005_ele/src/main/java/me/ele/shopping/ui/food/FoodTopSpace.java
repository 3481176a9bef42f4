/*
 * Vertical spacer for the food screen: a top view whose height callers set at runtime, followed by
 * an anchor view whose y position in the window callers can read.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class FoodTopSpace extends LinearLayout {

    @BindView(R.id.top)
    View vTop;

    @BindView(R.id.anchor)
    View vAnchor;

    public FoodTopSpace(@NonNull Context context) {
        this(context, null);
    }

    public FoodTopSpace(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodTopSpace(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_food_top_space, this);
        ViewInjector.inject(this);

        setOrientation(VERTICAL);
    }

    public void setTopHeight(int height) {
        // Changing the layout params alone does not trigger a new measure, so requestLayout() is
        // needed for the new height to take effect.
        vTop.getLayoutParams().height = height;
        vTop.requestLayout();
    }

    public int getAnchorLocationY() {
        int[] location = new int[2];
        // Coordinates are relative to the window, so the result includes anything drawn above this
        // view; index 1 holds the y value.
        vAnchor.getLocationInWindow(location);
        return location[1];
    }

}
