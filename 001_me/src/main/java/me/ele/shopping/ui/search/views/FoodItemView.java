/*
 * Renders one food search result as a card with a highlighted name, an image, a price, an optional
 * sales and satisfaction line, and a promotion badge built from the product's first activity.
 * Construction inflates the layout and injects both the bound views and the ShopBiz and
 * AddressService members, so update can be called right after. Each update call rebinds every part
 * of the card and replaces the click listener. That listener opens the product's scheme, may call
 * ShopBiz.bid for the shop, and then notifies the caller's callback.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.SpanTextView;
import me.ele.router.UrlRouter;
import me.ele.service.address.AddressService;
import me.ele.shopping.biz.ShopBiz;
import me.ele.cart.model.CartProduct;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopTheme;
import me.ele.shopping.utils.KeywordHighlighter;
import me.ele.shopping.utils.PriceFormatter;

public class FoodItemView extends LinearLayout {

    @BindView(2131494516)
    public EleImageView vFoodImage;

    @BindView(2131494529)
    public TextView vFoodName;

    @BindView(2131496160)
    public TextView vPromotionLimit;

    @BindView(2131496152)
    public TextView vPromotion;

    @BindView(2131496122)
    public TextView vPrice;

    @BindView(2131496533)
    public SpanTextView vSaleInfo;

    /**
     * Filled by ViewInjector.injectMembers in initView, together with mAddressService, and only
     * read inside the click listener.
     */
    @Inject
    public ShopBiz mShopBiz;
    @Inject
    public AddressService mAddressService;
    @BindView(2131493978)
    public View vDashedLine;

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors chain here, so every construction path inflates and injects.
        initView();
    }

    private void initView() {
        // The layout is inflated with this as the root, so its children become direct children of
        // this vertical LinearLayout.
        inflate(getContext(), 2131494514, this);
        // View injection must follow the inflate, because it looks the bound views up among the
        // children just added.
        ViewInjector.inject(this);
        ViewInjector.injectMembers(this);

        setOrientation(VERTICAL);
        int allPadding = DensityUtils.dpToPx(10.0F);
        // The bottom padding is 0, so the card's content runs to its lower edge while the other
        // three sides get 10 dp.
        setPadding(allPadding, allPadding, allPadding, 0);
        setBackgroundResource(2131233869);
    }

    /**
     * shop and product are dereferenced right away, so both must be non-null, while clickCallback
     * may be null.
     */
    public void update(Shop2 shop, CartProduct product, List<String> keywords, ClickCallback clickCallback) {
        vFoodName.setText(KeywordHighlighter.getInstance().highlight(keywords, product.getName(), ResourceUtils.getColor(2131100493)));
        vFoodImage.setImageUrl(ImageLoader2.load(product.getImageUrl()).size(70));
        vPrice.setText(PriceFormatter.format(product));
        updateSaleInfo(product, shop.getTheme());
        // Both promotion views are set visible or gone in every branch, so a card reused for
        // another product never keeps the previous badge.
        if (ListUtils.isNotEmpty(product.getActivities())) {
            vPromotion.setVisibility(VISIBLE);
            if (product.getPromotion() != null && StringUtils2.isNotEmpty(product.getPromotion().getMaxPromotionQuantityText())) {
                vPromotionLimit.setText(product.getPromotion().getMaxPromotionQuantityText());
                vPromotionLimit.setVisibility(VISIBLE);
            } else {
                vPromotionLimit.setVisibility(GONE);
            }
            // Only the first activity is shown, even when the product has several.
            CartProduct.Activity activity = product.getActivities().get(0);
            vPromotion.setText(activity.getTips());
            // With a background, the badge gets a start-to-end colour gradient running left to
            // right and white text. Without one, it gets a transparent fill, a 1-pixel outline and
            // text in the activity's icon colour.
            if (activity.getBackground() != null) {
                CartProduct.Activity.Background background = activity.getBackground();
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{ColorUtils.parseColor(background.getStartColor()),
                                ColorUtils.parseColor(background.getEndColor())});
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                vPromotion.setTextColor(Color.WHITE);
                ViewUtils3.setBackground(vPromotion, gradientDrawable);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(1, activity.getIconColor());
                drawable.setColor(Color.TRANSPARENT);
                vPromotion.setTextColor(activity.getIconColor());
                ViewUtils3.setBackground(vPromotion, drawable);
            }

        } else {
            vPromotion.setVisibility(GONE);
            vPromotionLimit.setVisibility(GONE);
        }

        // The listener captures this call's shop, product and callback and replaces any earlier
        // listener.
        this.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                UrlRouter.from(v.getContext(), product.getScheme()).open();
                // The bid is sent only when the shop's bidding string is non-empty and the address
                // is valid, and shop.getId() is passed as both the first and the last argument.
                if (!TextUtils.isEmpty(shop.getBidding()) && mAddressService.isAddressValid()) {
                    mShopBiz.bid(shop.getId(), mAddressService.getAddressId(), shop.getBidding(), shop.getId());
                }

                // The callback runs after the routing and the optional bid.
                if (clickCallback != null) {
                    clickCallback.onClick(v);
                }
            }
        });
    }

    private void updateSaleInfo(CartProduct product, ShopTheme theme) {
        // Reset first so that pieces from a previous bind do not pile up on this one.
        this.vSaleInfo.reset();

        if (theme.hasFeature(ShopTheme.Feature.GLOBAL_FOOD_MONTH_SALES)) {
            String monthText = ResourceUtils.getString(2131756779, product.getMonthSales());
            this.vSaleInfo.addPiece(SpanTextView.newPiece(monthText).a(11).b(0xff999999));
        }

        // 满意度大于 0 且主题开启该特性时才展示
        if (product.getSatisfyRate() > 0 && theme.hasFeature(ShopTheme.Feature.GLOBAL_FOOD_SATISFY_RATE)) {
            // A two-space spacer piece goes in front of the satisfaction text so that it sits
            // apart from the month-sales text when both are shown.
            String satisfyText = ResourceUtils.getText(2131756808) + StringUtils2.valueOf(product.getSatisfyRate());
            this.vSaleInfo.addPiece(SpanTextView.newPiece("  ").a(10))
                    .addPiece(SpanTextView.newPiece(satisfyText).a(11).b(0xff999999));
        }

        // A missing piece at index 0 means neither feature added text, so the line is hidden
        // instead of being displayed empty.
        if (this.vSaleInfo.getPiece(0) == null) {
            this.vSaleInfo.setVisibility(GONE);
        } else {
            this.vSaleInfo.setVisibility(VISIBLE);
            this.vSaleInfo.display();
        }
    }

    public void hideDashedLine() {
        this.vDashedLine.setVisibility(View.GONE);
    }

    public interface ClickCallback {
        public void onClick(View v);
    }

}
