/*
 * Runs the action attached to a dialog button. An action code is posted as an ActionCodeEvent on
 * the event bus; otherwise a URL is sent through SchemeDispatcher.
 */
package me.ele.booking.ui.checkout.dynamic.controler;

import android.app.Activity;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.ActionButtonModel;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;

public class ButtonActionHandler {
    public static void handleAction(Activity context, EleCommonDialogModel dialogModel, ActionButtonModel actionButtonModel) {
        if (actionButtonModel == null) {
            return;
        }
        // The action code wins when both a code and a URL are set. When both are empty, the click
        // does nothing beyond what the caller already did.
        if (StringUtils2.isNotEmpty(actionButtonModel.getBtnActionCode())) {
            ActionCodeEvent actionEvent = new ActionCodeEvent(actionButtonModel.getBtnActionCode());
            // Without a dialog model, the event keeps ActionCodeEvent's own default for the
            // top-activity flag.
            if (dialogModel != null) {
                actionEvent.setJustOnlyTopActivityEffective(dialogModel.isJustOnlyTopActivityEffective());
            }
            // The button's action info travels with the event as its data, so subscribers matching
            // the code can read it.
            actionEvent.setData(actionButtonModel.getBtnActionInfo());
            EventBusWrapper.getDefault().post(actionEvent);
        } else if (StringUtils2.isNotEmpty(actionButtonModel.getBtnActionUrl())) {
            SchemeDispatcher.dispatchUrl(context, actionButtonModel.getBtnActionUrl());
        }
    }

}
