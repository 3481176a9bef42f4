/*
 * Map card whose view is a RetailMapLayout, created with the page context, and each model update
 * is forwarded to it. When a refresh succeeds for this card, the new model's showMap field chooses
 * the path. If it is true, only this card is re-rendered. Otherwise doPageRefresh copies the new
 * fields into the card in the page model currently shown. It then forces the top-space mist card
 * to rebuild with a success state, and finally re-renders the whole page.
 */
package me.ele.newretail.emagex.card;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.newretail.emagex.map.CardUtils;
import me.ele.newretail.emagex.map.widget.RetailMapLayout;

public class RetailMapCard extends ViewCard<RetailMapLayout> {

    private static final String TAG = "RetailMapCard";

    @Override
    protected RetailMapLayout onCreateView(ViewGroup container) {
        RetailMapLayout mapLayout = new RetailMapLayout(container.getContext());
        // The layout is initialised with the page context before it is returned to the renderer.
        mapLayout.onCreateView(getLMagexContext());
        return mapLayout;
    }

    @Override
    protected boolean updateView(RetailMapLayout retailMapLayout, CardModel cardModel) {
        // Whatever the layout reports decides whether the view counts as updated.
        return retailMapLayout.onUpdate(cardModel);
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        // There is no view before onCreateView has run, so model updates that arrive earlier are
        // skipped.
        if (getCardView() != null) {
            getCardView().onUpdate(cardModel);
        }
    }

    @Override
    public void onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
        if (pageStateModel != null) {
            PageModel2 pageModel = pageStateModel.getPageData();
            if (pageModel != null) {
                // Refreshes aimed at other cards are ignored; the refresh item's card name must
                // equal this card's id.
                if (TextUtils.equals(refreshItem.getCardName(), getCardModel().getId())) {
                    CardModel cardModel = pageModel.getCardModelById(refreshItem.getCardName());
                    if (cardModel != null) {
                        // For example, showMap true re-renders just this card with the new data;
                        // false or absent rebuilds the page.
                        if (CardUtils.getFieldBoolean(cardModel, "showMap")) {
                            getLMagexContext().getRenderer().updateCard(cardModel); //update data
                        } else {
                            doPageRefresh(refreshItem, cardModel);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
        super.onRefreshFailed(throwable, refreshItem);
    }

    @Override
    public boolean performOnlyRefresh() {
        return false;
    }

    /**
     * Merges the refreshed card into the page model already on screen rather than swapping models,
     * then re-renders that whole page.
     */
    private void doPageRefresh(RefreshItem refreshItem, CardModel cardModel) {
        if (getLMagexContext().getPageProps() != null) {
            PageModel2 oldPageModel = getLMagexContext().getPageProps().getPageData();
            if (oldPageModel != null) {
                CardModel oldCard = oldPageModel.getCardModelById(refreshItem.getCardName());
                if (oldCard != null) {
                    // Fields and render fields are copied onto the existing card object, so the
                    // page model passed to refreshPage carries the new data.
                    oldCard.setFields(cardModel.getFields());
                    oldCard.setTemplateRenderFields(cardModel.getTemplateRenderFields());
                }

                CardModel spaceCard = oldPageModel.getCardModelById("retail_t3_order_detail_top_space");
                if (spaceCard != null) {
                    // Only a mist card's render result is cast to MistItem; other types skip
                    // straight to being marked dirty.
                    if ("mist".equalsIgnoreCase(spaceCard.getType())) {
                        MistItem spaceCardMistItem = (MistItem) spaceCard.getRenderResult();
                        if (spaceCardMistItem != null) {
                            Map<String, String> state = new HashMap<>();
                            state.put("cardState", CardModel.LoadState.SUCCESS.getValue());
                            // The timestamp changes on every call, so the state map differs from
                            // the previous one.
                            state.put("timeStamp", String.valueOf(System.currentTimeMillis()));

                            Map<String, Object> data = spaceCard.getTemplateRenderFields();
                            if (data != null) {
                                // Page params are merged into the template data, and any key
                                // already in the data is overwritten by the page value.
                                data.putAll(getLMagexContext().getParams2());
                            }

                            // Data is applied first, then state, and the display node is built
                            // last from both.
                            spaceCardMistItem.updateData(data, false);
                            spaceCardMistItem.updateState(state);
                            spaceCardMistItem.buildDisplayNode();
                        }
                    }
                    // The space card is marked dirty even when it is not mist or has no render
                    // result, so the page refresh re-renders it.
                    spaceCard.setDirtyRender(true);
                }
                // The whole existing page model is re-rendered, not just the changed cards.
                getLMagexContext().getRenderer().refreshPage(oldPageModel, true);
            }
        }
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {

    }

    @Override
    protected void onDestroy(CardModel cardModel) {

    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onStickyChanged(RetailMapLayout retailMapLayout, boolean isSticky) {

    }
}
