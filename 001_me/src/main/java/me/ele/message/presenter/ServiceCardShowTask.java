/*
 * Main-thread task that asks the attached view to show its service card area; it does nothing once
 * the view is gone.
 */
package me.ele.message.presenter;

public class ServiceCardShowTask implements Runnable {
    final ActiveServiceCardCallback owner;

    ServiceCardShowTask(ActiveServiceCardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.presenter.isAttached()) {
            owner.presenter.viewRef.get().showServiceCard();
        }
    }
}
