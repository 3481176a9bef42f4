/*
 * Receives MistCardManager's card-load outcome. On success, while the presenter is still attached,
 * it posts a CardCidRemovalTask carrying the card message 300 ms later. On failure it clears card
 * data through the owning callback.
 */
package me.ele.message.presenter;

import me.ele.base.http.MainHandlerHolder;
import me.ele.message.mist.CardCallback;
import me.ele.message.mist.MistCardMessage;

public class CardLoadCallback implements CardCallback {
    final ActiveServiceCardCallback owner;

    CardLoadCallback(ActiveServiceCardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(MistCardMessage cardMessage) {
        if (owner.presenter.isAttached()) {
            MainHandlerHolder.MainThreadHandler.postDelayed(new CardCidRemovalTask(this, cardMessage), 300L);
        }
    }

    @Override
    public void onError(int type, String msg) {
        owner.clearCardData();
    }
}
