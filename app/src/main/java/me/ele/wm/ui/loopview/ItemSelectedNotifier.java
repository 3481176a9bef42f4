/*
 * Reports the loop view's current selection to its item-selected listener when run.
 */
package me.ele.wm.ui.loopview;

public final class ItemSelectedNotifier implements Runnable {

    final LoopView loopView;

    ItemSelectedNotifier(LoopView loopview) {
        super();
        loopView = loopview;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
