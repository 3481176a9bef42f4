/*
 * Builds and installs the event handlers that a NRCouponSelectPopup needs in its MageX engine.
 * createHandlers makes the handlers from one popup, and registerHandlers passes a list of handlers
 * to an engine; handing it the list from createHandlers wires every popup handler in. Three
 * handlers come from the checkout module and take the popup's place-order context. The other five
 * hold the popup itself and act on it through its dialog name or its dismiss call.
 */
package me.ele.ebatchorder.biz.customized.newretail.registry;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.EventListener2;
import me.ele.ebatchorder.biz.customized.newretail.event.CloseNRRedpackageEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.event.ComplexNRPopupSelectEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.event.ConfirmNRUseRedpackageEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.event.ExpandNRInvalidRedpackageEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.event.PopupCloseEventHandler2;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRCouponSelectPopup;
import me.ele.echeckout.ultronage.biz.dialog.ShowDialogEventHandler;
import me.ele.echeckout.ultronage.biz.openurl.OpenUrlEventHandler;
import me.ele.echeckout.ultronage.biz.toast.ShowToastEventHandler;

public class EventHandlerRegistry {
    // Patch hook; when supported, calls are dispatched to it instead.
    private static transient IpChange $ipChange;
    public static final String eventName = "batchOrderNRCouponSelect";

    /**
     * A private constructor means no instance can be made from outside; the class is used only
     * through its static methods.
     */
    private EventHandlerRegistry() {
    }

    static {
        ReportUtil.addClassCallTime(-753063228);
    }

    /**
     * Returns a new list of eight handlers on each call, so each popup gets handlers bound to
     * itself instead of sharing them.
     */
    public static ArrayList<EventListener2> createHandlers(@NonNull NRCouponSelectPopup popup) {
        if (AndroidInstantRuntime.support($ipChange, "13050")) {
            return (ArrayList) $ipChange.ipc$dispatch("13050", new Object[]{popup});
        }
        ArrayList<EventListener2> arrayList = new ArrayList<>();
        // The place-order context is read from the popup again for each of the three
        // checkout-module handlers.
        arrayList.add(new OpenUrlEventHandler(popup.getPlaceOrderContext(), null));
        arrayList.add(new ShowDialogEventHandler(popup.getPlaceOrderContext(), null));
        arrayList.add(new ShowToastEventHandler(popup.getPlaceOrderContext()));
        // Each of the five handlers below holds this popup, so what they post is addressed by its
        // dialog name, or, for popupClose, dismisses it.
        arrayList.add(new PopupCloseEventHandler2(popup));
        arrayList.add(new CloseNRRedpackageEventHandler(popup));
        arrayList.add(new ComplexNRPopupSelectEventHandler(popup));
        arrayList.add(new ConfirmNRUseRedpackageEventHandler(popup));
        arrayList.add(new ExpandNRInvalidRedpackageEventHandler(popup));
        return arrayList;
    }

    public static void registerHandlers(MageXEngineV2 mageXEngineV2, ArrayList<EventListener2> arrayList) {
        if (AndroidInstantRuntime.support($ipChange, "13063")) {
            $ipChange.ipc$dispatch("13063", new Object[]{mageXEngineV2, arrayList});
        } else if (mageXEngineV2 != null && arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                // Each handler is handed to the engine through setRenderListener, in list order.
                mageXEngineV2.setRenderListener(arrayList.get(i));
            }
        }
    }
}
