/*
 * Renders a cart view with a panel as an lmagex card and keeps its horizontal scroll in step with
 * page messages. The framework calls onCreateView, updateView and onStickyChanged, which forward
 * to the protected createCartView, bindCardData and setStickyState helpers. onCreate subscribes
 * the card to the "on-carts-scroll-x" message, and onMessage later reads the scrollX value from
 * that message's map and pushes it into the view. Every method except the three forwarding
 * overrides first checks the static $ipChange hook. When the hook supports that method's key, the
 * call and its arguments go to the hook instead of the local body.
 */
package me.ele.shopdetailv2.lmagex;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;

public class CartWithPanelCard extends AbstractViewCard implements MessageListener {
    /**
     * Static hook read at the start of each helper; the local code runs only when it does not
     * support the method's key.
     */
    private transient static  IpChange $ipChange;




    @Override
    protected View onCreateView(ViewGroup parent) {
        return createCartView(parent);
    }

    @Override
    protected void onStickyChanged(View view, boolean sticky) {
        setStickyState((CartWithPanelLMagexView) view, sticky);
    }

    @Override
    protected boolean updateView(View view, CardModel model) {
        return bindCardData((CartWithPanelLMagexView) view, model);
    }

    protected CartWithPanelLMagexView createCartView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        // The view is built from the lmagex context, not from parent, which is only passed on to
        // the hook.
        return AndroidInstantRuntime.support(ipChange,"78")
                ? (CartWithPanelLMagexView) ipChange.ipc$dispatch("78", new Object[]{this, parent})
                :  new CartWithPanelLMagexView(getLMagexContext());
    }
    protected boolean bindCardData(CartWithPanelLMagexView cardView, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"216")) {
            return (boolean) ipChange.ipc$dispatch("216", new Object[]{this, cardView, cardModel});
        }
        // Binds the fields into the view the card currently holds rather than the cardView
        // argument, and skips binding when no view exists yet; the result is false either way.
        if (getCardView() != null) {
            ((CartWithPanelLMagexView) getCardView()).bindData(cardModel.getFields());
        }
        return false;
    }

    @Override
    protected void onCreate(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"66")){
            ipChange.ipc$dispatch("66", new Object[]{this, pageHost});
            return;
        }
        // This subscription is what routes scroll messages to onMessage; the card is passed both
        // as the first argument and as the listener.
        pageHost.getDataManager().subscribe(this, "on-carts-scroll-x", this);
    }

    @Override
    protected Object onPreRender() {
        IpChange ipChange = $ipChange;
        // Without a hook there is no pre-render result, so null is returned.
        return AndroidInstantRuntime.support(ipChange,"178")
                ? (Object) ipChange.ipc$dispatch("178", new Object[]{this})
                :  null;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"210")){
            ipChange.ipc$dispatch("210", new Object[]{this, cardModel});
            return;
        }

    }

    @Override
    public boolean needReuse(CardModel oldModel, CardModel newModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"59")) {
            return (boolean) ipChange.ipc$dispatch("59", new Object[]{this, oldModel, newModel});
        }
        // Rebinds the old model's fields into the existing view, then reports true so the card is
        // reused.
        if (getCardView() != null) {
            ((CartWithPanelLMagexView) getCardView()).bindData(oldModel.getFields());
        }
        return true;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"82")){
            ipChange.ipc$dispatch("82", new Object[]{this, cardModel});
            return;
        }
    }


    @Override
    public void onMessage(PageContext2 pageHost, Message2 message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"96")){
            ipChange.ipc$dispatch("96", new Object[]{this, pageHost, message});
            return;
        }
        // Only the subscribed scroll message is handled; any other name falls through the switch
        // with no effect.
        switch (message.getName()) {
            case "on-carts-scroll-x": {
                Object data = message.getData();
                if (data instanceof Map) {
                    Map map = (Map) data;
                    // scrollX may arrive as a string, so "12.5" becomes 12.5f, or as any Number
                    // converted with floatValue; other types, or a payload that is not a map,
                    // leave the scroll unchanged.
                    Object scrollXObj = map.get("scrollX");
                    if (scrollXObj instanceof String) {
                        ((CartWithPanelLMagexView) getCardView()).setCartsScrollX(Float.parseFloat((String) scrollXObj));
                    } else if (scrollXObj instanceof Number) {
                        ((CartWithPanelLMagexView) getCardView()).setCartsScrollX(((Number) scrollXObj).floatValue());
                    }
                }
                break;
            }
        }
    }

    /**
     * Without a hook this does nothing, so sticky changes leave the view as it is.
     */
    protected void setStickyState(CartWithPanelLMagexView view, boolean sticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"201")){
            ipChange.ipc$dispatch("201", new Object[]{this, view, sticky});
            return;
        }
    }
}
