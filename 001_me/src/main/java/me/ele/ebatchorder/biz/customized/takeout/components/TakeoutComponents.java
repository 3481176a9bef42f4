/*
 * Builds the event handlers for the takeout popup and registers them with a MageX engine. In the
 * list from createComponents, every handler shares the given popup helper, either directly or
 * through its presenter. bindComponents then hands each entry of that list to the engine, so call
 * createComponents first.
 */
package me.ele.ebatchorder.biz.customized.takeout.components;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.EventHandler;
import me.ele.ebatchorder.biz.customized.takeout.handler.CloseHandler;
import me.ele.ebatchorder.biz.customized.takeout.handler.ConfirmHandler;
import me.ele.ebatchorder.biz.customized.takeout.handler.ExchangeHandler;
import me.ele.ebatchorder.biz.customized.takeout.handler.RefreshHandler;
import me.ele.ebatchorder.biz.customized.takeout.handler.SelectHandler;
import me.ele.ebatchorder.biz.customized.takeout.popup.TakeoutPopupHelper;

public class TakeoutComponents {

    public static final String SELECT_COMPONENT_KEY = "batchOrderCouponSelect";

    private TakeoutComponents() {
    }

    /**
     * The three shared checkout handlers get only the helper's presenter, two of them with a null
     * second argument, while the five takeout handlers get the helper itself. Each call builds a
     * new list with new handler objects.
     */
    public static ArrayList<EventHandler> createComponents(@NonNull TakeoutPopupHelper popupHelper) {
        ArrayList<EventHandler> list = new ArrayList<>();

        list.add(new me.ele.echeckout.ultronage.biz.openurl.OpenUrlHandler(popupHelper.getPresenter(), null));

        list.add(new me.ele.echeckout.ultronage.biz.popup.PopupHandler(popupHelper.getPresenter(), null));

        list.add(new me.ele.echeckout.ultronage.biz.toast.ToastHandler(popupHelper.getPresenter()));

        list.add(new ExchangeHandler(popupHelper));

        list.add(new SelectHandler(popupHelper));

        list.add(new CloseHandler(popupHelper));
        list.add(new ConfirmHandler(popupHelper));

        list.add(new RefreshHandler(popupHelper));

        return list;
    }

    /**
     * A null engine or a null list makes this a no-op. Otherwise each handler is registered in
     * list order, and an empty list registers nothing.
     */
    public static void bindComponents(MageXEngineV2 engine, ArrayList<EventHandler> components) {
        if (engine == null || components == null) {
            return;
        }

        for (int i = 0; i < components.size(); i++) {
            engine.registerHandler(components.get(i));
        }
    }
}
