/*
 * Handles the reply to MessagePresenter's service-card request. A usable reply hands its first
 * result item to MistCardManager together with a CardLoadCallback. A detached presenter, an empty
 * or wrongly typed reply, or any request error ends in clearCardData instead.
 */
package me.ele.message.presenter;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.base.http.MainHandlerHolder;
import me.ele.scan.cast.ClassCaster;
import me.ele.message.entity.ActiveServiceCardData;
import me.ele.message.entity.ActiveServiceCardResponse;
import me.ele.message.mist.MistCardManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ActiveServiceCardCallback implements IRemoteBaseListener {

    final MessagePresenter presenter;

    ActiveServiceCardCallback(MessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (!presenter.isAttached()) {
            clearCardData();
            return;
        }
        ActiveServiceCardResponse response = ClassCaster.castOrNull(ActiveServiceCardResponse.class, baseOutDo);
        // Every link in the chain is checked, so a missing data object, a null result list and an
        // empty list all take the same clearing path.
        if (response == null || response.getData() == null || response.getData().getResult() == null || response.getData().getResult().size() == 0) {
            clearCardData();
            return;
        }
        // Only the first item is used; any further items in the result are ignored.
        ActiveServiceCardData data = (ActiveServiceCardData) response.getData().getResult().get(0);
        if (data == null) {
            clearCardData();
            return;
        }

        MistCardManager.INT().setActiveServiceCardData(presenter.context, data, new CardLoadCallback(this));
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        clearCardData();

    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        clearCardData();
    }

    /**
     * Wipes MistCardManager's data and posts a ServiceCardShowTask to the main thread;
     * CardLoadCallback also calls it when the card fails to load.
     */
    final void clearCardData() {
        MistCardManager.INT().clearData();
        MainHandlerHolder.MainThreadHandler.post(new ServiceCardShowTask(this));
    }
}
