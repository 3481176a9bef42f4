/*
 * List cell showing one food found in a shop search: its name with matching parts highlighted, its
 * image, price, a sales and rating line, and its first promotion. The constructor inflates the
 * layout into this view and runs injection, which binds the child views and fills the user and
 * shop services. bindFood fills every child for the given shop and food. It also sets a click
 * handler that opens the food's page, may report a shop action, calls the caller's listener and
 * records the click.
 */
package me.ele.shopping.ui.search.food;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

import java.util.List;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.UserService2;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.utils.PinyinMatcher;
import me.ele.shopping.utils.PriceSpanFormatter;

public class FoodItemView extends LinearLayout {
    @BindView(R.id.dashed_line)
    View vDashedLine;
    @BindView(R.id.food_name)
    TextView vFoodName;
    @BindView(R.id.food_image)
    AppDraweeView vFoodImage;
    @BindView(R.id.price)
    TextView vPrice;
    @BindView(R.id.sale_info)
    SpanTextView vSaleInfo;
    @BindView(R.id.promotion)
    TextView vPromotion;
    @BindView(R.id.promotion_limit)
    TextView vPromotionLimit;

    @Inject
    protected UserService2 userSession;
    @Inject
    protected ShopDataService shopService;

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_search_food_food_item_view, this);
        ViewInjector.inject(this);
        // Injection runs a second time with the static type Object, so a different inject overload
        // can be chosen.
        ViewInjector.inject((Object) this);

        setOrientation(VERTICAL);
        // Padding is 10dp on the top and sides, with none at the bottom.
        setPadding(DisplayUtils.dp(10), DisplayUtils.dp(10), DisplayUtils.dp(10), 0);
        setBackgroundResource(R.drawable.sp_selector_search_food_filter_cell);
    }

    public void bindFood(final Shop2 shop, final FoodItem food, List<String> highlightPatterns,
                         final OnFoodClickListener foodClickListener) {
        // Parts of the name that match any highlight pattern are drawn in the match colour.
        vFoodName.setText(PinyinMatcher.getInstance()
                .highlightMatchesWithColor(highlightPatterns, food.getName(), R.color.sp_search_food_filter_match_color));
        // The image URL is built with a resize of 70 before Fresco loads it.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.of(food.getImageUrl()).resize(70).build()).build();
        vFoodImage.setController(controller);

        vPrice.setText(PriceSpanFormatter.formatFoodPrice(food));

        bindSaleInfo(food);

        // Both promotion views are shown only when the food has activities. Otherwise both are
        // hidden, so a rebound cell keeps none of the previous food's promotion.
        if (CollectionUtils.isNotEmpty(food.getActivities())) {
            vPromotion.setVisibility(View.VISIBLE);
            // The limit label needs a promotion whose limit text is non-empty.
            if (food.getPromotion() != null && StringUtils2.isNotEmpty(food.getPromotion().getMaxPromotionQuantityText())) {
                vPromotionLimit.setText(food.getPromotion().getMaxPromotionQuantityText());
                vPromotionLimit.setVisibility(View.VISIBLE);
            } else {
                vPromotionLimit.setVisibility(View.GONE);
            }
            // Only the first activity is shown.
            FoodItem.FoodActivity2 activity = food.getActivities().get(0);
            vPromotion.setText(activity.getTips());

            if (activity.getBackground() != null) {
                FoodItem.FoodActivity2.ActivityGradient gradient = activity.getBackground();
                // A background gradient runs left to right between the two parsed colours, with
                // white text on top.
                GradientDrawable drawable = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{ColorUtils.parseColor(gradient.getRgbFrom()), ColorUtils.parseColor(gradient.getRgbTo())});
                drawable.setShape(GradientDrawable.RECTANGLE);
                vPromotion.setTextColor(Color.WHITE);
                ViewUtils2.setBackground(vPromotion, drawable);
            } else {
                // Without a gradient, the label gets a 1px outline and text in the icon colour
                // over a transparent fill.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(1, activity.getIconColor());
                drawable.setColor(Color.TRANSPARENT);
                vPromotion.setTextColor(activity.getIconColor());
                ViewUtils2.setBackground(vPromotion, drawable);
            }
        } else {
            vPromotion.setVisibility(View.GONE);
            vPromotionLimit.setVisibility(View.GONE);
        }

        // click events
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // route to detail page.
                UrlRouter.route(v.getContext(), food.getScheme()).start();
                // submit if need
                if (!TextUtils.isEmpty(shop.getBidding()) && userSession.isLogin()) {
                    shopService.submitShopAction(shop.getId(), userSession.getUserId(),
                            shop.getBidding(), shop.getId());
                }

                // The caller's listener is optional and runs after routing and reporting.
                if (foodClickListener != null) {
                    foodClickListener.onClick(v);
                }
                // track
                try {
                    // Any exception from tracking is caught and printed, so it does not interrupt
                    // the click.
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void bindSaleInfo(FoodItem food) {
        // Pieces are cleared first, so rebinding replaces the previous food's text instead of
        // adding to it.
        vSaleInfo.reset();
        String sale = ResourceUtils.getFormattedString(R.string.sp_monthly_sales_food,
                food.getMonthSales());
        vSaleInfo.addPiece(SpanTextView.newPiece(sale)
                .textSize(11).textColor(0xFF999999));

        // The rating is added only when above zero. Then the line reads sales, a two-space gap at
        // size 10, and then the rate text.
        if (food.getSatisfyRate() > 0) {
            String rateStr = ResourceUtils.getString(R.string.sp_satisfy_rate)
                    + StringUtils2.format(food.getSatisfyRate());
            vSaleInfo.addPiece(SpanTextView.newPiece("  ").textSize(10))
                    .addPiece(SpanTextView.newPiece(rateStr).textSize(11).textColor(0xFF999999));
        }
        vSaleInfo.apply();
    }

    public void hideDashedLine() {
        vDashedLine.setVisibility(View.GONE);
    }

    public interface OnFoodClickListener {
        void onClick(View v);
    }
}
