/*
 * Keeps a Mist card's skin fields current while the page skin changes. When the card model is
 * updated and supports skins, the card registers with the page data manager for "on-skin_changed"
 * messages. Each such message attaches the current skin to the model's template render fields and
 * hands the model to MistManager. On destroy, the card unregisters unless it is a view-provider
 * card.
 */
package me.ele.android.emagex.cards;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.emagex.adapter.MistRenderAdapter;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncRefreshMistCard;

public class SkinAwareMistCard extends AsyncRefreshMistCard implements MessageListener {
    /**
     * Checked at the start of each method: when the runtime supports a replacement, the call and
     * its arguments go to it, and the rest of the method does not run.
     */
    private static transient IpChange $ipChange;

    @Override
    protected void onDestroy(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "50669")) {
            $ipChange.ipc$dispatch("50669", new Object[]{this, cardModel});
            return;
        }
        super.onDestroy(cardModel);
        // The one-argument removal drops this card's registrations; view-provider cards skip it.
        if (!isViewProviderCard()) {
            getLMagexContext().getDataManager().removeListener(this);
        }
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "50680")) {
            $ipChange.ipc$dispatch("50680", new Object[]{this, cardModel});
            return;
        }
        super.onUpdateCardModel(cardModel);
        if (MistRenderAdapter.isSkinSupported(cardModel)) {
            // Removing before adding keeps repeated model updates from stacking a second
            // registration of this card for the same message.
            getLMagexContext().getDataManager().removeListener(this, "on-skin_changed", this);
            getLMagexContext().getDataManager().addListener(this, "on-skin_changed", this);
        }
    }

    private void refreshSkinFields() {
        if (AndroidInstantRuntime.support($ipChange, "50678")) {
            $ipChange.ipc$dispatch("50678", new Object[]{this});
            return;
        }
        // A message can arrive before a model is set; then there is nothing to reskin.
        if (getCardModel() == null) {
            return;
        }
        if (MistRenderAdapter.isSkinSupported(getCardModel())) {
            // The fields must be replaced before updateMistData, so the Mist data is built from
            // the skinned fields.
            getCardModel().setTemplateRenderFields(MistRenderAdapter.attachSkin(getLMagexContext(), getCardModel(), getCardModel().getTemplateRenderFields()));
            MistManager.updateMistData(getCardModel());
        }
    }

    @Override
    public void onMessage(PageContext2 pageHost, Message2 message) {
        if (AndroidInstantRuntime.support($ipChange, "50673")) {
            $ipChange.ipc$dispatch("50673", new Object[]{this, pageHost, message});
            return;
        }
        String msgName = message.getName();
        // Only the skin message is handled; any other name falls through with no effect.
        switch (msgName) {
            case "on-skin_changed":
                refreshSkinFields();
        }
    }
}
