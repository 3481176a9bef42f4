/*
 * Shows a full-screen buy-confirm dialog whose content is a Mist template view, and adds the
 * confirmed commodity to the server cart when asked to. showBuyConfirm builds the view from a
 * block with code wm_cart_generic_buy_confirm and the first data item, then shows the dialog with
 * the shop id. While attached to a window, the dialog listens on the local broadcast manager for
 * the dismissRecheckView action. On receipt it takes the first commodity from the intent's params,
 * requests the cart with it for that shop and dismisses itself. Each method first asks
 * AndroidInstantRuntime whether a replacement is registered for its key and, if so, hands the call
 * to ipc$dispatch.
 */
package me.ele.cartv2.cart.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.cart.CartServiceLocator;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.MistManager;
import me.ele.wm.utils.WmMonitorUtils;

public class RecheckDialog extends Dialog {
    private static transient IpChange $ipChange;
    /**
     * Key used both to copy the commodity array into the template data in showBuyConfirm and to
     * read it back from the broadcast params in addFood.
     */
    public static final String COMMODITY_DICT = "commodityDict";

    /**
     * Set by showBuyConfirm before the dialog is shown; addFood sends it with the cart request.
     */
    private String mShopId;

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so it only reacts
     * while the dialog is attached.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange iSurgeon = $ipChange;
            if (AndroidInstantRuntime.support(iSurgeon, "27071")) {
                iSurgeon.ipc$dispatch("27071", new Object[]{this, context, intent});
                return;
            }
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "dismissRecheckView")) {
                // The food is added before the dismiss call, so the cart request is made even
                // though the dialog then goes away.
                addFood(intent);
                DialogDisplayer.dismissDialog(RecheckDialog.this);
            }
        }
    };

    public RecheckDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public RecheckDialog(@NonNull Context context) {
        // Defaults to the full-screen cart dialog style.
        this(context, R.style.wm_cart_FullScreenDialog);
    }

    private void addFood(Intent intent) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27015")) {
            iSurgeon.ipc$dispatch("27015", new Object[]{this, intent});
            return;
        }
        // The params extra is expected to be a TemplateObject; this cast sits outside the try
        // block below.
        TemplateObject params = (TemplateObject) intent.getSerializableExtra("params");
        if (params == null) {
            return;
        }

        try {
            final Object commodityDict = params.get(COMMODITY_DICT);
            // cartTag is passed on as its text when present and as null when absent.
            final Object _userInfo = params.get("cartTag");
            String tag = null;
            if (_userInfo != null) {
                tag = _userInfo.toString();
            }
            // Anything other than a JSONArray under commodityDict is ignored. Only the first
            // element is used; an empty array or a first element that is not an object throws
            // inside the try and is reported instead of adding anything.
            if (commodityDict instanceof JSONArray) {
                JSONObject data = (JSONObject) ((JSONArray) commodityDict).get(0);
                CartServiceLocator.getServerCartManager().requestCartWithParams(mShopId, tag, data, getContext(), null);
            }
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("addCommodityDict", e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27029")) {
            iSurgeon.ipc$dispatch("27029", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so the receiver is not left
        // registered after the window goes.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27023")) {
            iSurgeon.ipc$dispatch("27023", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dismissRecheckView");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public static void showBuyConfirm(Context context, String shopId, BlockState blockState, JSONArray data) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27036")) {
            iSurgeon.ipc$dispatch("27036", new Object[]{context, shopId, blockState, data});
            return;
        }
        // Returns silently on a null block, a null or empty data array, or a block with any other
        // code, so no dialog is shown in those cases.
        if (blockState == null) {
            return;
        }

        if (data == null || data.isEmpty()) {
            return;
        }

        if ("wm_cart_generic_buy_confirm".equals(blockState.getCode())) {

            TemplateModel templateModel = MistManager.createTemplateModel(blockState.getBlockTemplate().toMistTemplate());

            // Only the first data item is used: its data object becomes the template data, with
            // the item's commodityDict array copied into it under the same key so that the
            // template receives both.
            JSONObject itemObject = data.getJSONObject(0);
            JSONObject dataObject = itemObject.getJSONObject("data");
            dataObject.put(COMMODITY_DICT, itemObject.getJSONArray(COMMODITY_DICT));


            SimpleMistView mistView = new SimpleMistView(context);
            // The view is rendered before the dialog exists; the dialog only hosts it.
            mistView.updateView(templateModel, dataObject);

            RecheckDialog dialog = new RecheckDialog(context);
            // Cancelable, so the back key dismisses the dialog without adding any food.
            dialog.setCancelable(true);
            dialog.setShopId(shopId);
            // Match-parent params let the mist view fill the full-screen dialog.
            dialog.setContentView(mistView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            DialogDisplayer.showDialog(dialog);
        }
    }

    public void setShopId(String shopId) {
        IpChange iSurgeon = $ipChange;
        if (AndroidInstantRuntime.support(iSurgeon, "27031")) {
            iSurgeon.ipc$dispatch("27031", new Object[]{this, shopId});
            return;
        }
        mShopId = shopId;
    }
}
