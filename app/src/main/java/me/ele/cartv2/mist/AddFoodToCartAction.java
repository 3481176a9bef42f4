/*
 * Handles an "addFoodToCart" action that can come from a Mist node event or from a page action. It
 * turns the action's parameter map into a server cart request and reports the result back. Both
 * invoke overloads read the restaurant id, wrap the caller's callback in a SafeMtopCallback, and
 * hand the map to addToCart. addToCart builds the request extras, resolves its flags from the map
 * or its "extra" sub-map, and calls ServerCartClient.requestCart, whose CartCallback forwards to
 * that SafeMtopCallback. On success the caller gets the DTO's data and postCartEvent posts a
 * ViewHolder2 on the event bus; on failure the caller receives empty JSON objects.
 */
package me.ele.cartv2.mist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Collection;
import java.util.Map;

import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ViewUtils5;
import me.ele.cart.ServerCartClient;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cartv2.CartCallback;
import me.ele.cartv2.event.ViewHolder2;
import me.ele.wm.net.SafeMtopCallback;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AddFoodToCartAction extends CallbackableNodeAction implements Action3<Object> {
    /**
     * Shared by every method here: when AndroidInstantRuntime.support reports a handler for a
     * method's id, the call and its arguments go to ipChange.ipc$dispatch and the normal body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    public static final String NAME = "addFoodToCart";

    @Override
    public void invoke(final NodeEvent event, String name, Object param, final NodeActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27241")) {
            ipChange.ipc$dispatch("27241", new Object[]{this, event, name, param, callback});
            return;
        }
        // A null event leaves no node to answer and no view to tag, so no request is sent.
        if (event == null) {
            return;
        }
        // Read before the request so the success path can tag the broadcast with the same
        // restaurant id used for the cart call.
        final String restaurantId = getRestaurantId(param);
        // Goes through sendAddToCart, which passes a null response class, whereas the page
        // overload below asks for CartMistDTO.
        sendAddToCart(param, new SafeMtopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onRequestSuccess(int i, MtopResponse resp, BaseOutDo baseOutDo) {
                // The response object is cast to CartMistDTO, and the node callback receives that
                // DTO's getData().
                handleSuccess(i, resp, (CartMistDTO) baseOutDo);
            }

            public void handleSuccess(int i, MtopResponse resp, CartMistDTO cartMistDTO) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27305")) {
                    ipChange.ipc$dispatch("27305", new Object[]{this, i, resp, cartMistDTO});
                    return;
                }
                // The callback is optional; the cart-change broadcast below still runs without it.
                if (callback != null) {
                    callback.success(event, cartMistDTO.getData());
                }
                // Runs after the node callback and uses the event's view to reach the hosting
                // activity.
                AddFoodToCartAction.postCartEvent(event.view, restaurantId);
            }

            @Override
            public void onRequestError(int i, MtopResponse resp) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27298")) {
                    ipChange.ipc$dispatch("27298", new Object[]{this, i, resp});
                    return;
                }
                // The base class's error handling runs before the caller is told.
                super.onRequestError(i, resp);
                if (callback != null) {
                    // The node callback gets an empty JSONObject, so callers receive no error
                    // detail on this path.
                    callback.error(event, new JSONObject());
                }
            }
        });
    }

    @Override
    public Object invoke(PageContext2 pageContext, Object param, Map<String, Object> map, final Action3.ActionCallback actionCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27251")) {
            return ipChange.ipc$dispatch("27251", new Object[]{this, pageContext, param, map, actionCallback});
        }
        final String restaurantId = getRestaurantId(param);
        addToCart(param, CartMistDTO.class, new SafeMtopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onRequestSuccess(int i, MtopResponse resp, BaseOutDo baseOutDo) {
                handleSuccess(i, resp, (CartMistDTO) baseOutDo);
            }

            public void handleSuccess(int i, MtopResponse resp, CartMistDTO cartMistDTO) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27178")) {
                    ipChange.ipc$dispatch("27178", new Object[]{this, i, resp, cartMistDTO});
                    return;
                }
                if (actionCallback != null) {
                    // The data comes from the DTO, and the third argument is an empty JSONObject.
                    actionCallback.onComplete(pageContext, cartMistDTO.getData(), new JSONObject());
                }
                // The view for the broadcast comes from the page context rather than a node event.
                AddFoodToCartAction.postCartEvent(pageContext.getView(), restaurantId);
            }

            @Override
            public void onRequestError(int i, MtopResponse resp) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27167")) {
                    ipChange.ipc$dispatch("27167", new Object[]{this, i, resp});
                    return;
                }
                super.onRequestError(i, resp);
                if (actionCallback != null) {
                    // Both payloads are empty JSONObjects, mirroring the node path's error reply.
                    actionCallback.onError(pageContext, new JSONObject(), new JSONObject());
                }
            }
        });
        return null;
    }

    /**
     * Node-path wrapper that calls addToCart without a response class.
     */
    private static void sendAddToCart(Object object, SafeMtopCallback<CartMistDTO> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27269")) {
            ipChange.ipc$dispatch("27269", new Object[]{object, callback});
            return;
        }
        addToCart(object, null, callback);
    }

    /**
     * Precondition: para must be a Map; anything else returns and the callback is never called. A
     * Collection under "operatingEntities" wins over "params". For example, {params:{id:1}} yields
     * operatingEntities [{id:1}], while a list of two entities yields both entries and ignores
     * params.
     */
    private static <T extends CartMistDTO> void addToCart(Object para, Class<T> cls, SafeMtopCallback<T> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27272")) {
            ipChange.ipc$dispatch("27272", new Object[]{para, cls, callback});
            return;
        }
        if (!(para instanceof Map)) {
            return;
        }
        String restaurantId = getRestaurantId(para);
        Map<String, Object> paraMap = (Map) para;
        Object extra = paraMap.get("extra");
        Object param = paraMap.get("params");
        Object clearCart = paraMap.get("clearCart");
        Object obj = paraMap.get("cartTag");
        String cartTag = obj != null ? obj.toString() : null;
        JSONObject extras = new JSONObject();
        JSONArray operatingEntities = new JSONArray();
        Object entities = paraMap.get("operatingEntities");
        if (entities instanceof Collection) {
            operatingEntities.addAll((Collection) entities);
        } else if (param != null) {
            operatingEntities.add(param);
        }
        // The entities are stored before "extra" is merged in, so an "extra" map with its own
        // operatingEntities key replaces this array.
        extras.put("operatingEntities", operatingEntities);
        Object silent = paraMap.get("silent");
        Object forbiddenCookies = paraMap.get("forbiddenCookies");
        Object forbiddenNativeCart = paraMap.get("forbiddenNativeCart");
        Object businessType = paraMap.get("businessType");
        Object pindan = paraMap.get("pindan");
        // Values missing at the top level fall back to the "extra" map.
        if (extra instanceof Map) {
            // The three underscore-prefixed flags are read from "extra" together, and only when
            // top-level "silent" is absent. When top-level silent is present, the top-level
            // forbiddenCookies and forbiddenNativeCart values are kept as they are, even if null.
            if (silent == null) {
                Map extraMap = (Map) extra;
                silent = extraMap.get("__silent");
                forbiddenCookies = extraMap.get("__forbidden_cookies");
                forbiddenNativeCart = extraMap.get("__forbidden_native_cart");
            }
            if (businessType == null) {
                businessType = ((Map) extra).get("businessType");
            }
            if (pindan == null) {
                pindan = ((Map) extra).get("pindan");
            }
            extras.putAll((Map) extra);
        }
        // A flag is true when its toString is "true" in any case, e.g. Boolean.TRUE or "TRUE"; a
        // missing value or any other text gives false.
        boolean needClearCart = clearCart != null && Boolean.parseBoolean(clearCart.toString());
        boolean notifySilent = silent != null && Boolean.parseBoolean(silent.toString());
        boolean forbidCookieCart = forbiddenCookies != null && Boolean.parseBoolean(forbiddenCookies.toString());
        boolean forbidNativeCart = forbiddenNativeCart != null && Boolean.parseBoolean(forbiddenNativeCart.toString());
        // An explicit businessType must be integer text ("2" gives 2), otherwise Integer.parseInt
        // throws. Without it, the type comes from the current cart model for this restaurant.
        int type = businessType != null ? Integer.parseInt(businessType.toString()) : CartServiceLocator.getCartProvider().getCartModel(restaurantId).getBusinessType();
        // Without an explicit pindan value, the pindan cart manager decides from the restaurant
        // id.
        boolean isPindan = pindan != null ? Boolean.parseBoolean(pindan.toString()) : CartServiceLocator.getPindanCartManager().hasPindan(restaurantId);
        // From the input come the restaurant id, cart tag, pindan flag, type, extras, clear flag,
        // response class and the silent and forbid flags; the remaining arguments are fixed nulls
        // and booleans.
        ServerCartClient.getInstance().requestCart(null, restaurantId, null, cartTag, isPindan, type, null, null, null, extras, null, needClearCart, cls, true, false, notifySilent, false, forbidCookieCart, forbidNativeCart, false, new CartCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResponse(int i, MtopResponse response, BaseOutDo baseOutDo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27197")) {
                    ipChange.ipc$dispatch("27197", new Object[]{this, i, response, baseOutDo});
                    return;
                }
                // Success goes to the SafeMtopCallback's onSuccess and failure to its onFailed; a
                // null callback drops the response.
                SafeMtopCallback rawCallback = callback;
                if (rawCallback != null) {
                    rawCallback.onSuccess(i, response, baseOutDo);
                }
            }

            @Override
            public void onError(int errorCode, MtopResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27184")) {
                    ipChange.ipc$dispatch("27184", new Object[]{this, errorCode, response});
                    return;
                }
                if (callback != null) {
                    callback.onFailed(errorCode, response);
                }
            }
        });
    }

    @Nullable
    private static String getRestaurantId(Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27228")) {
            return (String) ipChange.ipc$dispatch("27228", new Object[]{param});
        }
        if (!(param instanceof Map)) {
            return null;
        }
        Object obj = ((Map) param).get("restaurantId");
        return obj != null ? obj.toString() : null;
    }

    /**
     * Posts a ViewHolder2 whose index is the activity's hashCode and whose label is the restaurant
     * id, so subscribers can tell which screen and shop changed. Nothing is posted for a null
     * view, an empty id, or a destroyed or finishing activity.
     */
    private static void postCartEvent(View view, String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27291")) {
            ipChange.ipc$dispatch("27291", new Object[]{view, restaurantId});
            return;
        }
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(restaurantId)) {
            return;
        }
        Context context = view.getContext();
        ViewHolder2 viewHolder = new ViewHolder2(view);
        Activity activity = ViewUtils5.getActivity(context);
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        viewHolder.setIndex(activity.hashCode());
        viewHolder.setLabel(restaurantId);
        EventBusWrapper.getDefault().post(viewHolder);
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27217")) {
            return (String) ipChange.ipc$dispatch("27217", new Object[]{this});
        }
        return "addFoodToCart";
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27265")) {
            return (String) ipChange.ipc$dispatch("27265", new Object[]{this});
        }
        return "addFoodToCart";
    }
}
