/*
 * Fills a single-dish recommendation row with a resized picture, a name and a price, and makes the
 * whole row open the dish's jump URL through WebRouter. The three constructors all call init,
 * which inflates the layout into this view and caches the icon, name and price views that setData
 * later writes.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.base.image.EleImageView;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.CurrencyTextView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultListModel;

/**
 * 【品牌页单品推荐】
 */
public class BrandStoreSingleRecommendLayout extends LinearLayout {
    public Context mContext;
    public EleImageView mIcon;
    public TextView mName;
    public CurrencyTextView mPrice;

    public BrandStoreSingleRecommendLayout(Context context) {
        super(context);
        init(context);
    }

    public BrandStoreSingleRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrandStoreSingleRecommendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = inflate(mContext, R.layout.starhomepage_item_brand_store_single_dish_recommend, this);
        mIcon = (EleImageView) view.findViewById(R.id.single_dish_icon);
        mName = (TextView) view.findViewById(R.id.single_dish_name);
        mPrice = (CurrencyTextView) view.findViewById(R.id.single_dish_price);
    }

    /**
     * Returns at once for a null dish. Each field is written only when its string is non-empty, so
     * blank fields keep their earlier content, and the row's click listener is replaced on every
     * call.
     */
    public void setData(final SearchResultListModel.SingleDish singleDish) {
        if (singleDish == null) {
            return;
        }

        if (!TextUtils.isEmpty(singleDish.getUrl())) {
            // Converts 120 dp to pixels for the current screen, for example 240 px at a density of
            // 2. That value is passed to Utils.convertURLNew as both width and height, along with
            // the image URL.
            int size = Utils.dip2px(mContext, 120.f);
            mIcon.setImageUrl(Utils.convertURLNew(singleDish.getUrl(), size, size));
        }

        if (!TextUtils.isEmpty(singleDish.getDish_name())) {
            mName.setText(singleDish.getDish_name());
        }

        if (!TextUtils.isEmpty(singleDish.getCurrent_price())) {
            mPrice.setText(singleDish.getCurrent_price());
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when tapped, so an empty URL leaves the tap without effect.
                String jumpUrl = singleDish.getJump_url();
                if (!TextUtils.isEmpty(jumpUrl)) {
                    WebRouter.open(jumpUrl, mContext);
                }
            }
        });
    }
}
