/*
 * Shows a rating from 0 to 5 by stacking a grey star image under a coloured star image wrapped in
 * a ClipDrawable. It reveals a left part of the coloured image in proportion to the rating.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class RatingBar extends FrameLayout {

    private final int maxRating = 5;
    private ClipDrawable filledStarDrawable;
    private Drawable emptyStarDrawable;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        emptyStarDrawable = ResourceUtils.getDrawable(R.drawable.sp_icon_rating_grey);
        filledStarDrawable = new ClipDrawable(ResourceUtils.getDrawable(R.drawable.sp_icon_rating),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);

        ImageView emptyStarView = new ImageView(getContext());
        emptyStarView.setImageDrawable(emptyStarDrawable);
        addView(emptyStarView);

        ImageView filledStarView = new ImageView(getContext());
        filledStarView.setImageDrawable(filledStarDrawable);
        // Added after the grey view, so the FrameLayout draws it on top.
        addView(filledStarView);

        // Level 0 hides the filled stars until setRating is called.
        filledStarDrawable.setLevel(0);
    }

    public void setRating(float value) {
        // Values out of range are clamped to 0..maxRating.
        if (value < 0) {
            value = 0;
        } else if (value > maxRating) {
            value = maxRating;
        }
        // Maps the rating onto ClipDrawable's level range of 0..10000, e.g. 3.5 gives 3.5 * 10000
        // / 5 = 7000, which shows the left 70%.
        filledStarDrawable.setLevel((int) (value * 10000f / (float) maxRating));
    }

}
