/*
 * Shows a bottom sheet where the user picks one value for each spec and attribute of a food with
 * several SKUs, then adds the matching spec food to the cart. onCreate reads the intent extras and
 * buildSkuViews creates one button group per property. selectDefaultSkus then clicks the first
 * enabled button of each group. Every click runs toggleSkuButton, refreshSkuButtons and
 * refreshPriceAndCart in turn, all sharing the specs and attrs lists, where an empty value means
 * unselected. The sheet opens either by morphing a copy of the source logo, when a logo top is
 * given, or by sliding up; closing slides it down, and finish runs any action queued by a
 * successful add.
 */
package me.ele.shopping.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CartClearRequest;
import me.ele.CartService;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ActivityUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.ViewUtils2;
import me.ele.WindowUtils;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.SpanTextView;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.LocalCartFood;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.SkuProperty;
import me.ele.shopping.event.EmptyEvent;
import me.ele.shopping.event.StringListHolder;
import me.ele.shopping.ui.shop.SuperVipDialogActivity;
import me.ele.shopping.utils.CartHelper;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.utils.PriceSpanFormatter;

/**
 * Implements View.OnClickListener so every SKU and attribute button created in buildSkuViews
 * routes into onClick(View).
 */
public class SelectFoodSkuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by the enter animation and the slide animation; the slide-out runs it backwards
     * through ReverseInterpolator.
     */
    private static final TimeInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Holds the same 300 ms value that the add-to-cart delay, the slide animator and animatorSet
     * use as literals.
     */
    private static final int animationDuration = 300;
    /**
     * Used both as the image load size and as the target width when the enter animation shrinks
     * the full-width fake logo.
     */
    private static final int foodLogoSize = DisplayUtils.dp2px(95.0f);
    private static final int screenWidth = DisplayUtils.getScreenWidth();
    /**
     * Fits three buttons per row after subtracting two 16 dp outer paddings and two 12 dp gaps. At
     * density 3 on a 1080 px screen: (1080 - 48*2 - 36*2) / 3 = 304 px.
     */
    private static final int skuButtonMinWidth = ((DisplayUtils.getScreenWidth() - (DisplayUtils.dp2pxRounded(16.0f) * 2)) - (DisplayUtils.dp2pxRounded(12.0f) * 2)) / 3;

    @Inject
    CartService cartService;

    @BindView(R.id.media_actions)
    protected Button addToCartBtn;
    @BindView(R.id.action_image)
    protected SpanTextView chooseInfo;
    @BindView(R.id.buttonDefaultNeutral)
    protected View close;
    @BindView(R.id.navigation_title)
    protected View contentLayout;
    @BindView(R.id.action_divider)
    protected ImageView fakeFoodLogo;
    @BindView(R.id.food_logo)
    protected ImageView foodLogo;
    @BindView(R.id.action_container)
    protected TextView foodNameTextView;
    @BindView(R.id.action_text)
    protected NumTextView foodPrice;
    @BindView(R.id.message_area)
    protected View mask;
    @BindView(R.id.wrap)
    protected ViewGroup parentView;
    @BindView(R.id.action0)
    protected SpanTextView skuInfo;
    @BindView(R.id.cancel_action)
    protected View skuLayout;
    @BindView(R.id.status_bar_latest_event_content)
    protected LinearLayout skuPropsContainer;
    @BindView(R.id.navigation_button)
    protected View topWhiteSpace;

    /**
     * Used only by playEnterAnimation.
     */
    private AnimatorSet animatorSet;
    /**
     * Its level is animated from 10000 down to 0 while it backs topWhiteSpace, wiping that area
     * away during the enter animation.
     */
    private ClipDrawable clipDrawable;
    /**
     * Shown in foodPrice until a complete selection matches a spec food.
     */
    private CharSequence defaultPriceText;
    private FoodWithSpecs food;
    private int foodLogoTop;
    /**
     * One FoodAttr per attribute sheet, in sheet order, holding the chosen value or "" while
     * unselected.
     */
    private List<FoodAttr> attrs;
    /**
     * Maps each attribute sheet name to its buttons, so toggleSkuButton can deselect siblings in
     * the same group.
     */
    private Map<String, List<Button>> attrButtons;
    /**
     * Scratch list rebuilt and cleared by every isSpecAvailable call; it holds no state between
     * calls.
     */
    private List<FoodSpec> matchingSpecs;
    /**
     * Set only after a successful add-to-cart and run by finish, so the food-id event is posted
     * only once the sheet has closed.
     */
    private Runnable pendingAction;
    /**
     * Value texts in the order they were chosen; updateChooseInfo renders them in that order.
     */
    private List<String> selectedValues;
    /**
     * One FoodSpec per spec sheet, in sheet order. Its values are mutated in place by setSpecValue
     * and read by the availability and matching lookups.
     */
    private List<FoodSpec> specs;
    private Map<String, List<Button>> specButtons;
    private int sourceType;
    /**
     * Looked up by timestamp; its view is scaled during the slide so the screen behind appears to
     * recede.
     */
    private ComponentRegistry.TransitionSource transitionSource;
    private long timestamp;
    /**
     * Created lazily on the first animateSlide call and reused for both directions; its start
     * value is the content height at that first call.
     */
    private ValueAnimator slideAnimator;

    public SelectFoodSkuActivity() {
        // These fields are set in the constructor, so they exist before onCreate builds views that
        // read them.
        defaultPriceText = PriceSpanFormatter.formatYenSign(R.color.color_999);
        matchingSpecs = new ArrayList<>();
        specButtons = new ArrayMap<>();
        attrButtons = new ArrayMap<>();
        specs = new ArrayList<>();
        attrs = new ArrayList<>();
        selectedValues = new ArrayList<>();
        animatorSet = new AnimatorSet().setDuration(300L);
        clipDrawable = new ClipDrawable(new ColorDrawable(-1), 80, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.applyTranslucentStatus(getWindow());
        setContentView(R.layout.sp_activity_select_food_sku);
        // Expects the extras written by start(); the -1 defaults for timestamp and food_logo_top
        // mean no logo position was passed.
        Bundle bundle = getIntent().getExtras();
        food = (FoodWithSpecs) bundle.get("food");
        timestamp = getIntent().getLongExtra("timestamp", -1);
        foodLogoTop = getIntent().getIntExtra("food_logo_top", -1);
        sourceType = getIntent().getIntExtra("type", 0);
        initView();
    }

    /**
     * Buttons must exist before selectDefaultSkus clicks them. The animation waits for the first
     * global layout because contentLayout's height and foodLogo's window location are zero before
     * layout.
     */
    private void initView() {
        buildSkuViews();
        selectDefaultSkus();
        transitionSource = ComponentRegistry.getInstance().get(timestamp);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the enter animation runs only once, even though
                // layout passes repeat.
                ViewUtils2.removeOnGlobalLayoutListener(contentLayout, this);
                if (foodLogoTop > 0) {
                    playEnterAnimation();
                } else {
                    animateSlide(true);
                }
            }
        });
    }

    /**
     * Defaults are picked by clicking through onClick, so each group's choice refreshes
     * availability before the next group is scanned. A later group therefore only defaults to a
     * value that is still enabled under the earlier choices. Attribute buttons are always enabled,
     * so each attribute group gets its first value. specButtons has an entry for every spec sheet
     * name, although that list is empty when no value exists in any spec food.
     */
    private void selectDefaultSkus() {
        List<SkuProperty> specSheets = food.getSpecSheet();
        int specNum = CollectionUtils.size(specSheets);
        for (int i = 0; i < specNum; i++) {
            String specName = specSheets.get(i).getName();
            List<Button> buttons = specButtons.get(specName);
            int buttonNum = buttons.size();
            for (int j = 0; j < buttonNum; j++) {
                Button button = buttons.get(j);
                if (button.isEnabled()) {
                    onClick(button);
                    break;
                }
            }
        }
        List<SkuProperty> attrSheets = food.getAttrSheet();
        int attrNum = CollectionUtils.size(attrSheets);
        for (int k = 0; k < attrNum; k++) {
            String attrName = attrSheets.get(k).getName();
            List<Button> buttons2 = attrButtons.get(attrName);
            int buttonNum2 = buttons2.size();
            for (int l = 0; l < buttonNum2; l++) {
                Button button2 = buttons2.get(l);
                if (button2.isEnabled()) {
                    onClick(button2);
                    break;
                }
            }
        }
    }

    /**
     * Spec buttons are created only for values that some spec food actually carries, and they
     * start enabled only if an in-stock match exists. Attribute buttons are created for every
     * value and are never disabled. Each button's tag is its SkuProperty, which toggleSkuButton
     * reads back to find the group and whether it is an attribute.
     */
    private void buildSkuViews() {
        ViewUtils.expandTouchArea(close, 10);
        foodNameTextView.setText(food.getName());
        ImageLoader.create().size(foodLogoSize).url(food.getImageUrl()).placeholder(R.drawable.sp_food_image_default_small).into(foodLogo);
        List<SkuProperty> specSheets = food.getSpecSheet();
        List<SkuProperty> attrSheets = food.getAttrSheet();
        int specSize = CollectionUtils.size(specSheets);
        int attrSize = CollectionUtils.size(attrSheets);
        int selected_color = R.color.sp_selector_shop_sku_button_text;
        int stateDrawable = R.drawable.sp_background_shop_sku_button;
        for (int i = 0; i < specSize; i++) {
            SkuProperty property = specSheets.get(i);
            // An empty value marks this spec as unselected for isSpecAvailable,
            // findMatchingSpecFood and refreshPriceAndCart.
            FoodSpec spec = new FoodSpec(property.getName(), "");
            specs.add(spec);
            View item_view = LayoutInflater.from(this).inflate(R.layout.sp_item_food_sku, skuPropsContainer, false);
            ((TextView) item_view.findViewById(R.id.txt_sku_prop_name)).setText(property.getName());
            FlowLayout skuPropFlowLayout = (FlowLayout) item_view.findViewById(R.id.flow_layout_container);
            int valueSize = CollectionUtils.size(property.getValues());
            List<Button> buttonList = new ArrayList<>();
            for (int j = 0; j < valueSize; j++) {
                if (hasSpecFood(property.getName(), (String) property.getValues().get(j))) {
                    Button skuButton = (Button) LayoutInflater.from(this).inflate(R.layout.sp_activity_button_food_sku_value, skuPropFlowLayout, false);
                    skuButton.setOnClickListener(this);
                    skuButton.setText((CharSequence) property.getValues().get(j));
                    skuButton.setTextColor(ResourceUtils.getColorStateList(selected_color));
                    skuButton.setBackgroundResource(stateDrawable);
                    skuButton.setTag(property);
                    skuButton.setMinWidth(skuButtonMinWidth);
                    // Nothing is selected yet, so this only asks whether any sellable spec food
                    // carries this value.
                    boolean available = isSpecAvailable(property.getName(), (String) property.getValues().get(j));
                    skuButton.setEnabled(available);
                    if (!available) {
                        ViewUtils2.setBackground(skuButton, ResourceUtils.getDrawable(R.drawable.sp_background_select_food_sku_btn_disable));
                        skuButton.setTextColor(872481025);
                    }
                    skuPropFlowLayout.addView(skuButton);
                    buttonList.add(skuButton);
                }
            }
            specButtons.put(property.getName(), buttonList);
            skuPropsContainer.addView(item_view);
        }
        for (int i = 0; i < attrSize; i++) {
            SkuProperty property = attrSheets.get(i);
            FoodAttr attr = new FoodAttr(property.getName(), "");
            attrs.add(attr);
            View item_view = LayoutInflater.from(this).inflate(R.layout.sp_item_food_sku, skuPropsContainer, false);
            ((TextView) item_view.findViewById(R.id.txt_sku_prop_name)).setText(property.getName());
            FlowLayout attrPropFlowLayout = (FlowLayout) item_view.findViewById(R.id.flow_layout_container);
            int valueSize = CollectionUtils.size(property.getValues());
            List<Button> buttonList = new ArrayList<>();
            for (int j = 0; j < valueSize; j++) {
                Button attrButton = (Button) LayoutInflater.from(this).inflate(R.layout.sp_activity_button_food_sku_value, attrPropFlowLayout, false);
                attrButton.setOnClickListener(this);
                attrButton.setText((CharSequence) property.getValues().get(j));
                attrButton.setTag(property);
                attrButton.setMinWidth(skuButtonMinWidth);
                attrButton.setTextColor(ResourceUtils.getColorStateList(selected_color));
                attrButton.setBackgroundResource(stateDrawable);
                // Marks the shared SkuProperty so toggleSkuButton routes clicks to attrButtons and
                // setAttrValue rather than the spec side.
                property.setIsAttr(true);
                attrButton.setEnabled(true);
                attrPropFlowLayout.addView(attrButton);
                buttonList.add(attrButton);
            }
            attrButtons.put(property.getName(), buttonList);
            skuPropsContainer.addView(item_view);
        }
        // Adds only when every spec has a matching spec food and every attribute is chosen
        // (collectSelectedAttrs returns null otherwise). If SuperVipDialogActivity.showIfRequired
        // returns true, nothing is added or queued here. The click is tracked whether or not the
        // add happens.
        addToCartBtn.setOnClickListener(new SafeClickListener() {
            public void onSafeClick(View v) {
                final FoodItem foodItem = SelectFoodSkuActivity.this.findMatchingSpecFood();
                final HashSet<FoodAttr> selectedAttrs = SelectFoodSkuActivity.this.collectSelectedAttrs();
                if (foodItem != null && selectedAttrs != null && !SuperVipDialogActivity.showIfRequired(SelectFoodSkuActivity.this, foodItem, selectedAttrs)) {

                    // The cart update is delayed by the same 300 ms the slide-out takes, so it
                    // lands as the sheet closes.
                    MainHandler.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CartHelper.addToCart(foodItem, selectedAttrs, new CartClearRequest());
                        }
                    }, 300L);
                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", foodItem.getShopId());
                    params.put("dish_id", foodItem.getId());
                    TrackUtils.trackEvent(SelectFoodSkuActivity.this, 754, params);
                    trackFoodExposure(food);
                    // Queued rather than run now; finish executes it after the slide-out animation
                    // ends.
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            EventBus2.getInstance().post(new StringListHolder(food.getFoodIds()));
                        }
                    };
                    animateSlide(false);
                }
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends status 0, shop, dish and the source type. The rank and activity ids are added only
     * when a CartSnapshot is registered under the shop id.
     */
    private void trackFoodExposure(FoodWithSpecs foodItem) {
        Map<String, Object> para = new HashMap<>();
        para.put("status", Integer.valueOf(0));
        para.put("restaurant_id", foodItem.getShopId());
        para.put("dish_id", foodItem.getDishId());
        para.put("type", Integer.valueOf(sourceType));
        CartSnapshot snapshot = (CartSnapshot) ObjectRegistry.get(foodItem.getShopId());
        if (snapshot != null) {
            para.put("rank_id", snapshot.getSourceId());
            para.put("activity_ids", snapshot.getShop().getActivityIds());
        }
        TrackUtils.trackEvent(this, 1989, para);
    }

    /**
     * Returns true if any spec food's spec list contains this exact name and value pair, which
     * relies on FoodSpec equality. Stock and sale state are ignored here; isSpecAvailable checks
     * those.
     */
    private boolean hasSpecFood(String key, String value) {
        FoodSpec foodSpec = new FoodSpec(key, value);
        for (int i = this.food.getSpecFoods().size() - 1; i >= 0; i--) {
            if (((FoodItem) this.food.getSpecFoods().get(i)).getSpecs().contains(foodSpec)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-evaluates only spec buttons, because attribute buttons never depend on stock. A selected
     * button that becomes disabled keeps its selected state and its value in specs.
     */
    private void refreshSkuButtons() {
        for (Map.Entry<String, List<Button>> entry : this.specButtons.entrySet()) {
            List<Button> buttons = entry.getValue();
            for (int i = buttons.size() - 1; i >= 0; i--) {
                Button button = buttons.get(i);
                String text = button.getText().toString();
                button.setEnabled(isSpecAvailable(entry.getKey(), text));
            }
        }
    }

    /**
     * Builds a candidate selection from the current choices, with this property forced to val and
     * unselected properties left out. It then asks whether any spec food contains that candidate
     * and is on sale, in stock and able to cover its minimum purchase. Example: specs [Size=L,
     * Temp=""] and a check of Temp=Hot gives [Size=L, Temp=Hot]; an item with those specs, stock 3
     * and minimum 2 passes, but stock 1 fails.
     */
    private boolean isSpecAvailable(String key, String val) {
        this.matchingSpecs.clear();
        int specSize = this.specs.size();
        for (int i = 0; i < specSize; i++) {
            FoodSpec foodSpec = this.specs.get(i);
            if (foodSpec.getName().equals(key)) {
                this.matchingSpecs.add(new FoodSpec(key, val));
            } else if (StringUtils2.isNotEmpty(foodSpec.getValue())) {
                this.matchingSpecs.add(foodSpec);
            }
        }
        for (int i2 = this.food.getSpecFoods().size() - 1; i2 >= 0; i2--) {
            FoodItem foodItem = (FoodItem) this.food.getSpecFoods().get(i2);
            if (foodItem.getSpecs().containsAll(this.matchingSpecs) && !foodItem.isOffSell() && foodItem.getStock() > 0 && foodItem.getStock() >= foodItem.getMinPurchaseQty()) {
                return true;
            }
        }
        // For a single spec with multiple attributes, every value is reported available regardless
        // of stock.
        return this.food.hasSingleSpecWithMultiAttr();
    }

    /**
     * Keeps at most one selected button per group. Selecting a button deselects its selected
     * sibling and replaces the group's value; clicking the already-selected button clears the
     * value to "". Bold type marks the selected button.
     */
    private void toggleSkuButton(Button button) {
        String value = button.getText().toString();
        SkuProperty skuProperty = (SkuProperty) button.getTag();
        Map<String, List<Button>> buttons = skuProperty.isAttr() ? this.attrButtons : this.specButtons;
        if (!button.isSelected()) {
            List<Button> selectedButtons = buttons.get(skuProperty.getName());
            for (int i = selectedButtons.size() - 1; i >= 0; i--) {
                if (selectedButtons.get(i).isSelected()) {
                    // The sibling's text must leave selectedValues before the new text is added,
                    // or the summary would list both.
                    this.selectedValues.remove(selectedButtons.get(i).getText().toString());
                    selectedButtons.get(i).setSelected(false);
                    selectedButtons.get(i).setTypeface(Typeface.DEFAULT);
                    break;
                }
            }
            this.selectedValues.add(button.getText().toString());
            button.setSelected(true);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            if (skuProperty.isAttr()) {
                setAttrValue(skuProperty.getName(), value);
            } else {
                setSpecValue(skuProperty.getName(), value);
            }
        } else {
            button.setSelected(false);
            button.setTypeface(Typeface.DEFAULT);
            this.selectedValues.remove(button.getText().toString());
            if (skuProperty.isAttr()) {
                setAttrValue(skuProperty.getName(), "");
            } else {
                setSpecValue(skuProperty.getName(), "");
            }
        }
        updateChooseInfo();
    }

    /**
     * Rebuilds the summary from scratch, for example ["L", "Hot"] becomes the prefix followed by
     * "L / Hot". With nothing selected, only the prefix is shown.
     */
    private void updateChooseInfo() {
        this.chooseInfo.reset();
        this.chooseInfo.addSpan(SpanTextView.newSpan("已选：").textSize(12).textColor(ResourceUtils.getColor(R.color.color_333)));
        int size = CollectionUtils.size(this.selectedValues);
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                this.chooseInfo.addSpan(SpanTextView.newSpan(" / ").textSize(8).textColor(-2236963));
            }
            this.chooseInfo.addSpan(SpanTextView.newSpan(this.selectedValues.get(i)).textSize(12).textColor(ResourceUtils.getColor(R.color.color_333)));
        }
        this.chooseInfo.build();
    }

    /**
     * Mutates the FoodSpec objects held in specs, which isSpecAvailable and findMatchingSpecFood
     * read later. It stops at the first name match and ignores a key that matches none.
     */
    private void setSpecValue(String key, String value) {
        for (int i = this.specs.size() - 1; i >= 0; i--) {
            FoodSpec foodSpec = this.specs.get(i);
            if (foodSpec.getName().equals(key)) {
                foodSpec.setValue(value);
                return;
            }
        }
    }

    private void setAttrValue(String key, String value) {
        for (int i = this.attrs.size() - 1; i >= 0; i--) {
            FoodAttr foodAttr = this.attrs.get(i);
            if (foodAttr.getName().equals(key)) {
                foodAttr.setValue(value);
                return;
            }
        }
    }

    /**
     * Computes whether every spec and attribute has a value, and only then looks up the matching
     * spec food. Stock is the promotion stock when the food is in a promotion category. The add
     * button is enabled only while the cart holds fewer than that stock: with stock 3 and 3 in the
     * cart, it is disabled. Without a match, stock stays 0, so both the button and the low-stock
     * hint are off.
     */
    private void refreshPriceAndCart() {
        boolean isAllSpecSelected = true;
        for (FoodSpec spec : specs) {
            if (StringUtils2.isEmpty(spec.getValue())) {
                isAllSpecSelected = false;
                break;
            }
        }
        for (FoodAttr attr : attrs) {
            if (StringUtils2.isEmpty(attr.getValue())) {
                isAllSpecSelected = false;
                break;
            }
        }
        int stock = 0;
        double price = 0d;
        double oldPrice = 0d;
        boolean isShopFoodAvailable = false;
        FoodItem shopFood = null;
        if (isAllSpecSelected) {
            shopFood = findMatchingSpecFood();
            if (shopFood != null) {
                isShopFoodAvailable = true;
                price = shopFood.getPrice();
                stock = food.isInPromotionCategory() ? shopFood.getPromotionStock() : shopFood.getStock();
                oldPrice = shopFood.getOriginPrice();
            }
        }
        addToCartBtn.setEnabled(shopFood != null && CartHelper.getFoodQuantity(shopFood) < stock);
        addToCartBtn.setBackgroundColor(addToCartBtn.isEnabled() ? ResourceUtils.getColor(R.color.blue) : ResourceUtils.getColor(R.color.color_ccc));
        skuInfo.reset();
        if (isShopFoodAvailable) {
            // A promotion threshold above 1 shows the price alone; otherwise the original price is
            // shown beside it.
            if (shopFood.getPromotionThreshold() > 1) {
                foodPrice.setText(PriceSpanFormatter.formatPrice(price, 18, 24, R.color.orange));
            } else {
                foodPrice.setText(PriceSpanFormatter.formatPriceRange(price, 18, 24, R.color.orange, oldPrice, 14, R.color.color_999));
            }
            // Uses the quantity already in the cart for this exact attribute combination, so the
            // minimum-purchase note disappears once that many are added.
            LocalCartFood cartFood = cartService.getCartFood(shopFood.getShopId(), shopFood.getId(), shopFood.getSkuId());
            if (cartFood != null) {
                skuInfo.addSpan(buildMinPurchaseText(cartFood.getAttrFoodQuantity(collectSelectedAttrs())));
            } else {
                skuInfo.addSpan(buildMinPurchaseText(0));
            }
        } else {
            foodPrice.setText(defaultPriceText);
        }
        if (shouldShowStockLeft(stock, shopFood)) {
            skuInfo.addSpan(
                    SpanTextView.newSpan(getString(R.string.sp_number_count_left_only, new Object[]{stock})).textSize(10).textColor(ResourceUtils.getColor(R.color.sp_select_food_sku_activity_residue)));
        }
        skuInfo.build();
    }

    /**
     * Example: a stock of 5 shows the "only N left" hint, while a stock of 10 or 0 does not. Tying
     * foods never show it.
     */
    private boolean shouldShowStockLeft(int stock, FoodItem shopFood) {
        return shopFood != null && stock > 0 && stock < 10 && !food.isTyingFood();
    }

    /**
     * Returns null while any spec is unselected. Otherwise it returns the first spec food whose
     * specs are all included in the selection; with selection {Size=L, Temp=Hot}, an item carrying
     * exactly those specs matches. If nothing matches and the food is a single spec with multiple
     * attributes, the first spec food is used.
     */
    private FoodItem findMatchingSpecFood() {
        List<FoodSpec> matchingFoodSpecs = new ArrayList<>();
        int specCount = CollectionUtils.size(specs);
        for (int i = specCount - 1; i >= 0; i--) {
            FoodSpec spec = specs.get(i);
            if (!StringUtils2.isNotEmpty(spec.getValue())) {
                return null;
            }
            // Copies are collected so the returned match does not depend on later mutation of the
            // specs entries.
            matchingFoodSpecs.add(new FoodSpec(spec.getName(), spec.getValue()));
        }
        List<FoodItem> foodItems = food.getSpecFoods();
        int specFoodNum = CollectionUtils.size(foodItems);
        for (int j = 0; j < specFoodNum; j++) {
            if (matchingFoodSpecs.containsAll(foodItems.get(j).getSpecs())) {
                return foodItems.get(j);
            }
        }
        if (food.hasSingleSpecWithMultiAttr()) {
            return (FoodItem) food.getSpecFoods().get(0);
        }
        return null;
    }

    /**
     * Returns null while any attribute is unselected, and an empty set when the food has no
     * attribute sheets. The entries are new objects, so later setAttrValue calls do not change a
     * set already handed to the cart.
     */
    private HashSet<FoodAttr> collectSelectedAttrs() {
        HashSet<FoodAttr> foodAttrs = new HashSet<>();
        int attrNum = CollectionUtils.size(attrs);
        for (int i = attrNum - 1; i >= 0; i--) {
            FoodAttr attr = attrs.get(i);
            if (!StringUtils2.isNotEmpty(attr.getValue())) {
                return null;
            }
            foodAttrs.add(new FoodAttr(attr.getName(), attr.getValue()));
        }
        return foodAttrs;
    }

    /**
     * The close button and the mask both dismiss the sheet through the slide-out, which calls
     * finish when it ends.
     */
    @OnClick({R.id.buttonDefaultNeutral, R.id.message_area})
    void onClick() {
        animateSlide(false);
    }

    /**
     * Replaces the immediate close with the slide-out; finish runs when that animation ends.
     */
    @Override
    public void onBackPressed() {
        animateSlide(false);
    }

    /**
     * The order matters: the toggle must update specs first, so availability and price are
     * computed from the new selection. The defaults chosen in selectDefaultSkus also pass through
     * here, so they are tracked like user clicks.
     */
    @Override
    public void onClick(View v) {
        toggleSkuButton((Button) v);
        refreshSkuButtons();
        refreshPriceAndCart();
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", food.getShopId());
        TrackUtils.trackEvent(this, 755, params);
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns text only when the minimum purchase is above 1 and the cart holds fewer than that.
     * It reads sold out when the minimum exceeds the food's stock. Example: a minimum of 3 with
     * stock 2 is sold out; a minimum of 3 with stock 10 and 1 in the cart shows the
     * minimum-purchase text with 3. Otherwise the span is empty with no left margin.
     */
    private SpanTextView.Span buildMinPurchaseText(int selectAttrFoodQuantity) {
        String format = "";
        if (food.getMinPurchaseQty() > 1 && selectAttrFoodQuantity < food.getMinPurchaseQty()) {
            if (food.getMinPurchaseQty() > food.getStock()) {
                format = ResourceUtils.getString(R.string.sp_sold_out);
            } else {
                format = ResourceUtils.formatString(R.string.sp_food_min_purchase, new Object[]{Integer.valueOf(food.getMinPurchaseQty())});
            }
        }
        return SpanTextView.newSpan(format).textSize(10).leftMargin(StringUtils2.isNotEmpty(format) ? 8 : 0).textColor(ResourceUtils.getColor(R.color.color_999));
    }

    private void playEnterAnimation() {
        // Tries the cached screen-width image first, then the list-item-sized one, then a
        // placeholder, so the animation never waits on a network load.
        Bitmap bitmap = ImageLoader.getCachedBitmap(ImageUrlBuilder.from(food.getImageUrl()).size(DisplayUtils.getScreenWidth()));
        if (bitmap != null) {
            fakeFoodLogo.setImageBitmap(bitmap);
        } else {
            bitmap = ImageLoader.getCachedBitmap(ImageUrlBuilder.from(food.getImageUrl()).size(ResourceUtils.getDimensionPixelSize(R.dimen.sp_food_item_image_size)));
            if (bitmap != null) {
                fakeFoodLogo.setImageBitmap(bitmap);
            } else {
                fakeFoodLogo.setImageDrawable(ResourceUtils.getDrawable(R.drawable.sp_food_image_default));
            }
        }
        // Shrinks from full width to the logo size, for example 285 / 1080, about 0.26, at density
        // 3.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(new float[]{1.0f, ((float) foodLogoSize) / screenWidth});
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                fakeFoodLogo.setScaleX(fraction);
                fakeFoodLogo.setScaleY(fraction);
            }
        });
        int[] foodLogoLocation = new int[2];
        foodLogo.getLocationInWindow(foodLogoLocation);
        // Moves the fake logo's centre onto foodLogo's centre, treating the fake logo as a
        // screen-width square whose top is at foodLogoTop. Example: foodLogo at (48, 900) with
        // size 285, screen 1080 and foodLogoTop 300 gives dx = 48 + 142 - 540 = -350 and dy = 900
        // + 142 - 540 - 300 = 202.
        ValueAnimator translateAnimator = ValueAnimator.ofObject(new PointEvaluator(), new Object[]{new Point(0, 0),
                new Point(foodLogoLocation[0] + foodLogoSize / 2 - screenWidth / 2, foodLogoLocation[1] + foodLogoSize / 2 - screenWidth / 2 - foodLogoTop)});
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                fakeFoodLogo.setTranslationX((float) point.x);
                fakeFoodLogo.setTranslationY((float) point.y);
            }
        });
        // Covers the strip from the source logo's top down to the content, starting fully drawn at
        // level 10000 and clipped away as the level falls to 0.
        topWhiteSpace.getLayoutParams().height = contentLayout.getTop() - foodLogoTop;
        topWhiteSpace.setY((float) foodLogoTop);
        clipDrawable.setLevel(10000);
        ViewUtils2.setBackground(topWhiteSpace, clipDrawable);
        ValueAnimator maskAnimator = ValueAnimator.ofInt(new int[]{10000, 0});
        maskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                clipDrawable.setLevel(alpha);
            }
        });
        ValueAnimator layoutShowAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        layoutShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                skuLayout.setAlpha(fraction);
            }
        });
        animatorSet.setInterpolator(accelerateInterpolator);
        animatorSet.playTogether(new Animator[]{scaleAnimator, translateAnimator, maskAnimator, layoutShowAnimator});
        // The content and fake logo become visible only when the animation starts, and the fake
        // logo is removed at the end so it does not stay over the real one.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                contentLayout.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) fakeFoodLogo.getLayoutParams()).topMargin = foodLogoTop;
                fakeFoodLogo.setVisibility(View.VISIBLE);
                EventBus2.getInstance().post(new EmptyEvent());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parentView.removeView(fakeFoodLogo);
            }
        });
        animatorSet.start();
    }

    /**
     * Calls made while the slide is running are ignored, so repeated taps or back presses do not
     * restart it. Showing runs contentHeight to 0 forwards; hiding uses the reversed interpolator
     * so it runs 0 to contentHeight. The ratio is 1 off-screen and 0 fully shown, so the mask goes
     * from 0 to 1 opacity and the source view from scale 1.0 to 0.9.
     */
    private void animateSlide(final boolean show) {
        if (slideAnimator == null || !slideAnimator.isRunning()) {
            final int contentHeight = contentLayout.getHeight();
            if (slideAnimator == null) {
                slideAnimator = ValueAnimator.ofFloat(new float[]{(float) contentHeight, 0.0f});
            }
            slideAnimator.setDuration(300);
            slideAnimator.setInterpolator(show ? accelerateInterpolator : new ReverseInterpolator(accelerateInterpolator));
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = ((Float) animation.getAnimatedValue()).floatValue();
                    float ratio = translationY / ((float) contentHeight);
                    setContentTranslationY(translationY);
                    setMaskAlpha(1.0f - ratio);
                    scaleTransitionSource(ratio);
                }
            });
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    contentLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the closing slide ends the activity; the opening one leaves it showing.
                    if (!show) {
                        finish();
                    }
                }
            });
            slideAnimator.start();
        }
    }

    private void setContentTranslationY(float translationY) {
        contentLayout.setTranslationY(translationY);
    }

    private void setMaskAlpha(float alpha) {
        mask.setAlpha(alpha);
    }

    /**
     * Example: ratio 0 gives scale 0.9 and ratio 1 gives 1.0, so the source view is back to full
     * size when the sheet is off-screen.
     */
    private void scaleTransitionSource(float ratio) {
        if (transitionSource != null) {
            View view = transitionSource.getView();
            if (view != null) {
                view.setScaleX((0.1f * ratio) + 0.9f);
                view.setScaleY((0.1f * ratio) + 0.9f);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the system exit transition, because the slide-out has already animated the
        // sheet away.
        overridePendingTransition(0, 0);
        // Runs after super.finish, so the food-id event is posted only when an add was queued and
        // the sheet is closing.
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /**
     * Passes -1 for timestamp and logo top, so initView chooses the plain slide-in.
     */
    public static void start(Context context, FoodWithSpecs food, int sourceType) {
        start(context, food, -1L, sourceType);
    }

    public static void start(Context context, FoodWithSpecs food, long timestamp, int sourceType) {
        start(context, food, timestamp, -1, sourceType);
    }

    public static void start(Context context, FoodWithSpecs food, long timestamp, int foodLogoTop, int sourceType) {
        Intent intent = new Intent(context, SelectFoodSkuActivity.class);
        intent.putExtra("food", food);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("food_logo_top", foodLogoTop);
        intent.putExtra("type", sourceType);
        context.startActivity(intent);
        // Disables the system transition on the launching activity; the sheet animates itself once
        // laid out.
        ActivityUtils.getActivity(context).overridePendingTransition(0, 0);
    }

    // Runs the wrapped interpolator backwards, so the slide animation plays in reverse.
    private static class ReverseInterpolator implements TimeInterpolator {

        /**
         * The interpolator being run backwards.
         */
        private TimeInterpolator delegate;

        ReverseInterpolator(TimeInterpolator delegate) {
            this.delegate = delegate;
        }

        /**
         * For input in [0, 1], |input - 1| equals 1 - input, so 0.25 maps to the delegate's value
         * at 0.75. An animator from contentHeight to 0 therefore runs from 0 back to
         * contentHeight.
         */
        @Override
        public float getInterpolation(float input) {
            return this.delegate.getInterpolation(Math.abs(input - 1.0f));
        }
    }
}
