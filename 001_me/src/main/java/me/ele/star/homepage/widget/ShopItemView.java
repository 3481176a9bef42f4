/*
 * Renders one shop as a list row from a ShopItemModel: logo, badge, name with keyword
 * highlighting, rating and monthly sales, the minimum-order and delivery-fee line, delivery time
 * and distance, tag labels, ad text, welfare activities and a popup of nearby branch shops.
 * setItemModel stores the model in mModel and then calls the private setters, which all read that
 * shared field, so binding must happen before the row is clicked. The item type, position and
 * scene name set through their setters decide which tracking events fire on binding and on click.
 * Set them before binding, because binding already reads the type and position for exposure
 * tracking. A click on the row records its position with HomeFragment and opens the model's jump
 * URL.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.SpmTracker;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.model.ShopListGuessModel;
import me.ele.star.common.waimaihostutils.model.WelfareActInfo;
import me.ele.star.common.waimaihostutils.utils.ShopListUtil;
import me.ele.star.common.waimaihostutils.utils.Spanny;
import me.ele.star.common.waimaihostutils.utils.TimeUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.common.waimaihostutils.widget.HomeShopListTagLabelLayout;
import me.ele.star.common.waimaihostutils.widget.ShopBusinessOrActivityLabel;
import me.ele.star.common.waimaihostutils.widget.ShopWelfareView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.fragment.HomeFragment;
import me.ele.star.homepage.model.ShopItemModel;
import me.ele.base.utils.TrackUtils;

/**
 * Each instance inflates its layout once in the constructor and is rebound with setItemModel, so
 * every setter below both shows and hides its views rather than only showing them.
 */
public class ShopItemView extends BaseListItemView<ShopItemModel> {
    /**
     * Compared with WelfareActInfo.getType() in setBusinessInfo to find the brief message shown
     * next to the delivery fee.
     */
    public static final String MIANTAG = "mian";
    public static final String START = "起送";
    public static final String DELIARY = "配送";
    public static final String EXP_HUMMINGBIRD = "蜂鸟专送";
    public static final String AVERAGE = "人均";
    public static final String DIVIDE = "  |  ";
    public static final String BLANK = " ";//空格
    public static final int RED_COLOR = Color.parseColor("#F0142D");
    public static final int DIVIDE_COLOR = Color.parseColor("#E5E5E5");
    /**
     * Only HOME and SHOP_LIST trigger tracking; a DEFAULT row logs nothing but still navigates on
     * click.
     */
    public static final int SHOP_ITEM_TYPE_DEFAULT = 0;
    public static final int SHOP_ITEM_TYPE_HOME = 1;
    public static final int SHOP_ITEM_TYPE_SHOP_LIST = 2;
    public DeliveryView tvBdExp;
    public TextView tvExpDistance;
    public EleImageView shopImageView;
    public EleImageView mPromotionTag;
    public EleImageView mTag;
    public TextView shopNameTextView, minPriceTextView;
    public TextView mShopBusinessLabel;
    public ShopBusinessOrActivityLabel mShopBusinessOrActivityLabel;
    public LinearLayout mShopCombineLayout;
    public TextView mShopCombineInfoView;
    public StarListPopupWindow popupWindow;
    public TextView mShopRatio;
    public ImageView mRationStar;
    public HomeShopListTagLabelLayout mHomeShopListTagLabelLayout;
    public TextView mAdTag;

    public ShopWelfareView<ShopItemModel> mWelfareLayout;
    public List<String> highLightWord;
    public Context mContext;
    public ShopItemModel mModel;
    /**
     * The tracked index is mPosition + 1, so position 0 reports "1" and an unset position (-1)
     * reports "0".
     */
    public int mPosition = -1;
    /**
     * The click handler falls back to the same "全部" value when this is set to null or an empty
     * string.
     */
    public String mSceneName = "全部";
    public int GrayColor = Color.parseColor("#E5E5E5");
    public int mType = SHOP_ITEM_TYPE_DEFAULT;

    public ShopItemView(Context context) {
        super(context);
        this.mContext = context;
        init(context);
    }

    public void setItemType(int type) {
        this.mType = type;
    }

    private void init(Context context) {
        View root = inflate(context, R.layout.starhomepage_listitem_shoplist, this);
        tvExpDistance = (TextView) root.findViewById(R.id.tv_exp_distance);
        shopImageView = (EleImageView) root.findViewById(R.id.waimai_shoplist_adapter_item_shop_icon);
        mShopRatio = (TextView) root.findViewById(R.id.shop_ratio);
        mRationStar = (ImageView) root.findViewById(R.id.shop_ratio_star_icon);
        mPromotionTag = (EleImageView) root.findViewById(R.id.waimai_shoplist_adapter_item_promotion_icon);
        mTag = (EleImageView) root.findViewById(R.id.waimai_shoplist_adapter_item_icon);
        shopNameTextView = (TextView) root.findViewById(R.id.waimai_shoplist_adapter_item_shop_name);
        minPriceTextView = (TextView) root.findViewById(R.id.waimai_shoplist_adapter_item_min_price);
        mShopBusinessLabel = (TextView) root.findViewById(R.id.shop_business_info_label);
        mShopBusinessOrActivityLabel = (ShopBusinessOrActivityLabel) root.findViewById(R.id.waimai_shoplist_adapter_item_shop_status_or_activity);
        tvBdExp = (DeliveryView) root.findViewById(R.id.tv_bd_exp);
        mWelfareLayout = (ShopWelfareView) root.findViewById(R.id.shoplist_welfare_layout);
        mShopCombineLayout = (LinearLayout) root.findViewById(R.id.shop_combine_tips_layout);
        mShopCombineInfoView = (TextView) root.findViewById(R.id.shop_combine_tips);
        mHomeShopListTagLabelLayout = (HomeShopListTagLabelLayout) root.findViewById(R.id.waimai_shoplist_item_recommend_tag_layout);
        mAdTag = (TextView) root.findViewById(R.id.waimai_shoplist_item_ad_tag);
        // The welfare layout and the whole row share this one listener, which tells them apart by
        // comparing the clicked view.
        mWelfareLayout.setOnClickListener(viewClickListener);
        setOnClickListener(viewClickListener);
    }

    public void setGuessLayoutData(ShopListGuessModel shopListGuessModel) {

    }


    public OnClickListener viewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mWelfareLayout) {
                // A welfare tap passes the current model to the layout again only while the layout
                // reports itself hidden.
                if (mWelfareLayout.isHide()) {
                    setWelfareIcon();
                }
            } else if (v == ShopItemView.this) {
                // rankStr is never null: it stays empty when there is no model or the model's rank
                // string is empty.
                String rankStr = "";
                if (mModel != null) {
                    rankStr = TextUtils.isEmpty(mModel.getRank_str()) ? "" : mModel.getRank_str();
                }
                // The HOME and SHOP_LIST branches send identical keys and differ only in the event
                // id, 105003 versus 105008.
                if(mType == SHOP_ITEM_TYPE_HOME) {
                    String scene = TextUtils.isEmpty(mSceneName) ? "全部" : mSceneName;
                    Map<String, String> shopMap = new HashMap<>();
                    shopMap.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
                    shopMap.put("is_shop", "1");
                    shopMap.put("scene_tab", scene);
                    shopMap.put("rank_str", rankStr);
                    TrackUtils.onEvent(ShopItemView.this, 105003, shopMap);
                    Map<String, String> utMap = new HashMap<>();
                    utMap.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
                    // The index is one-based, e.g. mPosition 4 is sent as "5", matching the spmd
                    // value below.
                    utMap.put("index", "" + (mPosition + 1));
                    utMap.put("is_shop", "1");
                    utMap.put("scene_tab", scene);
                    utMap.put("rank_str", rankStr);
                    SpmTracker.trackClick(v, "click_shopcard", utMap, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shopcard";
                        }

                        @Override
                        public String getSpmd() {
                            return "" + (mPosition + 1);
                        }
                    });
                } else if(mType == SHOP_ITEM_TYPE_SHOP_LIST) {
                    String scene = TextUtils.isEmpty(mSceneName) ? "全部" : mSceneName;
                    Map<String, String> shopMap = new HashMap<>();
                    shopMap.put("is_shop", "1");
                    shopMap.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
                    shopMap.put("scene_tab", scene);
                    shopMap.put("rank_str", rankStr);
                    TrackUtils.onEvent(ShopItemView.this, 105008, shopMap);
                    Map<String, String> utMap = new HashMap<>();
                    utMap.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
                    utMap.put("index", "" + (mPosition + 1));
                    utMap.put("is_shop", "1");
                    utMap.put("scene_tab", scene);
                    utMap.put("rank_str", rankStr);
                    SpmTracker.trackClick(v, "click_shopcard", utMap, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shopcard";
                        }

                        @Override
                        public String getSpmd() {
                            return "" + (mPosition + 1);
                        }
                    });
                }
                // This runs for every row click, whatever the item type, after any tracking above.
                dispatchUrl();
            }
        }
    };

    /**
     * The position is handed to HomeFragment even when the jump URL is empty, in which case
     * nothing is opened.
     */
    private void dispatchUrl() {
        String jumpUrl = mModel.getJump_url();
        HomeFragment.setGuessPosition(getmPosition());
        if (!Utils.isEmpty(jumpUrl)) {
            WebRouter.open(jumpUrl, getContext());
        }
    }

    private void setWelfareIcon() {
        mWelfareLayout.setModel(mModel);
    }

    /**
     * Builds the minimum-order and fee line, the time and distance line, the recommendation tags
     * and the ad tag, all from mModel.
     */
    private void setBusinessInfo() {
        Spanny businessInfo = new Spanny();
        String takeoutOriCost = mModel.getTakeout_cost_original();
        String str = "";
        List<WelfareActInfo> list = mModel.getWelfareActInfos();

        // The loop does not stop at the first match, so the last "mian" entry with a non-empty
        // brief wins, e.g. briefs "A" then "B" give "(B)".
        if (null != list && list.size() > 0) {
            for (int i = 0, len = list.size(); i < len; i++) {
                WelfareActInfo model = list.get(i);
                if (null != model && null != model.getType() && MIANTAG.equals(model.getType())) {
                    if (!TextUtils.isEmpty(model.getMsgBrief())) {
                        str = "(" + model.getMsgBrief() + ")";
                    }

                }

            }
        }

        // The line always starts with START, the price and a space; the fee part below is appended
        // right after it.
        businessInfo.append(START).append(mModel.getTakeoutPriceWithRMB() + BLANK);

        // Fee cases in priority order: no delivery fee, a struck-through original cost, the
        // welfare brief, the peak-hour message, the off-peak message, and finally the plain fee.
        if (mModel.hasNoTakeoutCost()) {
            businessInfo.append(getContext().getString(R.string.starcommon_waimai_shoplist_adapter_item_no_delivery_price));
        } else {
            // An original cost of "0" counts as absent. Otherwise the current fee is followed
            // directly, with no space, by "￥" and the original cost, drawn struck through in the
            // grey text color.
            if (!TextUtils.isEmpty(takeoutOriCost) && !"0".equals(takeoutOriCost)) {
                businessInfo.append(BLANK + DELIARY).append(mModel.getTakeoutCostWithRMB())
                        .append("￥" + takeoutOriCost,
                        new StrikethroughSpan(),
                        new ForegroundColorSpan(getResources().getColor(R.color.starhomepage_waimai_shop_list_item_text1)));

            } else if (!TextUtils.isEmpty(str)) {
                businessInfo.append(BLANK + DELIARY + mModel.getTakeoutCostWithRMB() + BLANK + str);
            } else if (!TextUtils.isEmpty(mModel.getHighCostMsg())) {
                businessInfo.append(BLANK + "高峰配送" + mModel.getHighCostMsg());
            } else if (!TextUtils.isEmpty(mModel.getPeakCutdownMsg())) {
                businessInfo.append(BLANK + "错峰配送" + mModel.getPeakCutdownMsg());
            } else {
                businessInfo.append(BLANK + DELIARY + mModel.getTakeoutCostWithRMB());
            }
        }
        minPriceTextView.setText(businessInfo);

        int distance = mModel.getDistance();
        String strDistance = ShopListUtil.getDistanceStr(distance);
        // minute stays 0 when the delivery time is null or not a whole number, because parseLong
        // throws and the exception is swallowed, so no time is shown.
        long minute = 0;
        try {
            minute = Long.parseLong(mModel.getDeliveryTime());
        } catch (Exception e) {

        }
        Spanny businessInfoDis = new Spanny();

        if (minute > 0) {
            businessInfoDis.append(TimeUtil.getLastTimeStrByMin2Hour(minute));
        }
        // Two spaces separate the parts only when a time was already added, e.g. "time  distance",
        // or the distance alone.
        if (distance > 0) {
            if (!TextUtils.isEmpty(businessInfoDis.toString())) {
                businessInfoDis.append("  ");
            }
            businessInfoDis.append(strDistance);

        }
        // When neither a time nor a distance was added, the whole line is hidden.
        if (!TextUtils.isEmpty(businessInfoDis.toString())) {
            tvExpDistance.setVisibility(View.VISIBLE);
            tvExpDistance.setText(businessInfoDis);
        } else {
            tvExpDistance.setVisibility(View.GONE);
        }


        String shopTags = mModel.getShop_tag();

        String foodLists = mModel.getFood_list();
        String shopRecommend = mModel.getSp_recommend();
        String recommend = mModel.getRecommend();
        List<String> tags = new ArrayList<>();
        List<Integer> tagstype = new ArrayList<>();
        // At most two tags result: the shop tag (type 0) first, then only one of food_list (type
        // 2), sp_recommend or recommend (both type 1), checked in that order.
        if (!TextUtils.isEmpty(shopTags)) {
            tags.add(shopTags);
            tagstype.add(0);
        }
        if (!TextUtils.isEmpty(foodLists)) {
            tags.add(foodLists);
            tagstype.add(2);
        } else if (!TextUtils.isEmpty(shopRecommend)) {
            tags.add(shopRecommend);
            tagstype.add(1);
        } else if (!TextUtils.isEmpty(recommend)) {
            tags.add(recommend);
            tagstype.add(1);
        }
        if (Utils.hasContent(tags)) {
            mHomeShopListTagLabelLayout.setVisibility(VISIBLE);
            mHomeShopListTagLabelLayout.setData(tags, tagstype);
        } else {
            mHomeShopListTagLabelLayout.setVisibility(GONE);
        }
        // An empty ad message hides the tag, so a recycled row never keeps the previous shop's ad
        // text.
        if (TextUtils.isEmpty(mModel.getAdvert_msg())) {
            mAdTag.setVisibility(GONE);
        } else {
            mAdTag.setVisibility(VISIBLE);
            mAdTag.setText(mModel.getAdvert_msg());
        }

    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setSceneName(String mSceneName) {
        this.mSceneName = mSceneName;
    }

    @Override
    public void setItemModel(final ShopItemModel model) {
        this.mModel = model;
        // Punctuality is true only when the value is exactly "1"; the delivery view gets both that
        // flag and the logistics text.
        boolean punctuality = !TextUtils.isEmpty(model.getPunctuality())
                && "1".equals(model.getPunctuality());
        tvBdExp.setVisible(punctuality, model.getFront_logistics_text());

        // Exposure is tracked at bind time and only for HOME rows. Unlike the click events it
        // carries no scene_tab.
        if (mType == SHOP_ITEM_TYPE_HOME) {
            String rankStr = "";
            if (mModel != null) {
                rankStr = TextUtils.isEmpty(mModel.getRank_str()) ? "" : mModel.getRank_str();
            }

            Map<String, String> map = new HashMap<>();
            map.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
            map.put("index", "" + (mPosition + 1));
            map.put("is_shop", "1");
            map.put("rank_str", rankStr);
            TrackUtils.onEvent(this, 105007, map);
            Map<String, String> utMap = new HashMap<>();
            utMap.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
            utMap.put("index", "" + (mPosition + 1));
            utMap.put("is_shop", "1");
            utMap.put("rank_str", rankStr);
            SpmTracker.trackExposure(this, "exposure_shopcard", utMap, new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "shopcard";
                }

                @Override
                public String getSpmd() {
                    return "" + (mPosition + 1);
                }
            });
        }
        // The logo is requested as an 80dp square converted to pixels. With an empty logo URL the
        // image view is left unchanged.
        if (!TextUtils.isEmpty(mModel.getLogoUrl())) {
            int width = Utils.dip2px(mContext, 80f);
            int height = width;
            shopImageView.setImageUrl(Utils.convertURLNew(mModel.getLogoUrl(), width, height));
        }

        // A promotion image takes precedence over the badges. Otherwise selection, brand and new
        // shop are checked in that order, each only when the flag is "1".
        String url = model.getPromotion_tag();
        if (!TextUtils.isEmpty(url)) {
            mPromotionTag.setVisibility(View.VISIBLE);
            mTag.setVisibility(View.GONE);
            mPromotionTag.setImageUrl(url);

        } else {
            mPromotionTag.setVisibility(View.GONE);
            if ("1".equals(model.getSelection())) {
                mTag.setVisibility(View.VISIBLE);
                mTag.setImageResource(R.drawable.starhomepage_icon_star);
            } else if ("1".equals(model.getIs_brand())) {
                mTag.setVisibility(View.VISIBLE);
                mTag.setImageResource(R.drawable.starhomepage_icon_brand);
            } else if ("1".equals(model.getIs_new())) {
                mTag.setVisibility(View.VISIBLE);
                mTag.setImageResource(R.drawable.starhomepage_icon_new_shop);
            } else {
                mTag.setVisibility(View.GONE);
            }
        }

        // These setters all read mModel, which was assigned at the top of this method.
        setShopStatusOrActivity();
        setSaleInfo();
        setBusinessInfo();
        setWelfareIcon();
        highLightWord = model.getKeywd();
        // A null keyword list shows the plain name. A non-null list colors the matches red.
        if (highLightWord == null) {
            shopNameTextView.setText(mModel.getShopName());
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(mModel.getShopName());
            int h, e;
            for (int i = 0; i < highLightWord.size(); i++) {
                // Matching is case-insensitive and colors only the first occurrence of each word,
                // e.g. name "Pizza Hut" with word "hut" gives h = 6 and e = 9. A missing word
                // gives h = -1 and is skipped.
                h = mModel.getShopName().trim().toLowerCase().indexOf(highLightWord.get(i).toLowerCase());
                e = mModel.getShopName().trim().toLowerCase().indexOf(highLightWord.get(i).toLowerCase()) + highLightWord.get(i).length();
                if (h >= 0 && e >= 0 && h <= e) {
                    style.setSpan(new ForegroundColorSpan(Color.RED), h, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            shopNameTextView.setText(style);

        }
        // Nearby branch shops show "附近还有 N 家" with an arrow that points up when the model is
        // expanded, and down otherwise.
        List<ShopItemModel.BrandCombineShops> shops = model.getBrandCombineShops();
        if (Utils.hasContent(shops)) {
            mShopCombineLayout.setVisibility(VISIBLE);
            mShopCombineInfoView.setText("附近还有 " + model.getBrandCombineShops().size() + " 家");
            mShopCombineInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, model.isExpanded() ? R.drawable.starcommon_shoplist_unfold_arrow_up : R.drawable.starcommon_shoplist_unfold_arrow_down, 0);
            // The popup is created once per view and reused: each bind gives it the new shop list
            // and replaces the click listener.
            if (popupWindow == null) {
                popupWindow = new StarListPopupWindow(mContext);
            }
            popupWindow.setShops(shops);
            mShopCombineInfoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtils.onEvent(v, 106930, null);
                    if (popupWindow != null) {
                        popupWindow.showNearView(mShopCombineInfoView);
                    }
                }
            });
        } else {
            mShopCombineLayout.setVisibility(GONE);
        }
    }

    /**
     * Fills the rating text and the label that combines monthly sales with the average price.
     */
    private void setSaleInfo() {
        if (mModel != null) {
            Spanny saleInfo = new Spanny();
            float rating = mModel.getRating();
            // A rating of exactly 0 is shown as "暂无" instead of a number.
            if (0 == rating) {
                mShopRatio.setText("暂无");
            } else {
                mShopRatio.setText("" + rating);
            }
            String sale = String.format(getResources().getString(R.string.starcommon_waimai_shoplist_adapter_item_has_sold_monthly), String.valueOf(mModel.getSaledMonth()));
            // The sales text is dropped whenever the formatted string contains "-1", e.g. when the
            // monthly sales count is -1.
            if (!TextUtils.isEmpty(sale) && !sale.contains("-1")) {
                saleInfo.append(sale);
            }
            // An average price that is empty or "0" is omitted, and the label is hidden if neither
            // part remains.
            String price = (TextUtils.isEmpty(mModel.getAvgPrice()) || ("0").equals(mModel.getAvgPrice()))
                    ? "" : mModel.getAvgPriceWithRMB();
            if (!TextUtils.isEmpty(price)) {
                saleInfo.append(BLANK).append(AVERAGE).append(BLANK).append(price);
            }
            if (!TextUtils.isEmpty(saleInfo)) {
                mShopBusinessLabel.setVisibility(VISIBLE);
                mShopBusinessLabel.setText(saleInfo);
            } else {
                mShopBusinessLabel.setVisibility(GONE);
            }
        } else {
            mShopBusinessLabel.setVisibility(GONE);
        }

    }


    /**
     * Shows the non-business label for any non-empty status other than "3". With a null model the
     * label is left as it was.
     */
    private void setShopStatusOrActivity() {
        if (mModel != null) {
            String status = mModel.getBussinessStatus();
            if (!TextUtils.isEmpty(status) && !("3".equals(status))) {
                mShopBusinessOrActivityLabel.setNonBusinessData(status, mModel.getBussiness_text_string());
                mShopBusinessOrActivityLabel.setVisibility(View.VISIBLE);
            } else {
                mShopBusinessOrActivityLabel.setVisibility(View.GONE);
            }
        }
    }
}
