/*
 * Builds popup dialogs from a PopupConfig2, attaching the handler list given at construction to
 * each new dialog. The generate method creates the dialog through an overridable factory method
 * and then adds the handlers.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.DialogGenerator;

public class DefaultDialogGenerator implements DialogGenerator {

    /**
     * Null when built with the no-argument constructor, in which case generate leaves the dialog's
     * components untouched.
     */
    private List<AlscBaseEventHandler> eventHandlers;

    public DefaultDialogGenerator() {
        this(null);
    }

    public DefaultDialogGenerator(List<AlscBaseEventHandler> eventHandlers) {
        this.eventHandlers = eventHandlers;
    }

    @Override
    @NonNull
    public UltronPopupWindowDialog generate(@NonNull Context context, @NonNull PopupConfig2 config) {
        UltronPopupWindowDialog dialog = providePopupWindowDialog(context, config);
        if (eventHandlers != null) {
            // each dialog gets its own copy of the handler list
            dialog.updateComponents(new ArrayList<>(eventHandlers));
        }
        return dialog;
    }

    /**
     * Subclasses can override this to return a different dialog; generate still attaches the
     * handlers to whatever it returns.
     */
    @NonNull
    protected UltronPopupWindowDialog providePopupWindowDialog(@NonNull Context context, @NonNull PopupConfig2 config) {
        return new UltronPopupWindowDialog(context, config);
    }

}
