/*
 * Renders the add-to-cart control for one food item and sends add requests for it. A caller passes
 * an item, a shop id and visibility flags to update, which reads the reserved quantity and then
 * sets up the add button, the quantity badge and the minimum-purchase label from it. A click on
 * the add container either opens SKU selection or adds the item: set meals open their own screen,
 * combos and single foods go to the shared server cart manager, and a successful add plays the
 * animation and notifies the listener. A nonzero theme color, read from FoodItem2 items, tints the
 * button through a state list keyed on the selected state.
 */
package me.ele.shopdetail.ui.shop.classic.widget.foodoperation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.w.ListUtils;
import me.ele.base.w.ResourceUtils;
import me.ele.cart.CartCallbacks;
import me.ele.cart.LocalCartManager;
import me.ele.cart.ServerCartManager;
import me.ele.cart.biz.model.CartResponse;
import me.ele.cart.model.LocalCart;
import me.ele.cart.operation.custom.ButtonStatusTracker;
import me.ele.cart.operation.custom.FoodOperationListener;
import me.ele.cart.operation.custom.OperationInterceptor;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.cart.operation.custom.ThemeProvider;
import me.ele.cart.util.CartKeyUtils;
import me.ele.cart.util.CartQuantityUtils;
import me.ele.cart.util.CartRequestUtils;
import me.ele.cart.view.utils.AddFoodAnimation;
import me.ele.cart.view.utils.AddFoodAnimationHelper;
import me.ele.component.widget.OnSingleClickListener;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.CartComboRequest;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.SpecItem;
import me.ele.shopdetail.R2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.ui.food.setmeal.SetMealChecker;
import me.ele.shopping.ui.food.setmeal.SetMealHelper;

public class FoodAddView extends FrameLayout {

    @BindView(R2.id.add_container)
    public ViewGroup addContainer;

    @BindView(R2.id.action_add)
    public TextView addView;

    @BindView(R2.id.min_purchase)
    public TextView minPurchaseView;

    @BindView(R2.id.operation_layout)
    public View operationLayout;

    @BindView(R2.id.menu_item_qty)
    public TextView qtyView;

    public CartItem operationFood;

    public AddFoodAnimation addFoodAnimation;
    public ThemeProvider themeProvider = ThemeProvider.DEFAULT;
    public Animator.AnimatorListener addViewAnimatorListener;

    public FoodOperationListener foodOperationListener;
    public OperationInterceptor operationInterceptor;
    public SkuClickListener onSkuClickListener;

    /**
     * Static, so every instance of this view shares the same local and server cart managers.
     */
    public static LocalCartManager localCartManager = LocalCartManager.getInstance();
    public static ServerCartManager serverCartManager = ServerCartManager.getInstance();

    public boolean showMinPurchase = true;
    /**
     * Field initializers run before the constructor body, so this color is already set when the
     * animation helper is built from it.
     */
    public int addViewColor = ResourceUtils.getColor(R.color.blue);

    public String shopId;

    public ButtonStatusTracker buttonStatusTracker;

    public FoodAddView(Context context) {
        this(context, null);
    }

    public FoodAddView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs the three-argument constructor first, so the injected animation replaces the default
     * helper that constructor installs, and the given theme provider replaces the item-based one.
     */
    public FoodAddView(Context context, AddFoodAnimation addFoodAnimation, SkuClickListener onSkuClickListener, ThemeProvider themeProvider, OperationInterceptor operationInterceptor, FoodOperationListener foodOperationListener) {
        this(context, null, 0);
        this.themeProvider = themeProvider;
        this.addFoodAnimation = addFoodAnimation;
        this.onSkuClickListener = onSkuClickListener;
        this.operationInterceptor = operationInterceptor;
        this.foodOperationListener = foodOperationListener;
    }

    public FoodAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

        // animate is overridden so that each animation reports to both the per-call listener and
        // the listener from setAddViewAnimatorListener. That field is read when the animation
        // runs, so it can be set after construction.
        addFoodAnimationHelper = new AddFoodAnimationHelper(ContextUtils.getActivity(this), addViewColor) {
            @Override
            public void animate(SpecItem specFood, View addView, Animator.AnimatorListener listener, int animationId) {
                super.animate(specFood, addView, new CompositeAnimatorListener(listener, addViewAnimatorListener), animationId);
            }
        };

        setAddFoodAnimation(addFoodAnimationHelper);
    }

    private void initViews(Context context) {
        inflate(context, me.ele.shopdetail.R.layout.spd_food_add_view, this);

        // Injection must run after inflate, because the bound views exist only once the layout is
        // attached to this view.
        ViewInjector.inject(this);
        setClipChildren(false);

        // The add button's selected state only picks its drawable, so it is always reported as not
        // selected to accessibility services, while focus mirrors the host view.
        addView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setSelected(false);
                info.setFocused(host.isFocused());
            }
        });
        // Goes through setThemeProvider, which ignores null. For FoodItem2 items, the color is
        // parsed from the item's own theme at each call, so it follows the item most recently
        // passed to update.
        setThemeProvider(new ThemeProvider() {
            @Override
            public int getThemeColor() {
                if (operationFood instanceof FoodItem2) {
                    return ColorUtils.parseColor(((FoodItem2) operationFood).getTheme().getColor());
                }
                return super.getThemeColor();
            }
        });
    }

    public void setShowMinPurchase(boolean showMinPurchase) {
        this.showMinPurchase = showMinPurchase;
    }

    public void update(SpecItem specFood, String shopId, boolean selectable, boolean showView, boolean ceilingMenuVisible) {
        update(FoodOperationConverter.convert(specFood), shopId, selectable, showView, ceilingMenuVisible);
    }

    /**
     * Stores the shop id and item before any visibility check, so later clicks and lookups use
     * them even when the view ends up hidden. A hidden view is one with showView false, a null
     * item or empty specs. The reserved quantity is read once and shared by the three update
     * steps. updateMinPurchase runs last and may hide the quantity badge that updateQuantityView
     * just showed.
     */
    public void update(CartItem food, String shopId, boolean selectable, boolean showView, boolean ceilingMenuVisible) {

        this.shopId = shopId;

        this.operationFood = food;

        if (!showView || null == food || food.isEmptySpecs()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        updateActionViewVisibility(operationLayout, View.VISIBLE);

        int storedQuantity = getReservedQuantity();
        updateAddButton(food.isMultiSpecs(), selectable, ceilingMenuVisible, storedQuantity);
        updateQuantityView(storedQuantity);
        updateMinPurchase(storedQuantity);
    }

    private void updateQuantityView(int storedQuantity) {
        // Sold-out items never show a count. INVISIBLE keeps the badge's layout space, and the
        // text is reset to 1 so stale counts are never shown.
        if (storedQuantity > 0 && !operationFood.isSoldOut()) {
            qtyView.setVisibility(View.VISIBLE);
            qtyView.setText(String.valueOf(storedQuantity));
        } else {
            qtyView.setText("1");
            qtyView.setVisibility(View.INVISIBLE);
        }
    }

    public void enableAddView(boolean enable) {
        addView.setVisibility(View.VISIBLE);
        addView.setBackgroundDrawable(getAddViewBackground());
        addView.setSelected(enable);
    }

    /**
     * With a nonzero theme color, the selected state gets the add drawable tinted with that color
     * and the unselected state gets the empty button drawable. mutate keeps the tint from reaching
     * other users of the same drawable resource. A zero color falls back to the provider's own
     * background.
     */
    public Drawable getAddViewBackground() {
        Drawable drawable;
        if (themeProvider.getThemeColor() != 0) {
            int[][] states = {{android.R.attr.state_selected}, {-android.R.attr.state_selected}};
            StateListDrawable stateListDrawable = new StateListDrawable();
            drawable = stateListDrawable;
            Drawable addStateDrawable = ResourceUtils.getDrawable(me.ele.shopdetail.R.drawable.cart_add_food_button).mutate();
            addStateDrawable.setColorFilter(themeProvider.getThemeColor(), PorterDuff.Mode.SRC_ATOP);
            stateListDrawable.addState(states[0], addStateDrawable);
            stateListDrawable.addState(states[1], ResourceUtils.getDrawable(me.ele.shopdetail.R.drawable.cart_food_button_empty));
        } else {
            drawable = themeProvider.getButtonBackground();
        }

        return drawable;
    }

    /**
     * The button is first made visible and enabled again, because a view reused for a different
     * item may have been hidden by an earlier sold-out state.
     */
    public void updateAddButton(final boolean isMultiSpec, final boolean selectable, final boolean ceilingMenuVisible, final int storedQuantity) {
        addView.setVisibility(View.VISIBLE);
        addView.setEnabled(true);
        if (operationFood.isSoldOut()) {
            updateActionViewVisibility(addView, View.GONE);
        } else {
            // Example: stock 5 with 5 reserved gives true. Stock 2 with 0 reserved and minimum
            // purchase 3 also gives true, since even the first add cannot meet the minimum. Stock
            // 5 with 1 reserved gives false.
            final boolean limitReached = storedQuantity >= operationFood.getStock() || (storedQuantity == 0 && operationFood.getStock() < operationFood.getMinPurchaseQty());

            final boolean enabled = !limitReached && ceilingMenuVisible && selectable;

            if (!enabled) {
                addView.setContentDescription(limitReached ? operationFood.getName() + "已到达上限" : "添加" + operationFood.getName());
            } else {
                addView.setContentDescription("添加" + operationFood.getName());
            }
            addView.setBackgroundDrawable(getAddViewBackground());

            // The enabled result only changes the selected look; the button itself stays enabled.
            // Clicks are taken by addContainer, so a disabled-looking button still reaches the
            // click handler and its status tracking.
            addView.setSelected(enabled);
            addContainer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Multi-spec items never add directly; they open SKU selection, but only while
                    // enabled and when a listener is set.
                    if (isMultiSpec) {
                        onOpenSelectSku(enabled);
                    } else {
                        // The fourth argument passed here is ceilingMenuVisible, which
                        // addValueAndTrackButtonStatus checks as its selectable parameter.
                        addValueAndTrackButtonStatus(isMultiSpec, enabled, limitReached, ceilingMenuVisible);
                    }
                }
            });
        }
    }

    /**
     * Three cases. Sold out shows the sold-out text and hides the count. A minimum purchase above
     * 1 that the cart has not reached hides the count; it also shows the sold-out text when stock
     * is below the minimum, the formatted minimum when showMinPurchase is set, and otherwise hides
     * the label. Any other case hides the label. Example: minimum 3, 1 in cart, stock 10 shows the
     * minimum text, while stock 2 shows the sold-out text.
     */
    public void updateMinPurchase(int cartQty) {
        if (operationFood.isSoldOut()) {
            minPurchaseView.setVisibility(View.VISIBLE);
            minPurchaseView.setText("已售完");
            qtyView.setVisibility(View.GONE);
        } else if ((operationFood.getMinPurchaseQty() > 1) && (cartQty < operationFood.getMinPurchaseQty())) {
            minPurchaseView.setVisibility(View.VISIBLE);
            if (operationFood.getMinPurchaseQty() > operationFood.getStock()) {
                minPurchaseView.setText("已售完");
            } else if(showMinPurchase) {
                minPurchaseView.setText(ResourceUtils.getString(me.ele.shopdetail.R.string.cart_food_min_purchase, operationFood.getMinPurchaseQty()));
            } else {
                minPurchaseView.setVisibility(View.GONE);
            }
            qtyView.setVisibility(View.GONE);
        } else {
            minPurchaseView.setVisibility(View.GONE);
        }
    }

    public AddFoodAnimationHelper addFoodAnimationHelper;

    public void setAddViewAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.addViewAnimatorListener = animatorListener;
    }

    public void setDefaultOperationViewVisibility(int defaultOperationViewVisibility) {
        updateActionViewVisibility(operationLayout, defaultOperationViewVisibility);
    }

    public void setOperationViewsVisibility(int visibility) {
        updateActionViewVisibility(addView, visibility);
        updateActionViewVisibility(minPurchaseView, visibility);
        updateActionViewVisibility(qtyView, visibility);

    }

    /**
     * Adds and tracks status 0 only when enabled. Otherwise it tracks 1 when the fourth flag is
     * false, then 2 when the limit is reached, and 3 for any remaining case. The tracker call is
     * skipped when no tracker is set.
     */
    final void addValueAndTrackButtonStatus(boolean multiSpec, boolean enabled, boolean limitReached, boolean selectable) {
        if (enabled) {
            increaseItem(multiSpec);
            trackAddButtonStatus(0);
        } else {
            if (!selectable) {
                trackAddButtonStatus(1);
            } else if (limitReached){
                trackAddButtonStatus(2);
            } else {
                trackAddButtonStatus(3);
            }
        }
    }

    /**
     * Set meals are checked first, so a set meal with a combo list still opens the set-meal
     * screen. A non-empty sub list is sent as a combo, and anything else is added as a single
     * food.
     */
    private void increaseItem(boolean isMultiSpec) {
        int maxQuantity = getReservedQuantity();
        List<CartItem> comboList = operationFood.getSubSuperFoodList();
        if (SetMealChecker.isSetMeal(operationFood)) {
            SetMealHelper.open(getContext(), operationFood, maxQuantity);
        } else if (ListUtils.isNotEmpty(comboList)) {
            increaseCombo(maxQuantity);
        } else {
            increaseFood(isMultiSpec, maxQuantity);
        }
    }

    /**
     * Only the first spec is sent, so this path assumes single-spec items, which matches the click
     * handler sending multi-spec items to SKU selection instead. An interceptor returning true
     * cancels the add before any request is made.
     */
    private void increaseFood(boolean isMultiSpec, int maxQuantity) {

        final SpecItem specFood = operationFood.getSpecFoodList().get(0);

        if (operationInterceptor != null && operationInterceptor.intercept(specFood)) {
            return;
        }

        int newQuantity = CartKeyUtils.getQuantityToAdd(shopId, specFood.getSkuId(), specFood.getMinPurchaseQty(), specFood.getAttrs(), specFood.getIngredients());

        serverCartManager.addFood(shopId, generateRequestItem(specFood, newQuantity),
                new CartCallbacks.SimpleCallback() {
                    @Override
                    public void onSuccess(CartResponse response, String methodName) {
                        if (addFoodAnimation != null) {
                            addFoodAnimation.animateFood(specFood, addView);
                        }
                        super.onSuccess(response, methodName);

                        notifyIncreaseFood(specFood);
                    }
                }, new CartResultCallbackAdapter());
    }

    private void increaseCombo(int maxQuantity) {
        // A combo is always added with quantity 1, whatever the reserved quantity.
        serverCartManager.addCombo(shopId, generateRequestCombo(operationFood, 1),
                new CartCallbacks.SimpleCallback() {
                    @Override
                    public void onSuccess(CartResponse response, String methodName) {
                        if (addFoodAnimation != null) {
                            addFoodAnimation.animateCombo(operationFood, addView);
                        }
                        super.onSuccess(response, methodName);
                    }
                }, new CartResultCallbackAdapter());
    }

    private LocalCart getLocalCart() {
        return localCartManager.getCart(shopId);
    }

    public CartComboRequest generateRequestCombo(CartItem cartFood, int quantity) {
        return CartRequestUtils.buildComboRequest(cartFood, quantity);
    }

    /**
     * An interceptor, when set, may replace the built request item, and whatever it returns is
     * sent.
     */
    public me.ele.service.shopping.model.CartItem generateRequestItem(SpecItem food, int quantity) {
        me.ele.service.shopping.model.CartItem cartItemBuilder = CartRequestUtils.buildItemRequest(food, quantity);
        if (null != operationInterceptor) {
            cartItemBuilder = operationInterceptor.interceptRequestItem(cartItemBuilder);
        }
        return cartItemBuilder;
    }

    final void notifyIncreaseFood(SpecItem specFood) {
        if (foodOperationListener != null) {
            foodOperationListener.onFoodIncreased(specFood);
        }
    }

    final void onOpenSelectSku(boolean enabled) {
        if (enabled && null != onSkuClickListener) {
            onSkuClickListener.onSkuClick(getContext(), operationFood);
        }
    }

    /**
     * Null-safe. A view is enabled only while it is VISIBLE, so hidden or INVISIBLE views are also
     * disabled.
     */
    private void updateActionViewVisibility(View view, int defaultOperationViewVisibility) {
        if (view != null) {
            view.setVisibility(defaultOperationViewVisibility);
            view.setEnabled(defaultOperationViewVisibility == View.VISIBLE);
        }
    }

    public TextView getAddView() {
        return addView;
    }

    public TextView getQtyView() {
        return qtyView;
    }

    public CartItem getOperationFood() {
        return operationFood;
    }

    public TextView getMinPurchaseView() {
        return minPurchaseView;
    }

    public AddFoodAnimation getAddFoodAnimation() {
        return addFoodAnimation;
    }

    public void setAddFoodAnimation(AddFoodAnimation addFoodAnimation) {
        this.addFoodAnimation = addFoodAnimation;
    }

    public ThemeProvider getThemeProvider() {
        return themeProvider;
    }

    /**
     * Null is ignored, so the current provider stays in place.
     */
    public void setThemeProvider(ThemeProvider themeProvider) {
        if (themeProvider != null) {
            this.themeProvider = themeProvider;
        }
    }

    public void setOnFoodOperationListener(FoodOperationListener foodOperationListener) {
        this.foodOperationListener = foodOperationListener;
    }

    public void setOnSkuClickListener(SkuClickListener listener) {
        this.onSkuClickListener = listener;
    }

    public void setOperationInterceptor(OperationInterceptor operationInterceptor) {
        this.operationInterceptor = operationInterceptor;
    }

    public void setButtonStatusTracker(ButtonStatusTracker buttonStatusTracker) {
        this.buttonStatusTracker = buttonStatusTracker;
    }

    public void trackAddButtonStatus(@ButtonStatusTracker.AddStatus int status) {
        if (buttonStatusTracker != null) {
            buttonStatusTracker.trackAddButtonStatus(status);
        }
    }

    public void trackMinusButtonStatus(@ButtonStatusTracker.MinusStatus int status) {
        if (buttonStatusTracker != null) {
            buttonStatusTracker.trackMinusButtonStatus(status);
        }
    }

    /**
     * Only multi-spec items can count as more than one type. Combos count their local cart combo
     * entries, and plain foods add up the local entries of each SKU. Example: two SKUs with one
     * entry each gives 2, so the result is true.
     */
    public boolean containMultiTypeInCart() {
        int typeCount = 0;
        if (operationFood.isMultiSpecs()) {
            if (ListUtils.isNotEmpty(operationFood.getSubSuperFoodList())) {
                typeCount = getTypeCountOfCombo(operationFood);
            } else {
                typeCount = getTypeCountOfFood(operationFood);
            }
        }

        return typeCount > 1;
    }

    private int getTypeCountOfCombo(CartItem combo) {
        return ListUtils.size(getLocalCart().getLocalCartCombo(combo.getItemId()));
    }

    private int getTypeCountOfFood(CartItem food) {
        int typeCount = 0;
        LocalCart localCart = getLocalCart();
        for (SpecItem specItem : food.getSpecFoodList()) {
            typeCount += ListUtils.size(localCart.getLocalCartFood(specItem.getSkuId()));
        }
        return typeCount;
    }

    private int getReservedQuantity() {
        // The reserved quantity depends on both the item and the shop id, so update must store
        // both before this is called.
        return CartQuantityUtils.getReservedQuantity(operationFood, shopId);
    }

    /**
     * Forwards each animator callback to the wrapped listeners in array order and skips null
     * entries, so a missing per-call or view-level listener is harmless.
     */
    public static class CompositeAnimatorListener extends AnimatorListenerAdapter {
        public Animator.AnimatorListener[] listeners;

        public CompositeAnimatorListener(Animator.AnimatorListener... listeners) {
            this.listeners = listeners;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        }
    }
}
