/*
 * A vertical spacer at the top of the food page. Its top view's height can be set at runtime, and
 * its anchor view reports its vertical position in the window.
 */
package me.ele.shopping.ui.foodddd;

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

    @BindView(R.id.register)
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
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_food_top_space, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
    }

    public void setTopHeight(int height) {
        // Changing the layout params alone does not re-measure the view, so requestLayout is
        // needed for the new height to take effect.
        vTop.getLayoutParams().height = height;
        vTop.requestLayout();
    }

    public int getAnchorLocationY() {
        int[] location = new int[2];
        // Gives window coordinates, not screen coordinates. The value is only meaningful after the
        // view has been laid out.
        vAnchor.getLocationInWindow(location);
        return location[1];
    }
}
