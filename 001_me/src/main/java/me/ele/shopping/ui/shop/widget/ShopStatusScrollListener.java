/*
 * Shows or hides the status view's fading edge depending on how far the list has scrolled. The
 * edge appears once the list is scrolled away from the top and goes away when it is back at offset
 * 0. The check runs only when the scroll state changes, not on every scrolled pixel.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.v7.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ShopStatusScrollListener extends RecyclerView.OnScrollListener {
    public static transient volatile IpChange $ipChange;
    public final ShopStatusBottomUpView shopStatusView;

    public ShopStatusScrollListener(ShopStatusBottomUpView shopStatusBottomUpView) {
        this.shopStatusView = shopStatusBottomUpView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("7fb6f2bf", new Object[]{this, recyclerView, new Integer(newState)});
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // For example, an offset of 120 with the edge hidden makes it VISIBLE, and an offset of 0
        // with the edge showing makes it GONE. The isShown checks skip calls that would change
        // nothing.
        if (recyclerView.computeVerticalScrollOffset() > 0 && !this.shopStatusView.vFadingEdge.isShown()) {
            this.shopStatusView.vFadingEdge.setVisibility(0);
        } else if (recyclerView.computeVerticalScrollOffset() == 0 && this.shopStatusView.vFadingEdge.isShown()) {
            this.shopStatusView.vFadingEdge.setVisibility(8);
        }
    }

    // Instant Run hook for calling the superclass implementation.
    public static Object ipc$super(ShopStatusScrollListener listener, String name, Object... args) throws InstantReloadException {
        // Only one name hash is accepted. args[1] arrives boxed and is unboxed from Number back to
        // the int scroll state.
        if (name.hashCode() != 2142696127) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/shop/widget/ShopStatusBottomUpView$10"));
        }
        listener.super$onScrollStateChanged((RecyclerView) args[0], ((Number) args[1]).intValue());
        return null;
    }

    /**
     * Bridge that exists because ipc$super is static and cannot call super itself.
     */
    private void super$onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
