/*
 * Renders a big search result cell for one food: the first food in the shop's food list fills the
 * large image, name, price, description, monthly sales, rating and label views. The base class
 * fills the shop-level parts through the hooks overridden here, which set the status button,
 * activity tags and delivery text. Subclasses add the food section and extra info, and handle
 * clicks. bindShop fills its own views first, then calls bindFoodSection, then sets the root click
 * listener, and finally calls bindExtraInfo. A root click runs onFoodClicked before a route
 * request is built from the shop's scheme.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.StringUtils2;
import me.ele.router.RouteRequest;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.PriceSpanHelper;
import me.ele.search.utils.ShopStatusHelper;
import me.ele.search.views.custom.CustomRoundButton;
import me.ele.search.xsearch.SearchBarModelAdapter;

public abstract class AbsFoodBigWidget extends BaseFoodCellWidget implements View.OnClickListener {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime reports support for the
     * method's string id, the call and its arguments go to ipc$dispatch, and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    ViewGroup rootLayout;
    EleImageView logoImage;
    TextView firstNameText;
    TextView priceText;
    TextView descriptionText;
    TextView satisfyRateText;
    CustomRoundButton statusButton;
    TextView labelText;
    RelativeLayout shopInfoLayout;

    /**
     * Package-private, so only subclasses in this package can construct it. The base constructor
     * looks up the shared shop views in the same itemView before the food-specific views below are
     * found.
     */
    AbsFoodBigWidget(View itemView, @NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder, @NonNull ListStyle listStyle, int position, SearchBarModelAdapter adapter) {
        super(itemView, activity, iWidgetHolder, listStyle, position, adapter);
        rootLayout = itemView.findViewById(R.id.root);
        logoImage = itemView.findViewById(R.id.food_big_logo);
        firstNameText = itemView.findViewById(R.id.food_first_name);
        priceText = itemView.findViewById(R.id.item_price);
        descriptionText = itemView.findViewById(R.id.food_description);
        satisfyRateText = itemView.findViewById(R.id.satisfy_rate);
        statusButton = itemView.findViewById(R.id.status);
        labelText = itemView.findViewById(R.id.food_label);
        shopInfoLayout = itemView.findViewById(R.id.shop_info_layout);
    }

    /**
     * Only the first food is shown. If the food list is empty or its first entry is null, the food
     * views keep whatever an earlier bind left in them, because nothing is cleared in that case.
     */
    @Override
    protected void bindShop(final ShopWithFoods shopWithFoods) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4452")) {
            ipChange.ipc$dispatch("4452", new Object[]{this, shopWithFoods});
            return;
        }

        // getSupportTags and the click listener both read this field. bindData has already stored
        // the same value before it calls this method.
        this.shopWithFoods = shopWithFoods;
        if (CollectionUtils2.isCollectionNotEmpty(shopWithFoods.getFoods())) {
            SearchFood food = shopWithFoods.getFoods().get(0);
            if (food != null) {
                if (StringUtils2.isNotEmpty(food.getImageUrl())) {
                    // Without an image URL the previous image stays. The image is requested as a
                    // 120dp square.
                    logoImage.setImageUrl(ImageUrlBuilder.of(food.getImageUrl()).setSquareDp(120));
                }
                if (StringUtils2.isNotEmpty(food.getName())) {
                    firstNameText.setText(food.getName());
                    firstNameText.setVisibility(View.VISIBLE);
                } else {
                    firstNameText.setVisibility(View.GONE);
                }
                // The price is first formatted at its default size. If PriceSpanHelper finds that
                // the text overflows the view, it is rebuilt with the two size arguments 10 and
                // 14.
                priceText.setText(PriceSpanHelper.formatFoodPrice(food));
                if (PriceSpanHelper.isTextOverflowing(priceText)) {
                    priceText.setText(PriceSpanHelper.formatFoodPriceSized(food, 10, 14));
                }

                // The description text is chosen in order: first the reason, framed by left and
                // right mark drawables; then the plain description; otherwise the view is hidden.
                if (StringUtils2.isNotEmpty(food.getReason())) {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(food.getReason());

                    Drawable left = ResourceHelper.getDrawable(R.drawable.sc_food_big_left_mark);
                    Drawable right = ResourceHelper.getDrawable(R.drawable.sc_food_big_right_mark);
                    descriptionText.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
                } else if (StringUtils2.isNotEmpty(food.getDescription())) {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(food.getDescription());
                    // Clears any mark drawables that a previous bind with a reason put on this
                    // view.
                    descriptionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    descriptionText.setVisibility(View.GONE);
                }

                // monthSalesText belongs to the base class, and updateRatingAndSales has already
                // filled it earlier in bindData. This replaces that value with the food's own
                // monthly count, or hides the view when the count is zero or less.
                if (food.getMonthSales() > 0) {
                    monthSalesText.setVisibility(View.VISIBLE);
                    monthSalesText.setText(ResourceHelper.getFormattedString(R.string.sc_monthly_sales_shop_cell, food.getMonthSales()));
                } else {
                    monthSalesText.setVisibility(View.GONE);
                }

                // A rate of zero or less hides the view instead of showing a zero rating.
                if (food.getSatisfyRate() > 0) {
                    satisfyRateText.setVisibility(View.VISIBLE);
                    satisfyRateText.setText(ResourceHelper.getFormattedString(R.string.sc_search_applause_rate, food.getSatisfyRate()));
                } else {
                    satisfyRateText.setVisibility(View.GONE);
                }

                if (StringUtils2.isNotEmpty(food.getPriorTag())) {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(food.getPriorTag());
                } else {
                    labelText.setVisibility(View.GONE);
                }
            }
        }
        // Runs even when no food was bound, so an implementation must handle an empty food list.
        bindFoodSection(shopWithFoods);

        // Each bind sets a new listener that replaces the old one, so the shopWithFoods captured
        // here belongs to the current bind.
        rootLayout.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "4400")) {
                    ipChange1.ipc$dispatch("4400", new Object[]{this, v});
                    return;
                }
                onFoodClicked(v, shopWithFoods);
                RouteRequest.newBuilder(v.getContext(), shopWithFoods.getShop().getScheme()).getResultCallback();
            }
        });
        // Runs last, after the click listener is in place.
        bindExtraInfo(shopWithFoods);
    }

    /**
     * Each tag is turned into a promotion icon view. Tags that are null, that give no icon, or
     * whose icon gives no view are skipped. Single mode is set on the container before the views
     * are passed to it.
     */
    @Override
    protected void updateSupportTags(boolean expand) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4472")) {
            ipChange.ipc$dispatch("4472", new Object[]{this, Boolean.valueOf(expand)});
            return;
        }

        List<SearchSupportTag> tagList = getSupportTags();
        if (CollectionUtils2.isCollectionNotEmpty(tagList)) {
            tagContainer.setVisibility(View.VISIBLE);
            tagContainer.setSingleMode(true);
            List<View> tagViews = new ArrayList<>();
            for (SearchSupportTag tag : tagList) {
                if (tag != null && tag.toPromotionIcon() != null && tag.toPromotionIcon().getView(itemView.getContext()) != null) {
                    tagViews.add(tag.toPromotionIcon().getView(itemView.getContext()));
                }
            }
            tagContainer.setViews(tagViews);
        } else {
            // An empty tag list hides the whole container.
            tagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * When the first food has activities, each activity becomes one tag with its tips as text, its
     * type, and fixed stroke and text color strings; for example, two activities give two tags.
     * When there are no foods or no activities, the shop's folded tags for the current activity
     * are returned instead.
     */
    protected List<SearchSupportTag> getSupportTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4417")) {
            return (List<SearchSupportTag>) ipChange.ipc$dispatch("4417", new Object[]{this});
        }

        if (shopWithFoods != null && CollectionUtils2.isCollectionNotEmpty(shopWithFoods.getFoods())
                && CollectionUtils2.isCollectionNotEmpty(shopWithFoods.getFoods().get(0).getActivities())) {
            List<SearchFood.Activity> activityList = shopWithFoods.getFoods().get(0).getActivities();
            List<SearchSupportTag> tagList = new ArrayList<>();
            for (SearchFood.Activity a : activityList) {
                SearchSupportTag tag = new SearchSupportTag();
                tag.setText(a.getTips());
                tag.setType(a.getType());
                tag.setStrokeColor("4ce23028");
                tag.setTextColor("cce23028");
                tagList.add(tag);
            }
            return tagList;
        }

        return shop.getFoldedTags(getActivity());
    }

    /**
     * The status text decides visibility: an empty string hides the button. Otherwise the button
     * shows the text on a background color that ShopStatusHelper picks for the same shop.
     */
    @Override
    protected void updateStatusButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4470")) {
            ipChange.ipc$dispatch("4470", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(getShopStatusText(shop))) {
            statusButton.setVisibility(View.GONE);
        } else {
            statusButton.setVisibility(View.VISIBLE);
            statusButton.setText(getShopStatusText(shop));
            statusButton.setBackgroundColor(ShopStatusHelper.shopStatusTextColor(shop));
        }
    }

    /**
     * Called by bindData after bindShop, so this cell type hides the recommend layout on every
     * bind.
     */
    @Override
    protected void hideRecommendLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4467")) {
            ipChange.ipc$dispatch("4467", new Object[]{this});
            return;
        }
        recommendLayout.setVisibility(View.GONE);
    }

    /**
     * The base class passes this value as both flags to ShopSpanBuilder.buildSpans when it builds
     * the fee line.
     */
    @Override
    protected boolean isSpanEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4439")) {
            return ((Boolean) ipChange.ipc$dispatch("4439", new Object[]{this})).booleanValue();
        }
        return true;
    }

    /**
     * Being outside the delivery area takes priority: such a shop gets that message whatever its
     * status is. Otherwise REST, BUSY, BOOK_ONLY and CLOSING each map to a fixed message. Any
     * other status gives a message only when the shop's stock is empty; if not, the result is the
     * empty string, which updateStatusButton treats as hide.
     */
    public String getShopStatusText(SearchShop searchShop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4423")) {
            return (String) ipChange.ipc$dispatch("4423", new Object[]{this, searchShop});
        }
        String text = "";

        if (!searchShop.isInDeliveryArea()) {
            text = "超出配送范围";
        } else {
            switch (searchShop.getStatus()) {
                case REST:
                    text = "本店已休息";
                    break;
                case BUSY:
                    text = "本店繁忙中";
                    break;
                case BOOK_ONLY:
                    text = "接受预订中";
                    break;
                case CLOSING:
                    text = "本店即将休息";
                    break;
                default:
                    if (searchShop.isStockEmpty()) {
                        text = "商品已售空";
                    }
            }
        }
        return text;
    }

    /**
     * Joins the minutes and the distance with three spaces. For example, 30 minutes and a distance
     * string give the formatted minute text, three spaces, then the distance. A distance with no
     * minutes still begins with the three spaces. When both parts are missing, the view keeps its
     * earlier text and refreshFeeInfo is not called.
     */
    @Override
    protected void updateDeliveryInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4445")) {
            ipChange.ipc$dispatch("4445", new Object[]{this});
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (shop.getDeliverSpent() > 0) {
            builder.append(ResourceHelper.getFormattedString(R.string.sc_xx_minute, shop.getDeliverSpent()));
        }
        if (StringUtils2.isNotEmpty(shop.getFormatDistance())) {
            builder.append("   ");
            builder.append(shop.getFormatDistance());
        }
        if (StringUtils2.isNotEmpty(builder.toString())) {
            deliverInfoText.setText(builder.toString());
            refreshFeeInfo();
        }
    }

    /**
     * Called on each root click, before the route request is built from the shop's scheme.
     */
    protected abstract void onFoodClicked(View view, ShopWithFoods shopWithFoods);

    /**
     * Called at the end of bindShop, after the root click listener is set.
     */
    protected abstract void bindExtraInfo(ShopWithFoods shopWithFoods);

    /**
     * Called after the first food's views are filled, whether or not a food was found.
     */
    protected abstract void bindFoodSection(ShopWithFoods shopWithFoods);

    /**
     * Root clicks do not come here, because bindShop gives rootLayout its own SafeClickListener2.
     */
    @Override
    public abstract void onClick(View view);
}
