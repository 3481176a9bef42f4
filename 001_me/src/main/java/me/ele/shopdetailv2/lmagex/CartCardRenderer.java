/*
 * Renders a cart card on an lmagex page: at creation it picks one of two cart view classes, and on
 * reuse it copies the old model's fields into that view. It also subscribes to two message types
 * from the page's data loader and passes their payloads to the view as a horizontal scroll offset
 * or a popup request. The sticky, destroy, pre-render and model-update hooks do nothing here.
 */
package me.ele.shopdetailv2.lmagex;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.shopdetailv2.workers.WMPreloadManager;

public class CartCardRenderer extends ViewCard implements MessageListener {

    @Override
    protected View onCreateView(ViewGroup container) {
        return createCartView(container);
    }
    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        setCartSticky((CartWithPanelBaseView) view, isSticky);
    }
    @Override
    protected boolean updateView(View view, CardModel oldCardModel) {
        return updateCartView((CartWithPanelBaseView) view, oldCardModel);
    }

    protected CartWithPanelBaseView createCartView(ViewGroup container) {

        // The variant is fixed once, when the view is created; if either flag is true, the
        // scene-cart view is built.
        if (WMPreloadManager.isEnableShop3() || FeatureToggles.isSceneCartEnabled()) {
            return new SceneCartWithPanelLMagexView(getLMagexContext());
        } else {
            return new CartWithPanelLMagexView(getLMagexContext());
        }
    }
    protected boolean updateCartView(CartWithPanelBaseView dynamicCartView, CardModel oldCardModel) {

        if (getCardView() != null) {
            ((CartWithPanelBaseView) getCardView()).bindData(oldCardModel.getFields());
        }
        // Fields come from the model passed in and go to the view the card holds, and the result
        // is false in every case.
        return false;
    }

    @Override
    protected void onCreate(PageContext2 magexContext) {
        // These two subscriptions match the only two cases that onMessage handles; any other
        // message type does nothing there.
        magexContext.getDataLoader().addSubscriber(this, "on-carts-scroll-x", this);
        magexContext.getDataLoader().addSubscriber(this, "HANDLE_CART_RESPONSE_AUTO", this);
    }

    @Override
    public boolean needReuse(CardModel oldModel, CardModel newModel) {
        if (getCardView() != null) {
            ((CartWithPanelBaseView) getCardView()).bindData(oldModel.getFields());
        }
        // Reuse is always allowed, after the old fields are bound to the existing view.
        return true;
    }

    @Override
    public void onMessage(PageContext2 magexContext, Message2 message) {
        String type = message.getType();

        switch (type) {
            case "on-carts-scroll-x":
                final Object payload = message.getPayload();
                if (payload instanceof Map) {
                    if (getCardView() != null) {
                        Object scrollX = ((Map) payload).get("scrollX");
                        // A string value is parsed, so "12.5" becomes 12.5f, and a string that is
                        // not a number throws NumberFormatException; a Number is converted
                        // directly, and any other type is ignored.
                        if (scrollX instanceof String) {
                            ((CartWithPanelBaseView) getCardView()).setCartsScrollX(Float.parseFloat(((String) scrollX)));
                        } else if (scrollX instanceof Number) {
                            ((CartWithPanelBaseView) getCardView()).setCartsScrollX(((Number) scrollX).floatValue());
                        }
                    }
                }
                break;
            case "HANDLE_CART_RESPONSE_AUTO": {
                final Object obj = message.getPayload();
                // The popup is requested only when the payload is a Map and the view already
                // exists.
                if (obj instanceof Map && getCardView() != null) {
                    ((CartWithPanelBaseView) getCardView()).requestShowPopup((Map) obj);
                }
                break;
            }
        }
    }

    protected void setCartSticky(CartWithPanelBaseView dynamicCartView, boolean isStick) {

    }

    @Override
    protected void onDestroy(CardModel oldCardModel) {

    }

    @Override
    protected Object onPreRender() {
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel oldCardModel) {

    }

}
