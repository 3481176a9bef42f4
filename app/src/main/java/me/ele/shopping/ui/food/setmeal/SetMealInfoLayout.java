/*
 * A RelativeLayout that inflates a set-meal info card and fills its image, optional tag, title,
 * subtitle, price and notice from an InfoModel. Each constructor runs init, which inflates the
 * layout, sets padding, looks up the child views and blanks them. setData then stores a model,
 * blanks the views again and, for a non-null model, copies its fields in through updateView.
 */
package me.ele.shopping.ui.food.setmeal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DensityUtils;

public class SetMealInfoLayout extends RelativeLayout {

    /**
     * Static, so each instance's init rewrites these with the same dp-to-px results; they serve
     * only as padding.
     */
    private static int DP_16_PX;
    private static int DP_13_PX;
    private TextView mImageTagView;
    private EleImageView mImageView;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mPriceView;
    private TextView mNoticeView;
    private InfoModel mModel;

    public SetMealInfoLayout(Context context) {
        super(context);
        init();
    }

    public SetMealInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SetMealInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        DP_16_PX = DensityUtils.dp2px(16.0F);
        DP_13_PX = DensityUtils.dp2px(13.0F);

        inflate(getContext(), R.layout.sm_widget_set_meal_info_layout, this);

        // Padding is 16dp on the left, top and right, and 13dp at the bottom.
        setPadding(DP_16_PX, DP_16_PX, DP_16_PX, DP_13_PX);

        mImageView = (EleImageView) findViewById(R.id.sm_widget_set_meal_image_view);
        mImageTagView = (TextView) findViewById(R.id.sm_widget_set_meal_image_tag_view);
        mTitleView = (TextView) findViewById(R.id.sm_widget_set_meal_title_view);
        mSubTitleView = (TextView) findViewById(R.id.sm_widget_set_meal_sub_title_view);
        mPriceView = (TextView) findViewById(R.id.sm_widget_set_meal_price_view);
        mNoticeView = (TextView) findViewById(R.id.sm_widget_set_meal_notice_view);

        clear();
    }

    public void clear() {
        mImageView.setImageDrawable(null);

        mImageTagView.setVisibility(GONE);

        mTitleView.setText(null);
        mSubTitleView.setText(null);
        mPriceView.setText(null);
        mNoticeView.setText(null);
    }

    public void setData(InfoModel data) {
        mModel = data;
        // Clearing first hides a tag left over from an earlier model, because updateView can show
        // the tag view but never hides it.
        clear();

        if (mModel != null) {
            updateView();
        }
    }

    /**
     * Requires mModel to be non-null; calling this before setData with a model would throw a
     * NullPointerException.
     */
    public void updateView() {
        mImageView.setImageUrl(mModel.imageUrl);

        // The tag appears only for non-null, non-empty text, drawn over tagBackground.
        if (!TextUtils.isEmpty(mModel.tagText)) {
            mImageTagView.setVisibility(VISIBLE);
            mImageTagView.setText(mModel.tagText);
            mImageTagView.setBackground(mModel.tagBackground);
        }

        mTitleView.setText(mModel.title);
        mSubTitleView.setText(mModel.subTitle);
        mPriceView.setText(mModel.price);
        mNoticeView.setText(mModel.notice);
    }

    /**
     * Text fields are CharSequence, so styled spans can be passed through to the TextViews.
     */
    public static class InfoModel {
        public String imageUrl;
        public String tagText;
        public Drawable tagBackground;

        public CharSequence title;
        public CharSequence subTitle;
        public CharSequence price;
        public CharSequence notice;
    }
}
