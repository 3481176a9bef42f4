/*
 * Renders the header card for the first out-of-range shop in a search result, and offers the
 * remaining shops in a folding dialog. update reads the result's out-of-range list. It fills the
 * name, rating, sales, logo and delivery views from element 0, turns elements 1 onward into
 * FoldingShop entries, and reports an exposure. The expand row opens FoldingShopDialog with those
 * entries, and a click on the whole view opens the first shop's scheme and reports a click. Both
 * click paths read the query, entry code, URL and shop list that update stores, so they have data
 * only after update has run.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.component.widget.SpanTextView;
import me.ele.search.data.SearchResult;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.components.DividerFrameLayout;
import me.ele.search.utils.SearchClickTracker;
import me.ele.search.utils.SearchContextHelper;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchShopType;
import me.ele.search.utils.ShopTextUtils;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.search.views.hotwords.folding.FoldingShop;
import me.ele.search.views.hotwords.folding.FoldingShopDialog;

public class OutScopeBuyForMeHeaderView extends LinearLayout implements View.OnClickListener {

    static {
        ReportUtil.addClassCallTime(-19470765);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Shown only when there is a single shop with an empty name, and hidden whenever the expand
     * row is shown.
     */
    protected View maskReplaceLine;

    protected TextView moreVirtualShop;

    protected ImageView moreVirualShopArrow;
    /**
     * Scheme of the first shop. update overwrites it only with a non-empty scheme, and onClick
     * does nothing while it is empty.
     */
    private String mUrl;
    protected RelativeLayout deliveryMore;
    /**
     * Holds the shops after the first one. updateFoldingShops rebuilds it on every non-empty
     * update, and the list is handed to the dialog.
     */
    private List<FoldingShop> mFoldingShops = new ArrayList<>();
    /**
     * update fills this with addAll, and the trackers in update and onClick read its element 0.
     */
    private List<ShopWithFoods> mShopList = new ArrayList<>();
    protected DeliveryTipsHeaderView mDeliveryTipsHeaderView;
    protected DividerFrameLayout rootView;
    protected EleImageView logoView;
    protected TextView nameView;
    protected TextView scoreView;
    protected TextView saleView;
    protected SpanTextView feeInfoView;
    protected TextView deliveryTimeView;
    protected TextView deliveryDistanceView;
    protected SearchRecommendTextLayout searchRecommendTextLayout;
    protected View suggSplitline;

    public OutScopeBuyForMeHeaderView(Context context) {
        this(context, null);
    }

    public OutScopeBuyForMeHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutScopeBuyForMeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Saved on every update, even one with no shops, and passed to the dialog and to both
     * trackers.
     */
    private String mQuery;
    private int searchEntryCode;
    private Context mContext;

    private void init() {
        // Inflates into this view itself, so each findViewById below finds a child of the inflated
        // layout; the casts assume the layout's ids have these types.
        inflate(getContext(), R.layout.sc_search_out_of_scope_assign_header, this);
        mDeliveryTipsHeaderView = (DeliveryTipsHeaderView) findViewById(R.id.tips);
        rootView = findViewById(R.id.root);
        logoView = (EleImageView) findViewById(R.id.logo);
        nameView = (TextView) findViewById(R.id.shop_name);
        scoreView = (TextView) findViewById(R.id.score);
        saleView = (TextView) findViewById(R.id.sale);
        feeInfoView = (SpanTextView) findViewById(R.id.fee_info);
        deliveryTimeView = (TextView) findViewById(R.id.delivery_time);
        deliveryDistanceView = (TextView) findViewById(R.id.delivery_distance);
        searchRecommendTextLayout = (SearchRecommendTextLayout) findViewById(R.id.recommend_text);
        moreVirtualShop = (TextView) findViewById(R.id.more_virual_shop);
        deliveryMore = findViewById(R.id.sc_delivery_assign_expand);
        // The expand row gets its own single-click handler that goes to onClickArrow, separate
        // from the whole-view listener set below.
        deliveryMore.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onClickArrow(view);
            }
        });
        moreVirualShopArrow = (ImageView) findViewById(R.id.more_virual_shop_arrow);
        maskReplaceLine = findViewById(R.id.mask_replace_line);
        suggSplitline = findViewById(R.id.sugg_split_line);
        setOrientation(VERTICAL);
        // The view is its own click listener; onClick navigates only after update has stored a
        // URL.
        setOnClickListener(this);
    }

    public DeliveryTipsHeaderView getDeliveryTipsHeaderView() {
        return mDeliveryTipsHeaderView;
    }

    /**
     * When CollectionUtils.size reports no shops, this returns after saving the query and entry
     * code and leaves the views as they were. Otherwise element 0 drives the card. With count 3,
     * the more-text gets count - 1 = 2 and the expand row shows. With count 1, the expand row
     * hides and the split line's margin depends on whether the name is empty.
     */
    public void update(SearchResult result) {
        mQuery = result.getQueryString();
        searchEntryCode = result.getSearchEntryCode();
        int count = CollectionUtils.size(result.getOutOfRangeRestaurantList());
        if (count <= 0) {
            return;
        }
        final SearchShop shop = result.getOutOfRangeRestaurantList().get(0).getShop();
        if (!TextUtils.isEmpty(shop.getScheme())) {
            mUrl = shop.getScheme();
        }

        nameView.setText(shop.getName());
        if (count > 1) {
            // The resource string is formatted with the number of hidden shops, so a count of 4
            // yields 3.
            String str = getResources().getString(R.string.sc_delivery_assign_out_scope_more, count - 1);
            moreVirtualShop.setText(getMoreText(str));
            deliveryMore.setVisibility(VISIBLE);
            maskReplaceLine.setVisibility(GONE);
        } else {
            deliveryMore.setVisibility(GONE);
            // The cast needs suggSplitline's parent to be a RelativeLayout; the edited params are
            // set back below so the new margin takes effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) suggSplitline.getLayoutParams();
            // An empty name shows the mask line and moves the split line down 10 dp instead of 2
            // dp.
            if (TextUtils.isEmpty(shop.getName())) {
                maskReplaceLine.setVisibility(VISIBLE);
                layoutParams.topMargin = DensityUtils.dp2px(10.0f);
            } else {
                maskReplaceLine.setVisibility(GONE);
                layoutParams.topMargin = DensityUtils.dp2px(2.0f);
            }
            suggSplitline.setLayoutParams(layoutParams);
            // INVISIBLE rather than GONE keeps the split line's space in the layout when
            // separation is off.
            suggSplitline.setVisibility(result.isShowSeparate() ? VISIBLE : INVISIBLE);
        }
        searchRecommendTextLayout.update(shop);
        mShopList.addAll(result.getOutOfRangeRestaurantList());
        updateRatingAndSold(shop);
        updateLogo(shop.getImageUrl());
        updateDeliveryInfo(shop);
        updateFoldingShops(result.getOutOfRangeRestaurantList());
        // Exposure is reported for element 0 of mShopList, with position 0 and the SPECIALSHOP
        // type.
        SearchExposureTracker.track(this, "1", mShopList.get(0).getShop().getId(), mShopList.get(0).getShop().getRecommendTrack(),
                mShopList.get(0).getShop().getFormatDistance(), mQuery, SearchContextHelper.getInstance().getPageName(mContext),
                mShopList.get(0).getRankId(), searchEntryCode, 0, "自然结果", SearchShopType.SPECIALSHOP);
    }

    /**
     * Starts at index 1 because index 0 is shown in the header itself. A list of 3 yields 2
     * folding shops and a list of 1 yields none. Clearing first keeps repeated updates from
     * duplicating entries.
     */
    private void updateFoldingShops(List<ShopWithFoods> items) {
        mFoldingShops.clear();
        for (int i = 1; i < items.size(); ++i) {
            ShopWithFoods shopWithFoods = items.get(i);
            FoldingShop currentShop = new FoldingShop();
            currentShop.setId(shopWithFoods.getShop().getId());
            currentShop.setName(shopWithFoods.getShop().getName());
            currentShop.setRecommend(shopWithFoods.getShop().getRecommendTrack());
            currentShop.setRankid(shopWithFoods.getRankId());
            currentShop.setScheme(shopWithFoods.getShop().getScheme());
            currentShop.setFee(shopWithFoods.getShop().getDeliveryFeeTips());
            currentShop.setOrderLeadTime(shopWithFoods.getShop().getDeliverSpent());
            mFoldingShops.add(currentShop);
        }
    }

    public void onClickArrow(View view) {
        // The dialog receives the host activity resolved from the clicked view, the current query,
        // the folding list and the arrow view.
        FoldingShopDialog shopDialog = new FoldingShopDialog(ViewUtils.getActivity(view), mQuery, mFoldingShops, moreVirualShopArrow);
        shopDialog.show();
    }

    private void updateRatingAndSold(SearchShop shop) {
        scoreView.setText(shop.getRatingString());
        scoreView.setTextColor(shop.getRatingColor());
        // mutate gives this drawable its own state, so the color filter does not tint other uses
        // of the same resource.
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.sc_shop_cell_rating).mutate();
        // SRC_IN recolors the rating icon with the rating color, matching the text color set
        // above.
        drawable.setColorFilter(shop.getRatingColor(), PorterDuff.Mode.SRC_IN);
        scoreView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        String foodPopularityString = shop.getRecentFoodPopularityStr();
        String text = ShopTextUtils.getSalesDesc(shop);

        // Sales text shows only when the popularity string is non-empty and the shop's theme
        // allows the recent-order component; the ShopTextUtils sales description is appended after
        // it.
        if (StringUtils.isNotEmpty(foodPopularityString) && shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_RECENT_ORDER_NUM)) {
            saleView.setVisibility(View.VISIBLE);
            saleView.setText(foodPopularityString);
            saleView.append(text);
        } else {
            saleView.setVisibility(View.GONE);
        }
    }

    private CharSequence getMoreText(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // Colors the text blue from index 2 through the first 家 inclusive. The formatted string
        // must contain that character, or the end would fall before index 2 and setSpan throws.
        ssb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.blue)), 2, str.indexOf("家") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private void updateLogo(String imageUrl) {
        logoView.setImageUrl(imageUrl);
    }

    private void updateDeliveryInfo(SearchShop shop) {
        saleView.setText(shop.getRecentFoodPopularityStr());
        feeInfoView.setText(shop.getDeliveryFeeTips());

        // The minutes unit is appended to getDeliverSpent, so 30 becomes "30分钟".
        deliveryTimeView.setText(shop.getDeliverSpent() + "分钟");

        deliveryDistanceView.setText(shop.getFormatDistance());
    }

    @Override
    public void onClick(View v) {
        // Without a stored URL, the click neither navigates nor tracks.
        if (StringUtils.isNotEmpty(mUrl)) {
            RouterUtils.openUrl(getContext(), mUrl);
            // Click tracking mirrors the exposure call in update, with an extra null argument in
            // sixth position.
            SearchClickTracker.track(v, "1", mShopList.get(0).getShop().getId(), mShopList.get(0).getShop().getRecommendTrack(),
                    mShopList.get(0).getShop().getFormatDistance(), null, mQuery, SearchContextHelper.getInstance().getPageName(mContext),
                    mShopList.get(0).getRankId(), searchEntryCode, 0, "自然结果", SearchShopType.SPECIALSHOP);

        }
    }
}
