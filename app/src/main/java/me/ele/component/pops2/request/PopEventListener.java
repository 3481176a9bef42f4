package me.ele.component.pops2.request;

import me.ele.component.pops2.core.PopsDialogItem;

/**
 * Told when a pop request has prepared, shown and dismissed its dialog, and when the request is
 * complete, with the timer of its stages.
 */
public interface PopEventListener {

    void onPrepared(boolean hasPops, PopsDialogItem item);

    void onShown(boolean hasPops, PopsDialogItem item);

    void onDismissed(boolean hasPops, PopsDialogItem item);

    void onRequestCompleted(PopsDialogItem nearDialog, StageTimer timer);
}
