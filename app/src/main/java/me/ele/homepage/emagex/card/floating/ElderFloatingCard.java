/*
 * A FloatingCard subclass that adds one help presenter under the tag "tag_help". The base class
 * then calls it when the card is bound and destroyed. On update it also passes the card's fields
 * to that presenter on the main thread, skipping this for view-provider cards and for empty
 * fields. On destroy it clears the container found by that tag once the base class has finished.
 */
package me.ele.homepage.emagex.card.floating;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.emagex.card.floating.help.FloatingHelpPresenter;

public class ElderFloatingCard extends FloatingCard {

    public static final String TEMPLATE_NAME = "ele_old_help";
    private static final String TAG7 = "ElderFloatingCard";
    private final FloatingHelpPresenter helpItem = new FloatingHelpPresenter();

    public ElderFloatingCard() {
        // Registration happens in the constructor so the presenter is already in the map when the
        // base updateView and onDestroy iterate it.
        addSubCard("tag_help", helpItem);
    }

    @Override
    protected void onCreate(PageContext2 context) {
        super.onCreate(context);
    }

    @Override
    protected boolean updateView(View view, final CardModel cardModel) {
        // The base result is ignored; this method returns true on every path.
        super.updateView(view, cardModel);
        final boolean viewProvider = isViewProviderCard();
        AppLogger.logDebugFormat("HomePage", TAG7, "updateView(), viewProvider: %s, %s", viewProvider, hashCode());
        if (viewProvider) {
            return true;
        }

        final JSONObject fields = cardModel.getFields();
        if (CollectionUtils2.isMapNotEmpty(fields)) {
            // The fields object is captured as a final local, so the posted task uses the fields
            // of this update.
            MainThreads.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (helpItem != null) {
                        helpItem.updateData(fields);
                    }
                }
            });
        }
        return true;
    }

    @Override
    protected void onDestroy(CardModel parent) {
        super.onDestroy(parent);
        clearContainerByTag("tag_help");
    }

    @Override
    protected String getCardName() {
        // The base onCreate logs under this name, so this card's creation appears as
        // ElderFloatingCard.
        return TAG7;
    }
}
