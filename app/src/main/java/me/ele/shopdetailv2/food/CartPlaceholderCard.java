/*
 * Reserves vertical space for the cart with an empty FrameLayout whose height follows the cart
 * height. The height starts at 60dp, is kept in cartHeight and is reapplied on each updateView.
 * Cart height events come over the event bus, which the card joins in onCreate and leaves in
 * onDestroy, and they resize the view live. storeId, read from the card model's fields, decides
 * which events apply.
 */
package me.ele.shopdetailv2.food;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;
import me.ele.shopdetailv2.workers.WMPreloadManager;

public class CartPlaceholderCard extends ViewCard {
    /**
     * Height in pixels shared by updateLayout and onEvent; it stays at 60dp until an accepted
     * event changes it.
     */
    private int cartHeight = ScreenUtil2.dpToPxRounded(60f);
    private String storeId;

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent);
    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onStickyChanged(View view, boolean stuck) {
        applySticky((FrameLayout) view, stuck);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return updateLayout((FrameLayout) view, cardModel);
    }

    protected FrameLayout createLayout(ViewGroup parent) {
        return new FrameLayout(parent.getContext());
    }

    protected boolean updateLayout(FrameLayout view, CardModel cardModel) {
        // Uses the last accepted height, so a view that is rebound after an event keeps the cart's
        // size.
        applyHeight(view, cartHeight);
        return false;
    }


    @Override
    protected void onCreate(PageContext2 pageContext) {
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        if (cardModel == null || cardModel.getFields() == null) {
            return;
        }
        storeId = cardModel.getFields().getString("storeId");
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        EventBusWrapper.getDefault().unregister(this);
    }

    public void onEvent(CartHeightChangedEvent event) {
        if (event == null) {
            return;
        }

        int height = event.getHeight();
        // With a fixed cart height, small values, zero included, are raised to 60dp; otherwise a
        // zero height is dropped and the previous size stays.
        if (WMPreloadManager.isFixedCartHeight()) {
            if (height < ScreenUtil2.dpToPxRounded(60f)) {
                height = ScreenUtil2.dpToPxRounded(60f);
            }
        } else if (height == 0) {
            return;
        }

        String shopId = event.getShopId();
        // Events without a shop ID apply to this card. Before onUpdateCardModel sets storeId, any
        // non-null shop ID fails this test and the event is ignored.
        if (shopId != null && !shopId.equals(storeId)) return;

        if (cartHeight != height) {
            cartHeight = height;
            applyHeight((FrameLayout) getCardView(), cartHeight);
        }
    }


    private void applyHeight(FrameLayout view, int heightPx) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params gets new full-width ones; otherwise only the height is
        // written, and nothing happens when it already matches.
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        } else if (params.height != heightPx) {
            params.height = heightPx;
            view.setLayoutParams(params);
        }
    }

    protected void applySticky(FrameLayout view, boolean stuck) {
        // intentionally empty
    }
}
