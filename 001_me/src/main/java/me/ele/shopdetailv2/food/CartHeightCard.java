/*
 * Keeps a full-width blank FrameLayout as tall as the shopping cart so the cart does not cover
 * page content. The card subscribes to the sticky event bus from onCreate to onDestroy, and
 * onEvent listens for cart height changes. A matching change is stored in cardHeight and applied
 * to the current view right away. updateView applies the stored height again on every rebind.
 */
package me.ele.shopdetailv2.food;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.BaseCard;
import me.ele.base.StickyBus;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;

/**
 * 用来占位购物车高度
 */
public class CartHeightCard extends BaseCard {

    /**
     * Static and shared by all instances. Whenever support() accepts a method's key, that method
     * passes its arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private String storeId;
    /**
     * Starting height of 60dp in pixels, used until a cart height event supplies a different
     * value.
     */
    private int cardHeight = ScreenUtil2.dpToPxDirect(60.0F);

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent);
    }

    @Override
    protected void onStickyChanged(View cardView, boolean isSticky) {
        setSticky((FrameLayout) cardView, isSticky);
    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        return updateLayoutHeight((FrameLayout) cardView, cardModel);
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "2877") ? ipChange.ipc$dispatch("2877", new Object[]{this}) : null;
    }

    protected FrameLayout createLayout(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        return (FrameLayout) (AndroidInstantRuntime.support(ipChange, "2851") ? ipChange.ipc$dispatch("2851", new Object[]{this, parent}) : new FrameLayout(parent.getContext()));
    }

    protected boolean updateLayoutHeight(FrameLayout layout, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2905")) {
            return ((Boolean) ipChange.ipc$dispatch("2905", new Object[]{this, layout, cardModel})).booleanValue();
        }
        setLayoutHeight(layout, cardHeight);
        return false;
    }

    @Override
    protected void onCreate(PageContext2 lMagexContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2845")) {
            ipChange.ipc$dispatch("2845", new Object[]{this, lMagexContext});
            return;
        }
        // Paired with the unregister in onDestroy, so height events stop reaching this card once
        // it is destroyed.
        StickyBus.getDefault().register(this);
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2895")) {
            ipChange.ipc$dispatch("2895", new Object[]{this, cardModel});
        } else if (cardModel != null && cardModel.getFields() != null) {
            // Stays null until a model with fields arrives, and onEvent then uses it to filter
            // events by shop.
            storeId = cardModel.getFields().getString("storeId");
        }
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2862")) {
            ipChange.ipc$dispatch("2862", new Object[]{this, cardModel});
            return;
        }
        StickyBus.getDefault().unregister(this);
    }

    public void onEvent(CartHeightChangedEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2868")) {
            ipChange.ipc$dispatch("2868", new Object[]{this, event});
        } else if (event == null || event.getHeight() == 0) {
        } else {
            // An event with a null shop id applies to every card. Otherwise the id must equal
            // storeId, so with storeId "A" an event for shop "B" is ignored. Null events and a
            // height of 0 never reach this point.
            if (event.getShopId() == null || event.getShopId().equals(storeId)) {
                // Only a real change is applied. For example, with cardHeight 180 an event of 180
                // does nothing, while 240 stores 240 and resizes.
                if (cardHeight != event.getHeight()) {
                    cardHeight = event.getHeight();
                    // getCardView() may return null before the view exists; setLayoutHeight then
                    // does nothing, and the stored height is applied on the next updateView.
                    setLayoutHeight((FrameLayout) getCardView(), cardHeight);
                }
            }
        }
    }

    private void setLayoutHeight(FrameLayout layout, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2899")) {
            ipChange.ipc$dispatch("2899", new Object[]{this, layout, Integer.valueOf(height)});
        } else if (layout != null) {
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            if (layoutParams == null) {
                // With no params yet, -1 is MATCH_PARENT, giving full width and the requested
                // height.
                layout.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
            } else if (layoutParams.height != height) {
                layoutParams.height = height;
                layout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Without a dispatch target this does nothing, so becoming sticky leaves the placeholder
     * unchanged.
     */
    protected void setSticky(FrameLayout layout, boolean isSticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2886")) {
            ipChange.ipc$dispatch("2886", new Object[]{this, layout, Boolean.valueOf(isSticky)});
        }
    }
}
