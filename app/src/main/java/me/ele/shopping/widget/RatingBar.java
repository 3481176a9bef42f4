/*
 * Shows a score as a grey image with a colored copy stacked on top, clipped so only a left share
 * matching the score shows. The colored layer starts fully hidden until setRating sets its share.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;

public class RatingBar extends FrameLayout {
    private final int MAX_RATING = 5;
    private ClipDrawable mColorRating;
    private Drawable mGreyRating;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        mGreyRating = ResourceUtil.getDrawable(R.drawable.sp_icon_rating_grey);
        // With left gravity and horizontal orientation the clip keeps the left part, so a higher
        // level reveals more colored stars from the left.
        mColorRating = new ClipDrawable(ResourceUtil.getDrawable(R.drawable.sp_icon_rating), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        ImageView ivGreyRating = new ImageView(getContext());
        ivGreyRating.setImageDrawable(mGreyRating);
        addView(ivGreyRating);
        // Added after the grey view so the frame layout draws it on top.
        ImageView ivClipColorRating = new ImageView(getContext());
        ivClipColorRating.setImageDrawable(mColorRating);
        addView(ivClipColorRating);
        mColorRating.setLevel(0);

    }

    /**
     * 设置ratingbar的得分
     *
     * @param rating 评分（0～5.0）
     */
    public void setRating(float rating) {
        // Scores are clamped to 0..5 first; e.g. 3.5 gives 3.5*10000/5 = 7000, showing 70% of the
        // colored stars, with the int cast truncating any fraction.
        if (rating < 0) {
            //最小值
            rating = 0;
        } else if (rating > MAX_RATING) {
            //最大值
            rating = MAX_RATING;
        }
        //10000的由来是因为level的值是0～10000
        mColorRating.setLevel((int) ((rating * 10000) / MAX_RATING));
    }
}
