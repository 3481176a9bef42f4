/*
 * A LinearLayout that filters visibility requests: a request for VISIBLE is honored while the
 * shown flag is set or the injected cart service reports a positive food count for the current
 * shop id, and any other request collapses it to GONE. setShown updates the flag and notifies a
 * listener, which can then reapply visibility.
 */
package me.ele.shopping.ui.cart;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import javax.inject.Inject;

import me.ele.CartService;
import me.ele.base.ViewInjector;

public class CartTipContainerLayout extends LinearLayout {
    @Inject
    protected CartService cartService;
    private boolean shown = true;
    private String shopId;
    private ShowStatusListener showStatusChangedListener;

    public CartTipContainerLayout(Context context) {
        this(context, null);
    }

    public CartTipContainerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartTipContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path reaches this, so the cart service is set before setVisibility
        // reads it.
        inject();
    }

    private void inject() {
        ViewInjector.inject((Object) this);
    }

    @Override
    public void setVisibility(int visibility) {
        // Stays hidden unless shown, or the cart of this shop has items
        if (visibility != VISIBLE || (!shown && cartService.getFoodCount(shopId) <= 0)) {
            // INVISIBLE also becomes GONE, so the view never keeps its space. With shown false and
            // a count of 0, a VISIBLE request also ends here.
            super.setVisibility(GONE);
        } else {
            super.setVisibility(VISIBLE);
        }
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        // setShown never changes visibility itself, and the listener fires even when the value is
        // unchanged.
        if (showStatusChangedListener != null) {
            showStatusChangedListener.onShowStatusChanged();
        }
    }

    public void setShopId(String shopId) {
        // This is the key passed to getFoodCount, so set it before a visibility request made while
        // shown is false.
        this.shopId = shopId;
    }

    public void setShowStatusChangedListener(ShowStatusListener showStatusChangedListener) {
        this.showStatusChangedListener = showStatusChangedListener;
    }

    public interface ShowStatusListener {
        void onShowStatusChanged();
    }
}
