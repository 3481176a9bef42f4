/*
 * Draws one corner badge on top of a RelativeLayout's children. After the children are drawn, it
 * paints the signature icon, the new icon, or nothing, at the top-left padding corner. Two public
 * flags pick the badge, and each setter stores its flag and calls invalidate() so the next draw
 * pass shows the change. Both drawables are loaded once per instance when the view is built.
 */
package me.ele.retail.ui.goods.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.ResourceUtils;
import me.ele.retail.R;

public class GoodItemViewGroup extends RelativeLayout {

    /**
     * Loaded at construction through ResourceUtils and reused on every draw pass; the same
     * Drawable objects get their bounds reset each time.
     */
    public final Drawable newFoodDrawable = ResourceUtils.getDrawable(R.drawable.re_new_goods_icon);
    public final Drawable signatureFoodDrawable = ResourceUtils.getDrawable(R.drawable.re_siganature_goods_icon);

    public boolean showNewFoodIcon;
    public boolean showSignatureFoodIcon;

    public GoodItemViewGroup(Context context) {
        this(context, null);
    }

    public GoodItemViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {

        // When a replacement implementation is registered for this method, the call is handed to
        // it and the body below is skipped; the same check opens each method in these files.
        IncrementalChange incrementalChange = InstantFixClassMap.get(18616, 93133);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93133, this, canvas);
            return;
        }

        // Children are drawn first so the badge lands on top of them.
        super.dispatchDraw(canvas);
        // The signature icon takes precedence over the new icon; both sit at the top-left padding corner.
        if (showSignatureFoodIcon) {
            // Bounds start at the padding corner and span the intrinsic size: with padding left 8,
            // top 4 and a 40x20 icon, the badge covers (8,4)-(48,24).
            signatureFoodDrawable.setBounds(
                    getPaddingLeft(),
                    getPaddingTop(),
                    getPaddingLeft() + signatureFoodDrawable.getIntrinsicWidth(),
                    getPaddingTop() + signatureFoodDrawable.getIntrinsicHeight());
            signatureFoodDrawable.draw(canvas);
        } else if (showNewFoodIcon) {
            newFoodDrawable.setBounds(
                    getPaddingLeft(),
                    getPaddingTop(),
                    getPaddingLeft() + newFoodDrawable.getIntrinsicWidth(),
                    getPaddingTop() + newFoodDrawable.getIntrinsicHeight());
            newFoodDrawable.draw(canvas);
        }
    }

    public void setShowNewFoodIcon(boolean show) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(18616, 93134);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93134, this, new Boolean(show));
            return;
        }

        showNewFoodIcon = show;
        // Without invalidate() the new flag would only show at the next unrelated redraw.
        invalidate();
    }

    public void setShowSignatureFoodIcon(boolean show) {

        IncrementalChange incrementalChange = InstantFixClassMap.get(18616, 93135);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93135, this, new Boolean(show));
            return;
        }

        showSignatureFoodIcon = show;
        invalidate();
    }

}
