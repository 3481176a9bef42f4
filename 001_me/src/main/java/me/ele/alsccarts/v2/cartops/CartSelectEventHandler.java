/*
 * Handles cart selection events in one of two ways, chosen by a flag on every call. With local
 * selection on, it reads the click type and store id, changes the selection through
 * CartSelectHelper and writes the page back. With it off, it copies the collection parameter into
 * a hidden block field and submits a "check" operation to the presenter.
 */
package me.ele.alsccarts.v2.cartops;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;

import me.ele.alsccarts.CartSelectHelper;
import me.ele.alsccarts.v2.CartLoadingView;
import me.ele.alsccarts.v2.CartPresenter;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class CartSelectEventHandler extends PendingCartEventHandler {
    public static final String CHECK_ACTION = "check";

    public CartSelectEventHandler(@NonNull CheckoutPage checkoutPage, @NonNull CartLoadingView loadingView) {
        super(checkoutPage, loadingView);
    }

    @Override
    protected void handleAction(String name, JSONObject value) {
        // Events with an empty name or no payload are dropped without any work or feedback.
        if (!TextUtils.isEmpty(name) && value != null) {
            if (CartFlags.isLocalSelectEnabled()) {
                String clickType = value.getString("clickType");
                String storeId = value.getString("storeId");
                // In local mode a missing clickType drops the event, but storeId may be null and
                // is passed on as is.
                if (!TextUtils.isEmpty(clickType)) {
                    dispatchSelection(name, clickType, storeId);
                }
            } else {
                // The field is written before submitOperation runs, so the submitted "check"
                // request already holds the new operateCollectionParam.
                getAlscUltronPresenter().getWritebacker().updateFields("hiddenCollectBlock_hiddenCollectBlock", new HashMap<String, Object>() {
                    {
                        put("operateCollectionParam", value.getJSONObject("operateCollectionParam"));
                    }
                });

                ((CartPresenter)getAlscUltronPresenter()).submitOperation(CHECK_ACTION);
            }
        }

    }

    /**
     * "shop" and "item" find the component named by the event, "global" selects everything, and
     * any other click type changes no selection.
     */
    private void dispatchSelection(String name, String clickType, String storeId) {
        if ("shop".equals(clickType)) {
            IDMComponent component = getAlscUltronPresenter().getDMContext().getComponentByName(name);
            CartSelectHelper.selectShop(getAlscUltronPresenter().getPageModel(), getAlscUltronPresenter().getDMContext(), component, storeId, CartFlags.isLocalSelectEnabled());
        } else if ("item".equals(clickType)) {
            IDMComponent component = getAlscUltronPresenter().getDMContext().getComponentByName(name);
            CartSelectHelper.selectItem(getAlscUltronPresenter().getPageModel(), getAlscUltronPresenter().getDMContext(), component, storeId, CartFlags.isLocalSelectEnabled());
        } else if ("global".equals(clickType)) {
            CartSelectHelper.selectAll(getAlscUltronPresenter().getPageModel(), getAlscUltronPresenter().getDMContext(), CartFlags.isLocalSelectEnabled(), false);
        }
        // Runs after every branch, including an unknown click type, so the page is written back
        // even when no selection changed.
        getAlscUltronPresenter().getWritebacker().update();
    }

    @Override
    protected String getEventName() {
        return "cartSelect";
    }
}
