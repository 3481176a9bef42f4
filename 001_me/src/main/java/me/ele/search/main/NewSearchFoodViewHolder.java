/*
 * Binds one search-result shop cell, a ShopWithFoodsItem, into a row whose child views are looked
 * up once in the constructor. bind unpacks the item and calls bindShop. bindShop first stores the
 * shop, query, highlight words and position in fields. It then runs the private binders for the
 * badge, ad mark, delivery, rating, sales and fees, and finally the abstract hooks that subclasses
 * supply. The stored shop is state shared by every private binder, layoutFeeInfo and
 * toggleHomeCellTag, so bindShop must run before any of them. The static createViewHolder picks
 * the big or normal subclass together with its layout.
 */
package me.ele.search.main;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.SpanTextView;
import me.ele.search.SearchExposeListener;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.items.ShopWithFoodsItem;
import me.ele.search.utils.EMViewHolder2;
import me.ele.search.utils.FeeInfoHelper;
import me.ele.search.utils.SearchEntryRefer;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchFoodListView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.service.address.AddressService;

/**
 * Subclasses supply the layout-specific parts through the abstract hooks; this base class never
 * inflates views itself, it only finds them by id.
 */
public abstract class NewSearchFoodViewHolder extends EMViewHolder2<ShopWithFoodsItem> {

    /**
     * Every method below opens with the same check: when AndroidInstantRuntime reports support for
     * the method's id string, the arguments are forwarded to this object and the method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    private List<String> highlightWords;
    protected String queryString;
    protected int position;
    protected SearchShop shop;
    protected ShopWithFoods shopWithFoods;

    protected SearchEntryRefer expandHelper = new SearchEntryRefer();

    /**
     * Created lazily by layoutFeeInfo on its first retry and reused for later retries; a Handler
     * built with no arguments posts to the looper of the thread that creates it.
     */
    private Handler handler;

    protected AddressService shopService = BaseApplication.getInstance(AddressService.class);

    TextView shopNameView;
    EleImageView shopLogo;
    TextView deliverInfoView;
    SpanTextView feeInfoView;
    TextView monthSalesView;
    SearchCellDeliveryLayout deliveryLayout;

    protected ImageView brandIndicator;

    // 广告标示
    protected View adIndicator;
    protected TextView scoreView;
    protected ExpandableLabelFlowLayout tagContainer;
    protected SearchFoodListView foodListView;
    protected SearchRecommendTextLayout recommendLayout;


    static {
        // Registers the class with ReportUtil when it is loaded.
        ReportUtil.addClassCallTime(1265266528);
    }

    /**
     * The style flag picks the subclass: true inflates the big layout into
     * BigSizeSearchFoodViewHolder, and false inflates sc_search_shop_item into
     * NormalSizeSearchFoodViewHolder. attachToRoot is false because the RecyclerView attaches the
     * row itself.
     */
    public static EMViewHolder2 createViewHolder(ViewGroup parent, boolean useNewStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29761")) {
            return (EMViewHolder2) ipChange.ipc$dispatch("29761", new Object[]{parent, Boolean.valueOf(useNewStyle)});
        }
        if (useNewStyle) {
            return new BigSizeSearchFoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_new_big_search_food_shop_item_layout, parent, false));
        }
        return new NormalSizeSearchFoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_search_shop_item, parent, false));
    }

    /**
     * Each lookup runs once per holder, so binding never searches the view tree again; a layout
     * lacking one of these ids leaves that field null.
     */
    NewSearchFoodViewHolder(View itemView) {
        super(itemView);
        this.shopNameView = (TextView) itemView.findViewById(R.id.shop_name);
        this.shopLogo = (EleImageView) itemView.findViewById(R.id.shop_logo);
        this.deliverInfoView = (TextView) itemView.findViewById(R.id.deliver_info);
        this.feeInfoView = (SpanTextView) itemView.findViewById(R.id.fee_info);
        this.monthSalesView = (TextView) itemView.findViewById(R.id.food_month_sales);
        this.deliveryLayout = (SearchCellDeliveryLayout) itemView.findViewById(R.id.delivery);
        this.brandIndicator = (ImageView) itemView.findViewById(R.id.brand_indicator);
        this.adIndicator = itemView.findViewById(R.id.ad_indicator);
        this.scoreView = (TextView) itemView.findViewById(R.id.score);
        this.tagContainer = (ExpandableLabelFlowLayout) itemView.findViewById(R.id.tag_container);
        this.foodListView = (SearchFoodListView) itemView.findViewById(R.id.food_list);
        this.recommendLayout = (SearchRecommendTextLayout) itemView.findViewById(R.id.recommend_layout);
    }

    @Override
    public void bind(ShopWithFoodsItem data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29729")) {
            ipChange.ipc$dispatch("29729", new Object[]{this, data});
            return;
        }
        // The item's UT index, not the adapter position, becomes the position passed on to the
        // click and tag hooks.
        int index = data.getUTIndex().getIndex();
        bindShop(data.getHighlightWords(), data.getQueryString(), data.getShopWithFoods(), index, data.getOnAdShopExposeListener());
    }

    public void bindShop(List<String> highlightWords, final String query, final ShopWithFoods shopWithFoods, final int position, final SearchExposeListener exposeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29778")) {
            ipChange.ipc$dispatch("29778", new Object[]{this, highlightWords, query, shopWithFoods, Integer.valueOf(position), exposeListener});
            return;
        }
        // This shows the badge only for brand shops; bindBrandIndicator below then sets its final
        // visibility and image, so star and new shops get it too.
        this.brandIndicator.setVisibility(shopWithFoods.getShop().isBrand() ? 0 : 8);
        this.shopNameView.setText(shopWithFoods.getShop().getName());
        // The fields must be stored before the binders below run, because each of them reads
        // this.shop rather than a parameter.
        this.shopWithFoods = shopWithFoods;
        this.shopLogo.setImageUrl(ImageUrlBuilder.of(shopWithFoods.getShop().getImageUrl()));
        this.shop = shopWithFoods.getShop();
        this.highlightWords = highlightWords;
        this.queryString = query;
        this.position = position;

        bindBrandIndicator();
        bindAdIndicator();
        bindDelivery();
        bindRatingAndSales();
        bindCustomViews();
        bindExtras();

        // Restores the expand state kept on the shop model, so a recycled holder shows the state
        // of its current shop and not that of the shop it showed before.
        onHomeCellTagExpandChanged(shop.isHomeCellTagExpand());
        bindExtraData(shopWithFoods);
        bindFooter();

        // The listener captures this call's parameters, so a click reports the shop, query and
        // position from the bind that installed it.
        itemView.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(445389805);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29670")) {
                    ipChange.ipc$dispatch("29670", new Object[]{this, v});
                } else {
                    NewSearchFoodViewHolder.this.onShopClick(v, shopWithFoods, query, position);
                }
            }
        });
        // An exposure listener is added only when the shop has a non-empty bidding value.
        if (!(shopWithFoods.getShop() == null || !StringUtils2.isNotEmpty(shopWithFoods.getShop().getBidding()))) {
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(445389806);
                    ReportUtil.addClassCallTime(-1859085092);
                }

                // Reports the row to the expose listener on attach, but only if a listener was
                // passed in.
                public void onViewAttachedToWindow(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29593")) {
                        ipChange.ipc$dispatch("29593", new Object[]{this, v});
                    } else if (exposeListener != null) {
                        exposeListener.onExpose(NewSearchFoodViewHolder.this.itemView, shopWithFoods);
                    }
                }

                // The listener removes itself on detach, so it stops reporting once the row has
                // left the window.
                public void onViewDetachedFromWindow(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29599")) {
                        ipChange.ipc$dispatch("29599", new Object[]{this, v});
                        return;
                    }
                    NewSearchFoodViewHolder.this.itemView.removeOnAttachStateChangeListener(this);
                }
            });
        }
        // Runs last, after click and exposure wiring, handing the same query, data and position to
        // the subclass.
        onTagClick(query, shopWithFoods, position);
    }

    /**
     * Picks one badge by priority: star, then brand, then new. A shop with none of these flags
     * hides the view (8 is View.GONE, 0 is View.VISIBLE).
     */
    private void bindBrandIndicator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29811")) {
            ipChange.ipc$dispatch("29811", new Object[]{this});
            return;
        }
        Drawable indicatorDrawable = null;
        if (this.shop.isStar()) {
            indicatorDrawable = ResourceUtils.getDrawable(R.drawable.sc_icon_star);
        } else if (this.shop.isBrand()) {
            indicatorDrawable = ResourceUtils.getDrawable(R.drawable.sc_premium_shop_indicator);
        } else if (this.shop.isNew()) {
            indicatorDrawable = ResourceUtils.getDrawable(R.drawable.sc_icon_new_shop);
        }
        if (indicatorDrawable == null) {
            this.brandIndicator.setVisibility(8);
            return;
        }
        this.brandIndicator.setImageDrawable(indicatorDrawable);
        this.brandIndicator.setVisibility(0);
    }

    private void bindAdIndicator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29796")) {
            ipChange.ipc$dispatch("29796", new Object[]{this});
        } else if (shop.isAd()) {
            this.adIndicator.setVisibility(View.VISIBLE);
        } else {
            this.adIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Trims the fee text when it comes too close to the delivery text. The right edge of
     * feeInfoView (its x plus its width) is compared with the x of deliverInfoView. If the
     * distance in either direction is under 6 dp, the pieces are rebuilt and the last one is
     * dropped. Example: fee at x 100 with width 200 gives a right edge of 300. Delivery at x 306
     * is 6 px away, which is under 6 dp on a density-2 screen (12 px), so the last piece goes.
     */
    protected void layoutFeeInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29750")) {
            ipChange.ipc$dispatch("29750", new Object[]{this});
            return;
        }
        float right = this.feeInfoView.getX() + ((float) this.feeInfoView.getWidth());
        float left = this.deliverInfoView.getX();
        // not laid out yet, retry later
        if (right == 0.0f && left == 0.0f) {
            if (this.handler == null) {
                this.handler = new Handler();
            }
            // Both values are zero before the first layout pass. Each retry can post another one,
            // so the check repeats every 500 ms until either position is non-zero.
            this.handler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(445389807);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29461")) {
                        ipChange.ipc$dispatch("29461", new Object[]{this});
                    } else {
                        NewSearchFoodViewHolder.this.layoutFeeInfo();
                    }
                }
            }, 500);
        } else if (Math.abs(left - right) < ((float) ScreenUtils.dp2px(6.0f))) {
            List<SpanTextView.SpanPiece> feeInfoPieceList = FeeInfoHelper.buildPieces(this.shop, isFoodListVisible(), isFoodListVisible());
            // A list of a single piece is left alone, so the view always keeps at least one piece.
            if (feeInfoPieceList.size() > 1) {
                feeInfoPieceList.remove(feeInfoPieceList.size() - 1);
                this.feeInfoView.reset();
                for (SpanTextView.SpanPiece piece : feeInfoPieceList) {
                    this.feeInfoView.addPiece(piece);
                }
                this.feeInfoView.display();
            }
        }
    }

    /**
     * Binds score, monthly sales and fee pieces. The score text is split at the character with
     * code 20998: the text before it gets 14 dip and that character gets 12 dip, and 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Example: a score of length 4 with that character at index
     * 3 gets 14 dip over 0..3 and 12 dip over 3..4. The literal string compared against, and any
     * text without that character, stay unstyled.
     */
    private void bindRatingAndSales() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29801")) {
            ipChange.ipc$dispatch("29801", new Object[]{this});
            return;
        }
        String sales = this.shop.getRecentFoodPopularityStr();
        String score = this.shop.getRatingString();
        SpannableString spannableScore = new SpannableString(score);
        if (!TextUtils.equals("暂无评分", score) && spannableScore.toString().indexOf(20998) >= 0) {
            spannableScore.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableScore.toString().indexOf(20998), 33);
            spannableScore.setSpan(new AbsoluteSizeSpan(12, true), spannableScore.toString().indexOf(20998), spannableScore.toString().indexOf(20998) + 1, 33);
        }
        this.scoreView.setText(spannableScore);
        this.scoreView.setTextColor(this.shop.getRatingColor());
        // mutate gives this drawable its own state, so tinting it with the rating color leaves
        // other users of the same resource unchanged.
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.sc_shop_cell_rating).mutate();
        drawable.setColorFilter(this.shop.getRatingColor(), PorterDuff.Mode.SRC_IN);
        this.scoreView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.scoreView.setVisibility(View.VISIBLE);

        // Sales show only when the theme allows the recent-order component and the popularity
        // count is above zero; in every other case the view is gone.
        if (this.shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_RECENT_ORDER_NUM)) {
            this.monthSalesView.setText(sales);
            if (this.shop.getRecentFoodPopularity() > 0) {
                this.monthSalesView.setVisibility(View.VISIBLE);
            } else {
                this.monthSalesView.setVisibility(View.GONE);
            }
        } else {
            this.monthSalesView.setVisibility(View.GONE);
        }

        // Builds the full fee text here; layoutFeeInfo may later trim its last piece if space runs
        // short.
        List<SpanTextView.SpanPiece> spanTextVoList = FeeInfoHelper.buildPieces(this.shop, isFoodListVisible(), isFoodListVisible());
        this.feeInfoView.reset();
        for (SpanTextView.SpanPiece piece : spanTextVoList) {
            this.feeInfoView.addPiece(piece);
        }
        this.feeInfoView.display();
    }

    private void bindDelivery() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29798")) {
            ipChange.ipc$dispatch("29798", new Object[]{this});
        } else {
            this.deliveryLayout.update(this.shop);
        }
    }

    /**
     * bindShop calls these hooks in the order bindCustomViews, bindExtras,
     * onHomeCellTagExpandChanged, bindExtraData, bindFooter, onTagClick. isFoodListVisible is
     * already asked while fee pieces are built, before bindCustomViews, so its answer must not
     * rely on anything set by that hook or later.
     */
    protected abstract void bindExtraData(ShopWithFoods shopWithFoods);

    protected abstract void onTagClick(String query, ShopWithFoods shopWithFoods, int position);

    protected abstract void onHomeCellTagExpandChanged(boolean expand);

    /**
     * Flips the flag stored on the shop model before telling the subclass, so the new state also
     * comes back when bindShop rebinds this shop.
     */
    protected void toggleHomeCellTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29774")) {
            ipChange.ipc$dispatch("29774", new Object[]{this});
            return;
        }
        boolean shouldExpand = !this.shop.isHomeCellTagExpand();
        this.shop.setHomeCellTagExpand(shouldExpand);
        onHomeCellTagExpandChanged(shouldExpand);
    }

    protected abstract void onShopClick(View view, ShopWithFoods shopWithFoods, String query, int position);

    protected abstract void bindFooter();

    protected abstract boolean isFoodListVisible();

    protected abstract void bindCustomViews();

    protected abstract void bindExtras();

    /**
     * Fixed label strings that subclasses may override.
     */
    protected String getBrandShopLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29747")) {
            return (String) ipChange.ipc$dispatch("29747", new Object[]{this});
        }
        return "品带店";
    }

    protected String getNaturalResultLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29741")) {
            return (String) ipChange.ipc$dispatch("29741", new Object[]{this});
        }
        return "自然结果";
    }
}
