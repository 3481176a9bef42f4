/*
 * Gates visibility requests: VISIBLE takes effect only while the shown flag is set or the injected
 * cart service reports food for the current shop id, otherwise the view becomes GONE. setShown
 * updates the flag and notifies the listener but does not re-apply visibility, so a caller must
 * call setVisibility again afterward.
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
    protected CartService cartManager;
    private boolean shown = true;
    /**
     * Null until setShopId runs; it is passed unchanged to getFoodCount.
     */
    private String shopId;
    private OnShowStatusChangedListener showStatusListener;

    public CartTipContainerLayout(Context context) {
        this(context, null);
    }

    public CartTipContainerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartTipContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setVisibility dereferences cartManager, so injection must complete first.
        injectMembers();
    }

    private void injectMembers() {
        ViewInjector.inject(this);
    }

    @Override
    public void setVisibility(int visibility) {
        // only shown when allowed or when the shop's cart still holds food
        if (visibility == VISIBLE && (shown || cartManager.getFoodCount(shopId) > 0)) {
            super.setVisibility(VISIBLE);
        } else {
            // INVISIBLE, like any non-VISIBLE request, also collapses to GONE.
            super.setVisibility(GONE);
        }
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        if(showStatusListener != null){
            showStatusListener.onShowStatusChanged();
        }
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShowStatusChangedListener(OnShowStatusChangedListener showStatusChangedListener){
        this.showStatusListener = showStatusChangedListener;
    }

    public interface OnShowStatusChangedListener{
        void onShowStatusChanged();
    }
}
