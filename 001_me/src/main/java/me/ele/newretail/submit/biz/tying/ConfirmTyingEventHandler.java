/*
 * Handles the confirmTying event. It collects the non-empty cartParam strings from the
 * checkedItems array and stores them on the submit parameters as store ids. It then rebuilds the
 * checkout in dialog mode and counts the result under nr_checkout_tying_build, with render 1 on
 * success and 0 otherwise.
 */
package me.ele.newretail.submit.biz.tying;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.BuildMode;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.submit.SubmitParams;

public class ConfirmTyingEventHandler extends AlscBaseEventHandler {

    private SubmitParams submitManager;

    public ConfirmTyingEventHandler(@NonNull CheckoutPage checkoutPage, SubmitParams submitManager) {
        super(checkoutPage);
        this.submitManager = submitManager;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        JSONArray checkedArray = jsonObject.getJSONArray("checkedItems");

        // Null entries and entries with an empty or missing cartParam are skipped. A missing
        // checkedItems array still sets an empty list. For example, two checked items with one
        // blank cartParam yield a one-element list.
        List<String> orders = new ArrayList<>();
        if (checkedArray != null) {
            for (int i = 0; i < checkedArray.size(); i++) {
                JSONObject item = checkedArray.getJSONObject(i);
                if (item != null) {
                    String cartParam = item.getString("cartParam");
                    if (!TextUtils.isEmpty(cartParam)) {
                        orders.add(cartParam);
                    }
                }
            }
        }
        submitManager.setStoreIds(orders);

        // Called after the store ids are set, so they are in place before the rebuild starts.
        getAlscUltronPresenter().getBuilder().build(BuildMode.DIALOG, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Track.count("nr_checkout_tying_build").putField("render", (value ? 1 : 0)).send();
            }
        });

    }

    @Override
    protected String getEventName() {
        return "confirmTying";
    }
}
