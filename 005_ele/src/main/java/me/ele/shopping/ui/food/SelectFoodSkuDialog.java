/*
 * Shows a dialog for a food with several SKUs, where the user picks one value for each spec
 * property and each attribute property, then adds the matching SKU and its attributes to the cart.
 * init builds a row of value buttons per property and pre-clicks the first enabled button in each
 * row. Every click goes through onClick, which records the pick in selectedSpecs or selectedAttrs,
 * re-checks which spec buttons are still available, and redraws the price, stock hint and add
 * button. The add button's listener fades the dialog, then runs an animator whose end either hands
 * over to a super-VIP dialog or adds to the cart and dismisses.
 */
package me.ele.shopping.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.AddToCartAnimator;
import me.ele.ClickTracker;
import me.ele.CartFoodRepository;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.SpanTextView;
import me.ele.ListUtils;
import me.ele.DialogUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.EventTracker;
import me.ele.ViewUtils;
import me.ele.ActivityUtils;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.LocalCartFood;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.biz.model.Sku;
import me.ele.shopping.biz.model.SkuProperty;
import me.ele.shopping.ui.shop.SuperVipDialogActivity;
import me.ele.shopping.utils.CacheManager;
import me.ele.shopping.utils.CartFoodState;
import me.ele.shopping.utils.CartUtils;
import me.ele.shopping.widget.StockHintDrawable;

/**
 * Serves as the click listener for every value button; selectDefaultSkus also calls onClick
 * directly, so default picks follow the same path as taps.
 */
public class SelectFoodSkuDialog extends Dialog implements View.OnClickListener {

    @Inject
    CartFoodRepository cartManager;
    @BindView(R.id.container_order_name)
    protected FoodDetailSkuSelectedButton addToCartBtn;
    @BindView(R.id.weixin_login)
    protected View contentView;
    @BindView(R.id.weibo_login)
    protected TextView foodNameTextView;
    @BindView(R.id.pay_banner)
    protected View lowerPartLayout;
    @BindView(R.id.smallLabel)
    protected TextView minPurchaseView;
    protected MinPurchaseHelper minPurchaseHelper;
    @BindView(R.id.pay_timeout)
    protected SpanTextView priceTextView;
    @BindView(R.id.taobao_login)
    protected LinearLayout skuLayout;
    @BindView(R.id.qq_login)
    protected View upperPartLayout;
    /**
     * Scratch list reused by isSkuValueAvailable and cleared at the start of each call, so its
     * contents only mean something inside that call.
     */
    private final List<FoodSpec> tempSpecs = new ArrayList<>();
    private AddToCartAnimator addToCartAnimator;
    /**
     * Keyed by attribute property name; each list holds that row's buttons in sheet order.
     */
    private Map<String, List<Button>> attrButtons = new ArrayMap();
    /**
     * Set when the add animation ends, so the later dismiss does not call the DismissListener.
     */
    private boolean addedToCart = false;
    private Context context;
    private Food2 food;
    private DismissListener mDismissListener;
    /**
     * One slot per attribute property, created with an empty value; an empty value means nothing
     * is picked in that row.
     */
    private List<FoodAttr> selectedAttrs = new ArrayList<>();
    /**
     * One slot per spec property in spec-sheet order, empty until a value is picked.
     */
    private List<FoodSpec> selectedSpecs = new ArrayList<>();
    private Map<String, List<Button>> specButtons = new ArrayMap();
    /**
     * Taken from the cached shop state; it chooses black rather than blue styling for buttons, the
     * add button and the animator.
     */
    private boolean useShopTheme;

    public SelectFoodSkuDialog(Context context, Food2 food) {
        super(context, R.style.sp_SelectFoodDialogStyle);
        this.food = food;
        this.context = context;
        init();
    }

    /**
     * A null food or a single-SKU food dismisses before setContentView, so no views are bound.
     * Binding and injection must come before buildSkuViews and selectDefaultSkus, because the
     * default clicks reach updatePriceAndStock, which uses cartManager.
     */
    private void init() {
        if (this.food == null || this.food.hasSingleSku()) {
            dismiss();
            return;
        }
        // With no cached state for this shop id, useShopTheme stays false.
        CartFoodState state = (CartFoodState) CacheManager.get(this.food.getShopId());
        if (state != null) {
            this.useShopTheme = state.isChoiceShop();
        }
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.sp_dialog_select_food_sku);
        ViewInjector.bind(this);
        ViewInjector.inject(this);
        buildSkuViews();
        selectDefaultSkus();
    }

    private void buildSkuViews() {

        // Resets both backgrounds to full opacity so the fade in onAlphaChanged starts from
        // opaque.
        this.contentView.getBackground().setAlpha(255);
        this.lowerPartLayout.getBackground().setAlpha(255);
        this.minPurchaseHelper = new MinPurchaseHelper(this.minPurchaseView);
        this.minPurchaseHelper.bindFood(this.food);
        this.foodNameTextView.setText(this.food.getName());
        List<SkuProperty> specSheet = this.food.getSpecSheet();
        List<SkuProperty> attrSheet = this.food.getAttrSheet();
        int count = ListUtils.size(specSheet);
        int textColorId = this.useShopTheme ? R.color.sp_selector_choice_shop_sku_button_text : R.color.sp_selector_shop_sku_button_text;
        int bgId = this.useShopTheme ? R.drawable.sp_selector_choice_shop_sku_button : R.drawable.sp_background_shop_sku_button;
        for (int i = 0; i < count; i++) {
            SkuProperty property = (SkuProperty) specSheet.get(i);
            // Adds the empty slot before the buttons are built; updateSpecValue only changes slots
            // that already exist.
            this.selectedSpecs.add(new FoodSpec(property.getName(), ""));
            View skuLayout = LayoutInflater.from(this.context).inflate(R.layout.sp_item_food_sku, this.skuLayout, false);
            ((TextView) skuLayout.findViewById(R.id.txt_sku_prop_name)).setText(property.getName());
            FlowLayout flowLayout = (FlowLayout) skuLayout.findViewById(R.id.flow_layout_container);
            int skuSize = ListUtils.size(property.getValues());
            List<Button> buttons = new ArrayList();
            for (int j = 0; j < skuSize; j++) {
                // Only values that occur in at least one spec food get a button
                if (hasSpecFood(property.getName(), (String) property.getValues().get(j))) {
                    Button skuButton = (Button) LayoutInflater.from(this.context).inflate(R.layout.sp_button_food_sku_value, flowLayout, false);
                    skuButton.setOnClickListener(this);
                    skuButton.setText((CharSequence) property.getValues().get(j));
                    skuButton.setTextColor(ResourceUtils.getColorStateList(textColorId));
                    skuButton.setBackgroundResource(bgId);
                    skuButton.setTag(property);
                    // At build time every slot is still empty, so this only asks whether some
                    // on-sale SKU with enough stock has this value.
                    boolean available = isSkuValueAvailable(property.getName(), (String) property.getValues().get(j));
                    skuButton.setEnabled(available);
                    if (!available) {
                        ViewUtils.setBackground(skuButton, ResourceUtils.getDrawable(R.drawable.sp_background_select_food_sku_btn_disable));
                        skuButton.setTextColor(872481025);
                    }
                    flowLayout.addView(skuButton);
                    buttons.add(skuButton);
                }
            }
            // A property with no matching values stores an empty list, so no default is picked,
            // its slot stays empty and the price stays blank.
            this.specButtons.put(property.getName(), buttons);
            this.skuLayout.addView(skuLayout);
        }
        int attrCount = ListUtils.size(attrSheet);
        for (int i = 0; i < attrCount; i++) {
            SkuProperty property = (SkuProperty) attrSheet.get(i);
            this.selectedAttrs.add(new FoodAttr(property.getName(), ""));
            View skuLayout = LayoutInflater.from(this.context).inflate(R.layout.sp_item_food_sku, this.skuLayout, false);
            ((TextView) skuLayout.findViewById(R.id.txt_sku_prop_name)).setText(property.getName());
            FlowLayout flowLayout = (FlowLayout) skuLayout.findViewById(R.id.flow_layout_container);
            int valueCount = ListUtils.size(property.getValues());
            List<Button> buttons = new ArrayList();
            for (int j = 0; j < valueCount; j++) {
                Button skuButton = (Button) LayoutInflater.from(this.context).inflate(R.layout.sp_button_food_sku_value, flowLayout, false);
                skuButton.setOnClickListener(this);
                skuButton.setText((CharSequence) property.getValues().get(j));
                skuButton.setTag(property);
                skuButton.setTextColor(ResourceUtils.getColorStateList(textColorId));
                skuButton.setBackgroundResource(bgId);
                // Marks the property as an attribute; onSkuValueSelected reads this flag from the
                // button tag to choose between the attribute and spec maps.
                property.setIsAttr(true);
                // Attribute buttons are always enabled; refreshSkuButtons only re-checks spec
                // buttons.
                skuButton.setEnabled(true);
                flowLayout.addView(skuButton);
                buttons.add(skuButton);
            }
            this.attrButtons.put(property.getName(), buttons);
            this.skuLayout.addView(skuLayout);
        }
        this.addToCartBtn.setBgColor(ResourceUtils.getColor(this.useShopTheme ? R.color.black : R.color.blue));
        this.addToCartBtn.setOnSkuSelectedAnimListener(new FoodDetailSkuSelectedButton.OnSkuSelectedAnimListener() {
            @Override
            public void onDimStart() {
                SelectFoodSkuDialog.this.getWindow().setDimAmount(0.0f);
            }

            @Override
            public void onAlphaChanged(int value) {
                // Maps the 0–255 value to a view alpha; for example, 128 gives about 0.5.
                SelectFoodSkuDialog.this.upperPartLayout.setAlpha(((float) value) / 255.0f);
                SelectFoodSkuDialog.this.priceTextView.setAlpha(((float) value) / 255.0f);
                SelectFoodSkuDialog.this.minPurchaseView.setAlpha(((float) value) / 255.0f);
                // Keeps the content background's RGB and replaces only its alpha; the cast
                // requires that background to be a ColorDrawable.
                int backgroundColor = ((ColorDrawable) SelectFoodSkuDialog.this.contentView.getBackground()).getColor();
                SelectFoodSkuDialog.this.contentView.setBackgroundColor(Color.argb(value, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                SelectFoodSkuDialog.this.lowerPartLayout.getBackground().setAlpha(value);
            }

            @Override
            public void onSkuSelected() {
                // Both values are taken before the animation starts; either is null while any row
                // is unpicked, and then nothing happens.
                final Sku selectedFood = SelectFoodSkuDialog.this.getSelectedFood();
                final HashSet<FoodAttr> selectedAttrs = SelectFoodSkuDialog.this.getSelectedAttrs();
                if (selectedFood != null && selectedAttrs != null) {
                    // Created once, on first add, and reused afterwards.
                    if (SelectFoodSkuDialog.this.addToCartAnimator == null) {
                        SelectFoodSkuDialog.this.addToCartAnimator = new AddToCartAnimator(ActivityUtils.getActivity(SelectFoodSkuDialog.this.context), SelectFoodSkuDialog.this.useShopTheme ? R.color.black : R.color.blue);
                    }
                    SelectFoodSkuDialog.this.addToCartAnimator.start(SelectFoodSkuDialog.this.addToCartBtn, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Hides the add button while the animation plays.
                            SelectFoodSkuDialog.this.addToCartBtn.setVisibility(8);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Set before any dismiss so that dismiss does not report a cancel to
                            // the listener.
                            SelectFoodSkuDialog.this.addedToCart = true;
                            // When showIfNeeded returns true, that dialog takes over, and the cart
                            // add and dismiss are skipped here.
                            if (!SuperVipDialogActivity.showIfNeeded(ActivityUtils.getActivity(SelectFoodSkuDialog.this.context), selectedFood, selectedAttrs)) {
                                CartUtils.addToCart(selectedFood, selectedAttrs);
                                DialogUtils.dismiss(SelectFoodSkuDialog.this);
                            }
                        }
                    });
                    // The tracking event carries the shop id and the dish id of the chosen SKU.
                    Map<String, String> params = new HashMap();
                    params.put("restaurant_id", selectedFood.getShopId());
                    params.put("dish_id", selectedFood.getId());
                    EventTracker.trackEvent(ActivityUtils.getActivity(SelectFoodSkuDialog.this.context), 754, (Map) params);
                }
            }
        });
    }

    /**
     * Returns true as soon as any spec food's spec list contains this name/value pair, using
     * FoodSpec equality.
     */
    private boolean hasSpecFood(String specName, String specValue) {
        FoodSpec spec = new FoodSpec(specName, specValue);
        for (int i = this.food.getSpecFoods().size() - 1; i >= 0; i--) {
            if (((Sku) this.food.getSpecFoods().get(i)).getSpecs().contains(spec)) {
                return true;
            }
        }
        return false;
    }

    // Pre-selects the first enabled value of every spec and attribute
    private void selectDefaultSkus() {
        int i;
        int j;
        List<SkuProperty> specSheet =  this.food.getSpecSheet();
        int specSheetSize = ListUtils.size(specSheet);
        for (i = 0; i < specSheetSize; i++) {
            // Each default pick runs the full onClick, so availability is refreshed before the
            // next row is scanned. The first enabled button in a later row therefore already
            // reflects the earlier picks, and a click event is tracked for each pick.
            List<Button> specButtons = (List) this.specButtons.get(specSheet.get(i).getName());
            // The map has an entry for every spec-sheet name, because buildSkuViews iterates the
            // same sheet.
            int buttonSize = specButtons.size();
            for (j = 0; j < buttonSize; j++) {
                Button button = (Button) specButtons.get(j);
                if (button.isEnabled()) {
                    onClick(button);
                    break;
                }
            }
        }
        List<SkuProperty> attrSheet =  this.food.getAttrSheet();
        int attrSheetSize = ListUtils.size(attrSheet);
        for (i = 0; i < attrSheetSize; i++) {
            List<Button> attrButtons = (List) this.attrButtons.get(attrSheet.get(i).getName());
            int buttonSize = attrButtons.size();
            for (j = 0; j < buttonSize; j++) {
                Button button = (Button) attrButtons.get(j);
                if (button.isEnabled()) {
                    onClick(button);
                    break;
                }
            }
        }
    }

    /**
     * Re-checks every spec button, including those in the row just clicked, against the picks in
     * the other rows.
     */
    private void refreshSkuButtons() {
        for (Map.Entry<String, List<Button>> entry : this.specButtons.entrySet()) {
            List<Button> list = (List) entry.getValue();
            for (int i = list.size() - 1; i >= 0; i--) {
                Button skuBtn = (Button) list.get(i);
                String value = skuBtn.getText().toString();
                skuBtn.setEnabled(isSkuValueAvailable((String) entry.getKey(), value));
            }
        }
    }

    /**
     * Builds tempSpecs from the candidate value plus the non-empty picks of the other rows.
     * Example: picks Size=L and Temp empty; checking Temp=Hot gives [Size=L, Temp=Hot]. A SKU
     * holding both with stock 3 and minimum purchase 2 passes; with stock 1 it fails.
     */
    private boolean isSkuValueAvailable(String specName, String specValue) {
        this.tempSpecs.clear();
        int size = this.selectedSpecs.size();
        for (int j = 0; j < size; j++) {
            FoodSpec spec = (FoodSpec) this.selectedSpecs.get(j);
            if (spec.getName().equals(specName)) {
                this.tempSpecs.add(new FoodSpec(specName, specValue));
            } else if (StringUtils.isNotEmpty(spec.getValue())) {
                this.tempSpecs.add(spec);
            }
        }
        for (int i = this.food.getSpecFoods().size() - 1; i >= 0; i--) {
            Sku sku = (Sku) this.food.getSpecFoods().get(i);
            if (sku.getSpecs().containsAll(this.tempSpecs) && !sku.isOffSell() && sku.getStock() > 0
                    && sku.getStock() >= sku.getMinPurchaseQty()) {
                return true;
            }
        }
        // When no SKU qualifies, a food with a single spec and several attributes reports every
        // value as available.
        return this.food.hasSingleSpecWithMultiAttr();
    }

    /**
     * Tapping the selected button clears its row's slot. Tapping another button first deselects
     * the row's current selection, so at most one button per row is selected.
     */
    private void onSkuValueSelected(Button skuButton) {
        String skuValue = skuButton.getText().toString();
        SkuProperty sku = (SkuProperty) skuButton.getTag();
        // The tag set in buildSkuViews supplies the property, and its isAttr flag picks the button
        // map.
        Map<String, List<Button>> skuButtons = sku.isAttr() ? this.attrButtons : this.specButtons;
        if (skuButton.isSelected()) {
            skuButton.setSelected(false);
            if (sku.isAttr()) {
                updateAttrValue(sku.getName(), "");
                return;
            } else {
                updateSpecValue(sku.getName(), "");
                return;
            }
        }
        List<Button> specButtons = (List) skuButtons.get(sku.getName());
        for (int i = specButtons.size() - 1; i >= 0; i--) {
            if (((Button) specButtons.get(i)).isSelected()) {
                ((Button) specButtons.get(i)).setSelected(false);
                break;
            }
        }
        skuButton.setSelected(true);
        if (sku.isAttr()) {
            updateAttrValue(sku.getName(), skuValue);
        } else {
            updateSpecValue(sku.getName(), skuValue);
        }
    }

    /**
     * Changes the existing slot in place; an unknown name is ignored.
     */
    private void updateSpecValue(String specName, String value) {
        for (int i = this.selectedSpecs.size() - 1; i >= 0; i--) {
            FoodSpec spec = (FoodSpec) this.selectedSpecs.get(i);
            if (spec.getName().equals(specName)) {
                spec.setValue(value);
                return;
            }
        }
    }

    private void updateAttrValue(String attrName, String value) {
        for (int i = this.selectedAttrs.size() - 1; i >= 0; i--) {
            FoodAttr attr = (FoodAttr) this.selectedAttrs.get(i);
            if (attr.getName().equals(attrName)) {
                attr.setValue(value);
                return;
            }
        }
    }

    /**
     * A SKU is resolved only when every spec and attribute slot is filled; otherwise the price
     * shows as blank and the add button is disabled.
     */
    private void updatePriceAndStock() {
        double price = 0.0d;
        double originPrice = 0.0d;
        Sku sku = null;
        int stock = 0;
        boolean hasSelectedAttr = true;
        for (FoodSpec spec : this.selectedSpecs) {
            if (StringUtils.isEmpty(spec.getValue())) {
                hasSelectedAttr = false;
                break;
            }
        }
        for (FoodAttr attr : this.selectedAttrs) {
            if (StringUtils.isEmpty(attr.getValue())) {
                hasSelectedAttr = false;
                break;
            }
        }
        if (hasSelectedAttr && (sku = getSelectedFood()) != null) {
            price = sku.getPrice();
            // Food in a promotion category uses promotion stock instead of plain stock.
            stock = this.food.isInPromotionCategory() ? sku.getPromotionStock() : sku.getStock();
            originPrice = sku.getOriginPrice();
        }
        // Enabled only while the cart holds fewer than the stock; for example, stock 5 with 5 in
        // the cart disables it.
        this.addToCartBtn.setEnabled(sku != null && CartUtils.getQuantity(sku) < stock );
        this.priceTextView.clearSpans();
        if (sku != null) {
            // A promotion threshold above 1 shows only the original price.
            if (sku.getPromotionThreshold() > 1) {
                // substring(1) drops the first character of the formatted price, because the yen
                // sign is drawn as its own smaller 11-size span in front of the 21-size digits.
                this.priceTextView.addSpan(SpanTextView.newTextSpan("\u00a5").textSize(11).textColor(ResourceUtils.getColor(R.color.orange))).addSpan(SpanTextView.newTextSpan(StringUtils.formatPrice(originPrice).substring(1)).textSize(21).textStyle(1).textColor(ResourceUtils.getColor(R.color.orange)));
            } else {
                this.priceTextView.addSpan(SpanTextView.newTextSpan("\u00a5").textSize(11).textColor(ResourceUtils.getColor(R.color.orange))).addSpan(SpanTextView.newTextSpan(StringUtils.formatPrice(price).substring(1)).textSize(21).textStyle(1).textColor(ResourceUtils.getColor(R.color.orange)));
                // A discounted SKU also shows the original price, struck through.
                if (originPrice > price) {
                    this.priceTextView.addSpan(SpanTextView.newSpacerSpan().asSpace(true).spaceSize(3)).addSpan(SpanTextView.newTextSpan(String.valueOf(StringUtils.formatPrice(originPrice))).textSize(12).textStyle(1).strikeThrough().textColor(ResourceUtils.getColor(R.color.color_333)));
                }
            }
            // Passes the cart quantity of this SKU with the current attribute set to the
            // minimum-purchase helper, or 0 when it is not in the cart.
            LocalCartFood cartFood = this.cartManager.getCartFood(sku.getShopId(), sku.getId(), sku.getSkuId());
            if (cartFood != null) {
                this.minPurchaseHelper.updateQuantity(cartFood.getAttrFoodQuantity(getSelectedAttrs()));
            } else {
                this.minPurchaseHelper.updateQuantity(0);
            }
        } else {
            // With no SKU resolved, a grey yen sign and a blank are drawn and the minimum-purchase
            // view is hidden.
            this.priceTextView.addSpan(SpanTextView.newTextSpan("\u00a5").textSize(11).textColor(ResourceUtils.getColor(R.color.color_999))).addSpan(SpanTextView.newTextSpan(" ").textSize(21).textStyle(1).textColor(ResourceUtils.getColor(R.color.color_999)));
            this.minPurchaseHelper.setVisibility(8);
        }
        String stockHint = "";
        // A hint appears only for 1–9 items left; for example, stock 7 shows it and stock 10 does
        // not.
        if (sku != null && stock > 0 && stock < 10) {
            stockHint = ResourceUtils.getString(R.string.sp_number_count_left, new Object[]{Integer.valueOf(stock)});
        }
        if (TextUtils.isEmpty(stockHint)) {
            this.priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            this.priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, new StockHintDrawable(stockHint, Color.parseColor("#ff461d")), null);
        }
        // Renders the spans added above.
        this.priceTextView.display();
    }

    /**
     * Returns null if any spec slot is empty. Otherwise it returns the first spec food whose spec
     * list is a subset of the picks. With no match, a single-spec, multi-attribute food falls back
     * to its first spec food.
     */
    private Sku getSelectedFood() {
        List<FoodSpec> selectedSpec = new ArrayList();
        int selectedSpecSize = ListUtils.size(this.selectedSpecs);
        for (int i = selectedSpecSize - 1; i >= 0; i--) {
            FoodSpec spec = (FoodSpec) this.selectedSpecs.get(i);
            if (!StringUtils.isNotEmpty(spec.getValue())) {
                return null;
            }
            selectedSpec.add(new FoodSpec(spec.getName(), spec.getValue()));
        }
        List<Sku> specFoods = this.food.getSpecFoods();
        int size = ListUtils.size(specFoods);
        for (int j = 0; j < size; j++) {
            // A subset test, so a SKU with specs [Size=L] matches the picks [Size=L, Temp=Hot];
            // the reversed build order does not matter.
            if (selectedSpec.containsAll(((Sku) specFoods.get(j)).getSpecs())) {
                return (Sku) specFoods.get(j);
            }
        }
        return this.food.hasSingleSpecWithMultiAttr() ? (Sku) this.food.getSpecFoods().get(0) : null;
    }

    /**
     * Returns a new set of copies, null when any attribute slot is empty, or an empty set when the
     * food has no attributes.
     */
    private HashSet<FoodAttr> getSelectedAttrs() {
        HashSet<FoodAttr> selectedAttrs = new HashSet();
        int size = ListUtils.size(this.selectedAttrs);
        for (int i = size - 1; i >= 0; i--) {
            FoodAttr attr = (FoodAttr) this.selectedAttrs.get(i);
            if (StringUtils.isNotEmpty(attr.getValue())) {
                selectedAttrs.add(new FoodAttr(attr.getName(), attr.getValue()));
            } else {
                selectedAttrs = null;
                break;
            }
        }
        return selectedAttrs;
    }

    @Override
    public void onClick(View view) {
        onSkuValueSelected((Button) view);
        refreshSkuButtons();
        updatePriceAndStock();
        Map<String, String> params = new HashMap();
        params.put("restaurant_id", this.food.getShopId());
        EventTracker.trackEvent(ActivityUtils.getActivity(this.context), 755, (Map) params);
        try {
            ClickTracker.trackClick(view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (!this.addedToCart && this.mDismissListener != null) {
                this.mDismissListener.onDismiss();
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.mDismissListener = listener;
    }

    /**
     * Called from dismiss only when the dialog closes without a cart add.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
