/*
 * Shows a shop-window strip with a poster or a title header above a row of up to three dish cards,
 * and keeps it hidden unless the combo has at least three dishes. update() is the entry point. It
 * first calls clear(), which hides every part and moves the current dish cards onto a stack for
 * reuse. It then shows either the poster or the title, fills the cards through updateItems(), and
 * records an exposure event. Clicking the poster or the title opens the combo's link and records a
 * click event. Both trackers read the shop id from the stored ShopCache, so the cache passed to
 * update must hold a shop.
 */
package me.ele.shopdetail.ui.shop.classic.showcase;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.ele.base.image.EleImageView;
import me.ele.SchemeRouter;
import me.ele.base.util.SpmTracker;
import me.ele.router.UrlRouter;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.MixQualityCombo;
import me.ele.shopdetail.ui.shop.classic.model.MixQualityDish;
import me.ele.shopping.utils.ShopCache;

public class SpdShopShowCaseLayout extends FrameLayout {

    /**
     * Serves two roles: the fewest dishes that let the strip show, and the most cards that
     * updateItems adds.
     */
    public static final int TARGET_ITEM_COUNT = 3;

    public TextView mTitleView;
    public ImageView mTitleArrowView;

    public FrameLayout mPosterLayout;
    public EleImageView mPosterImageView;
    public TextView mPosterButtonView;

    public LinearLayout mItemContainer;
    /**
     * Holds the cards that clear() took out of the container; getItemView pops from it before
     * creating a new card, so repeated updates reuse the same views.
     */
    public Stack<SpdShopShowCaseItem> mItemRecycler = new Stack<>();
    public ShopCache mShopCache;
    public LinearLayout mTitleContainer;
    /**
     * The combo from the latest update; the click listeners read this field when clicked, not when
     * attached, so they always act on the current combo.
     */
    public MixQualityCombo mMixQualityComboVO;

    public SpdShopShowCaseLayout(Context context) {
        super(context);
        init();
    }

    public SpdShopShowCaseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpdShopShowCaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpdShopShowCaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout into this frame and caches its child views; every constructor calls it,
     * so these fields are set before update or clear can run.
     */
    public void init() {
        inflate(getContext(), R.layout.spd_shop_menu_show_case_layout, this);

        mTitleContainer = ((LinearLayout) findViewById(R.id.show_case_title_container));
        mTitleView = (TextView) findViewById(R.id.show_case_title);
        mTitleArrowView = (ImageView) findViewById(R.id.show_case_title_arrow);

        mPosterLayout = (FrameLayout) findViewById(R.id.show_case_poster);
        mPosterImageView = (EleImageView) findViewById(R.id.show_case_poster_image);
        mPosterButtonView = (TextView) findViewById(R.id.show_case_poster_button);

        mItemContainer = (LinearLayout) findViewById(R.id.show_case_item_container);
    }

    /**
     * The poster flag is sent as "1" or "0", and food_ids lists every dish in the combo, not only
     * the three shown; decorate_content is added as a JSON string only when present.
     */
    private void trackExposure(String restaurantId, boolean hasPoster, MixQualityCombo combo) {
        Map<String, String> params = new HashMap<>();
        params.put("restaurant_id", restaurantId);
        params.put("type", combo.getType());
        params.put("poster", String.valueOf(hasPoster ? 1 : 0));
        params.put("item_number", combo.getItemNumber());
        params.put("food_ids", buildFoodIds(combo));
        if (combo.getDecorateContent() != null) {
            params.put("decorate_content", JSON.toJSONString(combo.getDecorateContent()));
        }
        SpmTracker.trackExposure(this, "exposure_shopwindow",
                params,
                new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shopwindow";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                }
        );
    }

    /**
     * Joins dish ids in list order and writes a comma only between entries, so ids 11, 12 and 13
     * give "11,12,13" with no trailing comma; a null combo or an empty dish list gives "".
     */
    private String buildFoodIds(MixQualityCombo combo) {
        if (combo == null) {
            return "";
        }
        List<MixQualityDish> dishes = combo.getDishes();
        if (dishes == null || dishes.isEmpty()) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        int count = dishes.size();
        for (int i = 0; i < count; i++) {
            ids.append(dishes.get(i).getDishId());
            if (i < count - 1) {
                ids.append(',');
            }
        }
        return ids.toString();
    }

    public void update(ShopCache shopCache, MixQualityCombo mixQualityCombo) {
        // Clearing first means a rejected combo leaves the strip hidden, with the previous cards
        // already recycled.
        clear();

        mShopCache = shopCache;
        mMixQualityComboVO = mixQualityCombo;

        // For example, a combo with two dishes returns here and the whole view stays GONE, and no
        // exposure is tracked.
        if (mMixQualityComboVO == null || mMixQualityComboVO.getDishes() == null
                || mMixQualityComboVO.getDishes().size() < TARGET_ITEM_COUNT) {
            return;//数据不足时保持隐藏
        }
        setVisibility(VISIBLE);

        boolean hasPoster = !TextUtils.isEmpty(mMixQualityComboVO.getPosterUrl());
        boolean hasTitle = !TextUtils.isEmpty(mMixQualityComboVO.getTitle());

        // The poster wins over the title; with neither, only the dish row is shown.
        if (hasPoster) {
            showPoster();
        } else if (hasTitle) {
            showTitle();
        }

        updateItems();
        // The shop id comes from mShopCache.getShop(), so a null cache or a cache without a shop
        // fails here.
        trackExposure(mShopCache.getShop().getId(), hasPoster, mixQualityCombo);
    }

    /**
     * Resets every section to GONE because the show methods only switch parts on; for example,
     * showPoster never hides the poster button itself.
     */
    public void clear() {
        setVisibility(GONE);
        mTitleView.setVisibility(GONE);
        mTitleArrowView.setVisibility(GONE);

        mTitleContainer.setVisibility(GONE);

        mPosterLayout.setVisibility(GONE);
        mPosterButtonView.setVisibility(GONE);

        mItemContainer.setVisibility(GONE);

        // Cards are collected before removeAllViews so they stay reachable for reuse; children
        // that are not SpdShopShowCaseItem are simply dropped.
        for (int i = 0; i < mItemContainer.getChildCount(); i++) {
            View view = mItemContainer.getChildAt(i);
            if (view instanceof SpdShopShowCaseItem) {
                mItemRecycler.push(((SpdShopShowCaseItem) view));
            }
        }
        mItemContainer.removeAllViews();
    }

    /**
     * Adds at most min(dish count, TARGET_ITEM_COUNT) cards. A null dish is skipped without being
     * replaced, so the dishes [a, null, c, d] give two cards: a at position 0 and c at position 2,
     * and d is never reached.
     */
    private void updateItems() {
        if (mMixQualityComboVO.getDishes() == null || mMixQualityComboVO.getDishes().size() < TARGET_ITEM_COUNT) {
            return;
        }
        mItemContainer.setVisibility(VISIBLE);
        List<MixQualityDish> dishes = mMixQualityComboVO.getDishes();
        for (int i = 0; i < dishes.size() && i < TARGET_ITEM_COUNT; i++) {
            MixQualityDish dish = dishes.get(i);
            if (dish == null) {
                //数据不可用就跳过
                continue;
            }
            SpdShopShowCaseItem itemView = getItemView();
            if (itemView == null) {
                continue;
            }
            if (dish != null) {
                // This writes the tab name onto the shared dish model before binding, so the label
                // stays on the object after the card is shown.
                dish.setTabName("顶部橱窗");
            }
            itemView.update(mShopCache, i, dish, mMixQualityComboVO);

            // Zero width with weight 1 makes the cards split the row evenly: three cards each take
            // a third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            mItemContainer.addView(itemView, params);
        }
    }

    /**
     * Reuses the card pushed most recently and inflates a new one only when the stack is empty.
     */
    private SpdShopShowCaseItem getItemView() {
        SpdShopShowCaseItem itemView;
        if (mItemRecycler.isEmpty()) {
            itemView = new SpdShopShowCaseItem(getContext());
        } else {
            itemView = mItemRecycler.pop();
        }
        return itemView;
    }

    /**
     * The arrow and the click handler appear only when there is a link; otherwise the listener is
     * set to null so a handler left by an earlier update cannot fire.
     */
    private void showTitle() {
        mTitleView.setVisibility(VISIBLE);
        mTitleContainer.setVisibility(VISIBLE);

        mTitleView.setText(mMixQualityComboVO.getTitle());

        String linkUrl = mMixQualityComboVO.getLinkUrl();
        if (!TextUtils.isEmpty(linkUrl)) {
            mTitleArrowView.setVisibility(VISIBLE);
            mTitleContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = mMixQualityComboVO.getLinkUrl();

                    // Promotion links go through UrlRouter with the decorate content and sequence
                    // "0"; all other links open through SchemeRouter.
                    if (url != null && url.startsWith("eleme://" + "restaurant_promotion")){
                        UrlRouter.from(getContext(), url)
                                .putParam("content", mMixQualityComboVO.getDecorateContent())
                                .putParam("sequence", "0")
                                .open();
                    } else {
                        SchemeRouter.open(getContext(), mMixQualityComboVO.getLinkUrl());
                    }

                    trackClickMore(view);
                }
            });
        } else {
            mTitleArrowView.setVisibility(GONE);
            mTitleContainer.setOnClickListener(null);
        }
    }

    /**
     * The "more" button shows only when a link exists, but the click listener on the poster is
     * attached either way.
     */
    private void showPoster() {
        mPosterLayout.setVisibility(VISIBLE);

        mPosterImageView.setImageUrl(mMixQualityComboVO.getPosterUrl());
        if (!TextUtils.isEmpty(mMixQualityComboVO.getLinkUrl())) {
            mPosterButtonView.setVisibility(VISIBLE);
        }

        mPosterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                SchemeRouter.open(getContext(), mMixQualityComboVO.getLinkUrl());

                trackClickMore(view);
            }
        });
    }

    /**
     * type and item_number are added only when a combo is stored; the spmd here is "4", while the
     * exposure event uses "1".
     */
    private void trackClickMore(View view) {
        Map<String, String> map = new ArrayMap<>();
        map.put("restaurant_id", mShopCache.getShop().getId());
        if (mMixQualityComboVO != null) {
            map.put("type", mMixQualityComboVO.getType());
            map.put("item_number", mMixQualityComboVO.getItemNumber());
        }
        map.put("more_click", "1");
        SpmTracker.trackClick(view, "click_shopwindow" , map, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "shopwindow";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(4);
            }
        });
    }
}
