/*
 * Handles cart selection events. While the list reports canLoadMore, the checked state is changed
 * in the page model through EditDeleteHelper for a shop, item or global click, then written back.
 * Otherwise the event's operateCollectionParam is written to the hidden collect block and
 * refreshWithType is called with CHECK_TYPE.
 */
package me.ele.alsccarts.v2.events;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;

import me.ele.alsccarts.EditDeleteHelper;
import me.ele.alsccarts.v2.AlscCartController;
import me.ele.alsccarts.v2.CartsListView;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class CheckEventHandler extends BaseEventHandler {

    public static final String CHECK_TYPE = "check";

    public CheckEventHandler(@NonNull CheckoutPage checkoutPage, @NonNull CartsListView cartListView) {
        super(checkoutPage, cartListView);
    }

    @Override
    protected void handleEvent(String tag, final JSONObject data) {
        // An empty component key or null data ends the event with no change.
        if (TextUtils.isEmpty(tag) || data == null) {
            return;
        }
        // canLoadMore picks the branch: true updates checked state in the page model, false passes
        // the selection through a refresh.
        if (this.cartContext.canLoadMore()) {
            String clickType = data.getString("clickType");
            String storeId = data.getString("storeId");

            // Without a clickType nothing is changed and no writeback runs.
            if (!TextUtils.isEmpty(clickType)) {
                applySelection(tag, clickType, storeId);
            }
        } else {
            getAlscUltronPresenter().getWritebacker().updateFields("hiddenCollectBlock_hiddenCollectBlock", new HashMap<String, Object>() {{
                put("operateCollectionParam", data.getJSONObject("operateCollectionParam"));
            }});
            ((AlscCartController) getAlscUltronPresenter()).refreshWithType(CHECK_TYPE);
        }
    }

    private void applySelection(String tag, String clickType, String storeId) {
        if ("shop".equals(clickType)) {
            // The tag is the sender's component key, used here to find the shop component by name
            // in the DM context.
            IDMComponent shopComponent = getAlscUltronPresenter().getDMContext().getComponentByName(tag);

            EditDeleteHelper.updateShopChecked(getAlscUltronPresenter().getPageModel(), getAlscUltronPresenter().getDMContext(), shopComponent, storeId, this.cartContext.canLoadMore());
        } else if ("item".equals(clickType)) {
            IDMComponent itemComponent = getAlscUltronPresenter().getDMContext().getComponentByName(tag);

            EditDeleteHelper.updateItemChecked(getAlscUltronPresenter().getPageModel(), getAlscUltronPresenter().getDMContext(), itemComponent, storeId, this.cartContext.canLoadMore());
        } else if ("global".equals(clickType)) {
            // A global click touches all checked state, so it needs no component lookup.
            EditDeleteHelper.updateChecked(getAlscUltronPresenter().getPageModel(), getAlscUltronPresenter().getDMContext(), this.cartContext.canLoadMore(), false);
        }
        // Runs for any non-empty clickType, including unrecognised ones that changed nothing.
        getAlscUltronPresenter().getWritebacker().update();
    }

    @Override
    protected String getEventName() {
        return "cartSelect";
    }
}
