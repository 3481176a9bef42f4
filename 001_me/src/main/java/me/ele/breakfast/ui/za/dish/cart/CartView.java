/*
 * A cart bar with a panel that opens over a dimming mask to list what the cart holds. Every
 * constructor calls initView, which inflates the layout into this view, wires the mask, panel,
 * bar, clear and checkout clicks, attaches a CartAdapter to the list and runs refresh once.
 * refresh and updateCartView read the cart from CartManager on each call and keep no copy of it.
 * They set the count, total, discount text and button states, and rebuild the list through
 * updateCartItems. Opening and closing each build a new CartAnimator over the mask and panel.
 * release detaches the adapter and callback.
 */
package me.ele.breakfast.ui.za.dish.cart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.Cart;
import me.ele.CartDishItem;
import me.ele.CartGroup;
import me.ele.CartManager;
import me.ele.CartSummary;
import me.ele.CartViewBinding;
import me.ele.ClickTracker;
import me.ele.PriceFormatUtils;
import me.ele.ResourceUtils;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.view.cart.CartIndicatorView;

public class CartView extends RelativeLayout {
    /**
     * Set in initView, which every constructor calls, so it is non-null once construction
     * finishes.
     */
    private CartViewBinding binding;
    @Nullable
    private CartAdapter adapter;
    /**
     * Null until setOnCarViewCallback is called and again after release; a checkout tap is then
     * only tracked.
     */
    @Nullable
    private Callback callback;
    public CartView(Context context) {
        super(context);
        initView();
    }

    public CartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public CartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        binding = CartViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // A tap on the mask closes the panel with no follow-up listener. Each tracking call is
        // wrapped so that a tracking failure cannot stop the click's real work.
        binding.cartMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse(null);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The panel's listener only tracks. Registering any listener makes the panel clickable, so
        // the panel consumes taps on it instead of passing them to views beneath.
        binding.cartPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.cartBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                BreakfastTracker.trackEvent(v, 3319, null);
                // The bar toggles the panel, and the open state comes from the mask's visibility.
                if (isExpanded()) {
                    collapse(null);
                } else {
                    expand();
                }
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.clearCartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(@NonNull final View v) {
                BreakfastTracker.trackEvent(v, 3320, null);
                // The cart is cleared only from the positive button. The negative button and
                // cancelling just dismiss the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.bf_shopping_clear_cart)
                        .setMessage(R.string.bf_shopping_clear_cart_alert)
                        .setPositiveButton(R.string.bf_shopping_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cart is cleared and the view hidden only when the close
                                // animation ends, so the rows stay in place while the panel
                                // shrinks.
                                collapse(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        clearCart();
                                        CartView.this.setVisibility(INVISIBLE);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.bf_shopping_no, null)
                        .setCancelable(true)
                        .show();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.checkoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCartAction();
                }
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The adapter must exist before the first refresh, because updateCartItems skips the list
        // while the adapter is null.
        binding.cartList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CartAdapter();
        binding.cartList.setAdapter(adapter);
        refresh();
    }

    /**
     * Hides the clear button for an empty cart, then redraws the rest through updateCartView.
     */
    public void refresh() {
        Cart cart = CartManager.getCart();
        if (cart.isEmpty()) {
            binding.clearCartButton.setVisibility(GONE);
        } else {
            binding.clearCartButton.setVisibility(VISIBLE);
        }
        updateCartView();
    }

    /**
     * Flattens the cart into list rows. Groups are sorted by comparing their date strings. A
     * valid, non-empty group adds a type-1 header only when its date differs from the last
     * header's date, then its dish rows, then the add-on for that date if there is one. For
     * example, non-empty groups dated D1 and D2 give: header D1, D1 dishes, D1 add-on, header D2,
     * D2 dishes.
     */
    private void updateCartItems(@NonNull Cart cart) {
        List<CartGroup> cartGroups = cart.getGroups();
        Collections.sort(cartGroups, new Comparator<CartGroup>() {
            @Override
            public int compare(@NonNull CartGroup lhs, @NonNull CartGroup rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });
        List<CartListItem> items = new ArrayList<>();
        // Starts as null, so the first valid group always gets a header, because equals(null) is
        // false.
        String prevGroupDate = null;

        for (CartGroup group : cartGroups) {
            // An invalid group becomes a single type-3 row with no header, dishes or add-on, and
            // it leaves prevGroupDate unchanged. The tracking event fires on every rebuild that
            // meets the group.
            if (CartManager.getCart().isGroupInvalid(group)) {
                BreakfastTracker.trackEvent(this, 3323, null);
                items.add(new CartListItem(3, group));
                continue;
            }
            // Empty groups add no rows at all.
            if (!group.isEmpty()) {
                String groupDate = group.getDate();
                if (groupDate.equals(prevGroupDate)) {
                    //相同的产品日期
                    for (CartDishItem dishItem : group.getAllCartFoodItems()) {
                        items.add(new CartListItem(dishItem));
                    }
                } else {
                    items.add(new CartListItem(1, group));
                    for (CartDishItem dishItem : group.getAllCartFoodItems()) {
                        items.add(new CartListItem(dishItem));
                    }
                    prevGroupDate = groupDate;
                }
                CartDishItem addOn = cart.getAddOnItem(group.getDate());
                if (addOn != null) {
                    items.add(new CartListItem(addOn));
                }
            }
        }
        // After release the adapter is null and the rebuilt rows are dropped.
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * For an empty cart, this zeroes the count and price, disables the bar and closes the panel.
     * It empties the list and hides the view only after the close animation ends. For a non-empty
     * cart, it shows the view and fills the values from the cart summary.
     */
    private void updateCartView() {
        final Cart cart = CartManager.getCart();
        if (cart.isEmpty()) {
            binding.cartIndicator.setFoodNum(0);
            binding.totalPriceText.setText(PriceFormatUtils.formatPrice(0.0));
            binding.discountText.setText("");
            binding.cartBar.setEnabled(false);
            collapse(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateCartItems(cart);
                    setVisibility(INVISIBLE);
                }
            });
        } else {
            setVisibility(VISIBLE);
            CartSummary summary = cart.getSummary();
            binding.cartIndicator.setFoodNum(summary.count);
            binding.totalPriceText.setText(PriceFormatUtils.formatTotalPrice(summary.price));
            // The discount line appears only when the discounted amount is not exactly 0.0.
            if (summary.discounted != 0.0) {
                String discount = PriceFormatUtils.formatDiscount(summary.discounted);
                String discountText = ResourceUtils.getString(R.string.bf_shopping_discount_total_format, discount);
                binding.discountText.setText(discountText);
            } else {
                binding.discountText.setText("");
            }
            binding.cartBar.setEnabled(true);
            updateCartItems(cart);
        }
        // Checkout enablement is set in both branches and comes only from canCheckout.
        binding.checkoutButton.setEnabled(cart.canCheckout());
    }

    /**
     * After clearing, refresh runs the empty-cart path: it hides the clear button, collapses the
     * panel and hides the view.
     */
    private void clearCart() {
        CartManager.getCart().clear(true);
        refresh();
    }

    /**
     * Afterwards, list rebuilds no longer reach an adapter and checkout taps fire no callback.
     */
    public void release() {
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        callback = null;
    }

    /**
     * The open state is not stored in a field; it is read from the mask.
     */
    public boolean isExpanded() {
        return binding.cartMask.getVisibility() == VISIBLE;
    }

    /**
     * Each call builds a new animator and does not check whether the panel is already open.
     */
    public void expand() {
        new CartAnimator(binding.cartMask, binding.cartPanel).show();
    }

    /**
     * The listener may be null. The clear and empty-cart paths pass one to run their work after
     * the hide ends.
     */
    public void collapse(@Nullable Animator.AnimatorListener listener) {
        new CartAnimator(binding.cartMask, binding.cartPanel, listener).hide();
    }

    public CartIndicatorView getCartIndicator() {
        return binding.cartIndicator;
    }

    public void setOnCarViewCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    /**
     * Notified on each checkout tap while a callback is set.
     */
    public interface Callback {
        void onCartAction();
    }
}
