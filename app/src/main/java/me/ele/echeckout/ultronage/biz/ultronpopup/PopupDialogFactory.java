/*
 * Builds UltronPopupWindowDialog instances for the PopupFactory contract and, when handlers were
 * supplied at construction, registers them on each new dialog. Subclasses can change the dialog
 * type by overriding providePopupWindowDialog, and generate still attaches the handlers to
 * whatever that returns.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import me.ele.component.magex2.events.EventHandler2;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.PopupFactory;

public class PopupDialogFactory implements PopupFactory {
    /**
     * May be null, in which case generate skips handler registration.
     */
    private List<AlscTradeEventHandler> eventHandlers;

    public PopupDialogFactory() {
        this(null);
    }

    public PopupDialogFactory(List<AlscTradeEventHandler> eventHandlers) {
        this.eventHandlers = eventHandlers;
    }

    @Override
    public @NonNull
    UltronPopupWindowDialog generate(@NonNull Context context, @NonNull PopupParams params) {
        UltronPopupWindowDialog popupWindow = providePopupWindowDialog(context, params);
        if (null != eventHandlers) {
            // The handlers are copied into a new list typed as EventHandler2 because
            // applyComponents takes that element type, so the dialog receives a copy rather than
            // the factory's list.
            popupWindow.applyComponents(new ArrayList<EventHandler2>(eventHandlers));
        }
        return popupWindow;
    }

    protected @NonNull
    UltronPopupWindowDialog providePopupWindowDialog(@NonNull Context context, @NonNull PopupParams params) {
        return new UltronPopupWindowDialog(context, params);
    }
}
