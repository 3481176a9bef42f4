/*
 * Handles the cart's quantity step events. An "edit" step first shows an input popup built from
 * the event's popInput config. On confirm, the typed value is checked against purchaseQuantity: a
 * value below it sends a local delete-dialog broadcast, otherwise the new quantity is written into
 * operateCollectionParam. Any other step passes operateCollectionParam through unchanged. Both
 * write paths update the hidden collect block and then call refreshWithType with ADDSUB_TYPE.
 */
package me.ele.alsccarts.v2.events;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;

import me.ele.alsccarts.InputPopupWindowBiz;
import me.ele.alsccarts.v2.AlscCartController;
import me.ele.alsccarts.v2.CartsListView;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.naivetoast.NaiveToast;

public class AddSubEventHandler extends BaseEventHandler {
    /**
     * Refresh type handed to refreshWithType by both the direct step path and the edited-quantity
     * path.
     */
    public static final String ADDSUB_TYPE = "addsub";

    public AddSubEventHandler(@NonNull CheckoutPage checkoutPage, @NonNull CartsListView cartListView) {
        super(checkoutPage, cartListView);
    }

    @Override
    protected void handleEvent(String tag, final JSONObject data) {
        // Any stepType other than "edit", including an absent one, takes the direct path; data is
        // non-null here because the base handler only dispatches non-null data.
        if ("edit".equals(data.getString("stepType"))) {
            showQuantityDialog(new ResultCallback<Integer>() {
                @Override
                public void onResp(Integer s) {
                    updateQuantity(data, s);
                }
            }, data, tag);
        } else {
            // The field is written before refreshWithType so the value is already in place when
            // the refresh runs.
            getAlscUltronPresenter().getWritebacker().updateFields("hiddenCollectBlock_hiddenCollectBlock", new HashMap<String, Object>() {{
                put("operateCollectionParam", data.getJSONObject("operateCollectionParam"));
            }});
            ((AlscCartController) getAlscUltronPresenter()).refreshWithType(ADDSUB_TYPE);
        }
    }

    private void updateQuantity(final JSONObject data, final Integer quantity) {
        getAlscUltronPresenter().getWritebacker().updateFields("hiddenCollectBlock_hiddenCollectBlock", new HashMap<String, Object>() {{
            JSONObject newParam = data.getJSONObject("operateCollectionParam");
            // The confirmed quantity replaces the quantity key on operateCollectionParam before it
            // is written back, e.g. input "5" gives quantity 5.
            newParam.put("quantity", quantity);
            put("operateCollectionParam", newParam);
        }});
        ((AlscCartController) getAlscUltronPresenter()).refreshWithType(ADDSUB_TYPE);
    }

    /**
     * 数量弹框
     */
    private void showQuantityDialog(final ResultCallback<Integer> callback, final JSONObject data, String tag) {
        // A null event does nothing: no exposure tracking and no popup.
        if (data == null) {
            return;
        }
        // Raw map reused by submitQuantity for the click tracking, so exposure and click carry the
        // same itemid taken from cartId.
        final HashMap params = new HashMap();
        params.put("itemid", data.getString("cartId"));
        LTracker.trackExpo(null, "cx75803", params);
        InputPopupWindowBiz popupBiz = new InputPopupWindowBiz(this.cartContext.getContext(), tag);
        InputPopupConfig popupConfig = JsonUtils2.toJavaObject(data.getJSONObject("popInput"), InputPopupConfig.class);
        popupBiz.setDialogListener(popupConfig);
        // Only confirmation is handled; the callback is reached only through submitQuantity's
        // checks.
        popupBiz.getDialog().setOnConfirmListener(value -> submitQuantity(params, data, callback, value));
    }

    private void submitQuantity(HashMap params, final JSONObject data, ResultCallback callback, String value) {
        // The click is tracked on every confirm, before the input is validated.
        UTTrackerUtil.trackClick("", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cx75803";
            }

            @Override
            public String getSpmd() {
                return "dx66907";
            }
        });
        Integer quantity = null;
        Integer minPurchaseQuantity = null;
        // A non-numeric, empty or int-overflowing input, or a failure reading purchaseQuantity,
        // shows a short toast and returns with no write or refresh.
        try {
            quantity = Integer.parseInt(value);
            minPurchaseQuantity = data.getInteger("purchaseQuantity");
        } catch (Exception e) {
            NaiveToast.makeText("输入不合法", Toast.LENGTH_SHORT).show();
            return;
        }

        // With purchaseQuantity 2, input "1" asks for the delete dialog for this store and cart
        // item, while input "2" or "3" goes on to updateQuantity.
        if (quantity < minPurchaseQuantity) {
            Intent intent = new Intent("ALSCCart_ItemDelete_Dialog");
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("deleteStoreId", data.getString("storeId"));
            paramMap.put("deleteCartId", data.getString("cartId"));
            // HashMap is Serializable, so the map travels as a Serializable extra under "params".
            intent.putExtra("params", paramMap);
            LocalBroadcastManager.getInstance(this.cartContext.getContext()).sendBroadcast(intent);
        } else {
            callback.onResp(quantity);
        }
    }

    @Override
    protected String getEventName() {
        return "alscCart_addbag";
    }

    /**
     * 只提供给组件内部使用的接口
     */
    private interface ResultCallback<T> {
        void onResp(T t);
    }
}
