/*
 * Builds a row of dot views for the guide pages and highlights one of them. setIndicatorCount must
 * run first to create the dots, which are kept in list in the same order they are added as
 * children; setCurrentIndex then walks that list and selects only the dot at the given index.
 */
package me.ele.application.ui.guide.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.guide.widget.EleGuideDotView;
import me.ele.base.utils.DensityUtils;

public class EleGuideIndicator extends LinearLayout {

    /**
     * Pixel gap on each side of a dot, so two neighbouring dots end up 3dp + 3dp = 6dp apart.
     */
    public static final int INDICATOR_MARGIN = DensityUtils.dp2px(3f);

    public List<EleGuideDotView> list;

    public EleGuideIndicator(Context context) {
        this(context, null);
    }

    public EleGuideIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleGuideIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        list = new ArrayList<>();
    }

    public void setIndicatorCount(int count) {
        // Appends count new dots to any already present; a count of zero or less adds none.
        for (int i = 0; i < count; i++) {
            EleGuideDotView dotView = new EleGuideDotView(getContext());
            dotView.setSelected(false);
            // These params replace the ones each dot sets for itself, and setSelected later
            // changes their width and height.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = INDICATOR_MARGIN;
            params.rightMargin = INDICATOR_MARGIN;
            addView(dotView, params);
            list.add(dotView);
        }
    }

    public void setCurrentIndex(int index) {
        int count = list.size();
        // An out-of-range index, including any index before dots exist, leaves every dot as it
        // was.
        if (index < 0 || index >= count) {
            return;
        }

        for (int i = 0; i < count; i++) {
            EleGuideDotView view = list.get(i);
            if (i == index) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }
}
