/*
 * Shows a dialog in which the user picks one value for each spec property and each attribute
 * property of a food that has several SKUs, then adds the matching spec food to the cart. The
 * constructor builds one row of buttons per property and then simulates a click on the first
 * enabled button in each row. Every click runs the same chain in onClick: toggleSkuSelection
 * updates selectedSpecs or selectedAttrs, refreshButtonStates recomputes which spec values can
 * still be chosen, and updatePrice redraws the price and stock and enables or disables the add
 * button. When the add button's own animation ends, the chosen spec food and attributes are
 * resolved, a progress animation runs, and the food is added to the cart before the dialog is
 * dismissed.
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

import me.ele.CartDataSource;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ContextUtils;
import me.ele.CartOperator;
import me.ele.DialogUtils;
import me.ele.EventTracker;
import me.ele.shopping.biz.model.Food;
import me.ele.FoodProperty;
import me.ele.ProgressIndicator;
import me.ele.ResourceUtils2;
import me.ele.R;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.ShopInfo3;
import me.ele.ShopRepository;
import me.ele.StringUtils;
import me.ele.ViewUtils3;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.SpanTextView;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.LocalCartFood;
import me.ele.shopping.ui.shop.SuperVipDialogActivity;
import me.ele.shopping.widget.CountLabelDrawable;

public class SelectFoodSkuDialog extends Dialog implements View.OnClickListener {

    /**
     * Read by updatePrice to find how many of the chosen spec food, with the chosen attributes,
     * are already in the cart.
     */
    @Inject
    CartDataSource localCartManager;

    @BindView(R.id.force_update)
    protected View lowerPartLayout;

    @BindView(R.id.feedback_tab_draw)
    protected View upperPartLayout;

    @BindView(R.id.clear_pic_cache)
    protected SpanTextView priceTextView;

    @BindView(R.id.feedback_tab_text)
    protected TextView foodNameTextView;

    @BindView(R.id.btn_clear)
    protected LinearLayout skuLayout;

    @BindView(R.id.feedback_tab_container)
    protected View contentView;

    @BindView(R.id.cached_pic_size)
    protected FoodDetailSkuSelectedButton addToCartBtn;

    @BindView(me.ele.shopping.R.id.status_bar_view)
    protected TextView minPurchaseView;

    /**
     * Created on the first finished add animation and reused after that.
     */
    private ProgressIndicator addToCartAnimator;
    /**
     * Notified only when the dialog closes without a food having been added.
     */
    private DismissListener dismissListener;

    /**
     * Bound to the food in buildSkuViews; updatePrice sets its quantity or hides it.
     */
    protected PurchaseController purchaseController;

    public interface DismissListener {

        void onDismiss();
    }

    /**
     * True when the shop's isChoiceShop is set; it switches the button colors, the add button
     * background and the progress indicator color.
     */
    private boolean useDarkTheme;

    /**
     * Scratch list for isValueAvailable. It is cleared on every call, so it only holds meaningful
     * data during that call.
     */
    private final List<FoodSpec> filteredSpecs = new ArrayList<FoodSpec>();

    /**
     * Keyed by spec property name. A row holds buttons only for values that at least one spec food
     * offers.
     */
    private Map<String, List<Button>> specButtons = new ArrayMap<String, List<Button>>();

    /**
     * Keyed by attribute property name, with one button for every value.
     */
    private Map<String, List<Button>> attrButtons = new ArrayMap<String, List<Button>>();

    private Food food;

    /**
     * Holds one entry per spec property, in sheet order. An empty value means nothing is chosen
     * for that property yet.
     */
    private List<FoodSpec> selectedSpecs = new ArrayList<FoodSpec>();

    /**
     * Holds one entry per attribute property, in sheet order. An empty value means nothing is
     * chosen.
     */
    private List<FoodAttr> selectedAttrs = new ArrayList<FoodAttr>();

    private Context context;

    /**
     * Set when the progress animation ends, so that dismiss skips the listener.
     */
    private boolean addedToCart = false;

    /**
     * Builds all views and applies the default selection inside the constructor.
     */
    public SelectFoodSkuDialog(Context context, Food food) {
        super(context, me.ele.shopping.R.style.sp_SelectFoodDialogStyle);
        this.food = food;
        this.context = context;
        initView();
    }

    private void initView() {
        // A null food or a food with a single SKU leaves nothing to choose, so the dialog
        // dismisses itself before any content is set.
        if (food == null || food.hasSingleSku()) {
            dismiss();
            return;
        }
        // If the shop is not found, useDarkTheme keeps its default of false.
        ShopInfo3 shopInfo = (ShopInfo3) ShopRepository.getShop(food.getShopId());
        if (shopInfo != null) {
            useDarkTheme = shopInfo.isChoiceShop();
        }
        setCanceledOnTouchOutside(true);
        setContentView(me.ele.shopping.R.layout.sp_dialog_select_food_sku);
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);
        buildSkuViews();
        selectDefaultSkus();
    }

    private void buildSkuViews() {
        // Resets both backgrounds to opaque, because the add animation lowers their alpha.
        contentView.getBackground().setAlpha(255);
        lowerPartLayout.getBackground().setAlpha(255);

        purchaseController = new PurchaseController(minPurchaseView);
        purchaseController.bind(food);

        foodNameTextView.setText(food.getName());
        List<FoodProperty> specSheet = food.getSpecSheet();
        List<FoodProperty> attrSheet = food.getAttrSheet();
        int specSheetSize = CollectionUtils.size(specSheet);

        final int buttonTextSelector = useDarkTheme ? me.ele.shopping.R.color.sp_selector_choice_shop_sku_button_text : me.ele.shopping.R.color.sp_selector_shop_sku_button_text;
        final int buttonBackground = useDarkTheme ? me.ele.shopping.R.drawable.sp_selector_choice_shop_sku_button : me.ele.shopping.R.drawable.sp_background_shop_sku_button;

        for (int i = 0; i < specSheetSize; i++) {
            FoodProperty property = specSheet.get(i);
            // Adds a placeholder with an empty value, so that setSpecValue can later find this
            // property by name.
            selectedSpecs.add(new FoodSpec(property.getName(), ""));
            View propView = LayoutInflater.from(context).inflate(me.ele.shopping.R.layout.sp_item_food_sku, skuLayout, false);
            ((TextView) propView.findViewById(me.ele.shopping.R.id.txt_sku_prop_name)).setText(property.getName());
            FlowLayout valueLayout = (FlowLayout) propView.findViewById(me.ele.shopping.R.id.flow_layout_container);
            int valuesSize = CollectionUtils.size(property.getValues());
            final List<Button> buttons = new ArrayList<Button>();
            for (int j = 0; j < valuesSize; j++) {
                // values that no spec food offers get no button at all
                if (!hasSpecFood(property.getName(), (String) property.getValues().get(j))) {
                    continue;
                }
                Button button = (Button) LayoutInflater.from(context).inflate(me.ele.shopping.R.layout.sp_button_food_sku_value, valueLayout, false);
                button.setOnClickListener(this);
                button.setText((CharSequence) property.getValues().get(j));
                button.setTextColor(ResourceUtils2.getColorStateList(buttonTextSelector));
                button.setBackgroundResource(buttonBackground);
                button.setTag(property);
                // At this point every selected value is still empty, so only the value itself is
                // checked. For example, "Large" is enabled if any on-sale, in-stock spec food has
                // that spec.
                boolean valueAvailable = isValueAvailable(property.getName(), (String) property.getValues().get(j));
                button.setEnabled(valueAvailable);
                if (!valueAvailable) {
                    // refreshButtonStates only changes the enabled flag, so the background and
                    // text color set here stay for the life of the dialog.
                    ViewUtils3.setBackground(button, ResourceUtils2.getDrawable(me.ele.shopping.R.drawable.sp_background_select_food_sku_btn_disable));
                    button.setTextColor(0x34010101);
                }
                valueLayout.addView(button);
                buttons.add(button);
            }
            specButtons.put(property.getName(), buttons);
            skuLayout.addView(propView);
        }

        int attrSheetSize = CollectionUtils.size(attrSheet);
        for (int i = 0; i < attrSheetSize; i++) {
            FoodProperty property = attrSheet.get(i);
            // Adds an attribute placeholder with an empty value, which setAttrValue fills in
            // later.
            selectedAttrs.add(new FoodAttr(property.getName(), ""));
            View propView = LayoutInflater.from(context).inflate(me.ele.shopping.R.layout.sp_item_food_sku, skuLayout, false);
            ((TextView) propView.findViewById(me.ele.shopping.R.id.txt_sku_prop_name)).setText(property.getName());
            FlowLayout valueLayout = (FlowLayout) propView.findViewById(me.ele.shopping.R.id.flow_layout_container);
            int valuesSize = CollectionUtils.size(property.getValues());
            final List<Button> buttons = new ArrayList<Button>();
            for (int j = 0; j < valuesSize; j++) {

                Button button = (Button) LayoutInflater.from(context).inflate(me.ele.shopping.R.layout.sp_button_food_sku_value, valueLayout, false);
                button.setOnClickListener(this);
                button.setText((CharSequence) property.getValues().get(j));
                button.setTag(property);
                button.setTextColor(ResourceUtils2.getColorStateList(buttonTextSelector));
                button.setBackgroundResource(buttonBackground);
                // Marks the property as an attribute so that toggleSkuSelection sends its clicks
                // to attrButtons and selectedAttrs. The flag is set inside the value loop, so a
                // property with no values is never marked.
                property.setIsAttr(true);

                // Attribute values are always enabled; availability depends only on specs.
                boolean valueAvailable = true;
                button.setEnabled(valueAvailable);

                valueLayout.addView(button);
                buttons.add(button);
            }
            attrButtons.put(property.getName(), buttons);
            skuLayout.addView(propView);
        }

        addToCartBtn.setBgColor(ResourceUtils2.getColor(useDarkTheme ? me.ele.shopping.R.color.black : me.ele.shopping.R.color.blue));
        addToCartBtn.setOnSkuSelectedAnimListener(new FoodDetailSkuSelectedButton.OnSkuSelectedAnimListener() {

            @Override
            public void onAlphaChanged(int alpha) {
                // Maps the 0–255 alpha onto the view's 0–1 range; for example, 128 gives about
                // 0.5.
                upperPartLayout.setAlpha(alpha / 255f);
                priceTextView.setAlpha(alpha / 255f);
                minPurchaseView.setAlpha(alpha / 255f);
                // Assumes the background is a ColorDrawable, and rebuilds its color with the new
                // alpha while keeping the same RGB.
                int color = ((ColorDrawable) contentView.getBackground()).getColor();
                contentView.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                lowerPartLayout.getBackground().setAlpha(alpha);
            }

            @Override
            public void onAnimationStart2() {
                // Removes the window dim while the button animates.
                getWindow().setDimAmount(0f);
            }

            @Override
            public void onAnimationEnd2() {
                final FoodItem2 selectedFood = findSelectedFood();
                final HashSet<FoodAttr> attrs = collectSelectedAttrs();
                // If any spec or attribute is unset, nothing is added and no tracking is sent.
                if (selectedFood == null || attrs == null) {
                    return;
                }
                if (addToCartAnimator == null) {
                    addToCartAnimator = new ProgressIndicator(ContextUtils.getActivity(context), useDarkTheme ? me.ele.shopping.R.color.black : me.ele.shopping.R.color.blue);
                }

                addToCartAnimator.start(addToCartBtn, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Hides the button while the progress indicator runs in its place.
                        addToCartBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        addedToCart = true;
                        // When showIfNeeded returns true, the cart add and the dismiss are skipped
                        // here. addedToCart is already true, so a later dismiss will not notify
                        // the listener.
                        if (SuperVipDialogActivity.showIfNeeded(ContextUtils.getActivity(context), selectedFood, attrs)) {
                            return;
                        }
                        CartOperator.addFood(selectedFood, attrs);
                        DialogUtils.dismiss(SelectFoodSkuDialog.this);
                    }
                });
                // This tracking fires as soon as the progress animation starts, before the food is
                // added.
                java.util.Map<String, Object> trackData = new HashMap<String, Object>();
                trackData.put("restaurant_id", selectedFood.getShopId());
                trackData.put("dish_id", selectedFood.getId());
                EventTracker.track(ContextUtils.getActivity(context), 754, trackData);
            }
        });
    }

    /**
     * Matches through FoodSpec equality in contains, and ignores stock and sale state. It only
     * decides whether a button exists at all.
     */
    private boolean hasSpecFood(String specName, String specValue) {
        FoodSpec spec = new FoodSpec(specName, specValue);
        for (int i = food.getSpecFoods().size() - 1; i >= 0; i--) {
            FoodItem2 specFood = (FoodItem2) food.getSpecFoods().get(i);
            if (specFood.getSpecs().contains(spec)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Simulates clicks rather than setting the fields directly. Each click runs
     * refreshButtonStates, so later rows see availability narrowed by the earlier picks. A row
     * with no enabled button stays unset, which keeps the add button disabled.
     */
    private void selectDefaultSkus() {
        List<FoodProperty> specSheet = food.getSpecSheet();
        int specSheetSize = CollectionUtils.size(specSheet);
        for (int i = 0; i < specSheetSize; i++) {
            String name = specSheet.get(i).getName();
            List<Button> buttons = specButtons.get(name);
            int buttonSize = buttons.size();
            for (int j = 0; j < buttonSize; j++) {
                Button button = buttons.get(j);
                if (button.isEnabled()) {
                    onClick(button);
                    break;
                }
            }
        }
        List<FoodProperty> attrSheet = food.getAttrSheet();
        int attrSheetSize = CollectionUtils.size(attrSheet);
        for (int i = 0; i < attrSheetSize; i++) {
            String name = attrSheet.get(i).getName();
            List<Button> buttons = attrButtons.get(name);
            int buttonSize = buttons.size();
            for (int j = 0; j < buttonSize; j++) {
                Button button = buttons.get(j);
                if (button.isEnabled()) {
                    onClick(button);
                    break;
                }
            }
        }
    }

    /**
     * Only spec buttons are re-evaluated. A button that is already selected can also become
     * disabled here.
     */
    private void refreshButtonStates() {
        for (java.util.Map.Entry<String, List<Button>> entry : specButtons.entrySet()) {
            List<Button> buttons = entry.getValue();
            for (int i = buttons.size() - 1; i >= 0; i--) {
                Button button = buttons.get(i);
                String value = button.getText().toString();
                boolean valueAvailable = isValueAvailable(entry.getKey(), value);
                button.setEnabled(valueAvailable);
            }
        }
    }

    // A value is available if some sellable, in-stock spec food matches it together with the other selected specs.
    private boolean isValueAvailable(String name, String value) {
        // The filter holds the candidate value for the property `name` plus the values already
        // chosen for the other properties. For example, with size=L chosen and color unset,
        // checking color=Red filters on {size=L, color=Red}.
        filteredSpecs.clear();
        int selectedSpecsSize = selectedSpecs.size();
        for (int i = 0; i < selectedSpecsSize; i++) {
            FoodSpec spec = selectedSpecs.get(i);
            if (spec.getName().equals(name)) {
                filteredSpecs.add(new FoodSpec(name, value));
            } else {
                if (StringUtils.isNotEmpty(spec.getValue())) {
                    filteredSpecs.add(spec);
                }
            }
        }
        for (int i = food.getSpecFoods().size() - 1; i >= 0; i--) {
            FoodItem2 specFood = (FoodItem2) food.getSpecFoods().get(i);
            // Also requires the food to be on sale and to have stock of at least 1 and at least
            // its minimum purchase quantity. For example, stock 2 with a minimum of 3 fails.
            if (!(specFood.getSpecs().containsAll(this.filteredSpecs) && !specFood.isOffSell() && specFood.getStock() > 0 && specFood.getStock() >= specFood.getMinPurchaseQty())) {
                continue;
            }
            return true;
        }
        // If no spec food qualifies, a food with hasSingleSpecWithMultiAttr still reports every
        // value as available.
        return food.hasSingleSpecWithMultiAttr();
    }

    /**
     * Works like a radio group within one row, except that clicking the selected button clears the
     * row. The button text is used as the value, so it must equal the spec value string.
     */
    private void toggleSkuSelection(Button button) {
        String value = button.getText().toString();
        final FoodProperty property = (FoodProperty) button.getTag();

        boolean isAttr = property.isAttr();
        final Map<String, List<Button>> targetButtons = isAttr ? attrButtons : specButtons;

        if (!button.isSelected()) {
            List<Button> buttons = targetButtons.get(property.getName());
            // Clears the previously selected button in the same row, if there is one.
            for (int i = buttons.size() - 1; i >= 0; i--) {
                if (buttons.get(i).isSelected()) {
                    final Button b = buttons.get(i);
                    b.setSelected(false);
                    break;
                }
            }
            button.setSelected(true);
            if (isAttr) {
                setAttrValue(property.getName(), value);
            } else {
                setSpecValue(property.getName(), value);
            }
        } else {
            final Button b = button;
            b.setSelected(false);
            if (isAttr) {
                setAttrValue(property.getName(), "");
            } else {
                setSpecValue(property.getName(), "");
            }
        }
    }

    /**
     * Changes the placeholder in place; an unknown name leaves everything unchanged.
     */
    private void setSpecValue(String specName, String value) {
        for (int i = selectedSpecs.size() - 1; i >= 0; i--) {
            FoodSpec spec = selectedSpecs.get(i);
            if (spec.getName().equals(specName)) {
                spec.setValue(value);
                break;
            }
        }
    }

    private void setAttrValue(String attrName, String value) {
        for (int i = selectedAttrs.size() - 1; i >= 0; i--) {
            FoodAttr attr = selectedAttrs.get(i);
            if (attr.getName().equals(attrName)) {
                attr.setValue(value);
                break;
            }
        }
    }

    /**
     * A food counts as resolved only when every spec and every attribute has a value. Otherwise a
     * gray empty price is shown and purchaseController is hidden.
     */
    private void updatePrice() {
        double price = 0;
        double originPrice = 0;
        FoodItem2 specFood = null;
        boolean specSelected = true;
        for (FoodSpec spec : this.selectedSpecs) {
            if (StringUtils.isEmpty(spec.getValue())) {
                specSelected = false;
                break;
            }
        }
        for (FoodAttr attr : this.selectedAttrs) {
            if (StringUtils.isEmpty(attr.getValue())) {
                specSelected = false;
                break;
            }
        }
        boolean hasFood = false;
        int stock = 0;
        if (specSelected) {
            specFood = findSelectedFood();
            if (specFood != null) {
                hasFood = true;
                price = specFood.getPrice();
                // Foods in a promotion category use the promotion stock.
                stock = food.isInPromotionCategory() ? specFood.getPromotionStock() : specFood.getStock();
                originPrice = specFood.getOriginPrice();
            }
        }

        // The button is enabled only while the cart quantity is below stock. For example, with
        // stock 3 and 3 already in the cart it is disabled. An unresolved food leaves stock at 0,
        // which also disables it.
        addToCartBtn.setEnabled(specFood != null && CartOperator.getQuantity(specFood) < stock);

        priceTextView.reset();
        if (hasFood) {
            // A threshold above 1 shows only the original price, with no strike-through.
            if (specFood.getPromotionThreshold() > 1) {
                // substring(1) drops the first character of formatPrice's output, because the
                // currency sign is drawn as its own smaller piece.
                priceTextView.addPiece(SpanTextView.newPiece("¥").textSize(11).textColor(ResourceUtils2.getColor(me.ele.shopping.R.color.orange)))
                    .addPiece(SpanTextView.newPiece(StringUtils.formatPrice(originPrice).substring(1)).textSize(21).textStyle(1).textColor(ResourceUtils2.getColor(me.ele.shopping.R.color.orange)));
            } else {
                priceTextView.addPiece(SpanTextView.newPiece("¥").textSize(11).textColor(ResourceUtils2.getColor(me.ele.shopping.R.color.orange)))
                    .addPiece(SpanTextView.newPiece(StringUtils.formatPrice(price).substring(1)).textSize(21).textStyle(1).textColor(ResourceUtils2.getColor(me.ele.shopping.R.color.orange)));
                if (originPrice > price) {
                    priceTextView.addPiece(SpanTextView.newPiece().asSpace(true).spaceWidth(3))
                        .addPiece(SpanTextView.newPiece(String.valueOf(StringUtils.formatPrice(originPrice))).textSize(12).textStyle(1).strikeThrough().textColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_333)));
                }
            }

            // The cart entry is looked up by shop, food and SKU id. The quantity shown is the one
            // for the current attribute set.
            LocalCartFood localCartFood = this.localCartManager.findFood(specFood.getShopId(), specFood.getId(),
                specFood.getSkuId());
            if (localCartFood != null) {
                purchaseController.setQuantity(localCartFood.getAttrFoodQuantity(collectSelectedAttrs()));
            } else {
                purchaseController.setQuantity(0);
            }
        } else {
            priceTextView.addPiece(SpanTextView.newPiece("¥").textSize(11).textColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_999)))
                .addPiece(SpanTextView.newPiece(" ").textSize(21).textStyle(1).textColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_999)));
            purchaseController.setVisibility(View.GONE);
        }
        // The remaining-count label appears only for stock between 1 and 9; for example, it shows
        // at 4 but not at 0 or 10.
        final String remainingCountText = (specFood == null || stock <= 0 || stock >= 10) ? "" : ResourceUtils2.getString(
            me.ele.shopping.R.string.sp_number_count_left, stock);

        if (TextUtils.isEmpty(remainingCountText)) {
            priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            CountLabelDrawable labelDrawable = new CountLabelDrawable(remainingCountText, Color.parseColor("#ff461d"));
            priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, labelDrawable, null);
        }
        priceTextView.display();

    }

    /**
     * Returns null as soon as any spec is unset. Otherwise it returns the first spec food whose
     * specs all lie within the chosen set; it ignores stock. A hasSingleSpecWithMultiAttr food
     * falls back to its first spec food.
     */
    private FoodItem2 findSelectedFood() {
        List<FoodSpec> specs = new ArrayList<FoodSpec>();
        for (int i = CollectionUtils.size(this.selectedSpecs) - 1; i >= 0; i--) {
            FoodSpec spec = selectedSpecs.get(i);
            if (StringUtils.isNotEmpty(spec.getValue())) {
                specs.add(new FoodSpec(spec.getName(), spec.getValue()));
            } else {
                return null;
            }
        }

        List<FoodItem2> specFoods = food.getSpecFoods();
        int size = CollectionUtils.size(specFoods);
        for (int i = 0; i < size; i++) {
            if (specs.containsAll(specFoods.get(i).getSpecs())) {
                return specFoods.get(i);
            }
        }
        if (food.hasSingleSpecWithMultiAttr()) {
            return (FoodItem2) food.getSpecFoods().get(0);
        }
        return null;
    }

    /**
     * Returns null if any attribute is unset, and an empty set when the food has no attributes. It
     * copies each entry, so later changes to the selection do not alter the returned set.
     */
    private HashSet<FoodAttr> collectSelectedAttrs() {
        HashSet<FoodAttr> selectedAttrs = new HashSet<FoodAttr>();
        for (int i = CollectionUtils.size(this.selectedAttrs) - 1; i >= 0; i--) {
            FoodAttr attr = this.selectedAttrs.get(i);
            if (StringUtils.isNotEmpty(attr.getValue())) {
                selectedAttrs.add(new FoodAttr(attr.getName(), attr.getValue()));
            } else {
                return null;
            }
        }
        return selectedAttrs;
    }

    /**
     * The order matters: the selection changes first, then availability is computed from it, then
     * the price reflects both. Tracking errors are caught so that they cannot interrupt the click.
     */
    public void onClick(View view) {
        toggleSkuSelection((Button) view);

        refreshButtonStates();
        updatePrice();

        java.util.Map<String, Object> trackData = new HashMap<String, Object>();
        trackData.put("restaurant_id", food.getShopId());
        EventTracker.track(ContextUtils.getActivity(context), 755, trackData);

        try {
            ClickTracker.trackClick(view, this);
        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * The early dismiss in initView also passes through here. Exceptions from super.dismiss are
     * printed and swallowed.
     */
    public void dismiss() {
        try {
            if (!addedToCart) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If showing fails, the exception is swallowed and nothing is reported.
     */
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }
}
