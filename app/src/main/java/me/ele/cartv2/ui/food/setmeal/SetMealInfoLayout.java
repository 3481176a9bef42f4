/*
 * Shows a set meal's image, optional image tag, title, subtitle, price, notice, prefix and a
 * coupon-price row inside a layout inflated from a resource. Construction inflates the layout,
 * pads it, looks up each child view and resets them through clear. setData stores the model,
 * clears again and, for a non-null model, updateView copies its fields into the children. The
 * coupon row is handled by updateCouponPriceInfo, which subclasses may override along with
 * inflate.
 */
package me.ele.cartv2.ui.food.setmeal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DisplayUtils;

public class SetMealInfoLayout extends RelativeLayout {
    /**
     * Static, but reassigned by init on every construction, so all instances share the most
     * recently computed pixel values.
     */
    private static int DP_16_PX;
    private static int DP_13_PX;
    private EleImageView mImageView;
    private TextView mImageTagView;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private LinearLayout mHandPriceLayout; //券后价 文案容器
    private TextView mHandPriceTitle;  //券后价title
    private TextView mHandPricePrice;  //券后价price
    private TextView mPriceView;
    private TextView mTvPrefix;
    private TextView mNoticeView;
    private SetMealInfo mModel;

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

    /**
     * Order matters: inflate must run before the findViewById lookups, or they return null and
     * clear throws. Padding is 16dp on left, top and right and 13dp at the bottom.
     */
    protected void init() {
        DP_16_PX = DisplayUtils.dp(16.0F);
        DP_13_PX = DisplayUtils.dp(13.0F);

        inflate();
        setPadding(DP_16_PX, DP_16_PX, DP_16_PX, DP_13_PX);

        mImageView = (EleImageView) findViewById(R.id.sp_set_meal_info_image);
        mImageTagView = (TextView) findViewById(R.id.sp_set_meal_info_image_tag);
        mTitleView = (TextView) findViewById(R.id.sp_set_meal_info_title);
        mSubTitleView = (TextView) findViewById(R.id.sp_set_meal_info_sub_title);
        mHandPriceLayout = (LinearLayout) findViewById(R.id.hand_price_layout);
        mHandPriceTitle = (TextView) findViewById(R.id.hand_price_title);
        mHandPricePrice = (TextView) findViewById(R.id.hand_price_price);
        mPriceView = (TextView) findViewById(R.id.sp_set_meal_info_price);
        mNoticeView = (TextView) findViewById(R.id.sp_set_meal_info_notice);
        mTvPrefix = (TextView) findViewById(R.id.tv_prefix);

        clear();
    }

    /**
     * Attaches the inflated children directly to this view; an override must supply views with
     * every id that init looks up.
     */
    protected void inflate() {
        inflate(getContext(), R.layout.spd2_set_meal_info_layout, this);
    }

    /**
     * Hides or empties each child so a reused view shows nothing stale; the coupon title text
     * itself is not reset, only its container is hidden.
     */
    public void clear() {
        mImageView.setImageDrawable(null);
        mImageTagView.setVisibility(GONE);
        mTitleView.setText(null);
        mSubTitleView.setText(null);
        mHandPriceLayout.setVisibility(GONE);
        mPriceView.setText(null);
        mNoticeView.setText(null);
        mTvPrefix.setVisibility(GONE);
    }

    /**
     * A null model leaves the view cleared and returns before updateView, which would throw on
     * null.
     */
    public void setData(SetMealInfo model) {
        mModel = model;
        clear();
        if (mModel == null) {
            return;
        }
        updateView();
    }

    /**
     * Needs a non-null mModel, so call setData first. The image tag is only ever made visible
     * here, relying on clear to have hidden it when the tag is empty.
     */
    public void updateView() {
        mImageView.setImageUrl(mModel.imageUrl);
        if (!TextUtils.isEmpty(mModel.imageTag)) {
            mImageTagView.setVisibility(VISIBLE);
            mImageTagView.setText(mModel.imageTag);
            mImageTagView.setBackground(mModel.imageTagBackground);
        }
        mTitleView.setText(mModel.title);
        mSubTitleView.setText(mModel.subTitle);
        mPriceView.setText(mModel.price);
        mNoticeView.setText(mModel.notice);
        CharSequence prefixStr = mModel.prefix;
        // Unlike the tag, prefix has an explicit else, so calling updateView again also hides it
        // once prefix becomes empty.
        if (!TextUtils.isEmpty(prefixStr)) {
            mTvPrefix.setVisibility(VISIBLE);
            mTvPrefix.setText(prefixStr);
        } else {
            mTvPrefix.setVisibility(GONE);
        }
        updateCouponPriceInfo(mModel.couponPriceTitle, mModel.couponPrice);
    }

    /**
     * 更新券后价，券后价为空时隐藏
     */
    protected void updateCouponPriceInfo(String couponPriceTitle, String couponPrice) {
        if (TextUtils.isEmpty(couponPrice)) {
            mHandPriceLayout.setVisibility(GONE);
        } else {
            // An empty title leaves the title view's existing text in place, for example text from
            // the layout or from an earlier model.
            if (!TextUtils.isEmpty(couponPriceTitle)) {
                mHandPriceTitle.setText(couponPriceTitle);
            }
            mHandPricePrice.setText(couponPrice);
            mHandPriceLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Mutable holder read field by field in updateView; the two String fields and prefix are
     * checked with TextUtils.isEmpty, so null or empty hides their views.
     */
    public static class SetMealInfo {
        public String imageUrl;
        public String imageTag;
        public Drawable imageTagBackground;
        public CharSequence title;
        public CharSequence subTitle;
        public String couponPrice;
        public String couponPriceTitle;
        public CharSequence price;
        public CharSequence notice;
        public CharSequence prefix;
    }
}
