/*
 * A vertical list cell that shows one food item found by search, with a highlighted name, an
 * image, a price, a sales line and an optional promotion badge. The constructors inflate the
 * layout, bind and inject the fields, and build one image request that is reused. Call bind once
 * for each item; it overwrites the text, the image, the badge and the click listener using the
 * given shop and food. A click opens the food's scheme and may report bidding through the injected
 * services. It then calls the optional callback and the click tracker.
 */
package me.ele.shopping.ui.search.food;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.LocationProvider;
import me.ele.CheapFoodService;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.PriceFormatter;
import me.ele.search.utils.PinyinHighlighter;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.component.widget.SpanTextView;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.SafeClickListener;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.StringUtils;
import me.ele.ViewUtils3;

public class FoodItemView extends LinearLayout {

    @Inject
    protected LocationProvider userManager;
    @Inject
    protected CheapFoodService biddingManager;

    @BindView(R.id.name)
    View vDashedLine;
    @BindView(R.id.address_location_loading)
    ImageView vFoodImage;
    @BindView(R.id.bfViewPager)
    TextView vFoodName;
    @BindView(R.id.three)
    TextView vPrice;
    @BindView(R.id.guess_where_u_are)
    TextView vPromotion;
    @BindView(R.id.third_party_renren)
    SpanTextView vSaleInfo;

    /**
     * Built once in initView with a 70dp size and a placeholder, then reused by every bind call to
     * load the food image.
     */
    private ImageRequest imageLoader;

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated before bindViews so the bound views exist. The padding is 10dp
     * on the left, top and right, and zero at the bottom.
     */
    private void initView() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_search_food_food_item_view, this);

        ViewInjector.bindViews(this);
        ViewInjector.inject(this);

        setOrientation(LinearLayout.VERTICAL);
        setPadding(DisplayUtils.dp2px(10f), DisplayUtils.dp2px(10f), DisplayUtils.dp2px(10f), 0);
        setBackgroundResource(me.ele.shopping.R.drawable.sp_selector_search_food_filter_cell);
        imageLoader = ImageLoader.newRequest().size(DisplayUtils.dp2px(70f))
                .placeholder(me.ele.shopping.R.drawable.sp_shop_logo_default);
    }

    /**
     * Cells can be rebound, so every visible property is set here each time, including the badge
     * visibility and the listener. The keywords mark matching parts of the name in the match
     * color.
     */
    public void bind(final Shop2 shop, final FoodItem2 food, List<String> keywords,
                     final OnClickCallback callback) {
        vFoodName.setText(PinyinHighlighter.getInstance().highlight(keywords, food.getName(),
                me.ele.shopping.R.color.sp_search_food_filter_match_color));
        imageLoader.load(food.getImageUrl()).into(vFoodImage);

        vPrice.setText(PriceFormatter.format(food));
        bindSaleInfo(food);

        // Only the first activity is shown. An empty or absent list hides the badge so an earlier
        // bind cannot leave one showing.
        if (CollectionUtils.isNotEmpty(food.getActivities())) {
            vPromotion.setVisibility(View.VISIBLE);
            FoodItem2.Activity activity = food.getActivities().get(0);
            vPromotion.setText(activity.getTips());

            // With a background, the badge gets a left-to-right gradient between the two parsed
            // colors and white text. Without one, it gets a 1px outline and text in the icon color
            // over a transparent fill.
            if (activity.getBackground() != null) {
                FoodItem2.Activity.Background background = activity.getBackground();
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
                        ColorUtils.parseColor(background.getStartColor()),
                        ColorUtils.parseColor(background.getEndColor())
                });
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                vPromotion.setTextColor(Color.WHITE);
                ViewUtils3.setBackground(vPromotion, gradientDrawable);
            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setStroke(1, activity.getIconColor());
                gradientDrawable.setColor(Color.TRANSPARENT);

                vPromotion.setTextColor(activity.getIconColor());
                ViewUtils3.setBackground(vPromotion, gradientDrawable);
            }
        } else {
            vPromotion.setVisibility(View.GONE);
        }

        // The listener captures the shop, food and callback of this call and replaces any listener
        // set by an earlier bind.
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                ActionRouter.route(view.getContext(), food.getScheme()).open();
                // A report is sent only when the shop's bidding string is non-empty and the
                // location provider has a location. The shop id is passed in two argument
                // positions.
                if (!TextUtils.isEmpty(shop.getBidding()) && userManager.hasLocation()) {
                    biddingManager.reportBidding(shop.getId(), userManager.getLocation(), shop.getBidding(),
                            shop.getId());
                }
                if (callback != null) {
                    callback.onClick(view);
                }
                // The navigation, the report and the callback have already run, so an exception
                // from tracking is printed and not rethrown.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindSaleInfo(FoodItem2 food) {
        // Clearing first keeps a rebind from adding spans to the previous item's text.
        vSaleInfo.clear();

        String monthSaleText = ResourceUtils2.format(me.ele.shopping.R.string.sp_monthly_sales_food, food.getMonthSales());
        vSaleInfo.append(SpanTextView.newSpan(monthSaleText).textSize(11).textColor(0xFF666666));

        // The satisfaction part is added only when the rate is above zero. It is separated from
        // the monthly sales by a two-space 10sp span, so a zero rate shows the monthly sales
        // alone.
        if (food.getSatisfyRate() > 0) {
            String satisfyText = ResourceUtils2.getString(me.ele.shopping.R.string.sp_satisfy_rate)
                    + StringUtils.toPercent(food.getSatisfyRate());
            vSaleInfo.append(SpanTextView.newSpan("  ").textSize(10))
                    .append(SpanTextView.newSpan(satisfyText).textSize(11).textColor(0xFF666666));
        }

        vSaleInfo.apply();
    }

    public void hideDashedLine() {
        vDashedLine.setVisibility(GONE);
    }

    /**
     * Called after routing and any bidding report, and before click tracking. A null callback is
     * skipped.
     */
    public interface OnClickCallback {
        void onClick(View view);
    }

}
