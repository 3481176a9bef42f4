/*
 * Binds one shop suggestion to a list row. It shows the shop name with the search keyword in red,
 * a 32dp logo, up to two small tag chips, and a line with the minimum order, delivery fee and
 * delivery time. A tap sends two tracking events, opens the shop's jump URL and records the shop
 * in search history. setItemModel stores the model in mModel, and the click handler reads mModel
 * when tapped, so a row that is bound again reports its newest model.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.SpmTracker;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.common.waimaihostutils.utils.Spanny;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchSugShopDishModel;
import me.ele.star.homepage.search.controller.SearchHistory;
import me.ele.base.utils.TrackUtils;

public class SearchSugShopItemView extends BaseListItemView<SearchSugShopDishModel.SearchSugShopModel> {
    public TextView mShopName;
    public EleImageView mShopIcon;
    public TextView mShopPriceAndDelivery;
    public LinearLayout mWelfareContainer;
    /**
     * Light gray, used only for the " | " separators in the business-info line.
     */
    public int GrayColor = Color.parseColor("#E5E5E5");
    public SearchSugShopDishModel.SearchSugShopModel mModel;
    /**
     * The four constants below are the fixed pieces that setBusinessInfo joins around the price,
     * fee and time values.
     */
    public static final String START = "起送";
    public static final String DELIARY = "配送";
    public static final String BLANK = " ";
    public static final String DIVIDE = " | ";
    public static final String MIANTAG = "mian";
    public Context mContext;

    public SearchSugShopItemView(Context context) {
        super(context);
        init(context);
        // This is assigned after init runs, so init must use its context parameter and not
        // mContext.
        mContext = context;
    }


    private void init(Context context) {
        inflate(context, R.layout.starhomepage_search_sug_shop_item_view, this);
        mShopName = (TextView) findViewById(R.id.search_sug_shop_name);
        mShopIcon = (EleImageView) findViewById(R.id.search_sug_shop_logo);
        mShopPriceAndDelivery = (TextView) findViewById(R.id.search_sug_shop_price_and_delivery);
        mWelfareContainer = (LinearLayout) findViewById(R.id.welfare_icon_container);
    }

    @Override
    public void setItemModel(SearchSugShopDishModel.SearchSugShopModel model) {
        mModel = model;
        mShopName.setText(model.getShop_name().trim());
        // Overwrites the text set just above with the untrimmed name, so the span offsets match
        // the string that indexOf searched.
        setHighlight();
        // With an empty logo URL the image view is left untouched and keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(mModel.getLogo_url())) {
            // Asks for a 32dp square in pixels, and the width and height go to convertURLNew
            // together with the logo URL.
            int width = Utils.dip2px(mContext, 32);
            int height = width;
            mShopIcon.setImageUrl(Utils.convertURLNew(mModel.getLogo_url(), width, height));
        }
        setWelfareIcon();

        // Hidden here, but setBusinessInfo always makes it visible again, so the line is shown
        // after every bind.
        mShopPriceAndDelivery.setVisibility(View.GONE);
        setBusinessInfo();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is zero-based and the tracked index is one-based: position 0 is sent as
                // "1". The same string also serves as the spmd value below.
                String index = "" + (model.getPosition() + 1);
                Map<String, String> utArgs = new HashMap<>();
                utArgs.put("is_shop", "1");
                utArgs.put("index", index);
                // Empty or null keyword and shop id become "", so neither tracking map carries a
                // null value.
                String keyWord = TextUtils.isEmpty(mModel.getKey_word()) ? "" : mModel.getKey_word();
                utArgs.put("search_keyword", keyWord);
                String id = Utils.isEmpty(mModel.getShop_id()) ? "" : mModel.getShop_id();
                utArgs.put("restaurant_id", id);
                // The same four fields go to both trackers, built twice into separate maps.
                TrackUtils.onEvent(v, 106931, utArgs);
                Map<String, String> extra = new HashMap<>();
                extra.put("is_shop", "1");
                extra.put("index", index);
                String searchKeyWord = TextUtils.isEmpty(mModel.getKey_word()) ? "" : mModel.getKey_word();
                extra.put("search_keyword", searchKeyWord);
                String restaurant_id = TextUtils.isEmpty(mModel.getShop_id()) ? "" : mModel.getShop_id();
                extra.put("restaurant_id", restaurant_id);
                SpmTracker.trackClick(v, "click_sugshop", extra, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "sugshop";
                    }

                    @Override
                    public String getSpmd() {
                        return index;
                    }
                });
                // Navigation happens before the history write, and both use the model current at
                // tap time.
                WebRouter.open(mModel.getJump_url(), getContext());
                saveHistory(mModel.getShop_name(), mModel.getJump_url());

            }
        });
        setOnTouchListener(new AlphaOnTouchListener());
    }

    private void setWelfareIcon() {
        // Cleared first so that binding a reused row again does not pile up chips from earlier
        // models.
        mWelfareContainer.removeAllViews();
        if (mModel.getWelfare_info() != null && mModel.getWelfare_info().size() > 0) {
            // only the first type "2" welfare with a description is shown
            for (SearchSugShopDishModel.SearchSugShopModel.WelfareInfo info : mModel.getWelfare_info()) {
                // Only the first welfare entry of type "2" with a non-empty description gets a
                // chip, because of the break below, so this loop adds at most one chip.
                if ("2".equals(info.getType())) {
                    if (!TextUtils.isEmpty(info.getActDesc())) {
                        TextView textView = new TextView(mContext);
                        // -2 is WRAP_CONTENT for both width and height.
                        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                        textView.setTextSize(11);
                        textView.setSingleLine(true);
                        textView.setTextColor(getResources().getColor(R.color.starhomepage_custom_pottery_red));
                        textView.setPadding(Utils.dip2px(mContext, 4), Utils.dip2px(mContext, 1), Utils.dip2px(mContext, 4), Utils.dip2px(mContext, 1));
                        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.starhomepage_sug_item_tab_bg));
                        // Only the text before the first full-width comma is shown.
                        String[] split = info.getActDesc().split("，");
                        // A segment longer than 8 characters is cut to 7 plus an ellipsis: a
                        // 10-character segment shows 7 characters and "…", while one of exactly 8
                        // is shown whole.
                        if (split[0].length() > 8) {
                            textView.setText(split[0].substring(0, 7) + "…");
                        } else {
                            textView.setText(split[0]);
                        }

                        mWelfareContainer.addView(textView);
                        break;
                    }

                }
            }
        }
        // Adds a second, blue chip only for this one delivery party value, whether or not a
        // welfare chip was added.
        if (!TextUtils.isEmpty(mModel.getDelivery_party()) && "baidulogistics".equals(mModel.getDelivery_party())) {
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            // The 4dp left margin is applied only when a welfare chip comes before it.
            if (mWelfareContainer.getChildCount() != 0) {
                lp.setMargins(Utils.dip2px(mContext, 4), 0, 0, 0);
            }
            textView.setLayoutParams(lp);
            textView.setTextSize(11);
            textView.setSingleLine(true);
            textView.setTextColor(getResources().getColor(R.color.starhomepage_custom_pottery_blue));
            textView.setPadding(Utils.dip2px(mContext, 4), Utils.dip2px(mContext, 1), Utils.dip2px(mContext, 4), Utils.dip2px(mContext, 1));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.starhomepage_sug_item_tab_bg_blue));
            textView.setText("蜂鸟");
            mWelfareContainer.addView(textView);
        }
    }

    /**
     * With a price P, a fee C and a time T the result is "起送 P | 配送 C  |  T分钟送达". Without a time
     * it ends after "配送 C ", with its trailing blank.
     */
    private void setBusinessInfo() {
        Spanny spanny = new Spanny();
        spanny.append(START).append(BLANK).append(mModel.getTakeoutPriceWithRMB());
        // Only the separators get the gray span, and every other piece uses the TextView's own
        // color.
        spanny.append(DIVIDE, new ForegroundColorSpan(GrayColor));

        spanny.append(DELIARY).append(BLANK).append(mModel.getTakeoutCostWithRMB()).append(BLANK);
        String time = mModel.getDelivery_time();
        if (!TextUtils.isEmpty(time)) {
            spanny.append(DIVIDE, new ForegroundColorSpan(GrayColor)).append(BLANK).append(time + "分钟送达");
        }

        mShopPriceAndDelivery.setVisibility(View.VISIBLE);
        mShopPriceAndDelivery.setText(spanny);
    }

    private void setHighlight() {
        String key_index = mModel.getKey_word();
        // A null keyword shows the plain name with no span.
        if (key_index == null) {
            mShopName.setText(mModel.getShop_name());
            return;
        } else {
            SpannableStringBuilder styled = new SpannableStringBuilder(mModel.getShop_name());

            // Only the first case-sensitive match is colored. For example, the name "Pizza House"
            // with the keyword "House" gives start 6 and end 11, and those five characters turn
            // red.
            int postion = mModel.getShop_name().indexOf(key_index);
            int start = mModel.getShop_name().indexOf(key_index);
            int end = start + key_index.length();
            // A miss gives start -1, which fails this test, so the name is shown unstyled.
            if (postion >= 0 && start >= 0
                    && end >= 0 && (postion <= end)) {
                styled.setSpan(new ForegroundColorSpan(0xffff0000),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mShopName.setText(styled);
        }
    }

    /**
     * Works only with a non-null context. A shop already in history is removed and then saved
     * again, so it is stored once, with the newest URL.
     */
    private void saveHistory(String shopName, String url) {
        if (mContext != null) {
            ArrayList<String> historySearchModelArrayList = SearchHistory.load(mContext);
            if (historySearchModelArrayList == null) {
                SearchHistory.save(mContext, shopName, url);
            } else if (!SearchHistory.contains(shopName, historySearchModelArrayList)) {
                SearchHistory.save(mContext, shopName, url);
            } else if (SearchHistory.contains(shopName, historySearchModelArrayList)) {
                SearchHistory.remove(mContext, shopName);
                SearchHistory.save(mContext, shopName, url);
            }
        }
    }
}
