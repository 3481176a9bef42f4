/*
 * A FrameLayout control that shows add and minus buttons, a quantity label, a minimum-purchase
 * label and an optional extra-add button for one cart selection in one shop. Callers pass a
 * selection and shop id to update(), which stores both, reads the current count for that shop and
 * refreshes every child view from it. An add tap either hands multi-spec food to the SKU listener
 * or sends an add request through the shared server cart manager. A minus tap sends a remove
 * request with a negative amount. Success callbacks run the optional animation, finish the base
 * callback and notify the operation listener, while the interceptor can veto actions or rewrite
 * item requests. update() must run before any tap, because the click handlers read the stored
 * selection and shop id.
 */
package me.ele.cart.view;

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

import java.util.List;

import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.cart.biz.model.CartResponse;
import me.ele.cart.LocalCartManager;
import me.ele.cart.ServerCartManager;
import me.ele.cart.model.ShopLocalCart;
import me.ele.cart.operation.custom.ButtonStatusTracker;
import me.ele.cart.operation.custom.CartOperation;
import me.ele.cart.operation.custom.OperationInterceptor;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.cart.operation.custom.ThemeProvider;
import me.ele.cart.util.CartItemUtils;
import me.ele.cart.util.CartUtils;
import me.ele.cart.util.RequestBuilder;
import me.ele.cart.view.utils.AddFoodAnimation;
import me.ele.cart.view.widget.PopupMessageView;
import me.ele.cart.callback.CartRequestCallback;
import me.ele.cartv2.R;
import me.ele.component.widget.SafeClickListener;
import me.ele.service.cart.CartComboRequest;
import me.ele.service.cart.ServerCartCallback;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.CartSelection;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.service.shopping.model.ShoppingItemRequest;

/**
 * 带加减按钮的菜品操作控件
 */
public class FoodOperationView extends FrameLayout {

    /**
     * Layout styles. With STYLE_EXTRA_ADD, updateAddButton shows extraAddView in place of the
     * operation layout while the quantity is zero.
     */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_EXTRA_ADD = 1;
    /**
     * Shared singletons used by every instance. The local manager is read for cart contents and
     * type counts, and the server manager sends the add and remove requests.
     */
    public static LocalCartManager localCartManager = LocalCartManager.getInstance();
    public static ServerCartManager serverCartManager = ServerCartManager.getInstance();
    public AddFoodAnimation addFoodAnimation;
    public TextView addView;
    /**
     * Selection set by update(). The update helpers and click paths dereference it without a null
     * check, so they are reached only after update() stored a non-null selection.
     */
    public CartSelection operationFood;
    public TextView qtyView;
    public TextView minusView;
    public TextView minPurchaseView;
    public TextView extraAddView;
    public TextView setMealAddView;
    public CartOperation foodOperationListener;
    public OperationInterceptor operationInterceptor;
    public SkuClickListener onSkuClickListener;
    public View operationLayout;
    public String shopId;
    /**
     * Set from styleable index 0 in the XML constructor, or through setStyle(). It is only read
     * when updateAddButton runs, so a change shows on the next update().
     */
    public int style;
    /**
     * Supplies the tint colour and fallback drawables. A zero tint colour makes the background
     * getters return the provider's own drawables instead of tinted ones.
     */
    private ThemeProvider themeProvider = ThemeProvider.DEFAULT;
    /**
     * Label for extraAddView, applied each time updateExtraAddButton shows it for a zero quantity.
     */
    private String extraAddText = "换购";
    private ButtonStatusTracker buttonStatusTracker;

    public FoodOperationView(Context context) {
        this(context, null);
    }

    public FoodOperationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs before the attributes are read because the margin branch needs qtyView. Index
     * 1 defaults to -1, so qtyView's left and right margins change only when a non-negative
     * dimension is given.
     */
    public FoodOperationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.cart_FoodOperationView, defStyleAttr, 0);
            style = a.getInt(0, 0);
            int margin = a.getDimensionPixelSize(1, -1);
            if (margin >= 0) {
                ViewGroup.MarginLayoutParams params = (MarginLayoutParams) qtyView.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                qtyView.setLayoutParams(params);
            }
        }
    }

    /**
     * Chains to the one-argument constructor, so style stays STYLE_NORMAL and no margin attribute
     * is applied. The theme provider is assigned directly here rather than through
     * setThemeProvider.
     */
    public FoodOperationView(Context context, CartOperation foodOperationListener, SkuClickListener skuListener, AddFoodAnimation addFoodAnimation,
                             OperationInterceptor operationInterceptor, ThemeProvider themeProvider) {
        this(context);
        this.foodOperationListener = foodOperationListener;
        this.operationInterceptor = operationInterceptor;
        this.onSkuClickListener = skuListener;
        this.addFoodAnimation = addFoodAnimation;
        this.themeProvider = themeProvider;
    }

    private void initViews(Context context) {
        // The layout is inflated into this view itself, so each findViewById below finds a direct
        // descendant of this control.
        inflate(context, 2131493199, this);
        addView = (TextView) findViewById(R.id.half_second_add);
        qtyView = (TextView) findViewById(R.id.food_qty);
        minPurchaseView = (TextView) findViewById(R.id.min_purchase);
        minusView = (TextView) findViewById(R.id.half_second_minus);

        operationLayout = findViewById(R.id.operation_wrapper);
        extraAddView = (TextView) findViewById(R.id.extraAdd);
        setMealAddView = (TextView) findViewById(R.id.setMealAdd);

        // Only the minus listener is fixed here. The add listener is rebuilt in every
        // updateAddButton call because it captures that update's flags.
        minusView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                decreaseReservation();
            }
        });

        // The add view's selected state only drives its background (canAdd in updateAddButton).
        // The delegate forces selected to false in the node info and copies focus from the host.
        addView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setSelected(false);
                info.setFocused(host.isFocused());
            }
        });
        // 扩大点击区域
        ViewUtils.expandTouchArea(addView, 5, 30, 30, 30);
        ViewUtils.expandTouchArea(minusView, 30, 30, 5, 30);
    }

    /**
     * When shown, the steps run in order: minus, add, quantity, then minimum purchase.
     * updateMinPurchase must come last because it can hide qtyView and minusView after the earlier
     * steps made them visible.
     */
    public void update(CartSelection operationFood,
                       String shopId,
                       boolean stockAvailable, boolean visible, boolean allowExtra) {
        this.shopId = shopId;
        this.operationFood = operationFood;
        // A hidden view keeps the new selection and shop id. It becomes visible again only through
        // a later update() call.
        if (!visible || null == operationFood || operationFood.isEmptySpecs()) {
            this.setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Restores the operation layout, which an earlier updateExtraAddButton call may have
            // left INVISIBLE.
            updateActionViewVisibility(operationLayout, VISIBLE);
            int count = CartUtils.getCount(operationFood, shopId);

            updateMinusButton(count);
            boolean multiSpecs = operationFood.isMultiSpecs();
            updateAddButton(multiSpecs, stockAvailable, allowExtra, count);

            updateQuantityView(count);
            updateMinPurchase(count);
        }
    }

    /**
     * Converts the item with CartSelectionHelper and then follows the selection overload.
     */
    public void update(CartItem operationFood,
                       String shopId,
                       boolean stockAvailable,
                       boolean visible,
                       boolean allowExtra) {
        update(CartSelectionHelper.toSelection(operationFood),
                shopId,
                stockAvailable,
                visible,
                allowExtra);
    }

    /**
     * With a zero count or sold-out food, the label is reset to "1" and made INVISIBLE rather than
     * GONE, so it keeps its place in the layout.
     */
    private void updateQuantityView(int count) {
        if (count <= 0 || operationFood.isSoldOut()) {
            qtyView.setText("1");
            qtyView.setVisibility(INVISIBLE);
        } else {
            qtyView.setVisibility(VISIBLE);
            qtyView.setText(String.valueOf(count));
        }
    }

    /**
     * The selected state picks the tinted or plain entry of the state-list background built by
     * getAddViewBackground.
     */
    public void enableAddView(boolean isStockAvailable) {
        addView.setVisibility(VISIBLE);
        addView.setBackgroundDrawable(getAddViewBackground());
        addView.setSelected(isStockAvailable);
    }

    /**
     * With a non-zero tint, a state list is built: a tinted drawable for selected and a plain one
     * for not selected. Entries are matched in order, so the selected entry must come first.
     * mutate() keeps the colour filter off other users of the same drawable resource.
     */
    public Drawable getAddViewBackground() {
        if (themeProvider.getTintColor() != 0) {
            int[][] states = new int[][] {
                    new int[] {android.R.attr.state_selected},
                    new int[] {-android.R.attr.state_selected},
            };
            StateListDrawable background = new StateListDrawable();
            Drawable drawable = ResourceUtils.getDrawable(2131231204);
            drawable = drawable.mutate();
            drawable.setColorFilter(themeProvider.getTintColor(), PorterDuff.Mode.SRC_ATOP);
            background.addState(states[0], drawable);
            background.addState(states[1], ResourceUtils.getDrawable(2131231225));
            return background;
        } else {
            return themeProvider.getAddBackground();
        }
    }

    /**
     * Same tint rule as the add background, but with a single tinted drawable and no state list.
     */
    public Drawable getMinusViewBackground() {
        if (themeProvider.getTintColor() != 0) {
            Drawable drawable = ResourceUtils.getDrawable(2131231262);
            drawable = drawable.mutate();
            drawable.setColorFilter(themeProvider.getTintColor(), PorterDuff.Mode.SRC_ATOP);
            return drawable;
        } else {
            return themeProvider.getMinusBackground();
        }
    }

    /**
     * Example: count 3, multi-spec food, two SKU types in the cart: the alternate background and
     * the "remove from cart only" description are used. With count 1, or a single type, the themed
     * minus background is used. In both cases the button ends visible and enabled.
     */
    public void updateMinusButton(int count) {
        if (count <= 0 || operationFood.isSoldOut()) {
            updateActionViewVisibility(minusView, INVISIBLE);
        } else {
            if (count < 2 || !operationFood.isMultiSpecs() || !containMultiTypeInCart()) {
                this.minusView.setBackgroundDrawable(getMinusViewBackground());
                this.minusView.setContentDescription("移除" + operationFood.getName());
            } else {
                this.minusView.setBackgroundResource(2131231263);
                this.minusView.setContentDescription("多规格商品超过2，只能从购物车移除");
            }
            minusView.setVisibility(VISIBLE);
            minusView.setEnabled(true);
        }
    }

    /**
     * canAdd needs all three of allowExtra, stockAvailable and stock not running out. Example:
     * quantity 5 with stock 5 gives stockRunningOut true and canAdd false, so the view is
     * unselected and described as at its limit. A greyed button stays clickable and only reports a
     * status.
     */
    public void updateAddButton(final boolean multiSpecs,
                                final boolean stockAvailable,
                                final boolean allowExtra,
                                int quantity) {
        addView.setVisibility(VISIBLE);
        addView.setEnabled(true);

        if (operationFood.isSoldOut()) {
            // 售完的菜不显示加购按钮
            updateActionViewVisibility(addView, GONE);
            updateActionViewVisibility(extraAddView, GONE);
        } else {
            // 不可加购时置灰Add按钮，点击只上报按钮状态
            final boolean stockRunningOut = isStockRunningOut(quantity);
            final boolean canAdd = allowExtra && stockAvailable && !stockRunningOut;

            if (canAdd) {
                addView.setContentDescription("添加" + operationFood.getName());
            } else {
                if (stockRunningOut) {
                    addView.setContentDescription(operationFood.getName() + "已到达上限");
                } else {
                    addView.setContentDescription("添加" + operationFood.getName());
                }
            }

            addView.setBackgroundDrawable(getAddViewBackground());
            addView.setSelected(canAdd);
            // One listener serves both addView and, in the extra-add style, extraAddView. Both
            // therefore take the same route through onAddViewClicked.
            OnClickListener addViewOnClickListener = new SafeClickListener() {
                @Override
                public void onSafeClick(final View v) {
                    onAddViewClicked(multiSpecs, canAdd, stockRunningOut, allowExtra);
                }
            };
            addView.setOnClickListener(addViewOnClickListener);
            if (style == STYLE_EXTRA_ADD) {
                updateExtraAddButton(addViewOnClickListener, quantity);
            } else {
                updateActionViewVisibility(extraAddView, GONE);
            }
        }
    }

    /**
     * Example: quantity 0, stock 2, minimum purchase 3 gives true, because the first required
     * batch cannot be bought. Quantity 4 with stock 4 also gives true.
     */
    public boolean isStockRunningOut(int quantity) {
        return quantity >= operationFood.getStock()
                || (quantity == 0 && operationFood.getStock() < operationFood.getMinPurchaseQty());
    }

    /**
     * Multi-spec food never adds directly. It goes to the SKU chooser path, and single-spec food
     * goes straight to the add request.
     */
    public void onAddViewClicked(boolean multiSpecs,
                                 boolean canAdd,
                                 boolean stockRunningOut,
                                 boolean allowExtra) {
        if (multiSpecs) {
            onOpenSelectSkuAndTrackButtonStatus(canAdd, stockRunningOut, allowExtra);
        } else {
            addValueAndTrackButtonStatus(false, canAdd, stockRunningOut, allowExtra);
        }
    }

    /**
     * At zero quantity, the extra-add button replaces the operation layout. The layout is made
     * INVISIBLE, so it keeps its space. Once the food is in the cart, the extra-add button is
     * hidden and its listener removed.
     */
    public void updateExtraAddButton(OnClickListener addViewOnClickListener, int quantity) {
        if (quantity <= 0) {
            extraAddView.setText(extraAddText);
            updateActionViewVisibility(operationLayout, INVISIBLE);
            extraAddView.setVisibility(VISIBLE);
            extraAddView.setBackgroundDrawable(themeProvider.getExtraAddBackground());
            extraAddView.setEnabled(true);
            extraAddView.setOnClickListener(addViewOnClickListener);
        } else {
            hideExtraAdd();
            extraAddView.setOnClickListener(null);
        }
    }

    /**
     * Three cases. Sold-out food shows the sold-out text. A minimum purchase above 1 that is not
     * yet reached shows either sold-out text (minimum above stock) or the formatted minimum from
     * the string resource. In every other case the label is hidden. Example: minimum 3, quantity
     * 0, stock 10 shows the formatted minimum of 3, and stock 2 shows sold-out.
     */
    public void updateMinPurchase(int quantity) {
        if (operationFood.isSoldOut()) {
            minPurchaseView.setVisibility(VISIBLE);
            minPurchaseView.setText("已售完");
            qtyView.setVisibility(GONE);
            minusView.setVisibility(GONE);
        } else if (operationFood.getMinPurchaseQty() > 1
                && quantity < operationFood.getMinPurchaseQty()) {
            minPurchaseView.setVisibility(VISIBLE);
            if (operationFood.getMinPurchaseQty() > operationFood.getStock()) {
                minPurchaseView.setText("已售完");
            } else {
                minPurchaseView.setText(ResourceUtils.getString(2131755665, operationFood.getMinPurchaseQty()));
            }
            qtyView.setVisibility(GONE);
            minusView.setVisibility(GONE);
        } else {
            minPurchaseView.setVisibility(GONE);
        }
    }

    public void setDefaultOperationViewVisibility(int visibility) {
        updateActionViewVisibility(operationLayout, visibility);
    }

    /**
     * Each view goes through updateActionViewVisibility, so its enabled state follows the
     * visibility too.
     */
    public void setOperationViewsVisibility(int visibility) {
        updateActionViewVisibility(addView, visibility);
        updateActionViewVisibility(minusView, visibility);
        updateActionViewVisibility(minPurchaseView, visibility);
        updateActionViewVisibility(qtyView, visibility);
    }

    /**
     * 减到0时是否播放减少动画，子类可覆盖
     */
    public boolean enableMinusAnim() {
        return true;
    }

    public void showExtraAdd() {
        updateActionViewVisibility(extraAddView, VISIBLE);
    }

    public void hideExtraAdd() {
        updateActionViewVisibility(extraAddView, GONE);
    }

    /**
     * Status codes: 0 added, 1 extra not allowed, 2 stock running out, 3 any other block.
     * allowExtra is checked before the stock, so a food that is both blocked and out of stock
     * reports 1.
     */
    private void addValueAndTrackButtonStatus(boolean isExtraAdd,
                                              boolean canAdd, boolean stockRunningOut, boolean allowExtra) {
        if (canAdd) {
            increaseItem(isExtraAdd);
            trackAddButtonStatus(0);
        } else if (!allowExtra) {
            trackAddButtonStatus(1);
        } else if (stockRunningOut) {
            trackAddButtonStatus(2);
        } else {
            trackAddButtonStatus(3);
        }
    }

    /**
     * previousCount is read before the request, so the callback can tell whether this was the
     * first unit and run the quantity-change animation that reveals the minus and quantity views.
     * The combo branch adds one combo without consulting the interceptor or notifying the
     * listener.
     */
    public void increaseItem(final boolean isExtraAdd) {
        final int previousCount = CartUtils.getCount(operationFood, shopId);
        if (ListUtils.isNotEmpty(operationFood.getSubSuperFoodList())) {
            serverCartManager.add(shopId, generateRequestCombo(operationFood, 1), new CartRequestCallback() {
                @Override
                public void onSuccess(CartResponse response, String toastMessage) {
                    if (addFoodAnimation != null) {
                        if (previousCount == 0) {
                            addFoodAnimation.animateQuantityChange(operationFood, minusView, qtyView, addView, null);
                        }
                        addFoodAnimation.animateAdd(operationFood, addView);
                    }
                    super.onSuccess(response, toastMessage);
                }
            }, new ServerCartCallback());
        } else {
            // The single-spec branch always works on the first spec item.
            final CartItem item = operationFood.getSpecFoodList().get(0);
            if (operationInterceptor != null) {
                if (operationInterceptor.interceptAdd(item)) {
                    return;
                }
            }
            // The amount comes from CartItemUtils using the SKU, minimum purchase, attributes and
            // ingredients. For a first add this can be more than one unit.
            int quantity = CartItemUtils.getAddQuantity(shopId, item.getSkuId(), item.getMinPurchaseQty(), item.getAttrs(), item.getIngredients());
            serverCartManager.add(shopId, generateRequestItem(item, quantity), new CartRequestCallback() {
                @Override
                public void onSuccess(CartResponse response, String toastMessage) {
                    if (addFoodAnimation != null) {
                        if (isExtraAdd) {
                            addFoodAnimation.animateExtraAdd(item, extraAddView, minusView, qtyView, addView, null);
                        } else {
                            if (previousCount == 0) {
                                addFoodAnimation.animateQuantityChange(item, minusView, qtyView, addView, null);
                            }
                            addFoodAnimation.animateAdd(item, addView);
                        }
                    }
                    // The base callback runs first, and the listener is notified of the increase
                    // after it.
                    super.onSuccess(response, toastMessage);
                    notifyIncreaseFood(item);
                }
            }, new ServerCartCallback());
        }
    }

    /**
     * A zero count ends the method at once. The interceptor is consulted only when the cart does
     * not hold several types of this food, because in that case decreaseFood shows a popup instead
     * of removing.
     */
    public void decreaseReservation() {
        final int count = CartUtils.getCount(operationFood, shopId);
        if (count <= 0) {
            return;
        }

        if (operationInterceptor != null && !containMultiTypeInCart()) {
            CartItem operationCartItem = CartSelectionHelper.toCartItem(operationFood, localCartManager, shopId);
            if (operationInterceptor.interceptDecrease(operationCartItem)) {
                return;
            }
        }
        if (ListUtils.isNotEmpty(operationFood.getSubSuperFoodList())) {
            decreaseCombo(count);
        } else {
            decreaseFood(count);
        }
    }

    /**
     * Example: count 2 with a decrease amount of 2 (such as a minimum purchase of 2). The minus
     * button is disabled before the request, so more taps cannot fire while the last units are
     * being removed.
     */
    public void decreaseFood(final int count) {
        CartItem applySelectFood = CartSelectionHelper.toCartItem(operationFood, localCartManager, shopId);
        if (applySelectFood == null) {
            return;
        }
        int decreaseAmount = CartItemUtils.getDecreaseAmount(applySelectFood, count);
        if (operationFood.isMultiSpecs() && containMultiTypeInCart()) {
            // 多规格商品，只能从购物车删除
            PopupMessageView popupMessageView = new PopupMessageView(addView.getContext()).setMessage("多规格商品只能去购物车删除哦").setDuration(2000);
            popupMessageView.show(minusView);
            trackMinusButtonStatus(1);
        } else {
            if (count <= decreaseAmount) {
                this.minusView.setEnabled(false);
            }
            decreaseFood(applySelectFood, decreaseAmount, count);
            trackMinusButtonStatus(0);
        }
    }

    /**
     * 点击mMinus的时候，先查询下购物车里是否已经有这个套菜，有一个以上就优先去购物车删除
     */
    public void decreaseCombo(final int count) {
        // The popup is shown only when the food is multi-spec and the shop cart holds more than
        // one entry for this combo. Otherwise one combo is removed.
        List<ServerCartFoodItem> cartItems = localCartManager.getShopCart(shopId).getCombos(operationFood.getItemId());
        CartSelection combo = CartSelectionHelper.toCartSelection(operationFood, localCartManager, shopId);
        if (operationFood.isMultiSpecs() && ListUtils.size(cartItems) > 1) {
            PopupMessageView popupMessageView = new PopupMessageView(addView.getContext()).setMessage("套餐商品只能去购物车删除哦").setDuration(2000);
            popupMessageView.show(minusView);
            trackMinusButtonStatus(1);
        } else {
            decreaseCombo(combo, count);
            trackMinusButtonStatus(0);
        }
    }

    /**
     * The amount is sent negated through the remove call. When this removal empties the item and
     * an animation is set and enabled, finishing waits for the animation's end, and the add view
     * then gets focus back. Otherwise it finishes at once.
     */
    public void decreaseFood(final CartItem applySelectFood, int decreaseAmount, final int count) {
        if (applySelectFood != null) {
            serverCartManager.remove(shopId, generateRequestItem(applySelectFood, -decreaseAmount), new CartRequestCallback() {
                @Override
                public void onSuccess(CartResponse response, String toastMessage) {
                    if (count <= decreaseAmount) {
                        if (addFoodAnimation != null) {
                            if (enableMinusAnim()) {
                                addFoodAnimation.animateQuantityChange(applySelectFood, minusView, qtyView, addView, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        finishDecreaseFood(response, toastMessage);
                                        addView.requestFocus();
                                    }
                                });
                            } else {
                                finishDecreaseFood(response, toastMessage);
                            }
                        } else {
                            finishDecreaseFood(response, toastMessage);
                        }
                    } else {
                        finishDecreaseFood(response, toastMessage);
                    }
                }

                // A helper in the callback: super here is CartRequestCallback.onSuccess. The
                // listener is told about the first spec item of the current selection.
                void finishDecreaseFood(CartResponse response, String toastMessage) {
                    super.onSuccess(response, toastMessage);
                    notifyDecreaseFood(operationFood.getSpecFoodList().get(0));
                }
            }, new ServerCartCallback());
        }
    }

    /**
     * Always removes exactly one combo. The animation path is taken only when the passed count is
     * zero or below.
     */
    public void decreaseCombo(final CartSelection combo, final int count) {
        if (combo != null) {
            serverCartManager.remove(shopId, generateRequestCombo(combo, -1), new CartRequestCallback() {
                        @Override
                        public void onSuccess(CartResponse response, String toastMessage) {
                            if (count <= 0) {
                                if (addFoodAnimation != null) {
                                    addFoodAnimation.animateQuantityChange((CartItem) combo, minusView, qtyView, addView, new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            finishDecreaseCombo(response, toastMessage);
                                        }
                                    });
                                } else {
                                    finishDecreaseCombo(response, toastMessage);
                                }
                            } else {
                                finishDecreaseCombo(response, toastMessage);
                            }
                        }

                        void finishDecreaseCombo(CartResponse response, String toastMessages) {
                            super.onSuccess(response, toastMessages);
                        }
                    }

                    , new ServerCartCallback());
        }
    }

    public CartComboRequest generateRequestCombo(CartSelection selection, int count) {
        return RequestBuilder.buildComboRequest(selection, count);
    }

    /**
     * Item requests pass through the interceptor's transform when one is set. Combo requests from
     * generateRequestCombo do not.
     */
    public ShoppingItemRequest generateRequestItem(CartItem item, int count) {
        ShoppingItemRequest request = RequestBuilder.buildItemRequest(item, count);

        return operationInterceptor != null ? operationInterceptor.transformRequest(request) : request;
    }

    final void notifyIncreaseFood(CartItem item) {
        if (foodOperationListener != null) {
            foodOperationListener.onFoodIncreased(item);
        }
    }

    /**
     * The overridable hook runs before the listener is told about the decrease.
     */
    final void notifyDecreaseFood(CartItem item) {
        beforeNotifyDecreaseFood(item);
        if (foodOperationListener != null) {
            foodOperationListener.onFoodDecreased(item);
        }
    }

    /**
     * Uses the same status codes and order as addValueAndTrackButtonStatus. When adding is
     * allowed, no cart request is made here; only the SKU listener is called, if present.
     */
    private void onOpenSelectSkuAndTrackButtonStatus(boolean canAdd, boolean stockRunningOut, boolean allowExtra) {
        if (canAdd) {
            if (onSkuClickListener != null) {
                onSkuClickListener.onSkuClick(getContext(), operationFood);
            }
            trackAddButtonStatus(0);
        } else if (!allowExtra) {
            trackAddButtonStatus(1);
        } else if (stockRunningOut) {
            trackAddButtonStatus(2);
        } else {
            trackAddButtonStatus(3);
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * A null view is ignored. A view is enabled only when VISIBLE, so INVISIBLE and GONE views are
     * also disabled.
     */
    public void updateActionViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
        view.setEnabled(visibility == View.VISIBLE);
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

    public CartSelection getOperationFood() {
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
     * A null provider is ignored, so the current provider stays in place.
     */
    public void setThemeProvider(ThemeProvider themeProvider) {
        if (themeProvider == null) {
            return;
        }
        this.themeProvider = themeProvider;
    }

    public void setOnFoodOperationListener(CartOperation foodOperationListener) {
        this.foodOperationListener = foodOperationListener;
    }

    public void setOnSkuClickListener(SkuClickListener skuClickListener) {
        this.onSkuClickListener = skuClickListener;
    }

    public void setOperationInterceptor(OperationInterceptor operationInterceptor) {
        this.operationInterceptor = operationInterceptor;
    }

    public void setButtonStatusTracker(ButtonStatusTracker buttonStatusTracker) {
        this.buttonStatusTracker = buttonStatusTracker;
    }

    public void trackAddButtonStatus(@ButtonStatusTracker.AddButtonStatus int status) {
        if (buttonStatusTracker != null) {
            buttonStatusTracker.trackAddButtonStatus(status);
        }
    }

    public void trackMinusButtonStatus(@ButtonStatusTracker.MinusButtonStatus int status) {
        if (buttonStatusTracker != null) {
            buttonStatusTracker.trackMinusButtonStatus(status);
        }
    }

    /**
     * Only multi-spec food is counted. Combos count their cart combo entries, and plain food adds
     * up the cart entries of every SKU. Example: two SKUs with one cart entry each give 2, so the
     * result is true.
     */
    public boolean containMultiTypeInCart() {
        int count = 0;
        if (operationFood.isMultiSpecs()) {
            count = ListUtils.isNotEmpty(operationFood.getSubSuperFoodList()) ? getTypeCountOfCombo(operationFood) : getTypeCountOfFood(operationFood);
        }
        return count > 1;
    }

    private int getTypeCountOfCombo(CartSelection combo) {
        return ListUtils.size(localCartManager.getShopCart(shopId).getLocalCartCombo(combo.getItemId()));
    }

    private int getTypeCountOfFood(CartSelection selection) {
        int count = 0;
        ShopLocalCart localCart = localCartManager.getShopCart(shopId);
        for (CartItem item : selection.getSpecFoodList()) {
            count += ListUtils.size(localCart.getLocalCartFood(item.getSkuId()));
        }
        return count;
    }

    /**
     * An empty hook that subclasses can override. It is called by notifyDecreaseFood just before
     * the listener.
     */
    public void beforeNotifyDecreaseFood(CartItem item) {
    }
}
