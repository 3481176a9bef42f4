/*
 * Shows a shop card for a video. setData fills the logo, name, distance, rating and average price
 * per person. It then shows either a category name or up to two text lines, a rank reason and a
 * recommend reason, from one VideoInfoBean. Clicking the card tracks the shop and opens its scheme
 * when set, and exposureMoudle reports an exposure of the same bean. The rank and reason lines go
 * through showViewIfVisible, which reveals a line after layout only if it ends before 90% of its
 * parent's width.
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

public class VideoKbShopInfoView extends ConstraintLayout {

    private Context mContenxt;
    public EleImageView mShopLogo;
    public TextView mShopName;
    public TextView mDistance;
    public TextView mShopScore;
    public TextView mShopPrice;
    public TextView mShopType;
    public TextView mRank;
    public TextView mRewords;
    /**
     * Row holding the price and type; its left margin is cleared when the score is hidden.
     */
    private LinearLayout price_typeLL;

    public VideoInfoResponse.VideoInfoBean mBean;

    public VideoKbShopInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContenxt = context;
        LayoutInflater.from(context).inflate(R.layout.lc_video_shop_info_kb, this, true);
        mShopLogo = (EleImageView) findViewById(R.id.shop_logo);
        mShopName = (TextView) findViewById(R.id.shop_name);
        mDistance = (TextView) findViewById(R.id.distance);
        mShopScore = (TextView) findViewById(R.id.shop_score);
        mShopPrice = (TextView) findViewById(R.id.shop_price);
        mShopType = (TextView) findViewById(R.id.shop_type);
        mRank = (TextView) findViewById(R.id.rank_reason);
        mRewords = (TextView) findViewById(R.id.recommend_reason);
        price_typeLL = (LinearLayout) findViewById(R.id.price_type);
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
     * bean and bean.shopInfo are dereferenced without null checks, so callers must pass a bean
     * with shopInfo set. An empty name, distance or price leaves the previous text in place.
     */
    public void setData(VideoInfoResponse.VideoInfoBean bean) {
        this.mBean = bean;

        mShopLogo.setPlaceHoldImageResId(R.drawable.lc_ic_rst);
        if (!TextUtils.isEmpty(mBean.shopInfo.imagePath)) {
            ImageUrlBuilder builder = ImageUrlBuilder.create(mBean.shopInfo.imagePath);
            builder.setWidth(ScreenUtil.dp2px(52.0f));
            builder.setHeight(ScreenUtil.dp2px(52.0f));
            builder.setQuality(75);
            mShopLogo.setImageUrl(builder);
        }

        if (!TextUtils.isEmpty(bean.shopInfo.name)) {
            mShopName.setText(bean.shopInfo.name);
        }

        if (!TextUtils.isEmpty(bean.shopInfo.distance)) {
            mDistance.setText(bean.shopInfo.distance);
        }

        // A rating of 0.09 or lower hides the score and sets the row's left margin to 0, so no gap
        // is left before it. A failure such as params of another type is ignored, and the margin
        // stays.
        if (bean.shopInfo.rating > 0.09) {
            mShopScore.setText(bean.shopInfo.rating + "分");
        } else {
            mShopScore.setVisibility(GONE);
            try {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) price_typeLL.getLayoutParams();
                layoutParams.leftMargin = 0;
                price_typeLL.setLayoutParams(layoutParams);
            } catch (Throwable e) {
            }
        }

        if (!TextUtils.isEmpty(bean.shopInfo.shopPriceAverage)) {
            // For example, shopPriceAverage "45" shows as "¥45/人".
            mShopPrice.setText("¥" + bean.shopInfo.shopPriceAverage + "/人");
        }

        // The rank line and the recommend line share these two slots.
        int count = 2;

        // When isYellowStore is set, only the category name is shown, and the rank and reason
        // views keep their current visibility.
        if (bean.shopInfo.isYellowStore) {
            mShopType.setText(bean.shopInfo.kbCategoryName);
            mShopType.setVisibility(VISIBLE);
        } else {
            // Only the first rank entry's recommendReason is used, and it takes one slot.
            if (bean.shopInfo.shopRankInfo != null && bean.shopInfo.shopRankInfo.size() > 0) {
                String rankText = bean.shopInfo.shopRankInfo.get(0).recommendReason;
                mRank.setText(rankText);
                showViewIfVisible(mRank);
                count--;
            } else {
                mRank.setVisibility(GONE);
            }

            // Hidden first, so it stays GONE when there is no reason or the reason repeats the
            // rank text.
            mRewords.setVisibility(GONE);
            // count is 1 or 2 here, so the outcome rests on the list and the duplicate test.
            if (count > 0 && (bean.shopInfo.recommendReason != null && bean.shopInfo.recommendReason.size() > 0)) {
                String rewordText = bean.shopInfo.recommendReason.get(0);
                // An exception in this block, for example equals on a null first reason, is
                // swallowed and leaves the reason hidden.
                try {
                    // skip the reason when it repeats the rank text
                    if (bean.shopInfo.shopRankInfo == null || bean.shopInfo.shopRankInfo.isEmpty()
                            || !rewordText.equals(bean.shopInfo.shopRankInfo.get(0).recommendReason)) {
                        mRewords.setText(rewordText);
                        showViewIfVisible(mRewords);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The view becomes INVISIBLE now and VISIBLE only if the posted isFitable check passes after
     * layout.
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
     * A view ending at or past 90% of the parent's width, or any error reading the parent, counts
     * as not fitting.
     */
    private boolean isFitable(View view) {
        try {
            return view.getLeft() + view.getWidth() < ((ViewGroup) view.getParent()).getWidth() * 0.9f;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Does nothing before setData has stored a bean.
     */
    public void exposureMoudle() {
        if (mBean != null) {
            VideoDetailUTTrack.ExposureShop(mBean.shopInfo);
        }
    }
}
