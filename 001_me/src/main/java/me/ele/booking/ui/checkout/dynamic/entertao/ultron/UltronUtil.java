/*
 * Builds lists of event handlers for the checkout MageXEngineV2 engine and registers them on it.
 * generateCommonEventHandler and generateEventHandler each build a new list of new handler objects
 * on every call, so callers never share handler instances or list state. registerEventHandler
 * takes such a list and hands its handlers to the engine one by one.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.ultron;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.booking.ui.checkout.dynamic.entertao.event.CloseRedpackageEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.ComplexPopupSelectEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.ConfirmUseRedpackageEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.ExpandRedpackageEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.OpenPopupWindowEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.OpenUrlEventHandler3;
import me.ele.booking.ui.checkout.dynamic.entertao.event.PopupCloseEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.PopupSelectEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.PopupWindowChangeQuantityEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.PopupWindowCloseEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.PopupWindowConfirmEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.PopupWindowSelectEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.event.SelectEventHandler3;
import me.ele.booking.ui.checkout.dynamic.event.OnChangeEventHandler;
import me.ele.booking.ui.checkout.dynamic.event.ReloadDataEventHandler;
import me.ele.booking.ui.redpackage.eventhandler.WMGeneralAdjustEventHandler;
import me.ele.booking.ui.redpackage.eventhandler.WMGeneralWritebackEventHandler;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.engine.MageXEngineV2;

public class UltronUtil {
    /**
     * Checked at the start of every method: when AndroidInstantRuntime.support reports true for
     * that method's key, the call goes to ipc$dispatch instead and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Returns six handlers: the URL and select handlers first, then the four popup-window handlers
     * for close, quantity change, select and confirm; changing the returned list does not affect
     * later calls.
     */
    public static ArrayList<EventHandler> generateCommonEventHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29961")) {
            // The dispatched result is cast to ArrayList without a check of its element type.
            return (ArrayList) ipChange.ipc$dispatch("29961", new Object[0]);
        }
        ArrayList<EventHandler> eventHandlers = new ArrayList<>();
        eventHandlers.add(new OpenUrlEventHandler3());
        eventHandlers.add(new SelectEventHandler3());
        eventHandlers.add(new PopupWindowCloseEventHandler());
        eventHandlers.add(new PopupWindowChangeQuantityEventHandler());
        eventHandlers.add(new PopupWindowSelectEventHandler());
        eventHandlers.add(new PopupWindowConfirmEventHandler());
        return eventHandlers;
    }

    /**
     * Returns seventeen handlers, a superset of the common list's six types with the popup-window
     * ones placed first, plus change, reload, popup, red-package and general write-back and adjust
     * handlers.
     */
    public static ArrayList<EventHandler> generateEventHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29967")) {
            return (ArrayList) ipChange.ipc$dispatch("29967", new Object[0]);
        }
        ArrayList<EventHandler> eventHandlers = new ArrayList<>();
        eventHandlers.add(new PopupWindowCloseEventHandler());
        eventHandlers.add(new PopupWindowChangeQuantityEventHandler());
        eventHandlers.add(new PopupWindowSelectEventHandler());
        eventHandlers.add(new PopupWindowConfirmEventHandler());
        eventHandlers.add(new OpenUrlEventHandler3());
        eventHandlers.add(new SelectEventHandler3());
        eventHandlers.add(new OnChangeEventHandler());
        eventHandlers.add(new ReloadDataEventHandler());
        eventHandlers.add(new OpenPopupWindowEventHandler());
        eventHandlers.add(new PopupCloseEventHandler());
        eventHandlers.add(new PopupSelectEventHandler());
        eventHandlers.add(new ComplexPopupSelectEventHandler());
        eventHandlers.add(new CloseRedpackageEventHandler());
        eventHandlers.add(new ConfirmUseRedpackageEventHandler());
        eventHandlers.add(new ExpandRedpackageEventHandler());
        eventHandlers.add(new WMGeneralWritebackEventHandler());
        eventHandlers.add(new WMGeneralAdjustEventHandler());
        return eventHandlers;
    }

    /**
     * If either the engine or the list is null, nothing happens and nothing is thrown. An empty
     * list also does nothing. Otherwise every handler is passed to setAgentEventHandler, one at a time,
     * in list order.
     */
    public static void registerEventHandler(MageXEngineV2 uOWXEngine, ArrayList<EventHandler> eventHandlers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29973")) {
            // Dispatch has no return statement here, so the else-if is what keeps the registration
            // loop from also running.
            ipChange.ipc$dispatch("29973", new Object[]{uOWXEngine, eventHandlers});
        } else if (uOWXEngine != null && eventHandlers != null) {
            // An indexed loop over the caller's list; size is read again on each pass, so every
            // element present at that point is registered.
            for (int i = 0; i < eventHandlers.size(); i++) {
                uOWXEngine.setAgentEventHandler(eventHandlers.get(i));
            }
        }
    }
}
