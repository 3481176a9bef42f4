/*
 * Builds and fills one row of the food list. The constructor inflates food_list_item, tags the row
 * view with this holder, binds its subviews, widens the touch areas of the add and minus views and
 * wraps them in a QuantityController. bind converts a FoodEntry to a Dish and refreshes the image,
 * name, description, attributes, rating, tips, promotion and price. It then rebinds the quantity
 * controls and hides the divider on the last row. The two onEvent handlers rebind quantity and
 * tips state for the stored dish, so they rely on bind having run first.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.Dish;
import me.ele.DishUpdatedEvent;
import me.ele.FoodEntry;
import me.ele.FoodEntryConverter;
import me.ele.FoodMenuManager;
import me.ele.ImageLoader2;
import me.ele.ImageRequestBuilder;
import me.ele.ImageShape;
import me.ele.PriceFormatter;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.StringUtils;
import me.ele.TouchAreaHelper;
import me.ele.ViewUtils;
import me.ele.omniknight.ViewBinder;
import me.ele.shopping.widget.FoodNameView;
import me.ele.component.widget.IconView;

public class FoodListItemViewHolder {
    @InjectView(R.id.food_list_item_image)
    protected ImageView imageView;
    @InjectView(R.id.food_list_food_name)
    protected FoodNameView foodName;
    @InjectView(R.id.food_list_item_description)
    protected TextView descriptionTextView;
    @InjectView(R.id.food_attributes)
    protected IconView attributeIcons;
    @InjectView(R.id.food_list_item_rate)
    protected RatingBar rateBar;
    @InjectView(R.id.food_list_item_tips)
    protected TextView tips;
    @InjectView(R.id.food_promotion_and_limitation)
    protected FoodPromotionAndLimitationView promotionAndLimitationIcon;
    @InjectView(R.id.food_list_item_price_text_view)
    protected TextView priceTextView;
    @InjectView(R.id.food_add_view)
    protected TextView addView;
    @InjectView(R.id.food_reserved_quantity_view)
    protected TextView sizeView;
    @InjectView(R.id.food_minus_view)
    protected View minusView;
    @InjectView(R.id.food_list_item_line)
    protected View dividerLine;
    ItemListener listener = null;
    private Dish food;
    private Context context;
    private Restaurant restaurant;
    private View itemView;
    protected QuantityController quantityController;
    /**
     * Built once per holder with size 50, a rectangular shape and a default placeholder, then
     * reused for every image load.
     */
    private final ImageRequestBuilder imageLoader;
    FoodMenuManager menuManager;

    public void setMenuManager(FoodMenuManager menuManager) {
        this.menuManager = menuManager;
    }

    public FoodListItemViewHolder(ViewGroup parent, Restaurant restaurant) {
        this.context = parent.getContext();
        this.restaurant = restaurant;
        this.itemView = LayoutInflater.from(this.context).inflate(R.layout.food_list_item, parent, false);
        // The tag lets code that holds only the row view get back to this holder.
        this.itemView.setTag(this);
        this.itemView.addOnAttachStateChangeListener(new AttachStateListener(this));
        ViewBinder.bindView(this, itemView);
        this.foodName.setMaxLine(2);
        TouchAreaHelper.expandTouchArea(this.addView, 5, 30, 30, 30);
        TouchAreaHelper.expandTouchArea(this.minusView, 30, 30, 5, 30);
        // Must come after view binding, because it uses the bound add, quantity and minus views.
        this.quantityController = new QuantityController(this.addView, this.sizeView, this.minusView);
        this.quantityController.setClickListener(new SkipClickListener(this));
        this.imageLoader = ImageLoader2.getInstance().size(50).shape(ImageShape.RECT).placeholder(R.drawable.food_icon_photo_default);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void bindWithHighlight(FoodEntry item, boolean highlight, boolean isLast) {
        // Sets the background and then the content. Calling bind alone keeps whatever background
        // the reused row already had.
        setHighlighted(highlight);
        bind(item, isLast);
    }

    public void bind(FoodEntry item, boolean isLast) {
        // food is replaced on every bind, and each update method below reads it.
        this.food = FoodEntryConverter.convert(item);
        loadImage();
        updateNameAndDescription();
        updateAttributes();
        updateRateAndTips();
        updatePromotion();
        updatePrice();
        this.quantityController.bind(this.food, this.restaurant);
        setDividerHidden(isLast);
    }

    public void setHighlighted(boolean highlight) {
        this.itemView.setBackgroundResource(highlight ? R.drawable.selector_hightlight_food_list_item : R.drawable.selector_food_list_item);
    }

    private void loadImage() {
        // Rows without an image URL hide the image view. A reused row shows the view again before
        // loading.
        if (StringUtils.isEmpty(this.food.getImageUrl())) {
            ViewUtils.hideView(this.imageView);
            return;
        }
        ViewUtils.showView(this.imageView);
        this.imageLoader.load(this.food.getImageUrl()).into(this.imageView);
    }

    private void updateAttributes() {
        this.attributeIcons.setIcons(this.food.getAttributes());
    }

    private void updatePromotion() {
        this.promotionAndLimitationIcon.bind(this.food.getPromotion(), this.food.getLimitationText());
    }

    public void updateNameAndDescription() {
        this.foodName.setContent(this.food.getName(), this.food.getLowStockMsg());
        String desc = this.food.getDescription();
        if (StringUtils.isNotEmpty(desc)) {
            ViewUtils.showView(this.descriptionTextView);
            this.descriptionTextView.setText(desc);
            return;
        }
        ViewUtils.hideView(this.descriptionTextView);
    }

    private void updateRateAndTips() {
        this.rateBar.setRating(this.food.getRating());
        String text = this.food.getTips();
        // Tips are selected when the dish's quantity is above zero. Empty tips fall back to "", so
        // a reused row never keeps an old dish's text.
        this.tips.setSelected(QuantityController.getQuantity(this.food) > 0);
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        this.tips.setText(text);
    }

    public View getView() {
        return this.itemView;
    }

    public void updatePrice() {
        this.priceTextView.setText(PriceFormatter.format(this.context, this.food));
    }

    public void setDividerHidden(boolean hidden) {
        // The last row's divider is collapsed; every other row shows it.
        if (hidden) {
            ViewUtils.collapseView(this.dividerLine);
            return;
        }
        ViewUtils.showView(this.dividerLine);
    }

    /**
     * Rebinds the quantity controls and tips selection for the current dish. Nothing here checks
     * which dish the event refers to.
     */
    public void onEvent(DishUpdatedEvent event) {
        this.quantityController.bind(this.food, this.restaurant);
        this.tips.setSelected(QuantityController.getQuantity(this.food) > 0);
    }

    /**
     * Performs the same refresh when a restaurant update arrives.
     */
    public void onEvent(me.ele.shopping.ui.restaurant.RestaurantUpdatedEvent event) {
        this.quantityController.bind(this.food, this.restaurant);
        this.tips.setSelected(QuantityController.getQuantity(this.food) > 0);
    }

    public Context getContext() {
        return this.context;
    }
}
