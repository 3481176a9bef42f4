/*
 * Renders one full-width shop row in the search result list, with the shop's name, logo, rating,
 * fees, delivery info, coupons, status badges, tags, cart count and a nested food list, and
 * reports exposure and click tracking for the row. The list binds the row through onBind, then
 * bindCell, bindWithExposeListener and bindFoods. bindFoods stores the keyword, rank id and shop,
 * then bindClick runs bindShop, which calls the update* steps in a fixed order, and updateFoodList
 * fills the foods. The shop, type, query and rank id are kept in fields so the click handler, the
 * cart-event handler and the posted LabelTrimTask can read them later. The row subscribes to the
 * event bus while attached to a window so cart changes refresh its item count badge.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.ViewUtils4;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.o2oads.track.CpaEventBuilder;
import me.ele.router.RouteRequest;
import me.ele.search.ExposeListener;
import me.ele.search.SearchCacheManager;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.cell.TypedShopCell;
import me.ele.search.utils.ClickTracker;
import me.ele.search.utils.PriceSpanHelper;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchSpmType;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.ShopSpanBuilder;
import me.ele.search.utils.ShopStatusHelper;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.MaskLinearLayout;
import me.ele.search.xsearch.widgets.view.MyConstraintLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchFoodListView;
import me.ele.search.views.SearchShopLogoView;
import me.ele.search.views.SearchShopNameView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;
import me.ele.service.cart.item.CartLine;
import me.ele.service.cart.control.CartController;

public class ShopCellWidget extends SearchWidgetViewHolder {
    /**
     * Hot-patch hook used by every method: when AndroidInstantRuntime.support reports this
     * method's key, the arguments go to ipc$dispatch and the body that follows is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Factory the list framework calls to build this widget; it is the only way to construct one,
     * because the constructor is private.
     */
    public static final CellFactory.CellWidgetCreator cellWidgetCreator = new CellFactory.CellWidgetCreator() {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public Object create(Object param) {
            // The framework hands over an untyped parameter, which must be a CellWidgetParamsPack
            // or the cast throws.
            return createWidget((CellFactory.CellWidgetParamsPack) param);
        }

        @NonNull
        public WidgetViewHolder createWidget(CellFactory.CellWidgetParamsPack params) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4656")) {
                return (WidgetViewHolder) change.ipc$dispatch("4656", new Object[]{this, params});
            }

            // A pre-inflated view from the shared shop-cell cache is used when there is one, which
            // saves the cost of inflating during scrolling; only an empty cache falls back to
            // inflating with attachToRoot false.
            View view = SearchCacheManager.shopCellCache.get(R.layout.sc_search_shop_item);
            if (view == null) {
                view = LayoutInflater.from(params.activity).inflate(R.layout.sc_search_shop_item, params.viewGroup, false);
            }
            // Queues another pre-inflation right away, so the cache is refilled for the next row
            // that gets created.
            SearchCacheManager.shopCellCache.preInflate(R.layout.sc_search_shop_item, params.viewGroup);
            return new ShopCellWidget(view, params.activity, params.parent, params.listStyle, params.boundWidth, (SearchBarModelAdapter) params.modelAdapter);
        }
    };

    /**
     * Single click listener kept on the root view; the per-bind behaviour is swapped in through
     * setListener, so rebinding never has to reattach a listener to the view.
     */
    protected ShopCellClickHelper clickHelper = new ShopCellClickHelper();
    protected SearchShop shop;
    protected MyConstraintLayout root;
    protected RelativeLayout recommendTopLayout;
    protected SearchRecommendTextLayout recommendTop;
    protected SearchShopLogoView logo;
    protected EleImageView shopLabel;
    protected TextView foodNum;
    protected SearchShopNameView shopName;
    protected TextView score;
    protected TextView sale;
    protected SearchCellDeliveryLayout delivery;
    protected SpanTextView feeInfo;
    protected RelativeLayout couponInfoParent;
    protected TextView couponPrice;
    protected TextView couponName;
    protected TextView couponNumber;
    protected TextView couponExpireTime;
    protected RelativeLayout couponDisplayParent;
    protected TextView couponDisplayDiscount;
    protected TextView couponDisplayPriceNameNum;
    protected TextView couponDisplayBuyingPrice;
    protected TextView distanceTime;
    protected View shopMore;
    protected SearchRecommendTextLayout recommendText;
    protected RelativeLayout shopStatusWrapper;
    protected RoundButton shopStatus;
    protected RoundButton shopStatusSecond;
    protected ExpandableLabelFlowLayout tagContainer;
    protected MaskLinearLayout maskContainer;
    protected SearchFoodListView foodList;
    /**
     * Adapter position from the last bindShop; it is read again later by updateFoodList.
     */
    private int position;
    private ShopWithFoods foods;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; onCtxDestroy reads it to decide
     * whether an event-bus unregister is still needed.
     */
    private boolean attached;
    protected String rankId;
    /**
     * Search keyword from the last bindFoods. It starts as an empty string so the click and
     * food-list code never read null before the first bind.
     */
    private String queryString = "";
    /**
     * Cell type string set in bindCell. Comparing it with the shop-with-products label decides
     * whether tracking and the food-list scope use the SHOP or the FOOD variant.
     */
    private String type;
    private ReferUtils exposureTracker = new ReferUtils();

    @Override
    protected void onBind(int position, Object o) {
        // The framework hands over an untyped model; here it must be a TypedShopCell.
        bindCell(position, (TypedShopCell) o);
    }

    private ShopCellWidget(View itemView, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, int boundWidth, SearchBarModelAdapter modelAdapter) {
        super(itemView, activity, parent, listStyle, boundWidth, modelAdapter);
        // Every child view is looked up once here and kept in a field, so binding never has to
        // search the view tree again.
        root = (MyConstraintLayout) itemView.findViewById(R.id.root);
        recommendTopLayout = (RelativeLayout) itemView.findViewById(R.id.recommend_top_layout);
        recommendTop = (SearchRecommendTextLayout) itemView.findViewById(R.id.recommend_top);
        logo = (SearchShopLogoView) itemView.findViewById(R.id.logo);
        shopLabel = (EleImageView) itemView.findViewById(R.id.sc_shop_label);
        foodNum = (TextView) itemView.findViewById(R.id.food_num);
        shopName = (SearchShopNameView) itemView.findViewById(R.id.shop_name);
        score = (TextView) itemView.findViewById(R.id.score);
        sale = (TextView) itemView.findViewById(R.id.sale);
        delivery = (SearchCellDeliveryLayout) itemView.findViewById(R.id.delivery);
        feeInfo = (SpanTextView) itemView.findViewById(R.id.fee_info);
        couponInfoParent = (RelativeLayout) itemView.findViewById(R.id.coupon_info_parent);
        couponPrice = (TextView) itemView.findViewById(R.id.coupon_price);
        couponName = (TextView) itemView.findViewById(R.id.coupon_name);
        couponNumber = (TextView) itemView.findViewById(R.id.coupon_number);
        couponExpireTime = (TextView) itemView.findViewById(R.id.coupon_expire_time);
        couponDisplayParent = (RelativeLayout) itemView.findViewById(R.id.coupon_display_parent);
        couponDisplayDiscount = (TextView) itemView.findViewById(R.id.coupon_display_discount);
        couponDisplayPriceNameNum = (TextView) itemView.findViewById(R.id.coupon_display_price_name_num);
        couponDisplayBuyingPrice = (TextView) itemView.findViewById(R.id.coupon_display_buying_price);
        distanceTime = (TextView) itemView.findViewById(R.id.distance_time);
        shopMore = itemView.findViewById(R.id.shop_more);
        recommendText = (SearchRecommendTextLayout) itemView.findViewById(R.id.recommend_text);
        shopStatusWrapper = (RelativeLayout) itemView.findViewById(R.id.shop_status_wrapper);
        shopStatus = (RoundButton) itemView.findViewById(R.id.shop_status);
        shopStatusSecond = (RoundButton) itemView.findViewById(R.id.shop_status_second);
        tagContainer = itemView.findViewById(R.id.tag_container);
        maskContainer = itemView.findViewById(R.id.mask_container);
        foodList = itemView.findViewById(R.id.food_list);

        // Tagging the item view with the widget lets code that only holds the view get back to
        // this holder.
        itemView.setTag(this);
        // Clicks go through clickHelper, which ignores them until a shop has been bound.
        root.setOnClickListener(clickHelper);

        // Makes the small "more" button's touch target larger by 30 on each side without changing
        // how it looks.
        ViewUtils3.expandTouchArea(shopMore, 30, 30, 30, 30);
    }

    public void setCellClickListener(View.OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4331")) {
            change.ipc$dispatch("4331", new Object[]{this, listener});
            return;
        }
        // Replaces the previous listener. Only one cell listener is active at a time.
        clickHelper.setListener(listener);
    }

    public void bindShop(SearchShop shop, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4637")) {
            change.ipc$dispatch("4637", new Object[]{this, shop, position});
            return;
        }
        // The shop and position are stored first, because every update* helper below reads the
        // fields rather than taking parameters.
        this.shop = shop;
        this.position = position;
        // A shop outside the delivery area makes the row unclickable, unless out-of-area ordering
        // is allowed for it.
        root.setEnabled(shop.isInDeliveryArea() || shop.isEnableOutDeliveryArea());
        updateShopLabel();
        updateQty();
        updateShopName();
        // Coupons must be laid out before updateRecommend, because that step hides the
        // recommendation text whenever a coupon block is visible.
        updateCoupons();
        updateDistanceTime();
        updateRating();
        // Fee spans are filled before updateDelivery, which posts a task that measures feeInfo
        // against the delivery label and may shorten it.
        updateFeeInfo();
        updateDelivery();
        updateRecommend();
        updateShopStatus();
        updateTags(shop.isHomeCellTagExpand());
        updateMask();
        setCellBackground();
        // The "more" button is hidden at the end of every bind, so rows never show it.
        hideShopMore();
    }

    /**
     * Subclasses can override this to use a different background; by default it is the selector
     * drawable that gives pressed-state feedback.
     */
    protected void setCellBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4517")) {
            change.ipc$dispatch("4517", new Object[]{this});
            return;
        }
        ViewUtils4.setBackground(root, ResourceHelper.getDrawable(R.drawable.sc_selector_shop_cell_background));
    }

    private void updateMask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4571")) {
            change.ipc$dispatch("4571", new Object[]{this});
            return;
        }

        // The whole row is greyed out with the mask when ShopStatusHelper reports the shop as
        // unavailable.
        boolean showMask = ShopStatusHelper.isShopUnavailable(shop);

        maskContainer.setShowMask(showMask);
    }

    private void updateTags(boolean isExpand) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4631")) {
            change.ipc$dispatch("4631", new Object[]{this, isExpand});
            return;
        }

        // The shop's tag view model fills the tag container itself.
        shop.tagViewModel.bindTags(tagContainer);
    }

    private void updateShopStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4616")) {
            change.ipc$dispatch("4616", new Object[]{this});
            return;
        }

        // An empty status text hides the whole status area. A non-empty one shows the primary
        // badge, coloured with the shop's status colour.
        String shopStatus = ShopStatusHelper.shopStatusText(shop);
        if (StringUtils2.isNotEmpty(shopStatus)) {
            this.shopStatus.setText(shopStatus);
            this.shopStatus.setBackgroundColor(ShopStatusHelper.shopStatusColor(shop));
            this.shopStatus.setVisibility(View.VISIBLE);
            this.shopStatusWrapper.setVisibility(View.VISIBLE);
            String shopStatusHint = ShopStatusHelper.shopStatusHint(shop);
            // When there is a secondary hint, it shows in a second badge whose text uses the same
            // status colour.
            if (StringUtils2.isNotEmpty(shopStatusHint)) {
                this.shopStatusSecond.setText(shopStatusHint);
                this.shopStatusSecond.setTextColor(ShopStatusHelper.shopStatusColor(shop));
                // A 1-pixel stroke in the status colour then outlines the wrapper around both
                // badges. Without a hint the stroke width is set to 0. Both branches cast the
                // wrapper background, so it must be a GradientDrawable.
                this.shopStatusSecond.setVisibility(View.VISIBLE);
                ((GradientDrawable) shopStatusWrapper.getBackground()).setStroke(1, ShopStatusHelper.shopStatusColor(shop));
            } else {
                this.shopStatusSecond.setVisibility(View.GONE);
                ((GradientDrawable) shopStatusWrapper.getBackground()).setStroke(0, ShopStatusHelper.shopStatusColor(shop));
            }
        } else {
            this.shopStatusWrapper.setVisibility(View.GONE);
        }
    }

    private void updateRecommend() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4589")) {
            change.ipc$dispatch("4589", new Object[]{this});
            return;
        }

        // The recommendation text is refreshed first, and then its visibility is decided: a
        // visible coupon block takes priority over it.
        recommendText.update(shop);
        if (couponInfoParent.getVisibility() == View.VISIBLE || couponDisplayParent.getVisibility() == View.VISIBLE) {
            recommendText.setVisibility(View.GONE);
        } else {
            // With no coupon block, the text is shown only when the shop has at least one
            // recommendation reason.
            if (shop.getCountForRecommendReason() != 0) {
                recommendText.setVisibility(View.VISIBLE);
            }
        }

        // The top recommendation banner has its own layout. A null top-reasons value hides that
        // layout.
        if (shop.getRecommendReasonsTop() == null) {
            recommendTopLayout.setVisibility(View.GONE);
        } else {
            recommendTop.setTextRecommendTop(shop);
            recommendTopLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateShopLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4560")) {
            change.ipc$dispatch("4560", new Object[]{this});
            return;
        }

        // The logo and its label overlay are refreshed from the shop before the promotion label is
        // handled.
        logo.update(shop);
        logo.resetShopLabelView(shop);
        String promotionLabel = shop.getPromotionLabel();
        if (StringUtils2.isEmpty(promotionLabel)) {
            shopLabel.setVisibility(View.GONE);
        } else {
            // The promotion label image is requested at exactly 34×14 dp. The same pixel values
            // are then written into its layout params so the view matches the image.
            int width = ScreenUtil2.dpToPx(34.0F);
            int height = ScreenUtil2.dpToPx(14.0F);
            // Pushes the label 4 dp down and sets its size. The shop name is then moved 2 dp to
            // the right of the label.
            shopLabel.setImageUrl(ImageUrlBuilder.of(promotionLabel).setSizeDp(width, height));
            ((RelativeLayout.LayoutParams) shopLabel.getLayoutParams()).topMargin = ScreenUtil2.dpToPx(4.0F);
            ((RelativeLayout.LayoutParams) shopLabel.getLayoutParams()).width = width;
            ((RelativeLayout.LayoutParams) shopLabel.getLayoutParams()).height = height;
            shopLabel.setVisibility(View.VISIBLE);

            ((RelativeLayout.LayoutParams) shopName.getLayoutParams()).leftMargin = ScreenUtil2.dpToPx(2.0F);
        }
    }

    private void updateQty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4520")) {
            change.ipc$dispatch("4520", new Object[]{this});
            return;
        }

        // Reads the cart for this shop's id. A count of 0 hides the badge, and any other count is
        // shown as a number.
        int qty = BaseApplication.getInstance(CartController.class).findItem(shop.getId()).getQty();
        if (qty != 0) {
            foodNum.setText(String.valueOf(qty));
            foodNum.setVisibility(View.VISIBLE);
        } else {
            foodNum.setVisibility(View.GONE);
        }
    }

    private void updateDistanceTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4545")) {
            change.ipc$dispatch("4545", new Object[]{this});
            return;
        }

        // Builds "<minutes>  <distance>". For example, a delivery time of 30 gives the formatted
        // minutes string, then two spaces, then the formatted distance. A time of 0 or less leaves
        // only the distance.
        String distance = shop.getFormatDistance();
        StringBuilder sb = new StringBuilder();
        if (shop.getDeliverSpent() > 0) {
            sb.append(ResourceHelper.getFormattedString(R.string.sc_xx_minute, shop.getDeliverSpent()));
            sb.append("  ");
        }
        sb.append(distance);
        String text = sb.toString();
        // The view is hidden only when the joined text is empty.
        if (StringUtils2.isNotEmpty(text)) {
            distanceTime.setText(text);
            distanceTime.setVisibility(View.VISIBLE);
        } else {
            distanceTime.setVisibility(View.GONE);
        }
    }

    private void updateFeeInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4549")) {
            change.ipc$dispatch("4549", new Object[]{this});
            return;
        }

        // ShopSpanBuilder builds the fee pieces. The view is reset before the pieces are added, so
        // pieces from the previous shop on this recycled row do not pile up.
        List<SpanTextView.SpanPiece> spans = ShopSpanBuilder.getShopSpans(shop);
        feeInfo.reset();
        for (SpanTextView.SpanPiece span : spans) {
            feeInfo.addPiece(span);
        }
        feeInfo.display();
    }

    private void updateDelivery() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4533")) {
            change.ipc$dispatch("4533", new Object[]{this});
            return;
        }

        delivery.update(shop);
        // The trim runs through post, so it happens after layout, when feeInfo and delivery have
        // real positions and widths.
        postTrimFeeInfo();
    }

    private void postTrimFeeInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4310")) {
            change.ipc$dispatch("4310", new Object[]{this});
            return;
        }

        // The task holds the widget weakly, so a pending post does not keep the widget reachable.
        feeInfo.post(new LabelTrimTask(this));
    }

    private void updateShopName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4605")) {
            change.ipc$dispatch("4605", new Object[]{this});
            return;
        }

        shopName.updateContent(shop);
    }

    private void updateCoupons() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4528")) {
            change.ipc$dispatch("4528", new Object[]{this});
            return;
        }

        // Only the first coupon is displayed. Two layouts are used: a "you already have it" block
        // for purchased coupons and a purchase offer block otherwise. At most one of them is
        // visible.
        List<SearchShop.CouponInfo> couponInfos = shop.couponInfos;
        if (!shop.hasCoupons()) {
            couponInfoParent.setVisibility(View.GONE);
            couponDisplayParent.setVisibility(View.GONE);
        } else {
            SearchShop.CouponInfo couponInfo = couponInfos.get(0);
            if (couponInfo.hasPurchased) {
                couponDisplayParent.setVisibility(View.GONE);
                // The purchased block needs a name, an amount and a tips line. If any of them is
                // empty, the block is hidden.
                if (TextUtils.isEmpty(couponInfo.name) || TextUtils.isEmpty(couponInfo.amountDesc) || TextUtils.isEmpty(couponInfo.tips)) {
                    couponInfoParent.setVisibility(View.GONE);
                } else {
                    String amountDesc = couponInfo.amountDesc;
                    // Shows the quantity as " × <amountDesc>". For example, an amountDesc of "2"
                    // gives " × 2".
                    couponNumber.setText(String.format(" × %s", amountDesc));
                    String tips = couponInfo.tips;
                    couponExpireTime.setText(tips);
                    String price = couponInfo.price;
                    // With a price, the "you have" prefix goes before the formatted price and the
                    // name sits in its own view. Without a price, the price view is hidden and the
                    // prefix goes straight onto the name.
                    if (!TextUtils.isEmpty(price)) {
                        String hasText = "您有";
                        int yuanStartSize = 11;
                        int yuanEndSize = 11;
                        // String.format turns whatever formatYuanText returns into plain text
                        // inside "you have" + price.
                        couponPrice.setText(String.format("%s%s", hasText, PriceSpanHelper.formatYuanText(price, yuanStartSize, yuanEndSize, 0xFFFF4B33)));
                        couponName.setText(couponInfo.name);
                        couponPrice.setVisibility(View.VISIBLE);
                        couponExpireTime.setTextColor(ResourceHelper.getColor(R.color.sc_search_shop_item_coupon_price));
                    } else {
                        couponPrice.setVisibility(View.GONE);
                        couponName.setText(String.format("您有%s", couponInfo.name));
                        couponExpireTime.setTextColor(ResourceHelper.getColor(R.color.sc_search_shop_item_coupon_price));
                    }
                    couponInfoParent.setVisibility(View.VISIBLE);
                }
            } else {
                // Offer block: the flag starts true and is cleared by any missing part, whether
                // the discount, the name or amount pair, or the buying price. Parts that are
                // present still get their text set.
                couponInfoParent.setVisibility(View.GONE);
                boolean couponDisplayIsVisible = true;
                String discount = couponInfo.discount;
                if (!TextUtils.isEmpty(discount)) {
                    couponDisplayDiscount.setText(discount);
                } else {
                    couponDisplayIsVisible = false;
                }
                String name = couponInfo.name;
                String amountDesc = couponInfo.amountDesc;
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(amountDesc)) {
                    String price = couponInfo.price;
                    String priceNameNumStr = "";
                    // With price "5", name "X" and amount "2", this gives "（ <formatted 5>X × 2
                    // ）". Without a price it gives "（ X × 2 ）".
                    if (!TextUtils.isEmpty(price)) {
                        String stringFormat = "（ %s%s × %s ）";
                        int yuanStartSize = 11;
                        int yuanEndSize = 11;
                        int yuanColor = 0xFF666666;
                        priceNameNumStr = String.format(stringFormat, PriceSpanHelper.formatYuanText(price, yuanStartSize, yuanEndSize, yuanColor), name, amountDesc);
                    } else {
                        priceNameNumStr = String.format("（ %s × %s ）", name, amountDesc);
                    }
                    couponDisplayPriceNameNum.setText(priceNameNumStr);
                } else {
                    couponDisplayIsVisible = false;
                }

                String buyingPriceStr = couponInfo.buyingPrice;
                if (!TextUtils.isEmpty(buyingPriceStr)) {
                    couponDisplayBuyingPrice.setText(buyingPriceStr);
                } else {
                    couponDisplayIsVisible = false;
                }

                // The offer block is shown only when all three parts were filled.
                couponDisplayParent.setVisibility(couponDisplayIsVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void updateRating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4581")) {
            change.ipc$dispatch("4581", new Object[]{this});
            return;
        }

        String ratingString = shop.getRatingString();
        SpannableString ratingSpan = new SpannableString(ratingString);
        // The no-rating placeholder is shown unstyled. Any other rating that contains the score
        // character is split into two sizes.
        if (!(TextUtils.equals("暂无评分", ratingString))) {
            if (ratingSpan.toString().indexOf('分') >= 0) {
                // For a rating like "4.8分", the index of 分 is 3. The number in [0,3) gets 14 dp
                // and the score character in [3,4) gets 12 dp.
                ratingSpan.setSpan(new AbsoluteSizeSpan(ScreenUtil2.dpToPx(14.0F)), 0, ratingSpan.toString().indexOf('分'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ratingSpan.setSpan(new AbsoluteSizeSpan(ScreenUtil2.dpToPx(12.0F)), ratingSpan.toString().indexOf('分'), ratingSpan.toString().indexOf('分') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        score.setText(ratingSpan);
        score.setTextColor(shop.getRatingColor());

        String recentFoodPopularityStr = shop.getRecentFoodPopularityStr();
        String pricePerText = ShopSpanBuilder.getAverageCostText(shop);

        // The sales line needs three things: a non-empty popularity string, a theme that allows
        // the recent-order component, and a popularity count above 0. The average cost text is
        // appended after the popularity string.
        if (StringUtils2.isNotEmpty(recentFoodPopularityStr) && shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_RECENT_ORDER_NUM)) {
            sale.setVisibility(View.VISIBLE);
            sale.setText(recentFoodPopularityStr);
            sale.append(pricePerText);
            if (shop.getRecentFoodPopularity() > 0) {
                sale.setVisibility(View.VISIBLE);
            } else {
                sale.setVisibility(View.GONE);
            }
        } else {
            sale.setVisibility(View.GONE);
        }
    }

    /**
     * Event-bus subscriber for cart changes. It only receives events between onAttachedToWindow
     * and onDetachedFromWindow.
     */
    @SuppressWarnings("unused")
    public void onEvent(CartLine cartLine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4328")) {
            change.ipc$dispatch("4328", new Object[]{this, cartLine});
            return;
        }

        if (cartLine == null) {
            return;
        }
        // The event applies only to this row's shop. The cart line's name is compared with the
        // shop id, ignoring null, and the line's type value is used as the item count. A count of
        // 0 hides the badge, just as updateQty does.
        if (shop != null && StringUtils2.equalsIgnoreNull(cartLine.getName(), shop.getId())) {
            int qty = cartLine.getType();
            if (qty != 0) {
                foodNum.setText(String.valueOf(qty));
                foodNum.setVisibility(View.VISIBLE);
            } else {
                foodNum.setVisibility(View.GONE);
            }
        }
    }

    public void bindFoods(final ShopWithFoods foods, int position, List<String> highLightWords, final String searchKeyword, String background) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4333")) {
            change.ipc$dispatch("4333", new Object[]{this, foods, position, highLightWords, searchKeyword, background});
            return;
        }

        // The state goes into fields before bindClick runs, because the click handler and the
        // exposure tracking below read rankId, queryString and shop from those fields.
        this.foods = foods;
        this.rankId = this.foods.getRankId();
        queryString = searchKeyword;
        shop = this.foods.getShop();
        // bindClick also calls bindShop, so every shop view is refreshed here, before the food
        // list is filled.
        bindClick(foods, position, searchKeyword);
        updateFoodList(foods);
        //for ut
        if (exposureTracker != null) {
            // Exposure parameters: the resolved keyword is sent under two keys. The result
            // category depends on whether the result is associated, recommended versus natural.
            // The type field must already be set by bindCell.
            Map<String, String> arg = new ArrayMap<>();
            arg.put("search_keyword", SearchTrackUtils.resolveQuery(getActivity(), queryString));
            arg.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), queryString));
            arg.put("type", type);
            arg.put("search_result_category", foods.isAssociatedSearchResult() ? "推荐结果" : "自然结果");
            arg.put("dish_id", foods.getDishId());
            arg.put("index", String.valueOf(position));
            arg.put("pic", "0");
            arg.put("dish_list", foods.getExposedFoodIds());
            // The spm type follows the cell type: the shop-with-products label means SHOP, and
            // anything else means FOOD.
            exposureTracker.trackExposure(itemView, this.foods, this.shop, UuidRegistry.getInstance().getOrCreateUuid(itemView.getContext()), rankId, this.foods.getSearchEntryCode(), position, arg, "店带品(店铺)".equals(type) ? SearchSpmType.SHOP : SearchSpmType.FOOD);
        }
    }

    public void bindWithExposeListener(final ShopWithFoods foods, int position, List<String> highLightWords, final String searchKeyword, String background, final ExposeListener adShopExposeListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4508")) {
            change.ipc$dispatch("4508", new Object[]{this, foods, position, highLightWords, searchKeyword, background, adShopExposeListener});
            return;
        }

        // Normal binding always runs. The ad exposure listener is added only when the shop has a
        // non-empty bidding value.
        bindFoods(foods, position, highLightWords, searchKeyword, background);
        if (foods.getShop() != null && StringUtils2.isNotEmpty(foods.getShop().getBidding())) {
            // The listener reports an ad exposure each time the row is attached to a window. It
            // removes itself on the first detach, so each bid-carrying bind reports until the row
            // next leaves the window.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onViewAttachedToWindow(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "4725")) {
                        change.ipc$dispatch("4725", new Object[]{this, v});
                        return;
                    }

                    if (adShopExposeListener != null) {
                        adShopExposeListener.onExpose(itemView, foods);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "4733")) {
                        change.ipc$dispatch("4733", new Object[]{this, v});
                        return;
                    }

                    itemView.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    private void bindClick(final ShopWithFoods shopWithFoods, final int position, final String searchKeyword) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4595")) {
            change.ipc$dispatch("4595", new Object[]{this, shopWithFoods, position, searchKeyword});
            return;
        }

        // The shop views are bound first, then a new cell listener replaces the one from the
        // previous bind.
        bindShop(shopWithFoods.getShop(), position);
        setCellClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "4702")) {
                    change.ipc$dispatch("4702", new Object[]{this, v});
                    return;
                }

                // A click saves the keyword to search history, sends click tracking, and then
                // sends the CPA ad event.
                HistoryManager.addKeyword(v.getContext(), searchKeyword, 0, null);
                Map<String, String> arg = new ArrayMap<>();
                String resultSource = "自然结果";
                arg.put("sort_index", "0");
                // The tracking reuses the fields set in bindFoods: shop, queryString and rankId.
                // The spm choice matches the exposure tracking, so clicks and exposures are
                // reported under the same type.
                ClickTracker.track(v, shopWithFoods, shop, null,
                        queryString, UuidRegistry.getInstance().getOrCreateUuid(v.getContext()), rankId,
                        shopWithFoods.getSearchEntryCode(), 2878, position,
                        type, shopWithFoods.isAssociatedSearchResult() ? "推荐结果" : resultSource, "店带品(店铺)".equals(type) ? SearchSpmType.SHOP : SearchSpmType.FOOD, arg);
                //ADS数据上报
                CpaEventBuilder.create(shopWithFoods.isAssociatedSearchResult()).setPidIndex(position)
                        .put("restaurantId", shop.getId())
                        .put("rankId", rankId)
                        .put("rankType", shop.getRankType())
                        .put("keyWord", queryString)
                        .commit2();
            }
        });
    }

    @Override
    public void onCtxResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4324")) {
            change.ipc$dispatch("4324", new Object[]{this});
            return;
        }

        // Passes straight to the base class with no extra work here.
        super.onCtxResume();
    }

    /**
     * 隐藏更多按钮
     */
    public void hideShopMore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4578")) {
            change.ipc$dispatch("4578", new Object[]{this});
            return;
        }

        // Called at the end of every bindShop, so the button stays hidden.
        shopMore.setVisibility(View.GONE);
    }

    protected void updateFoodList(ShopWithFoods foods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4553")) {
            change.ipc$dispatch("4553", new Object[]{this, foods});
            return;
        }

        // An empty or missing food list hides the nested view. Otherwise the view gets the
        // keyword, the stored position and the type.
        if (CollectionUtils2.isCollectionEmpty(foods.getFoods())) {
            foodList.setVisibility(View.GONE);
        } else {
            foodList.update(foods, queryString, position, type);
            // The food-list scope follows the same type test as tracking: the shop label uses
            // SHOP_FOODLIST, and anything else uses FOOD_FOODLIST.
            foodList.setSearchScope("店带品(店铺)".equals(type) ? SearchSpmType.SHOP_FOODLIST : SearchSpmType.FOOD_FOODLIST);
            foodList.setVisibility(View.VISIBLE);
        }
    }

    protected void bindCell(int position, TypedShopCell cell) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4316")) {
            change.ipc$dispatch("4316", new Object[]{this, position, cell});
            return;
        }

        // After the base bind, the row is made to span every column of the staggered grid, so a
        // shop row is always full width.
        super.onBind(position, cell);
        ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        // The type must be stored before bindWithExposeListener runs, because exposure, click
        // tracking and the food-list scope all read it. The position used is the cell's tracking
        // index, not the adapter position.
        type = cell.getType();
        int pos = cell.getUTIndex().getIndex();
        bindWithExposeListener(cell.getShopWithFoods(), pos, cell.getHighLightWords(), cell.getQueryString(), cell.getBackground(), getSearchLayout().getAdShopExposeListener());
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4313")) {
            change.ipc$dispatch("4313", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        // Registering on attach means only rows on screen get cart events.
        EventBusWrapper.getDefault().register(this);
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4326")) {
            change.ipc$dispatch("4326", new Object[]{this});
            return;
        }

        // Unregisters on detach and clears the flag, so onCtxDestroy does not unregister a second
        // time.
        EventBusWrapper.getDefault().unregister(this);
        this.attached = false;
    }

    @Override
    public void onCtxDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4320")) {
            change.ipc$dispatch("4320", new Object[]{this});
            return;
        }

        super.onCtxDestroy();
        // An extra unregister is needed only if the context is destroyed while the row is still
        // attached.
        if (this.attached) {
            EventBusWrapper.getDefault().unregister(this);
        }
    }

    @Override
    protected String getLogTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4304")) {
            return (String) change.ipc$dispatch("4304", new Object[]{this});
        }

        // Uses the runtime class name, so subclasses log under their own name.
        return this.getClass().getSimpleName();
    }

    /**
     * Non-static inner class: it reads the outer widget's shop, so clicks before the first bind
     * are ignored.
     */
    public class ShopCellClickHelper extends SafeClickListener2 {
        private static transient IpChange $ipChange;
        private View.OnClickListener listener;

        protected ShopCellClickHelper() {

        }

        public void setListener(View.OnClickListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4677")) {
                change.ipc$dispatch("4677", new Object[]{this, listener});
                return;
            }

            this.listener = listener;
        }

        /**
         * SafeClickListener2 sends clicks here as onSingleClick. The bound listener runs only when
         * a shop is present.
         */
        @Override
        public void onSingleClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4657")) {
                change.ipc$dispatch("4657", new Object[]{this, v});
                return;
            }

            if (shop == null) {
                return;
            }

            if (listener != null) {
                listener.onClick(v);
            }

            RouteRequest.newBuilder(v.getContext(), shop.getScheme()).getResultCallback();
        }
    }

    /**
     * Runs after layout. If the fee text runs into the delivery label, it rebuilds the fee text
     * without its last piece.
     */
    public static class LabelTrimTask implements Runnable {
        private static transient IpChange $ipChange;
        WeakReference<ShopCellWidget> widgetRef;

        private LabelTrimTask(ShopCellWidget widget) {
            this.widgetRef = new WeakReference<>(widget);
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4761")) {
                change.ipc$dispatch("4761", new Object[]{this});
                return;
            }

            // The widget may already have been garbage-collected by the time the post runs. In
            // that case there is nothing to measure.
            if (widgetRef == null || widgetRef.get() == null) {
                return;
            }

            // Trims when the gap is under 6 dp on either side. For example, feeInfo at x=100 with
            // width 150 ends at 250; a delivery label at 253 leaves a gap of 3, which is below 18
            // px at density 3, so the text is trimmed.
            float rightOfSpan = widgetRef.get().feeInfo.getX() + widgetRef.get().feeInfo.getWidth();
            float leftOfLabel = widgetRef.get().delivery.getX();
            if (Math.abs(leftOfLabel - rightOfSpan) < ScreenUtil2.dpToPx(6.0F)) {
                // The full span list is rebuilt from the shop, not from updateFeeInfo's list. At
                // least two pieces are needed, so one piece always stays.
                List<SpanTextView.SpanPiece> currentSpans = ShopSpanBuilder.buildFullSpans(widgetRef.get().shop, false);
                if (currentSpans.size() > 1) {
                    currentSpans.remove(currentSpans.size() - 1);
                    widgetRef.get().feeInfo.reset();
                    for (int i = 0; i < currentSpans.size(); ++i) {
                        widgetRef.get().feeInfo.addPiece(currentSpans.get(i));
                    }
                    widgetRef.get().feeInfo.display();
                }
            }
        }
    }

}
