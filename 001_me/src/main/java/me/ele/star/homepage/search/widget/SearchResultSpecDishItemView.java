/*
 * Binds one search-result shop model to a card view and reports clicks on it. The constructors
 * inflate the layout and cache its child views. setItemModel then fills the delivery badge, logo,
 * highlighted shop name, the status and info line, the time and distance line, the recommended
 * dishes and a tag icon. A click on the card opens the model's jump URL and sends two tracking
 * events that carry the 1-based list position. setmPosition writes into the stored model, so it
 * must be called after setItemModel.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.model.WelfareActInfo;
import me.ele.star.common.waimaihostutils.utils.ShopListUtil;
import me.ele.star.common.waimaihostutils.utils.Spanny;
import me.ele.star.common.waimaihostutils.utils.TimeUtil;
import me.ele.star.common.waimaihostutils.utils.TypeUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.common.waimaihostutils.widget.ShopBusinessOrActivityLabel;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultShopItemModel;
import me.ele.star.homepage.search.KeywordHighlighter;
import me.ele.base.utils.TrackUtils;
import me.ele.star.homepage.widget.DeliveryView;

/**
 * 外卖搜索单品结果店铺卡片
 *
 */

public class SearchResultSpecDishItemView extends BaseListItemView<SearchResultShopItemModel> {

    /**
     * Last bound model, null until setItemModel runs; the click listener and both info builders
     * read it.
     */
    public SearchResultShopItemModel mModel;
    public EleImageView mShopIcon;
    public TextView mShopName;
    public DeliveryView mBdExpress;
    public ShopBusinessOrActivityLabel mShopBusinessOrActivityLabel;
    public TextView mShopBusinessLabel;
    public TextView mSendInfoDistanceTime;
    public SearchResultSpecDishRecommendLayout mRecommendDishLayout;
    public EleImageView mPromotionTag;
    /**
     * Zero-based list position, always reported as mPosition + 1 in tracking.
     */
    public int mPosition;

    /**
     * Reused across binds and cleared at the start of setSendInfoExpress, so a recycled card does
     * not pile up text from earlier shops.
     */
    public Spanny mDistanceTimeSpanny = new Spanny();
    public int GrayColor = Color.parseColor("#E5E5E5");

    public static final String DIVIDE = " | ";
    public static final String AVERAGE = "人均";
    public static final String BLANK = " ";
    public static final String MONTH_SALE = "月售";
    public static final String START = "起送";
    public static final String DELIARY = "配送";
    /**
     * Compared against WelfareActInfo.getType() to find the welfare entry whose brief text is
     * shown after the delivery fee.
     */
    public static final String MIANTAG = "mian";

    public static final String EXP_HUMMINGBIRD = "蜂鸟专送";
    public static final int RED_COLOR = Color.parseColor("#F0142D");
    public static final int DIVIDE_COLOR = Color.parseColor("#E5E5E5");

    /**
     * Pixel sizes computed once when the class loads: the smaller pair fits local drawable tags,
     * the larger pair fits a promotion image loaded by URL.
     */
    public static final int LABEL_WIDTH = DensityUtils.dp2px(25.0F);
    public static final int LABEL_HEIGHT = DensityUtils.dp2px(13.0F);
    public static final int PROMOTION_LABEL_WIDTH = DensityUtils.dp2px(51.0F);
    public static final int PROMOTION_LABEL_HEIGHT = DensityUtils.dp2px(16.0F);
    public Context mContext;

    public SearchResultSpecDishItemView(Context context) {
        super(context);
        init(context);
    }

    public SearchResultSpecDishItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here; inflating with this as root attaches the layout's children
     * directly under the card before they are looked up.
     */
    private void init(Context context) {
        mContext = context;
        View v = inflate(context, R.layout.starhomepage_listitem_search_shoplist_dishspec, this);
        mShopIcon = (EleImageView) v.findViewById(R.id.search_dishspec_shop_icon);
        mShopName = (TextView) v.findViewById(R.id.search_dishspec_shop_name);
        mBdExpress = (DeliveryView) v.findViewById(R.id.tv_bd_exp);
        mShopBusinessLabel = (TextView) v.findViewById(R.id.shop_business_info_label);
        mShopBusinessOrActivityLabel = (ShopBusinessOrActivityLabel) v.findViewById(R.id.waimai_shoplist_adapter_item_shop_status_or_activity);
        mSendInfoDistanceTime = (TextView) v.findViewById(R.id.search_dishspec_distance_time);
        mRecommendDishLayout = (SearchResultSpecDishRecommendLayout) v.findViewById(R.id.search_dishspec_dish_recommend_layout);
        mPromotionTag = (EleImageView) findViewById(R.id.waimai_shoplist_adapter_item_promotion_icon);

    }

    @Override
    public void setItemModel(SearchResultShopItemModel pModel) {
        mModel = pModel;
        // True only when the punctuality string is exactly "1"; null, empty or any other value
        // hides the badge.
        boolean isPunctuality = !TextUtils.isEmpty(pModel.getPunctuality()) && "1".equals(pModel.getPunctuality());
        mBdExpress.setVisible(isPunctuality, pModel.getFront_logistics_text());

        // The logo is requested at 80dp square; with an empty URL the icon view is left as it was.
        if (!TextUtils.isEmpty(mModel.getLogoUrl())) {
            int logoSize = Utils.dip2px(mContext, 80.0F);
            mShopIcon.setImageUrl(Utils.convertURLNew(mModel.getLogoUrl(), logoSize, logoSize));
        }
        mShopName.setText(pModel.getShopName());
        // The plain name is set first, then KeywordHighlighter restyles it with the highlight
        // keyword in the main color.
        setHighLight(mShopName, pModel.getShopName(), pModel.getHighlight());
        setBusinessInfo();

        setSendInfoExpress(mModel, mSendInfoDistanceTime);
        mRecommendDishLayout.setData(pModel);
        // The same listener instance is set again on every bind; it reads mModel at click time, so
        // it always acts on the latest model.
        setOnClickListener(viewClickListener);

        // A remote promotion image wins and is shown at 51x16dp. Otherwise a local drawable at
        // 25x13dp is chosen in the order selection, brand, new shop, and the icon is hidden when
        // none of those flags is "1". The size is reset on each bind because a recycled view may
        // still hold the other size.
        String promotionTag = pModel.getPromotion_tag();
        if (!TextUtils.isEmpty(promotionTag)) {
            mPromotionTag.setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = mPromotionTag.getLayoutParams();
            lp.height = PROMOTION_LABEL_HEIGHT;
            lp.width = PROMOTION_LABEL_WIDTH;
            mPromotionTag.setLayoutParams(lp);

            mPromotionTag.setImageUrl(promotionTag);
        } else {
            mPromotionTag.setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = mPromotionTag.getLayoutParams();
            lp.height = LABEL_HEIGHT;
            lp.width = LABEL_WIDTH;
            mPromotionTag.setLayoutParams(lp);
            if ("1".equals(pModel.getSelection())) {
                mPromotionTag.setImageResource(R.drawable.starhomepage_shop_dish_tag_star);
            } else if ("1".equals(pModel.getIs_brand())) {
                mPromotionTag.setImageResource(R.drawable.starhomepage_shop_dish_tag_brand);
            } else if ("1".equals(pModel.getIs_new())) {
                mPromotionTag.setImageResource(R.drawable.starhomepage_shop_dish_tag_newshop);
            } else {
                mPromotionTag.setVisibility(GONE);
            }
        }

    }

    /**
     * 设置店铺营业状态或者优惠活动信息
     */
    private void setBusinessInfo() {
        // Nothing to show before a model is bound.
        if (null == mModel) {
            return;
        }

        // Stays true while the status/activity label shows something. It turns false only when the
        // status is normal and there is no mark picture; in that case the score and monthly sales
        // move into the text line instead.
        boolean isEnableShowBusinessOrActivity = true;
        String businessStatus = mModel.getBussinessStatus();
        // An empty status or "3" is handled as normal trading and shows the mark picture if there
        // is one. Any other status is passed with its text to setNonBusinessData.
        if (TextUtils.isEmpty(businessStatus) || "3".equals(businessStatus)) {
            if (TextUtils.isEmpty(mModel.getShopMarkPic())) {
                mShopBusinessOrActivityLabel.setVisibility(GONE);
                isEnableShowBusinessOrActivity = false;
            } else {
                mShopBusinessOrActivityLabel.setVisibility(VISIBLE);
                mShopBusinessOrActivityLabel.setShopMarkInfo(mModel.getShopMarkPic());
            }
        } else {
            mShopBusinessOrActivityLabel.setNonBusinessData(businessStatus, mModel.getBussiness_text_string());
            mShopBusinessOrActivityLabel.setVisibility(VISIBLE);
        }

        Spanny shopInfoSpanny = new Spanny();
        if (!isEnableShowBusinessOrActivity) {
            String score = mModel.getAverageScore();
            // An empty score or "0.0" shows the placeholder text instead of a number.
            if (!TextUtils.isEmpty(score) && !"0.0".equals(score)) {
                String scoreStr = "评分" + score;
                shopInfoSpanny.append(scoreStr, new ForegroundColorSpan(getResources().getColor(R.color.starhomepage_waimai_shop_list_item_text1)));
            } else {
                String scoreStr = "暂无";
                shopInfoSpanny.append(scoreStr, new ForegroundColorSpan(getResources().getColor(R.color.starhomepage_waimai_shop_list_item_text1)));
            }

            // The prefix keeps this string non-empty, so the only filter is the "-1" check: a
            // sales value of -1 gives text containing "-1" and the segment is dropped.
            String monthSaleCount = "月售" + " " + mModel.getSaledMonth();
            if (!TextUtils.isEmpty(monthSaleCount) && !monthSaleCount.contains("-1")) {
                shopInfoSpanny.append(" | ", new ForegroundColorSpan(DIVIDE_COLOR)).append(monthSaleCount);
            }
        }

        // The delivery segment is always appended when non-empty. A divider goes before it only
        // when score text was built first, e.g. score 4.5 and sales 100 give score | sales | fee.
        Spanny deliverySpanny = getBusinessInfo();
        if (!TextUtils.isEmpty(deliverySpanny)) {
            if (!isEnableShowBusinessOrActivity) {
                shopInfoSpanny.append(" | ", new ForegroundColorSpan(DIVIDE_COLOR));
            }
            shopInfoSpanny.append(deliverySpanny);
        }
        // The text label is hidden only when neither the score part nor the delivery part produced
        // text.
        if (!TextUtils.isEmpty(shopInfoSpanny)) {
            mShopBusinessLabel.setVisibility(VISIBLE);
            mShopBusinessLabel.setText(shopInfoSpanny);
        } else {
            mShopBusinessLabel.setVisibility(GONE);
        }

    }

    /**
     * Builds the delivery-fee text from the first branch that matches, in this priority: no fee,
     * discounted fee with the original struck through, fee with a welfare brief, peak surcharge
     * message, off-peak discount message, plain fee.
     */
    private Spanny getBusinessInfo() {
        Spanny spanny = new Spanny();
        String postPrice = mModel.getTakeout_cost_original();
        String mianTag = "";
        List<WelfareActInfo> welfareActInfos = mModel.getWelfareActInfos();
        if (welfareActInfos != null && welfareActInfos.size() > 0) {
            // The loop does not break, so when several entries match, the brief from the last one
            // is used.
            for (int i = 0, size = welfareActInfos.size(); i < size; i++) {
                WelfareActInfo welfareActInfo = welfareActInfos.get(i);
                if (welfareActInfo != null && welfareActInfo.getType() != null && MIANTAG.equals(welfareActInfo.getType()) && !TextUtils.isEmpty(welfareActInfo.getMsgBrief())) {
                    mianTag = "(" + welfareActInfo.getMsgBrief() + ")";
                }
            }
        }
        if (mModel.hasNoTakeoutCost()) {
            spanny.append(getContext().getString(R.string.starcommon_waimai_shoplist_adapter_item_no_delivery_price));
        } else if (!TextUtils.isEmpty(postPrice) && !"0".equals(postPrice)) {
            String orignalPrice = "￥" + postPrice;
            spanny.append(DELIARY).append(mModel.getTakeoutCostWithRMB()).append(orignalPrice, new StrikethroughSpan(), new ForegroundColorSpan(getResources().getColor(R.color.starhomepage_waimai_shop_list_item_text1)));
        } else if (!TextUtils.isEmpty(mianTag)) {
            // The welfare brief is wrapped in parentheses and placed after the current fee,
            // separated by BLANK.
            spanny.append(DELIARY).append(mModel.getTakeoutCostWithRMB()).append(BLANK).append(mianTag);
        } else if (!TextUtils.isEmpty(mModel.getHighCostMsg())) {
            String deliveryPrice = "高峰配送" + mModel.getHighCostMsg();
            spanny.append(deliveryPrice);
        } else if (!TextUtils.isEmpty(mModel.getPeakCutdownMsg())) {
            String deliveryPrice = "错峰配送" + mModel.getPeakCutdownMsg();
            spanny.append(deliveryPrice);
        } else {
            spanny.append(DELIARY).append(mModel.getTakeoutCostWithRMB());
        }
        return spanny;
    }

    /**
     * 设置店铺送餐信息
     */
    private void setSendInfoExpress(SearchResultShopItemModel pModel, TextView sendInfo) {
        // Cleared first because this Spanny is a field shared across binds.
        mDistanceTimeSpanny.clear();
        long deliveryTime = TypeUtil.parseLong(pModel.getDeliveryTime());
        // Only a positive parsed time is shown; the number is formatted by TimeUtil.
        if (deliveryTime > 0) {
            String deliveryTimeStr = TimeUtil.getLastTimeStrByMin2Hour(deliveryTime);
            mDistanceTimeSpanny.append(deliveryTimeStr);
        }
        int distance = pModel.getDistance();
        String distanceStr = ShopListUtil.getDistanceStr(distance);
        // Distance text is computed up front but appended only when distance is positive. The
        // divider is added only when both parts exist: time 30 with distance 1200 gives time,
        // divider, distance; distance 0 leaves only the time; if both are zero the label is set to
        // empty text.
        if (distance > 0) {
            if (deliveryTime > 0) {
                mDistanceTimeSpanny.append(" ").append(" | ", new ForegroundColorSpan(getResources().getColor(R.color.starhomepage_shop_divider_e5e5e5))).append(" ");
            }
            mDistanceTimeSpanny.append(distanceStr);
        }
        sendInfo.setText(mDistanceTimeSpanny);
    }


    public View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Defaults to an empty string so tracking never receives null for rank_str.
            String ranks_str = "";
            if (mModel != null) {
                ranks_str = TextUtils.isEmpty(mModel.getRank_str()) ? "" : mModel.getRank_str();
            }

            // Reacts only to clicks on the card itself, not to clicks passed in from other views.
            if (view == SearchResultSpecDishItemView.this) {
                // Navigation happens first; then two trackers get the same four values. Index is
                // 1-based, so mPosition 0 is sent as "1".
                WebRouter.open(mModel.getJump_url(), mContext);
                Map<String, String> paramMapUtb = new HashMap<>();
                paramMapUtb.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
                paramMapUtb.put("is_shop", "1");
                paramMapUtb.put("index", "" + (mPosition + 1));
                paramMapUtb.put("rank_str", ranks_str);
                TrackUtils.onEvent(SearchResultSpecDishItemView.this, 104996, paramMapUtb);

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("index", "" + (mPosition + 1));
                paramMap.put("is_shop", "1");
                paramMap.put("rank_str", ranks_str);
                paramMap.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
                SpmTracker.track(view, "click_shopcard", paramMap, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shopcard";
                    }

                    @Override
                    public String getSpmd() {
                        // The SPM d segment repeats the 1-based index used in the parameter maps.
                        return "" + (mPosition + 1);
                    }
                });
            }
        }
    };

    /**
     * Colors the part of name that matches highlight with the homepage main color.
     */
    private void setHighLight(TextView textView, String name, String highlight) {
        KeywordHighlighter.highlight(textView, name, highlight, getResources().getColor(R.color.starhomepage_ele_main));

    }

    /**
     * Dereferences mModel, so calling this before setItemModel throws a NullPointerException; it
     * keeps the model's position and the view's position the same.
     */
    public void setmPosition(int position) {
        mModel.setPosition(position);
        mPosition = position;
    }

    public int getmPosition() {
        return mPosition;
    }

}
