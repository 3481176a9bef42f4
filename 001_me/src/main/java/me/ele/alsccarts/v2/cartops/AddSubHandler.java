/*
 * Handles add and subtract events for cart items and writes the result back into the page data.
 * When fields.stepType is "edit", it opens a quantity popup built from fields.popInput and sends
 * exposure and click tracking. On confirm, a number below fields.purchaseQuantity broadcasts a
 * request for the item-delete dialog; any other number is written into operateCollectionParam as
 * its quantity. Other step types write operateCollectionParam back unchanged. Both write paths
 * then ask CartPresenter to refresh checked status, passing the component's foodItem.checked flag.
 */
package me.ele.alsccarts.v2.cartops;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;

import me.ele.alsccarts.EditPopupHelper;
import me.ele.alsccarts.v2.CartLoadingView;
import me.ele.alsccarts.v2.CartPresenter;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;
import me.ele.naivetoast.NaiveToast;

public class AddSubHandler extends PendingCartEventHandler {
    /**
     * Passed as the tag on every refreshCheckedStatus call this handler makes.
     */
    public static final String ADD_SUB_TAG = "addsub";

    public AddSubHandler(@NonNull CheckoutPage alscUltronPresenter, @NonNull CartLoadingView presenter) {
        super(alscUltronPresenter, presenter);
    }

    @Override
    protected void handleAction(String key, final JSONObject fields) {
        // Only the exact string "edit" opens the popup; a missing stepType reads as null and takes
        // the else branch.
        if ("edit".equals(fields.getString("stepType"))) {
            showQuantityInput(new QuantityCallback<Integer>() {
                @Override
                public void onResp(Integer value) {
                    applyQuantity(fields, key, value);
                }
            }, fields, key);
        } else {
            // The anonymous HashMap subclass fills its single entry in an instance initializer;
            // here the collection parameters go back as they came.
            getAlscUltronPresenter().getWritebacker().updateFields(
                    "hiddenCollectBlock_hiddenCollectBlock",
                    new HashMap<String, Object>() {
                        {
                            put("operateCollectionParam", fields.getJSONObject("operateCollectionParam"));
                        }
                    }
            );
            ((CartPresenter) getAlscUltronPresenter()).refreshCheckedStatus(isComponentChecked(key), ADD_SUB_TAG);
        }
    }

    /**
     * Runs only from the popup's confirm path, after the typed number has passed the
     * purchaseQuantity check. operateCollectionParam must be present in fields, since quantity is
     * put straight into the object read from it.
     */
    private void applyQuantity(final JSONObject fields, String key, final Integer value) {
        getAlscUltronPresenter().getWritebacker().updateFields(
                "hiddenCollectBlock_hiddenCollectBlock",
                new HashMap<String, Object>() {
                    {
                        JSONObject jsonObject = fields.getJSONObject("operateCollectionParam");
                        jsonObject.put("quantity", value);
                        put("operateCollectionParam", jsonObject);
                    }
                }
        );
        ((CartPresenter) getAlscUltronPresenter()).refreshCheckedStatus(isComponentChecked(key), ADD_SUB_TAG);
    }

    /**
     * An empty key, a component not found in the data context, null fields or a missing foodItem
     * all count as unchecked.
     */
    private boolean isComponentChecked(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        IDMComponent idmComponent = getAlscUltronPresenter().getDMContext().getComponentByName(key);
        if (idmComponent == null) {
            return false;
        }
        JSONObject fields = idmComponent.getFields();
        return isFieldChecked(fields, "foodItem", "checked");
    }

    private boolean isFieldChecked(JSONObject fields, String key, String field) {
        if (fields == null) {
            return false;
        }
        if (!fields.containsKey(key)) {
            return false;
        }
        // getBooleanValue yields false when the flag is absent.
        return fields.getJSONObject(key).getBooleanValue(field);
    }

    /**
     * Returns without showing anything when fields is null. scope is the component key, handed to
     * EditPopupHelper. The params map, holding cartId under itemid, is shared by the exposure
     * event here and the click event on confirm.
     */
    private void showQuantityInput(
            final QuantityCallback<Integer> callback,
            final JSONObject fields,
            final String scope
    ) {
        if (fields == null) {
            return;
        }
        final HashMap params = new HashMap();
        params.put("itemid", fields.getString("cartId"));
        LTracker.trackExpo(null, "cx75803", params);
        EditPopupHelper popupHelper = new EditPopupHelper(presenter.getContext(), scope);
        InputPopupConfig config = JsonUtils2.toJavaObject(fields.getJSONObject("popInput"), InputPopupConfig.class);
        popupHelper.showInputPopup(config);
        // Nothing more happens until the user confirms; the lambda carries params, fields and
        // callback to that moment.
        popupHelper.getDialog().setOnConfirmListener(text -> handleQuantityInput(params, fields, callback, text));
    }

    /**
     * Click tracking goes out before the text is parsed, so it fires even for input that is then
     * rejected.
     */
    private void handleQuantityInput(HashMap params, JSONObject fields, QuantityCallback callback, String text) {
        UTTrackerUtil.trackClick(
                "",
                params,
                new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "cx75803";
                    }

                    @Override
                    public String getSpmd() {
                        return "dx66907";
                    }
                }
        );
        Integer purchaseQuantity;
        Integer newPurchaseQuantity;
        // The parse of the typed text and the read of fields.purchaseQuantity share one try.
        // Non-numeric text throws NumberFormatException, which shows a toast and returns with no
        // write.
        try {
            purchaseQuantity = Integer.parseInt(text);
            newPurchaseQuantity = fields.getInteger("purchaseQuantity");
        } catch (Exception e) {
            NaiveToast.makeText("输入不合法", 0).show();
            return;
        }
        // The typed number is compared against the field value. Example: purchaseQuantity 3, typed
        // 2 sends the delete-dialog broadcast carrying storeId and cartId; typed 3 or 5 goes to
        // the callback and is written through applyQuantity.
        if (purchaseQuantity < newPurchaseQuantity) {
            // 进入删除逻辑
            Intent intent = new Intent("ALSCCart_ItemDelete_Dialog");
            HashMap param = new HashMap();
            param.put("deleteStoreId", fields.getString("storeId"));
            param.put("deleteCartId", fields.getString("cartId"));
            intent.putExtra("params", param);
            // Only receivers registered with LocalBroadcastManager for this action in the app
            // process get the request.
            LocalBroadcastManager.getInstance(this.presenter.getContext())
                    .sendBroadcast(intent);
        } else {
            callback.onResp(purchaseQuantity);
        }
    }

    @Override
    protected String getEventName() {
        return "alscCart_addbag";
    }

    /**
     * Single-method callback that carries the confirmed quantity from the popup path back into
     * handleAction.
     */
    private interface QuantityCallback<T> {
        void onResp(T t);
    }
}
