/*
 * Provides a vertical spacer for the food page. Callers resize its top view with `updateHeight`
 * and read the anchor view's vertical position in the window with `getAnchorLocationY`. Both views
 * come from the inflated layout through the injector.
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
    @BindView(2131497378)
    public View vTop;
    @BindView(2131493219)
    public View vAnchor;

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
        inflate(getContext(), R.layout.biz_food_top_space, this);

        ViewInjector.inject(this);

        setOrientation(LinearLayout.VERTICAL);
    }

    public void updateHeight(int height) {
        // The height goes through the existing layout params, and `requestLayout` makes the new
        // height take effect on the next layout pass.
        vTop.getLayoutParams().height = height;
        vTop.requestLayout();
    }

    public int getAnchorLocationY() {
        // `getLocationInWindow` fills x then y, and only y is returned.
        final int[] location = new int[2];
        vAnchor.getLocationInWindow(location);
        return location[1];
    }
}
