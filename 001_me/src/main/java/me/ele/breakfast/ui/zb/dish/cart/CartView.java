/*
 * A cart widget that combines a bottom cart bar, an expandable panel listing cart rows, and a
 * dimming mask, all inflated from one binding and rendered from the shared state of CartManager.
 * Each refresh runs refresh, then updateSummary, then bindCartItems: it reads the shopping cart,
 * fills the price and count labels, and rebuilds the adapter's rows from the cart days and their
 * per-date extras. Whether the panel counts as expanded depends only on the mask's visibility, and
 * every expand or hide builds a new CartPanelAnimator over the mask and panel. Clearing goes
 * through a confirmation dialog and waits for the hide animation before it wipes the cart data.
 * release drops the adapter and the listener, and no row binding happens after that.
 */
package me.ele.breakfast.ui.zb.dish.cart;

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
import java.util.Set;

import me.ele.CartDay;
import me.ele.CartDishItem2;
import me.ele.CartManager;
import me.ele.CartSummary;
import me.ele.CartViewBinding;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.PriceFormatUtils;
import me.ele.ResourceUtils;
import me.ele.ShoppingCart;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.view.cart.CartIndicatorView;

public class CartView extends RelativeLayout {

    /**
     * Created in initViews by inflating the layout and attaching it to this view, so it is set
     * once any constructor returns and is never cleared.
     */
    private CartViewBinding binding;

    /**
     * Nullable because release sets it to null, and bindCartItems checks it before pushing rows.
     */
    @Nullable
    private CartAdapter adapter;

    /**
     * Receives submit clicks; while it is null, a submit tap is only tracked.
     */
    @Nullable
    private OnCartActionListener callback;

    /**
     * Each constructor ends in initViews, so listeners, the list and the first refresh are in
     * place no matter how the view is created.
     */
    public CartView(Context context) {
        super(context);
        initViews();
    }

    public CartView(Context context, AttributeSet set) {
        super(context, set);
        initViews();
    }

    public CartView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public CartView(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Wires every click handler, then sets up the list and adapter, and only then calls refresh,
     * because refresh reaches bindCartItems, which needs the adapter to exist.
     */
    private void initViews() {
        binding = CartViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.cartMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the mask collapses the panel with no end listener, so the view stays
                // visible and only the panel closes.
                hideWithAnimation(null);
                // Tracking is wrapped so that an exception from ClickTracker is printed rather
                // than thrown out of the click handler; the same pattern repeats in every handler
                // below.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Giving the panel a listener makes it clickable, so taps inside it are consumed there and
        // are not handled by views beneath it.
        binding.cartPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Toggles the cart panel
        binding.cartBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                BreakfastTracker.track(v, 3319, null);
                if (isExpanded()) {
                    hideWithAnimation(null);
                } else {
                    expand();
                }
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 清空购物车
        binding.clearCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                BreakfastTracker.track(v, 3320, null);
                // The positive button clears the cart. The negative button has no listener and
                // just closes the dialog, as does a cancel.
                new AlertDialog.Builder(getContext()).setTitle(R.string.bf_shopping_clear_cart)
                                                     .setMessage(R.string.bf_shopping_clear_cart_alert)
                                                     .setPositiveButton(R.string.bf_shopping_yes, new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int which) {
                                                             // The data is cleared only after the panel has
                                                             // finished hiding. clearCartData then refreshes, and
                                                             // on the now empty cart updateSummary starts another
                                                             // hide and binds an empty list.
                                                             hideWithAnimation(new AnimatorListenerAdapter() {
                                                                 @Override
                                                                 public void onAnimationEnd(Animator animation) {
                                                                     clearCartData();
                                                                     CartView.this.setVisibility(View.INVISIBLE);
                                                                 }
                                                             });
                                                         }
                                                     })
                                                     .setNegativeButton(R.string.bf_shopping_no, null)
                                                     .setCancelable(true)
                                                     .show();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCartAction();
                }
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The adapter is created before refresh runs, because binding rows needs it.
        binding.cartList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CartAdapter();
        binding.cartList.setAdapter(adapter);

        refresh();
    }

    /**
     * The clear button is shown only while the cart holds something; the summary and rows are then
     * rebuilt either way.
     */
    public void refresh() {
        if (CartManager.getShoppingCart().isEmpty()) {
            binding.clearCart.setVisibility(View.GONE);
        } else {
            binding.clearCart.setVisibility(View.VISIBLE);
        }
        updateSummary();
    }

    /**
     * Sorts the days in place by comparing the strings from getDate(), so days with equal dates
     * end up next to each other, as the header logic below expects.
     */
    private void bindCartItems(@NonNull ShoppingCart shoppingCart) {
        List<CartDay> cartDays = shoppingCart.getDays();

        Collections.sort(cartDays, new Comparator<CartDay>() {

            @Override
            public int compare(@NonNull CartDay lhs, @NonNull CartDay rhs) {
                return compareDays(lhs, rhs);
            }

            public int compareDays(@NonNull CartDay o1, @NonNull CartDay o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });

        List<CartListItem> items = new ArrayList<>();
        // Holds the date of the last header written, so a later day with the same date adds its
        // dishes under the existing header instead of a second one.
        String previousDate = null;
        for (CartDay day : cartDays) {

            // An expired day adds one type-3 row with no dish or extra rows under it, and it is
            // tracked on every bind. A non-expired empty day adds nothing.
            if (CartManager.getShoppingCart().isDayExpired(day)) {
                BreakfastTracker.track(this, 3323, null);
                items.add(new CartListItem(3, day));
            } else if (!day.isEmpty()) {
                String currentDate = day.getDate();
                if (!currentDate.equals(previousDate)) {
                    // First day of a date gets a header row
                    items.add(new CartListItem(1, day));
                    for (CartDishItem2 food : day.getAllCartFoodItems()) {
                        items.add(new CartListItem(food));
                    }
                    previousDate = currentDate;
                } else {
                    for (CartDishItem2 food : day.getAllCartFoodItems()) {
                        items.add(new CartListItem(food));
                    }
                }

                // Extras are looked up by the date string and follow that day's dishes; an empty
                // or absent set adds no rows.
                Set<CartDishItem2> extras = CartManager.getDayExtras().getExtras(day.getDate());
                if (CollectionUtils.isNotEmpty(extras)) {
                    for (CartDishItem2 extra : extras) {
                        items.add(new CartListItem(extra));
                    }
                }
            }
        }

        // After release the adapter is null, and the list keeps whatever rows it last had.
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * An empty cart zeroes the labels, disables the bar, and defers both the row rebind and going
     * INVISIBLE until the hide animation ends. A non-empty cart becomes VISIBLE at once and binds
     * its rows straight away.
     */
    private void updateSummary() {
        final ShoppingCart shoppingCart = CartManager.getShoppingCart();
        if (shoppingCart.isEmpty()) {
            binding.cartIndicator.setFoodNum(0);
            binding.totalPrice.setText(PriceFormatUtils.formatPrice(0.0));
            binding.discountTotal.setText("");
            binding.cartBar.setEnabled(false);
            hideWithAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bindCartItems(shoppingCart);
                    CartView.this.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            CartView.this.setVisibility(View.VISIBLE);
            CartSummary summary = shoppingCart.getSummary();
            binding.cartIndicator.setFoodNum(summary.count);
            binding.totalPrice.setText(PriceFormatUtils.formatPrice(summary.price));
            // The discount line is shown only when the discounted amount is not exactly 0.0;
            // otherwise it is blanked so that an older value does not linger.
            if (summary.discounted != 0.0) {
                String discountPrice = PriceFormatUtils.formatPrice(summary.discounted);
                String format = ResourceUtils.getString(R.string.bf_shopping_discount_total_format, discountPrice);
                binding.discountTotal.setText(format);
            } else {
                binding.discountTotal.setText("");
            }
            binding.cartBar.setEnabled(true);
            bindCartItems(shoppingCart);
        }

        // The submit state follows canCheckout in both branches, so an empty cart gets whatever
        // that method returns.
        binding.submit.setEnabled(shoppingCart.canCheckout());
    }

    /**
     * Extras are cleared together with the cart, so the refresh that follows rebuilds the rows
     * from empty state.
     */
    private void clearCartData() {
        CartManager.getShoppingCart().clear(true);
        CartManager.getDayExtras().clearExtras();
        refresh();
    }

    /**
     * Only the adapter and the listener are dropped. The binding stays, so a later refresh still
     * updates the labels but no longer updates the list.
     */
    public void release() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        callback = null;
    }

    /**
     * Reads the mask rather than the panel, so any code that shows or hides the mask changes the
     * result.
     */
    public boolean isExpanded() {
        return binding.cartMask.getVisibility() == View.VISIBLE;
    }

    public void expand() {
        new CartPanelAnimator(binding.cartMask, binding.cartPanel).animate();
    }

    /**
     * The listener, if one is given, lets callers act once hiding ends, as the clear and
     * empty-cart paths do.
     */
    public void hideWithAnimation(@Nullable Animator.AnimatorListener listener) {
        new CartPanelAnimator(binding.cartMask, binding.cartPanel, listener).hide();
    }

    public CartIndicatorView getCartIndicator() {
        return binding.cartIndicator;
    }

    /**
     * Replaces any earlier listener; passing null stops submit clicks from being forwarded.
     */
    public void setOnCarViewCallback(@Nullable OnCartActionListener callback) {
        this.callback = callback;
    }

    public interface OnCartActionListener {
        void onCartAction();
    }

}
