/*
 * Shows a server-described dialog when the "showDialog" event fires, by converting the event
 * fields into a DialogModel and handing it to DialogUtil. The target Activity is taken from the
 * event host's context when that is an Activity, otherwise from ActivityTracker's current
 * activity; with neither, only a warning is logged. An AlscPlaceOrderView activity also supplies
 * its brand theme button drawable. The page must be an AlscUltronBasePresenter, because its token
 * is read through a cast.
 */
package me.ele.echeckout.ultronage.biz.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.ActivityTracker;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.biz.AlscPlaceOrderView;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.utils.action.ActionHandler;
import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.echeckout.ultronage.utils.dialog.DialogUtil;

public class ShowDialogEventHandler extends AlscTradeEventHandler {

    public static final String EVENT_NAME = "showDialog";

    private static final String TAG = "ShowDialogEventHandler";
    @NonNull
    protected final CheckoutPage page;
    /**
     * Passed through to DialogUtil unchanged, so dialog buttons can trigger actions; it may be
     * null.
     */
    protected final ActionHandler actionHandler;

    public ShowDialogEventHandler(@NonNull CheckoutPage page, ActionHandler actionHandler) {
        super(page);
        this.actionHandler = actionHandler;
        // The page is also kept here, because DialogUtil needs it along with the presenter token.
        this.page = page;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 component, JSONObject fields) {
        try {
            Activity activity = null;
            if (host != null && host.getContext() instanceof Activity) {
                activity = (Activity) host.getContext();
            }
            // The host context may be a non-Activity context or missing, so the tracker's
            // foreground activity is the fallback.
            if (activity == null) {
                activity = ActivityTracker.getInstance2().getCurrentActivity();
            }
            if (activity != null) {
                DialogModel dialogModel = JsonUtils2.toJavaObject(fields, DialogModel.class);
                Drawable drawable = null;
                // Other activities get a null drawable, leaving the dialog's button styling to
                // DialogUtil.
                if (activity instanceof AlscPlaceOrderView) {
                    drawable = ((AlscPlaceOrderView) activity).getBrandThemeBtnColorDrawable();
                }
                // A page that is not an AlscUltronBasePresenter throws ClassCastException here,
                // which the catch below turns into a warning log instead of a crash.
                DialogUtil.showDialog(activity, dialogModel, null, page, actionHandler, ((AlscUltronBasePresenter) page).getToken(), null, drawable);
            } else {
                logW_r("onEvent error activity is null");
            }
        } catch (Exception e) {
            logW_r("onEvent error e=" + e);
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
