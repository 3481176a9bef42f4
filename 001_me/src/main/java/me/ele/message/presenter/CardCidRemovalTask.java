/*
 * Posted 300 ms after a card loads; if the view is still attached, it removes the card's cidList
 * conversations from the presenter's list and republishes it.
 */
package me.ele.message.presenter;

import me.ele.message.mist.MistCardMessage;

public class CardCidRemovalTask implements Runnable {
    final CardLoadCallback callback;
    final MistCardMessage message;

    CardCidRemovalTask(CardLoadCallback callback, MistCardMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        if (callback.owner.presenter.isAttached()) {
            callback.owner.presenter.removeMessagesById(message.cidList);
        }
    }
}
