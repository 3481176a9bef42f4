/*
 * Turns a tap on a dialog button into one action: a non-empty action code is posted as an event on
 * the shared event bus, otherwise a non-empty URL is dispatched as a scheme from the activity.
 */
package me.ele.booking.ui.checkout.dynamic.controler;

import android.app.Activity;

import me.ele.base.EventBusManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.ActionButtonModel;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;

public class DialogActionHandler {

    public static void handleActionButton(Activity activity, EleCommonDialogModel dialogModel, ActionButtonModel actionBtnModel) {
        if (actionBtnModel != null) {
            // The action code wins, so a button with both a code and a URL never opens the URL.
            if (StringUtils2.isNotEmpty(actionBtnModel.getBtnActionCode())) {
                ActionCodeEvent event = new ActionCodeEvent(actionBtnModel.getBtnActionCode());
                // Without a dialog model, the top-activity flag keeps the event's default.
                if (dialogModel != null) {
                    event.setJustOnlyTopActivityEffective(dialogModel.isJustOnlyTopActivityEffective());
                }
                event.setData(actionBtnModel.getBtnActionInfo());
                EventBusManager.getDefault().post(event);
            } else if (StringUtils2.isNotEmpty(actionBtnModel.getBtnActionUrl())) {
                SchemeDispatcher.dispatchUrl(activity, actionBtnModel.getBtnActionUrl());
            }
        }
    }
}
