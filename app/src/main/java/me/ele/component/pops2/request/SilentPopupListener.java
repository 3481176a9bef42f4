/*
 * Accepts the prepared, shown, dismissed and request-completed popup events and ignores them all,
 * so nothing is reported or logged.
 */
package me.ele.component.pops2.request;

import me.ele.component.pops2.core.PopsDialogItem;

public class SilentPopupListener implements PopEventListener {
    @Override
    public void onPrepared(boolean hasPops, PopsDialogItem item) {
    }

    @Override
    public void onShown(boolean hasPops, PopsDialogItem item) {
    }

    @Override
    public void onDismissed(boolean hasPops, PopsDialogItem item) {
    }

    @Override
    public void onRequestCompleted(PopsDialogItem nearDialog, StageTimer timer) {
    }
}
