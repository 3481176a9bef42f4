/*
 * Wraps one SeasonalScrollLayout in a rounded frame and forwards attribute updates, mounting and
 * unmounting of a SeasonalNode to it. The child is built in the constructor, so these calls can be
 * made right after construction.
 */
package me.ele.newretail.muise.view.custom.seasonal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.utils.ScreenUtil2;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;

public class SeasonRountLayout extends RoundedFrameLayout {
    /**
     * Created once in the three-argument constructor, which the other two reach through this(...),
     * so it is set before any delegating method runs.
     */
    private SeasonalScrollLayout seasonalScrollLayout;

    public SeasonRountLayout(@NonNull Context context) {
        this(context, null);
    }

    public SeasonRountLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeasonRountLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        seasonalScrollLayout = new SeasonalScrollLayout(context);
        // The child is sized to fill the whole frame.
        addView(seasonalScrollLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int roundRadius = ScreenUtil2.dpToPxRounded(8.0F);
        // Of the eight radius values, the first two and last two get 8dp rounded to pixels and the
        // middle four are zero.
        setRadius(new float[]{roundRadius, roundRadius, 0, 0, 0, 0, roundRadius, roundRadius});
    }

    public void updateAttr() {
        seasonalScrollLayout.updateAttr();
    }

    public void mountView(SeasonalNode node) {
        seasonalScrollLayout.mountView(node);
    }

    public void unmountView() {
        seasonalScrollLayout.unmountView();
    }
}
