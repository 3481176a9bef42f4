/*
 * Acts as the add/minus quantity control for one food item in a shop detail page. update() reads
 * the item's cart quantity for the given shop, then sets the visibility, background, enabled state
 * and accessibility text of the add, minus, quantity, minimum-purchase and extra-add views. An add
 * click either opens the SKU selector through the SkuClickListener or sends an add request through
 * the shared ServerCartManager. A minus click sends a negative update, and combos (items with a
 * non-empty sub-super food list) are handled apart from plain foods. update() must run before any
 * click, because operationFood and shopId are set there and every cart method reads them; click
 * outcomes go to an optional ButtonStatusTracker as numeric codes.
 */
package me.ele.shopdetail.v2.ui.shop.classic.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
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
import me.ele.base.util.ListUtils;
import me.ele.base.util.ResourceUtils;
import me.ele.base.util.TextViewUtils;
import me.ele.cart.CartRequestListeners;
import me.ele.cart.LocalCartManager;
import me.ele.cart.ServerCartManager;
import me.ele.cart.biz.model.CartResponse;
import me.ele.cart.model.LocalCart;
import me.ele.cart.operation.custom.ButtonStatusTracker;
import me.ele.cart.operation.custom.FoodOperationListener;
import me.ele.cart.operation.custom.OperationInterceptor;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.cart.operation.custom.ThemeProvider;
import me.ele.cart.util.CartItemUtils;
import me.ele.cart.util.CartQuantityUtils;
import me.ele.cart.util.CartRequestBuilder;
import me.ele.cart.view.CartItemConverter;
import me.ele.cart.view.utils.AddFoodAnimation;
import me.ele.cart.view.widget.PopupMessageView;
import me.ele.component.widget.OnSingleClickListener;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.CartComboRequest;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.SpecFood;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.shopdetail.R;

public class SpdFoodOperationView extends FrameLayout {

    /**
     * Default style: updateAddButton hides extraAddView and leaves the add/minus layout in charge.
     */
    public static final int STYLE_NORMAL = 0;
    /**
     * With this style and a cart quantity of 0, updateExtraAddButton shows extraAddView in place
     * of the operation layout.
     */
    public static final int STYLE_EXTRA_ADD = 1;
    /**
     * Static, so every instance shares this manager; the decrease paths and the type-count helpers
     * read the local cart for shopId through it.
     */
    public static LocalCartManager localCartManager = LocalCartManager.getInstance();
    /**
     * Static and shared; all add and decrease requests in this class go through it.
     */
    public static ServerCartManager serverCartManager = ServerCartManager.getInstance();

    @BindView(R.id.tv_add)
    public TextView addView;
    /**
     * Only its visibility is read here: when visible, it replaces addView as the source of the add
     * animations.
     */
    @BindView(R.id.tv_set_meal_add)
    public TextView setMealAddView;

    @BindView(R.id.tv_minus)
    public TextView minusView;

    @BindView(R.id.tv_qty)
    public TextView qtyView;
    @BindView(R.id.ll_operation_layout)
    public View operationLayout;
    @BindView(R.id.tv_min_purchase)
    public TextView minPurchaseView;
    @BindView(R.id.tv_extra_add)
    public TextView extraAddView;
    /**
     * Set from the operationStyle attribute or setStyle; only a comparison with STYLE_EXTRA_ADD
     * changes behaviour.
     */
    public int style;
    /**
     * Assigned by update even when the view is then hidden; the click handlers dereference it
     * without a null check.
     */
    public CartItem operationFood;
    /**
     * A tint color of 0 makes both background getters fall back to the provider's own drawables
     * instead of tinting the cart drawables.
     */
    public ThemeProvider themeProvider = ThemeProvider.DEFAULT;
    public FoodOperationListener foodOperationListener;
    public SkuClickListener onSkuClickListener;
    public OperationInterceptor operationInterceptor;
    public ButtonStatusTracker buttonStatusTracker;
    public AddFoodAnimation addFoodAnimation;
    /**
     * Label shown on extraAddView when the quantity is 0; setExtraAddText replaces it.
     */
    public String extraAddText = "换购";
    /**
     * Key for every cart lookup and request; set by update.
     */
    public String shopId;

    public SpdFoodOperationView(Context context) {
        this(context, null);
    }

    public SpdFoodOperationView(Context context,
                                @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the view in code: it delegates with null attrs, so style keeps its default of 0
     * (STYLE_NORMAL) and no margin is applied. The collaborators are assigned after the views are
     * inflated.
     */
    public SpdFoodOperationView(Context context,
                                FoodOperationListener onFoodOperationListener,
                                SkuClickListener onSkuListener,
                                AddFoodAnimation addFoodAnimation,
                                OperationInterceptor operationInterceptor,
                                ThemeProvider themeProvider) {
        this(context, null, 0);
        foodOperationListener = onFoodOperationListener;
        this.operationInterceptor = operationInterceptor;
        onSkuClickListener = onSkuListener;
        this.addFoodAnimation = addFoodAnimation;
        this.themeProvider = themeProvider;
    }

    /**
     * initViews runs before the attribute block, so qtyView already exists when its margins are
     * read and changed.
     */
    public SpdFoodOperationView(Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        if (attrs != null) {
            TypedArray a = context.getTheme()
                                  .obtainStyledAttributes(attrs, R.styleable.cart_FoodOperationView, defStyleAttr, 0);
            style = a.getInt(R.styleable.cart_FoodOperationView_operationStyle, STYLE_NORMAL);
            // -1 marks a missing attribute: margins change only for a value of 0 or more, e.g. 8px
            // sets both the left and right margin of qtyView to 8px.
            int leftMargin = a.getDimensionPixelSize(R.styleable.cart_FoodOperationView_qtyHorizontalMargin, -1);
            if (leftMargin >= 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) qtyView.getLayoutParams();
                params.leftMargin = leftMargin;
                params.rightMargin = leftMargin;
                qtyView.setLayoutParams(params);
            }
        }
    }

    /**
     * Inflates the layout into this view and binds the fields; the add click listener is set
     * later, on each updateAddButton call, because it captures per-update state.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.spd_food_operation_view, this);
        ViewInjector.inject(this);
        minusView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                decreaseReservation();
            }
        });
        // The selected state only picks the add background, so it is hidden from accessibility
        // services and the focus state of the host is reported instead.
        addView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setSelected(false);
                info.setFocused(host.isFocused());
            }
        });
        // The touch-area arguments for add and minus mirror each other, with 15 and 32 swapped.
        TextViewUtils.setTouchArea(addView, 15, 30, 32, 30);
        TextViewUtils.setTouchArea(minusView, 32, 30, 15, 30);
    }

    /**
     * shopId and operationFood are stored before the visibility check, so they hold the latest
     * values even when the view ends up GONE.
     */
    public void update(CartItem cartItem, String shopId,
                       boolean addEnabled,
                       boolean showOperation,
                       boolean maxFoodOrderEnabled) {

        this.shopId = shopId;
        operationFood = cartItem;
        if (!showOperation || operationFood == null || operationFood.isEmptySpecs()) {
            setVisibility(View.GONE);
            return;
        }

        this.setVisibility(View.VISIBLE);
        // Restores the layout, which updateExtraAddButton may have made INVISIBLE on an earlier
        // update.
        updateActionViewVisibility(operationLayout, View.VISIBLE);
        int qty = CartQuantityUtils.getCartQuantity(cartItem, shopId);
        updateMinusButton(qty);
        // updateMinPurchase runs last on purpose: it may set qtyView and minusView to GONE,
        // overriding what the earlier calls set.
        updateAddButton(cartItem.isMultiSpecs(), addEnabled, maxFoodOrderEnabled, qty);
        updateQuantityView(qty);
        updateMinPurchase(qty);
    }

    /**
     * Converts the SpecFood into a CartItem and takes the same path as the CartItem overload.
     */
    public void update(SpecFood cartItem, String shopId,
                       boolean addEnabled,
                       boolean showOperation,
                       boolean maxFoodOrderEnabled) {
        CartItem item = CartItemConverter.toOperationFood(cartItem);
        update(item, shopId, addEnabled, showOperation, maxFoodOrderEnabled);
    }

    /**
     * INVISIBLE keeps the quantity's space in the layout; "1" is a placeholder while it is hidden.
     */
    private void updateQuantityView(int qty) {
        if (qty > 0 && !operationFood.isSoldOut()) {
            qtyView.setVisibility(VISIBLE);
            qtyView.setText(String.valueOf(qty));
        } else {
            qtyView.setText("1");
            qtyView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Enablement is shown through the selected state, which picks the background; the view's
     * enabled flag is left as it was.
     */
    public void enableAddView(boolean enable) {
        addView.setVisibility(View.VISIBLE);
        addView.setBackgroundDrawable(getAddViewBackground());
        addView.setSelected(enable);
    }

    /**
     * With a nonzero tint, the selected state gets the tinted add drawable and the unselected
     * state gets the empty button drawable. mutate() gives this drawable its own state, so the
     * color filter does not tint other users of the same resource.
     */
    public Drawable getAddViewBackground() {
        if (themeProvider.getTintColor() != 0) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{-android.R.attr.state_selected},
            };
            StateListDrawable selector = new StateListDrawable();
            Drawable tintDrawable = ResourceUtils.getDrawable(R.drawable.cart_add_food_button)
                                                 .mutate();
            tintDrawable.setColorFilter(themeProvider.getTintColor(), PorterDuff.Mode.SRC_ATOP);
            selector.addState(states[0], tintDrawable);
            selector.addState(states[1], ResourceUtils.getDrawable(R.drawable.cart_food_button_empty));
            return selector;
        } else {
            return themeProvider.getAddBackground();
        }
    }

    /**
     * Same tint rule as the add background, with a single drawable because the minus button has no
     * selected variant.
     */
    public Drawable getMinusViewBackground() {
        if (themeProvider.getTintColor() != 0) {
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.cart_minus_food_button)
                                             .mutate();
            drawable.setColorFilter(themeProvider.getTintColor(), PorterDuff.Mode.SRC_ATOP);
            return drawable;
        } else {
            return themeProvider.getMinusBackground();
        }
    }

    /**
     * Hidden (INVISIBLE and disabled) when nothing is in the cart or the item is sold out.
     * Otherwise it stays visible and enabled, but a multi-spec item with at least 2 in the cart
     * across more than one entry gets the gray background: e.g. two SKUs with one each gives qty 2
     * and a type count of 2.
     */
    public void updateMinusButton(int qty) {
        if (qty <= 0 || operationFood.isSoldOut()) {
            updateActionViewVisibility(minusView, View.INVISIBLE);
        } else {
            if (qty >= 2 && operationFood.isMultiSpecs() && containMultiTypeInCart()) {
                minusView.setBackgroundResource(R.drawable.cart_minus_food_button_gray);
                minusView.setContentDescription("多规格商品超过2，只能从购物车移除");
            } else {
                minusView.setBackgroundDrawable(getMinusViewBackground());
                minusView.setContentDescription("移除" + operationFood.getName());
            }
            minusView.setVisibility(View.VISIBLE);
            minusView.setEnabled(true);
        }
    }

    public void updateAddButton(boolean isMultiSpec, boolean addEnabled,
                                boolean maxFoodOrderEnabled, final int qty) {
        // Resets visibility and enabled state, because an earlier sold-out update may have left
        // addView GONE and disabled.
        addView.setVisibility(View.VISIBLE);
        addView.setEnabled(true);
        if (operationFood.isSoldOut()) {
            updateActionViewVisibility(addView, View.GONE);
            updateActionViewVisibility(extraAddView, View.GONE);
        } else {
            final boolean stockRunningOut = isStockRunningOut(qty);
            // All three conditions must hold: e.g. addEnabled and maxFoodOrderEnabled both true,
            // but qty 3 against stock 3, makes stockRunningOut true and enable false.
            boolean enable = maxFoodOrderEnabled && addEnabled && !stockRunningOut;
            if (!enable) {
                addView.setContentDescription(stockRunningOut ?
                        operationFood.getName() + "已到达上限" : "添加" + operationFood.getName());
            } else {
                addView.setContentDescription("添加" + operationFood.getName());
            }

            // A disabled add button stays clickable; it only loses the selected background, and
            // its click reaches the tracking codes instead of the cart.
            addView.setBackgroundDrawable(getAddViewBackground());
            addView.setSelected(enable);
            final boolean isSelected = enable;

            // The listener captures this update's values, so they stay in effect until the next
            // update replaces it.
            final View.OnClickListener listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onAddViewClicked(isMultiSpec, isSelected, stockRunningOut, maxFoodOrderEnabled);
                }
            };
            addView.setOnClickListener(listener);
            // extraAddView gets the same listener, so its clicks also go through onAddViewClicked.
            if (style == STYLE_EXTRA_ADD) {
                updateExtraAddButton(listener, qty);
            } else {
                updateActionViewVisibility(extraAddView, View.GONE);
            }
        }
    }

    /**
     * && binds tighter than ||: true when qty has reached stock, or when the cart is empty and
     * stock is below the minimum purchase, e.g. stock 2, minimum 3, qty 0.
     */
    public boolean isStockRunningOut(int qty) {
        return qty >= operationFood.getStock() || qty == 0 && operationFood.getStock() < operationFood.getMinPurchaseQty();
    }

    /**
     * openSkuSelector carries the isMultiSpec value captured in updateAddButton.
     */
    public void onAddViewClicked(boolean openSkuSelector, boolean isSelected,
                                 boolean stockRunningOut, boolean maxFoodOrderEnabled) {
        if (openSkuSelector) {
            onOpenSelectSkuAndTrackButtonStatus(isSelected, stockRunningOut, maxFoodOrderEnabled);
        } else {
            addValueAndTrackButtonStatus(false, isSelected, stockRunningOut, maxFoodOrderEnabled);
        }
    }

    /**
     * At qty 0, the extra-add view replaces the layout; INVISIBLE keeps the layout's space and,
     * through updateActionViewVisibility, disables it. Otherwise the extra-add view is hidden and
     * its click listener cleared.
     */
    public void updateExtraAddButton(View.OnClickListener clickListener, int qty) {

        if (qty <= 0) {
            extraAddView.setText(extraAddText);
            updateActionViewVisibility(operationLayout, View.INVISIBLE);
            extraAddView.setVisibility(View.VISIBLE);
            extraAddView.setBackgroundDrawable(themeProvider.getExtraAddBackground());
            extraAddView.setEnabled(true);
            extraAddView.setOnClickListener(clickListener);
        } else {
            hideExtraAdd();
            extraAddView.setOnClickListener(null);
        }
    }

    /**
     * Runs after the other updates and can hide the quantity and minus views. Example: minimum 3,
     * stock 10, qty 0 shows the formatted minimum-purchase text with 3; minimum 3, stock 2 shows
     * the sold-out text instead.
     */
    public void updateMinPurchase(int qty) {
        if (operationFood.isSoldOut()) {
            minPurchaseView.setVisibility(VISIBLE);
            minPurchaseView.setText("已售完");
            qtyView.setVisibility(View.GONE);
            minusView.setVisibility(View.GONE);
        } else if (operationFood.getMinPurchaseQty() > 1 && qty < operationFood.getMinPurchaseQty()) {
            minPurchaseView.setVisibility(VISIBLE);
            if (operationFood.getMinPurchaseQty() > operationFood.getStock()) {
                minPurchaseView.setText("已售完");
            } else {
                minPurchaseView.setText(ResourceUtils.getString(
                        R.string.cart_food_min_purchase, operationFood.getMinPurchaseQty()));
            }
            qtyView.setVisibility(View.GONE);
            minusView.setVisibility(View.GONE);

        } else {
            minPurchaseView.setVisibility(View.GONE);
        }
    }

    public void setDefaultOperationViewVisibility(int visibility) {
        updateActionViewVisibility(operationLayout, visibility);
    }

    /**
     * Applies the same visibility, and the enabled state tied to it, to the four per-item views at
     * once.
     */
    public void setOperationViewsVisibility(int visibility) {
        updateActionViewVisibility(addView, visibility);
        updateActionViewVisibility(minusView, visibility);
        updateActionViewVisibility(minPurchaseView, visibility);
        updateActionViewVisibility(qtyView, visibility);
    }

    public void showExtraAdd() {
        updateActionViewVisibility(extraAddView, View.VISIBLE);
    }

    public void hideExtraAdd() {
        updateActionViewVisibility(extraAddView, View.GONE);
    }

    /**
     * Status codes: 0 after an add is attempted; otherwise 1 when the max-order flag is false, 2
     * when stock has run out, 3 in any other case (add not enabled). The caller passes
     * maxFoodOrderEnabled as maxFoodOrderLimit.
     */
    private void addValueAndTrackButtonStatus(boolean isExtraAdd, boolean isSelected, boolean stockOutLimit, boolean maxFoodOrderLimit) {
        if (isSelected) {
            increaseItem(isExtraAdd);
            trackAddButtonStatus(0);
        } else {
            if (!maxFoodOrderLimit) {
                trackAddButtonStatus(1);
            } else if (stockOutLimit) {
                trackAddButtonStatus(2);
            } else {
                trackAddButtonStatus(3);
            }
        }
    }

    /**
     * qty is read before the request, so the callbacks can tell whether this was the first unit,
     * which plays the reveal transition.
     */
    public void increaseItem(final boolean isExtraAdd) {
        final int qty = CartQuantityUtils.getCartQuantity(operationFood, shopId);
        if (ListUtils.isNotEmpty(operationFood.getSubSuperFoodList())) {
            // The combo path always adds one combo and does not consult operationInterceptor.
            serverCartManager.addToCart(shopId, generateRequestCombo(operationFood, 1), new CartRequestListeners.CartListener() {
                @Override
                public void onSuccess(CartResponse response, String statusMessage) {
                    if (addFoodAnimation != null) {
                        TextView animationView = addView;
                        // Animations start from the set-meal add view when it is visible, and from
                        // addView otherwise.
                        if (setMealAddView.getVisibility() == View.VISIBLE) {
                            animationView = setMealAddView;
                        }
                        if (qty == 0) {
                            addFoodAnimation.animateTransition(operationFood, minusView, qtyView, animationView, null);
                        }
                        addFoodAnimation.animateAddButton(operationFood, animationView);
                    }
                    // The animations are started before the base onSuccess runs.
                    super.onSuccess(response, statusMessage);
                }
            }, new CartResultCallbackAdapter());
        } else {

            // Uses the first spec of the item, so the spec list must not be empty here.
            final SpecFood specFood = operationFood.getSpecFoodList().get(0);
            // The interceptor is consulted only for the first unit (qty 0); a true result cancels
            // the request, while the caller still records status 0.
            boolean needInterceptFirstAdd = (operationInterceptor != null && qty == 0 && operationInterceptor.interceptIncrease(specFood));
            if (needInterceptFirstAdd) {
                return;
            }

            // The amount to add comes from CartItemUtils, given the SKU, its minimum purchase,
            // attributes and ingredients, rather than a fixed 1.
            final int quantity = CartItemUtils.getQuantityToAdd(shopId, specFood.getSkuId(),
                    specFood.getMinPurchaseQty(), specFood.getAttrs(), specFood.getIngredients());
            serverCartManager.addToCart(shopId, generateRequestItem(specFood, quantity), new CartRequestListeners.CartListener() {
                @Override
                public void onSuccess(CartResponse response, String statusMessage) {
                    if (addFoodAnimation != null) {
                        TextView animationView = addView;
                        if (setMealAddView.getVisibility() == View.VISIBLE) {
                            animationView = setMealAddView;
                        }
                        // An extra-add click uses its own transition, which includes extraAddView;
                        // a normal add animates the transition only for the first unit.
                        if (isExtraAdd) {
                            addFoodAnimation.animateExtraAddTransition(specFood, extraAddView, minusView, qtyView, animationView, null);
                        } else {
                            if (qty == 0) {
                                addFoodAnimation.animateTransition(specFood, minusView, qtyView, animationView, null);
                            }
                            addFoodAnimation.animateAddButton(specFood, animationView);
                        }

                    }
                    super.onSuccess(response, statusMessage);
                    // The listener is told after the base onSuccess has run.
                    notifyIncreaseFood(specFood);
                }
            }, new CartResultCallbackAdapter());
        }
    }

    /**
     * The quantity is re-read from the cart instead of using the value from the last update; an
     * empty cart ends the call with no request and no tracking.
     */
    public void decreaseReservation() {
        final int qty = CartQuantityUtils.getCartQuantity(operationFood, shopId);
        if (qty <= 0) {
            return;
        }

        // The checks short-circuit: interceptDecrease runs only with an interceptor set and a
        // single cart entry type; the spec food passed to it comes from the local cart.
        boolean needInterceptLastRemove = (operationInterceptor != null)
                && !containMultiTypeInCart()
                && operationInterceptor.interceptDecrease(
                        CartItemConverter.findSpecFood(operationFood, localCartManager, shopId));
        if (needInterceptLastRemove) {
            return;
        }

        if (ListUtils.isNotEmpty(operationFood.getSubSuperFoodList())) {
            decreaseCombo(qty);
        } else {
            decreaseFood(qty);
        }
    }

    /**
     * getRemainingQuantity gives the count to remove. When it covers the whole cart quantity (e.g.
     * 3 to remove with qty 3), the minus button is disabled so repeated taps do not resend before
     * the next update.
     */
    public void decreaseFood(int qty) {

        final SpecFood specFood = CartItemConverter.findSpecFood(operationFood, localCartManager, shopId);
        if (specFood != null) {
            int updateQuantity = CartItemUtils.getRemainingQuantity(specFood, qty);

            // A multi-spec item with several cart entries is not reduced here: a popup shows for
            // 2000 ms, no request is sent, and status 1 is tracked.
            if (operationFood.isMultiSpecs() && containMultiTypeInCart()) {
                new PopupMessageView(addView.getContext())
                        .setMessage("多规格商品只能去购物车删除哦")
                        .setDuration(2000)
                        .show(minusView);
                trackMinusButtonStatus(1);
            } else {
                if (qty <= updateQuantity) {
                    minusView.setEnabled(false);
                }

                decreaseFood(specFood, updateQuantity, qty);
                trackMinusButtonStatus(0);
            }
        }
    }

    /**
     * Reads the shop's server combos for this item id; a multi-spec item with more than one combo
     * gets the popup and status 1 instead of a request.
     */
    public void decreaseCombo(int qty) {

        List<ServerCartFoodItem> comboData = localCartManager.getLocalCart(shopId).getCombos(operationFood.getItemId());
        final CartItem comboFood = CartItemConverter.findComboFood(operationFood, localCartManager, shopId);

        if (operationFood.isMultiSpecs() && ListUtils.getSize(comboData) > 1) {
            new PopupMessageView(addView.getContext())
                    .setMessage("套餐商品只能去购物车删除哦")
                    .setDuration(2000)
                    .show(minusView);
            trackMinusButtonStatus(1);
        } else {
            // qty is passed on as the quantity that the callback checks before animating.
            decreaseCombo(comboFood, qty);
            trackMinusButtonStatus(0);
        }
    }

    /**
     * Sends -updateCount through updateCart, after any interceptor rewrite. On success, when the
     * whole quantity was removed and an animation is set, the reverse transition may play before
     * finishing.
     */
    public void decreaseFood(final SpecFood specFood, final int updateCount, final int qty) {
        if (specFood == null) {
            return;
        }

        serverCartManager.updateCart(shopId, generateRequestItem(specFood, -updateCount),
                new CartRequestListeners.CartListener() {
                    @Override
                    public void onSuccess(CartResponse response, String statusMessage) {
                        if (qty <= updateCount && addFoodAnimation != null) {
                            if (enableMinusAnim()) {
                                addFoodAnimation.animateTransition(specFood, minusView, qtyView, addView,
                                        new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                onDecreaseFinished(response, statusMessage);
                                                // Focus returns to addView after the minus button
                                                // animates away.
                                                addView.requestFocus();
                                            }
                                        });
                            } else {
                                //只更新ui不播放动画
                                onDecreaseFinished(response, statusMessage);
                            }

                        } else {
                            onDecreaseFinished(response, statusMessage);
                        }
                    }

                    // Runs the base onSuccess, then reports the first spec food of operationFood,
                    // not the specFood passed in, to the decrease hook and listener.
                    public void onDecreaseFinished(CartResponse response, String statusMessage) {
                        super.onSuccess(response, statusMessage);
                        notifyDecreaseFood(operationFood.getSpecFoodList().get(0));
                    }
                }, new CartResultCallbackAdapter() {
        });
    }

    /**
     * Each call removes exactly one combo (quantity -1 in the request); a null combo sends
     * nothing.
     */
    public void decreaseCombo(final CartItem comboFood, final int quantity) {

        if (comboFood == null) {
            return;
        }

        serverCartManager.updateCart(shopId, generateRequestCombo(comboFood, -1),
                new CartRequestListeners.CartListener() {
                    @Override
                    public void onSuccess(CartResponse response, String statusMessage) {
                        if (quantity <= 0 && addFoodAnimation != null) {
                            addFoodAnimation.animateTransition((SpecFood) comboFood, minusView, qtyView, addView,
                                    new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            onDecreaseComboFinished(response, statusMessage);
                                        }
                                    });

                        } else {
                            onDecreaseComboFinished(response, statusMessage);
                        }
                    }

                    // Unlike the food path, finishing a combo decrease notifies no
                    // FoodOperationListener.
                    public void onDecreaseComboFinished(CartResponse response, String statusMessage) {
                        super.onSuccess(response, statusMessage);
                    }
                }, new CartResultCallbackAdapter());
    }

    public CartComboRequest generateRequestCombo(CartItem comboFood, int quantity) {
        CartComboRequest request = CartRequestBuilder.buildComboRequest(comboFood, quantity);
        return request;
    }

    /**
     * The interceptor, when set, may replace the built request, and its result is what gets sent.
     */
    public me.ele.service.shopping.model.CartItem generateRequestItem(SpecFood specFood, int quantity) {
        me.ele.service.shopping.model.CartItem cartRequest = CartRequestBuilder.buildItemRequest(specFood, quantity);
        if (operationInterceptor != null) {
            cartRequest = operationInterceptor.interceptRequest(cartRequest);
        }
        return cartRequest;
    }

    /**
     * Final, so subclasses cannot change the notification; beforeNotifyDecreaseFood is the
     * override point for decreases.
     */
    final void notifyIncreaseFood(SpecFood specFood) {
        if (foodOperationListener != null) {
            foodOperationListener.onIncrease(specFood);
        }
    }

    final void notifyDecreaseFood(SpecFood specFood) {
        beforeNotifyDecreaseFood(specFood);
        if (foodOperationListener != null) {
            foodOperationListener.onDecrease(specFood);
        }
    }

    /**
     * Subclasses can return false to skip the exit transition; decreaseFood then finishes at once.
     */
    public boolean enableMinusAnim() {
        return true;
    }

    // Hook for subclasses, called before the decrease is reported to the listener.
    public void beforeNotifyDecreaseFood(SpecFood specFood) {

    }

    /**
     * Same status codes as addValueAndTrackButtonStatus; an enabled click opens the SKU selector
     * instead of adding directly.
     */
    private void onOpenSelectSkuAndTrackButtonStatus(boolean isSelected, boolean stockOutLimit, boolean maxFoodOrderLimit) {
        if (isSelected) {
            if (onSkuClickListener != null) {
                onSkuClickListener.onSkuClick(getContext(), operationFood);
            }
            trackAddButtonStatus(0);
        } else {
            if (!maxFoodOrderLimit) {
                trackAddButtonStatus(1);
            } else if (stockOutLimit) {
                trackAddButtonStatus(2);
            } else {
                trackAddButtonStatus(3);
            }
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Enabled is tied to visibility, so an INVISIBLE or GONE view is also disabled; a null view is
     * ignored.
     */
    public void updateActionViewVisibility(View targetView, int visibility) {
        if (targetView != null) {
            targetView.setVisibility(visibility);
            targetView.setEnabled(visibility == View.VISIBLE);
        }
    }

    public TextView getAddView() {
        return addView;
    }

    public View getMinusView() {
        return minusView;
    }

    public TextView getQtyView() {
        return qtyView;
    }


    public void setExtraAddText(String extraAddText) {
        this.extraAddText = extraAddText;
    }

    public CartItem getOperationFood() {
        return operationFood;
    }

    public TextView getMinPurchaseView() {
        return minPurchaseView;
    }

    public TextView getExtraAddView() {
        return extraAddView;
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
     * A null argument is ignored and the previous provider stays.
     */
    public void setThemeProvider(ThemeProvider themeProvider) {
        if (themeProvider != null) {
            this.themeProvider = themeProvider;
        }
    }

    public void setOnFoodOperationListener(FoodOperationListener foodOperationListener) {
        this.foodOperationListener = foodOperationListener;
    }

    public void setOnSkuClickListener(SkuClickListener onSkuClickListener) {
        this.onSkuClickListener = onSkuClickListener;
    }

    public void setOperationInterceptor(OperationInterceptor operationInterceptor) {
        this.operationInterceptor = operationInterceptor;
    }

    public void setButtonStatusTracker(ButtonStatusTracker buttonStatusTracker) {
        this.buttonStatusTracker = buttonStatusTracker;
    }

    public void trackAddButtonStatus(@ButtonStatusTracker.AddButtonStatus int addButtonStatus) {
        if (buttonStatusTracker != null) {
            buttonStatusTracker.trackAddButtonStatus(addButtonStatus);
        }
    }

    public void trackMinusButtonStatus(@ButtonStatusTracker.MinusButtonStatus int minusButtonStatus) {
        if (buttonStatusTracker != null) {
            buttonStatusTracker.trackMinusButtonStatus(minusButtonStatus);
        }
    }


    /**
     * Always false for items that are not multi-spec. For multi-spec items it counts local-cart
     * entries for the combo or for every SKU; more than 1 means more than one variant is in the
     * cart.
     */
    public boolean containMultiTypeInCart() {
        int multiSkuTypeCount = 0;

        if (operationFood.isMultiSpecs()) {
            //本地购物车找出类型 大于1 就要禁用
            multiSkuTypeCount = (ListUtils.isNotEmpty(operationFood.getSubSuperFoodList()))
                    ? getTypeCountOfCombo(operationFood) : getTypeCountOfFood(operationFood);
        }
        return multiSkuTypeCount > 1;
    }

    /**
     * Number of local-cart combo entries stored under this item id.
     */
    private int getTypeCountOfCombo(CartItem combo) {
        return ListUtils.getSize(localCartManager.getLocalCart(shopId).getLocalCartCombo(combo.getItemId()));
    }

    /**
     * Sums local-cart entries across all of the item's SKUs, e.g. two SKUs with one entry each
     * gives 2.
     */
    private int getTypeCountOfFood(CartItem foodItem) {
        int multiTypeCount = 0;
        LocalCart localCart = localCartManager.getLocalCart(shopId);
        for (SpecFood specFood : foodItem.getSpecFoodList()) {
            multiTypeCount += ListUtils.getSize(localCart.getLocalCartFood(specFood.getSkuId()));
        }

        return multiTypeCount;
    }
}
