/*
 * Shows a shop's recommended dishes under a search result, reusing row views already in the
 * container and inflating new ones only when the list outgrows them. setData drives it: addDish
 * sizes the row set and calls updateDish for each row, which binds name, highlight, picture,
 * prices and click tracking, then setLookMoreResult shows an expand/collapse bar when there are
 * more than DEFAULT_DISH_VIEW_AMOUNT dishes. The model's hideMoreResult flag is the shared state:
 * updateDish reads it to hide rows past the second, and the bar's click flips it and reruns
 * addDish and setLookMoreText. Each row keeps its DishViewHolder as its view tag.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import me.ele.star.common.waimaihostutils.utils.TypeUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.CurrencyTextView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultShopItemModel;
import me.ele.star.homepage.search.KeywordHighlighter;
import me.ele.base.utils.TrackUtils;

public class SearchResultSpecDishRecommendLayout extends FrameLayout {

    public static final String BLANK = " ";
    public static final String MONTH_SALE = "月售";
    public static final String DIVIDE = " | ";
    public static final String GOOD_NUM = "赞";

    /**
     * Number of dishes shown while collapsed; also the size above which the look-more bar appears
     * and the count subtracted in its label.
     */
    public static final int DEFAULT_DISH_VIEW_AMOUNT = 2;

    public LinearLayout mDishContainer;

    // 点击查看更多结果
    public LinearLayout mLookMoreLayout;
    public TextView mLookMoreText;
    public ImageView mLookMoreArrow;

    public Context mContext;

    /**
     * One touch listener instance is shared by every dish row and by the look-more bar.
     */
    public AlphaOnTouchListener alphaOnTouchListener = new AlphaOnTouchListener();
    /**
     * Shared layout params passed to every added row: full width, height fitting its content.
     */
    public LinearLayout.LayoutParams dishLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Reused builder for the score and sales line; setDishInfo clears it at the start of each
     * call.
     */
    public Spanny mDishInfoSpanny = new Spanny();

    public SearchResultSpecDishRecommendLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SearchResultSpecDishRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this; it inflates the layout into this frame and caches the dish
     * container and the look-more bar views.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.starhomepage_listitem_search_shoplist_dishspec_dish_recommend_layout, this);
        mDishContainer = (LinearLayout) findViewById(R.id.search_dishspec_dish_pic_container);
        mLookMoreLayout = (LinearLayout) findViewById(R.id.search_dishspec_look_more_result_layout);
        mLookMoreText = (TextView) findViewById(R.id.search_dishspec_look_more_result_text);
        mLookMoreArrow = (ImageView) findViewById(R.id.search_dishspec_look_more_result_arrow);
    }

    /**
     * Rows are built before the bar is set up; the bar's click handler later reruns addDish with
     * this same model.
     */
    public void setData(final SearchResultShopItemModel model) {
        addDish(mDishContainer, model);

        setLookMoreResult(model);
    }

    /**
     * Brings the container's child count up to the dish count and binds each row. Example: 4 rows
     * and 2 dishes (diff 2) shows and binds rows 0 and 1 and sets rows 2 and 3 GONE but keeps them
     * for reuse; 1 row and 3 dishes (diff -2) inflates two rows, tags each with a holder, adds
     * them, then binds rows 0 to 2. When Utils.hasContent reports no dishes, the container is left
     * untouched.
     */
    private void addDish(ViewGroup dishConatiner, final SearchResultShopItemModel model) {
        final ArrayList<SearchResultShopItemModel.DishList> dishLists = model.getDish_list();
        if (Utils.hasContent(dishLists)) {
            int dishListSize = dishLists.size();
            int childCount = dishConatiner.getChildCount();
            int diff = childCount - dishListSize;
            DishViewHolder holder;
            // More rows than dishes: reuse the first rows and hide the surplus instead of removing
            // it.
            if (diff > 0) {
                for (int i = 0; i < childCount; i++) {
                    if (i < dishListSize) {
                        dishConatiner.getChildAt(i).setVisibility(View.VISIBLE);
                        View fillBackChild = dishConatiner.getChildAt(i);
                        updateDish(dishConatiner, fillBackChild, model, dishLists, (DishViewHolder) fillBackChild.getTag(), i);
                    } else {
                        dishConatiner.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else {
                // Equal or fewer rows: after adding |diff| rows, every index below dishListSize
                // has a child tagged with a holder; updateDish also resets each row's visibility,
                // so rows hidden by an earlier bind reappear.
                View view;
                for (int i = 0; i < Math.abs(diff); i++) {
                    holder = new DishViewHolder();
                    view = inflate(mContext, R.layout.starhomepage_listitem_search_shoplist_dishspec_dish_recommend_item, null);
                    holder.dishPic = (EleImageView) view.findViewById(R.id.dish_pic);
                    holder.dishName = (TextView) view.findViewById(R.id.dish_name);
                    holder.dishInfo = (TextView) view.findViewById(R.id.dish_info);
                    holder.currentPrice = (CurrencyTextView) view.findViewById(R.id.dish_current_price);
                    holder.originPrice = (CurrencyTextView) view.findViewById(R.id.dish_origin_price);
                    holder.priceTag = (TextView) view.findViewById(R.id.dish_price_tag);
                    holder.manjian = (TextView) view.findViewById(R.id.dish_manjian);
                    holder.scoreRating = (ImageView) view.findViewById(R.id.shop_score_rating);
                    dishConatiner.addView(view, dishLayoutParams);
                    // The holder is stored as the tag so later binds fetch it instead of looking
                    // the child views up again.
                    view.setTag(holder);
                }

                for (int i = 0; i < dishListSize; i++) {
                    View fillBackChild = dishConatiner.getChildAt(i);
                    updateDish(dishConatiner, fillBackChild, model, dishLists, (DishViewHolder) fillBackChild.getTag(), i);
                }
            }
        }
    }

    /**
     * Binds the dish at position into one row and its holder; the row's final visibility depends
     * on the collapse state as well as on the data.
     */
    private void updateDish(final ViewGroup parent, View view, final SearchResultShopItemModel model, final ArrayList<SearchResultShopItemModel.DishList> dishLists,
                            DishViewHolder holder, final int position) {
        if (!Utils.isListEmpty(dishLists)) {
            parent.setVisibility(View.VISIBLE);
            final SearchResultShopItemModel.DishList dish = dishLists.get(position);
            holder.dishName.setText(dish.getName());

            // Replaces the plain name just set with one whose highlight substring is colored in
            // the main theme color by KeywordHighlighter.
            setHighLight(holder.dishName, dish.getName(), dish.getHighlight());

            if (!TextUtils.isEmpty(dish.getManjian())) {
                holder.manjian.setText(dish.getManjian());
                holder.manjian.setVisibility(View.VISIBLE);
                holder.manjian.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);// 需要重置
                holder.manjian.setTextColor(getResources().getColor(R.color.starcommon_waimai_red));
                holder.manjian.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starcommon_shoplist_market_campaign_manjian_textview_border));
            } else {
                holder.manjian.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dish.getDishpic_url())) {
                // The 60dp size converted to pixels is passed as both width and height to
                // Utils.convertURLNew.
                int dishPicSize = Utils.dip2px(mContext, 60);
                holder.dishPic.setImageUrl(Utils.convertURLNew(dish.getDishpic_url(), dishPicSize, dishPicSize));
            }
            // The listener is replaced on every bind, so it captures the current dish and
            // position; both tracking calls report a 1-based index, so position 0 is sent as "1".
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebRouter.openUrl(dish.getBdwm_url(), getContext());

                    // UTB点击
                    Map reportBusinessObjects = new HashMap<>();
                    reportBusinessObjects.put("restaurant_id", dish != null ? dish.getEle_shop_id() : "");
                    reportBusinessObjects.put("is_shop", "1");
                    reportBusinessObjects.put("index", "" + (position + 1));
                    reportBusinessObjects.put("dish_id", dish != null ? dish.getDishId() : "");
                    TrackUtils.onEvent(SearchResultSpecDishRecommendLayout.this, 105013, reportBusinessObjects);
                    // UT点击
                    Map searchPageSPM = new HashMap<>();
                    searchPageSPM.put("index", "" + (position + 1));
                    searchPageSPM.put("is_shop", "1");
                    searchPageSPM.put("restaurant_id", dish != null ? dish.getEle_shop_id() : "");
                    SpmTracker.track(v, "click_goods", searchPageSPM, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "goods";
                        }

                        @Override
                        public String getSpmd() {
                            return "" + (position + 1);
                        }
                    });
                }
            });
            view.setOnTouchListener(alphaOnTouchListener);

            // The price tag shows only for drug items whose prescription_type is exactly "1"; null
            // drug info hides it.
            if (dish.getDrug_info() != null && "1".equals(dish.getDrug_info().getPrescription_type())) {
                holder.priceTag.setVisibility(View.VISIBLE);
            } else {
                holder.priceTag.setVisibility(View.GONE);
            }
            // A non-empty score must parse as a float; an empty or non-positive score hides the
            // rating icon, the same rule setDishInfo uses to leave out the score text.
            if (TextUtils.isEmpty(dish.getAvgScore()) || Float.parseFloat(dish.getAvgScore()) <= 0f) {
                holder.scoreRating.setVisibility(View.GONE);
            } else {
                holder.scoreRating.setVisibility(View.VISIBLE);
            }

            setDishInfo(holder.dishInfo, dish);

            holder.currentPrice.setText(dish.getCurrentPrice());

            // The original price shows only when its parsed value differs from the current price:
            // current 12.5 with origin 15 shows it, while 12.5 with 12.50 hides it because both
            // parse to the same double.
            if (TypeUtil.parseDouble(dish.getCurrentPrice()) != TypeUtil.parseDouble(dish.getOrigin_price())) {
                holder.originPrice.setVisibility(View.VISIBLE);
                holder.originPrice.setText(Utils.getStringWithoutDot0(dish.getOrigin_price()));
            } else {
                holder.originPrice.setVisibility(View.GONE);
            }

            // Collapse rule: with more than two dishes and hideMoreResult set, rows from index 2
            // on go GONE. Example: 5 dishes collapsed shows rows 0 and 1; expanded shows all five.
            if (dishLists.size() > DEFAULT_DISH_VIEW_AMOUNT && position > DEFAULT_DISH_VIEW_AMOUNT - 1 && model.getHideMoreResult()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 评分、月售
     */
    private void setDishInfo(TextView tv, SearchResultShopItemModel.DishList dish) {
        // Builds for example "4.8   月售120" from score "4.8" and monthly sales "120": the score is
        // followed by three blanks, and each part is left out when empty or not positive. Both
        // values must be numeric when non-empty.
        mDishInfoSpanny.clear();
        if (!TextUtils.isEmpty(dish.getAvgScore()) && Float.parseFloat(dish.getAvgScore()) > 0f) {
            mDishInfoSpanny.append(dish.getAvgScore()).append(BLANK).append(BLANK).append(BLANK);
        }
        if (!TextUtils.isEmpty(dish.getMonth_sale()) && Integer.parseInt(dish.getMonth_sale()) > 0) {
            mDishInfoSpanny.append(MONTH_SALE).append(dish.getMonth_sale());
        }

        tv.setText(mDishInfoSpanny);
    }

    /**
     * The bar is hidden when the dish list is null or has at most DEFAULT_DISH_VIEW_AMOUNT
     * entries, since nothing would be collapsed.
     */
    private void setLookMoreResult(final SearchResultShopItemModel model) {
        if (model.getDish_list() == null || model.getDish_list().size() <= DEFAULT_DISH_VIEW_AMOUNT) {
            mLookMoreLayout.setVisibility(View.GONE);
            return;
        }
        mLookMoreLayout.setVisibility(View.VISIBLE);
        setLookMoreText(model);
        // Each click flips hideMoreResult on the model, rebinds all rows so updateDish applies the
        // new visibility, then refreshes the label and arrow.
        mLookMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setHideMoreResult(!model.getHideMoreResult());
                addDish(mDishContainer, model);
                setLookMoreText(model);
            }
        });
        mLookMoreLayout.setOnTouchListener(alphaOnTouchListener);
    }

    private void setLookMoreText(final SearchResultShopItemModel model) {
        if (model.getDish_list() == null || model.getDish_list().size() <= 0) {
            return;
        }
        // The collapsed label counts the hidden dishes: 5 dishes gives "展开更多商品3个" with a down
        // arrow; expanded shows "收起" with an up arrow.
        if (model.getHideMoreResult()) {
            mLookMoreText.setText("展开更多商品" + (model.getDish_list().size() - DEFAULT_DISH_VIEW_AMOUNT) + "个");
            mLookMoreArrow.setBackgroundResource(R.drawable.starhomepage_search_result_arrow_down);
        } else {
            mLookMoreText.setText("收起");
            mLookMoreArrow.setBackgroundResource(R.drawable.starhomepage_search_result_arrow_up);
        }
    }

    private void setHighLight(TextView tv, String content, String high) {
        KeywordHighlighter.highlight(tv, content,  high, getResources().getColor(R.color.starhomepage_ele_main));
    }

    /**
     * Per-row view references, created only inside addDish through the private constructor and
     * kept as the row's tag.
     */
    public class DishViewHolder {
        public EleImageView dishPic;
        public TextView dishName;
        public TextView dishInfo;
        public CurrencyTextView currentPrice;
        public CurrencyTextView originPrice;
        public TextView priceTag;
        public TextView manjian;
        public ImageView scoreRating;

        private DishViewHolder() {
        }
    }
}
