/*
 * Draws one indicator dot whose look is set entirely by setSelected. An unselected dot is 6dp
 * square; a selected one is 12dp wide and 6dp high, and each state has its own background
 * drawable.
 */
package me.ele.application.ui.guide.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.application.R;
import me.ele.base.utils.DensityUtils;

public class EleGuideDotView extends View {

    public static final int NORMAL_DOT_WIDTH = DensityUtils.dp2px(6f);
    public static final int SELECTED_DOT_WIDTH = DensityUtils.dp2px(12f);

    public EleGuideDotView(Context context) {
        this(context, null);
    }

    public EleGuideDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleGuideDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Gives the view params up front so setSelected can change them before the view has a
        // parent. A parent's addView with its own params replaces these.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(NORMAL_DOT_WIDTH, NORMAL_DOT_WIDTH);
        setLayoutParams(params);
    }

    /**
     * Only size and background change here. setLayoutParams requests a new layout, so the new
     * width takes effect on the next pass.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = SELECTED_DOT_WIDTH;
            params.height = NORMAL_DOT_WIDTH;
            setLayoutParams(params);
            setBackground(getResources().getDrawable(R.drawable.ele_guide_dot_selected_background));
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = NORMAL_DOT_WIDTH;
            params.height = NORMAL_DOT_WIDTH;
            setLayoutParams(params);
            setBackground(getResources().getDrawable(R.drawable.ele_guide_dot_unselected_background));
        }
    }
}
