/*
 * Shows a shop card for a video: setData fills the logo, name, delivery text, rating, up to two
 * activity badges and a recommend reason from one VideoInfoBean. Clicking the card tracks the shop
 * through VideoDetailUTTrack and opens its scheme when one is set. exposureMoudle reports an
 * exposure of the same bean. Every badge and the reason go through showViewIfVisible. That method
 * keeps a view INVISIBLE until after layout and reveals it only if its right edge lands before 90%
 * of its parent's width, so a badge that would crowd the row stays hidden.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.NavigationUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;

public class VideoEleShopInfoView extends ConstraintLayout {

    private Context mContenxt;
    public EleImageView mShopLogo;
    public TextView mShopName;
    public TextView mDelivery;
    public TextView mShopScore;
    public LinearLayout mBaiyiCoupon;
    public TextView mBaiyiCouponTitle;
    public TextView mBaiyiMoney;

    public LinearLayout mVipCoupon;
    public TextView mVipCouponMoney;

    public TextView mShopCoupon;
    public TextView mManjianCoupon;
    public TextView mManjianCoupon1;
    public TextView mRewords;

    /**
     * Bean from the last setData call. The click listener and exposureMoudle read it, so both do
     * nothing until setData has stored a non-null bean.
     */
    public VideoInfoResponse.VideoInfoBean mBean;

    public VideoEleShopInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContenxt = context;
        View view = LayoutInflater.from(context).inflate(R.layout.lc_video_shop_info_ele, this, true);
        mShopLogo = (EleImageView) view.findViewById(R.id.shop_logo);
        mShopName = (TextView) view.findViewById(R.id.shop_name);
        mDelivery = (TextView) view.findViewById(R.id.delivery_time);
        mShopScore = (TextView) view.findViewById(R.id.shop_score);

        mBaiyiCoupon = (LinearLayout) view.findViewById(R.id.baiyi_coupon);
        mBaiyiCouponTitle = (TextView) view.findViewById(R.id.baiyi_coupon_title);
        mBaiyiMoney = (TextView) view.findViewById(R.id.baiyi_coupon_money);

        mVipCoupon = (LinearLayout) view.findViewById(R.id.vip_coupon);
        mVipCouponMoney = (TextView) view.findViewById(R.id.vip_coupon_money);

        mShopCoupon = (TextView) view.findViewById(R.id.shop_coupon);

        mManjianCoupon = (TextView) view.findViewById(R.id.manjian_coupon);
        mManjianCoupon1 = (TextView) view.findViewById(R.id.manjian_coupon_1);
        mRewords = (TextView) view.findViewById(R.id.recommend_reason);

        // The whole card is the click target. Tracking runs whenever a bean is set, even with a
        // null shopInfo or an empty scheme, while navigation needs a non-empty scheme.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBean != null) {
                    VideoDetailUTTrack.ClickShop(mBean.shopInfo);
                    if (mBean.shopInfo != null && !TextUtils.isEmpty(mBean.shopInfo.scheme)) {
                        NavigationUtils.open(v.getContext(), mBean.shopInfo.scheme);
                    }
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the view in layout so it gets a position and width. The
     * posted check runs after the pending layout pass and makes the view VISIBLE only if isFitable
     * passes; otherwise it stays INVISIBLE.
     */
    private void showViewIfVisible(final View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (isFitable(view)) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * True when the right edge is left of 90% of the parent's width. For example, a 300px parent
     * gives a limit of 270: a view at left 200 with width 60 (edge 260) fits, while width 80 (edge
     * 280) does not. Any error, such as a null or non-ViewGroup parent, counts as not fitting.
     */
    private boolean isFitable(View view) {
        try {
            return view.getLeft() + view.getWidth() < ((ViewGroup) view.getParent()).getWidth() * 0.9f;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A null bean or null shopInfo changes no child view but still replaces mBean. Views set GONE
     * here are never made VISIBLE again by this method, so reused views keep earlier hides.
     */
    public void setData(VideoInfoResponse.VideoInfoBean bean) {
        this.mBean = bean;
        if (this.mBean != null && this.mBean.shopInfo != null) {
            // The placeholder is set before any URL, so the logo shows it when imagePath is empty.
            mShopLogo.setPlaceHoldImageResId(R.drawable.lc_ic_rst);
            if (!TextUtils.isEmpty(mBean.shopInfo.imagePath)) {
                ImageUrlBuilder builder = ImageUrlBuilder.create(mBean.shopInfo.imagePath);
                // Requests a 52dp square logo, converted to pixels for this screen, at quality 75.
                builder.setWidth(ScreenUtil.dp2px(52.0f));
                builder.setHeight(ScreenUtil.dp2px(52.0f));
                builder.setQuality(75);
                mShopLogo.setImageUrl(builder);
            }
            if (!TextUtils.isEmpty(bean.shopInfo.name)) {
                mShopName.setText(bean.shopInfo.name);
            } else {
                mShopName.setText("");
            }

            if (!TextUtils.isEmpty(bean.shopInfo.getSendInfo())) {
                mDelivery.setText(bean.shopInfo.getSendInfo());
            } else {
                mDelivery.setText("");
            }

            // A rating of 0.09 or lower, including 0, hides the score instead of showing a
            // near-zero value; 4.7 shows as "4.7分".
            if (bean.shopInfo.rating > 0.09) {
                mShopScore.setText(bean.shopInfo.rating + "分");
            } else {
                mShopScore.setVisibility(GONE);
            }

            //单个商家最多显示2个活动
            int count = 2;
            // True only when the first type-50 label took the first free slot; only then may a
            // second type-50 label fill mManjianCoupon1.
            boolean manjianFirsShowed = false;
            if (bean.shopInfo.shopActivityLabel != null && bean.shopInfo.shopActivityLabel.size() > 0) {
                // Labels are read in list order. Each label of type 160, 161, 62 or 50 uses one of
                // the two slots, and other type codes are skipped without using one.
                for (VideoInfoResponse.ShopCoupon coupon : bean.shopInfo.shopActivityLabel) {
                    if (count <= 0) {
                        break;
                    }

                    switch (coupon.typeCode) {
                        case 160:
                            mVipCoupon.setVisibility(VISIBLE);
                            mVipCouponMoney.setText(coupon.text);
                            showViewIfVisible(mVipCoupon);
                            count--;
                            break;

                        case 161:
                            mShopCoupon.setText(coupon.text);
                            showViewIfVisible(mShopCoupon);
                            count--;
                            break;

                        case 62: {
                            // The amount is read from ext under a fixed key. A missing key, a
                            // non-String value (the cast throws and is swallowed) or an empty
                            // string all fall back to the title-only background, with the money
                            // text GONE.
                            if (coupon.ext != null && coupon.ext.containsKey("TYPE_CODE_SIX_TWO_EXT_AMOUNT")) {
                                String money = "";
                                try {
                                    money = (String) coupon.ext.get("TYPE_CODE_SIX_TWO_EXT_AMOUNT");
                                } catch (Exception e) {
                                }
                                if (!TextUtils.isEmpty(money)) {
                                    mBaiyiMoney.setText(money);
                                } else {
                                    mBaiyiCouponTitle.setBackground(getResources().getDrawable(R.drawable.lc_bg_baiyi_only));
                                    mBaiyiMoney.setVisibility(GONE);
                                }
                            } else {
                                mBaiyiCouponTitle.setBackground(getResources().getDrawable(R.drawable.lc_bg_baiyi_only));
                                mBaiyiMoney.setVisibility(GONE);
                            }
                            showViewIfVisible(mBaiyiCoupon);
                            count--;
                            break;
                        }

                        case 50:
                            // The branch treats a GONE mManjianCoupon as not yet used. With labels
                            // [50, 50], the first arrives with count 2, so manjianFirsShowed
                            // becomes true and the second fills mManjianCoupon1. With [161, 50],
                            // the 50 arrives with count 1 and the loop then ends. A type-50 label
                            // uses a slot even when neither view takes it.
                            if (mManjianCoupon.getVisibility() == GONE) {
                                if (count >= 2) {
                                    manjianFirsShowed = true;
                                } else {
                                    manjianFirsShowed = false;
                                }
                                mManjianCoupon.setText(coupon.text);
                                showViewIfVisible(mManjianCoupon);

                            } else if (manjianFirsShowed && mManjianCoupon1.getVisibility() == GONE) {
                                mManjianCoupon1.setText(coupon.text);
                                showViewIfVisible(mManjianCoupon1);
                            }
                            count--;
                            break;
                    }
                }
            }

            // The reason shows only if a slot is left. For example, one activity label leaves
            // count 1 and the first reason is shown, while two labels hide it.
            if (count > 0 && (bean.shopInfo.recommendReason != null && bean.shopInfo.recommendReason.size() > 0)) {
                mRewords.setText(bean.shopInfo.recommendReason.get(0));
                showViewIfVisible(mRewords);
                count--;
            } else {
                mRewords.setVisibility(GONE);
            }
        }
    }

    /**
     * Passes shopInfo as is, even if it is null.
     */
    public void exposureMoudle() {
        if (mBean != null) {
            VideoDetailUTTrack.ExposureShop(mBean.shopInfo);
        }
    }
}
