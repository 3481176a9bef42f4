/*
 * Base lifecycle for a card renderer: performOnCreate stores the page context, subscribes to
 * "on-tab-select-changed" to track selection, then calls the subclass onCreate. The final perform
 * methods delegate to abstract hooks, so subclasses fill in the creation, model update, pre-render
 * and destroy steps while the base keeps the context and the model. Refresh requests from any
 * overload are funnelled into one RefreshItem, stamped with the card's identity and submitted to
 * the context. performDestroy detaches the card from the data loader and notifies the component
 * before the subclass cleanup.
 */
package me.ele.android.lmagex.render.impl.card;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback.DataLoader;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.utils.MagexLogger;

public abstract class BaseCard implements CardRender {
    protected PageContext2 lmagexContext;
    private CardModel cardModel;
    private boolean isSelected = false;

    @Override
    public final void performOnCreate(PageContext2 pageContext) {
        this.lmagexContext = pageContext;

        this.lmagexContext.getDataLoader().addSubscriber(this, "on-tab-select-changed", new MessageListener() {
            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                // Payloads without a Boolean "isSelected" are ignored, leaving the selected flag
                // as it was.
                Boolean isSelected = (Boolean) ((Map) message.getPayload()).get("isSelected");
                if (isSelected != null) {
                    onTabSelectChanged(isSelected);
                }
            }
        });

        onCreate(pageContext);
    }

    protected abstract void onCreate(PageContext2 pageContext);

    @Override
    public void updateLMagexContext(PageContext2 pageContext) {
        // Setting the same context again is a no-op, so subscriptions made on it stay intact.
        if (this.lmagexContext == pageContext) {
            return;
        }

        if (this.lmagexContext != null) {
            // Subscriptions this card holds on the old context's data loader are released before
            // switching, so the old context stops calling into it.
            this.lmagexContext.getDataLoader().removeOwner(this);
        }

        this.lmagexContext = pageContext;
    }

    @Override
    public final void performUpdateCardModel(CardModel cardModel) {
        // A null model is ignored, so the previous model is kept and the hook is not called.
        if (cardModel == null) {
            return;
        }
        this.cardModel = cardModel;
        onUpdateCardModel(cardModel);
    }

    protected abstract void onUpdateCardModel(CardModel cardModel);

    @Override
    public final Object performPreRender() throws Exception {
        return onPreRender();
    }

    protected abstract Object onPreRender() throws Exception;

    @Override
    public boolean performOnlyRefresh() {
        return false;
    }

    @Override
    public void performDestroy() {
        if (LMagexInitializer.isDebugMode()) {
            MagexLogger.logWarn("watchDestroy", "Card destroy " + getClass().getSimpleName() + ", cardName is " + ((getCardModel() != null) ? getCardModel().getId() : "null"));
        }

        // Requires performOnCreate to have run first, since lmagexContext is used here without a
        // null check.
        lmagexContext.getDataLoader().removeOwner(this);

        CardModel cardModel = getCardModel();
        // The "destroyComponent" event is sent only for models that have a template, and its
        // result is ignored.
        if (cardModel != null && cardModel.getTemplate() != null) {
            lmagexContext.getPageInfo2().dispatchComponentEvent(cardModel, new DataLoader.ResultCallback() {
                @Override
                public void onResult(Object param) {

                }
            }, "destroyComponent", null);
        }

        // onDestroy receives null if no model was ever set.
        onDestroy(getCardModel());
    }

    @Override
    public final CardModel getCardModel() {
        return cardModel;
    }

    protected abstract void onDestroy(CardModel cardModel);

    public void onTabSelectChanged(boolean isSelect) {
        this.isSelected = isSelect;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public final PageContext2 getLMagexContext() {
        return lmagexContext;
    }

    public void onRefresh(CardModel cardModel) {

    }

    @Override
    public void onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {

    }

    @Override
    public void onRefreshCancel(PageStateModel pageStateModel, RefreshItem refreshItem) {

    }

    @Override
    public void onRefreshFailed(Throwable error, RefreshItem refreshItem) {

    }

    @Override
    public void refresh(String eventName, JSONObject params, RefreshItem.RefreshCallback callback) {
        refresh(eventName, params, false, callback);
    }

    @Override
    public void refresh(String eventName, JSONObject params, boolean forbidDefaultProcess, RefreshItem.RefreshCallback callback) {
        refresh(eventName, params, forbidDefaultProcess, false, callback);
    }

    @Override
    public void refresh(String eventName, JSONObject params, boolean forbidDefaultProcess, boolean collectExtendBlock, RefreshItem.RefreshCallback callback) {
        // Every overload ends here, with forbidDefaultProcess and collectExtendBlock defaulting to
        // false; a null or empty event name leaves the RefreshItem's own event name in place.
        RefreshItem refreshItem = RefreshItem.refreshCurrentCard(getCardModel());
        refreshItem.setCallback(callback);
        refreshItem.setForbidDefaultProcess(forbidDefaultProcess);
        refreshItem.setCollectExtendBlock(collectExtendBlock);
        if (!TextUtils.isEmpty(eventName)) {
            refreshItem.setEventName(eventName);
        }
        if (params != null) {
            // The "isForbidAutoScroll" key becomes a flag on the item and is removed from the
            // caller's own params object before the rest is copied; for example,
            // {"isForbidAutoScroll": true, "page": 2} sets the flag and copies only "page".
            if (params.containsKey("isForbidAutoScroll")) {
                refreshItem.setForbidAutoScroll(params.getBooleanValue("isForbidAutoScroll"));
                params.remove("isForbidAutoScroll");
            }
            refreshItem.putAll(params);
        }
        refresh(refreshItem);
    }

    @Override
    public void refresh(RefreshItem refreshItem) {
        CardModel cardModel = getCardModel();
        // Without a card model the request is dropped silently and the callback is never invoked.
        if (cardModel == null) {
            return;
        }
        refreshItem.setCardName(cardModel.getId());
        refreshItem.setLogicPageId(cardModel.getParentPage().getPageInfo().getLogicPageId());
        refreshItem.setParentBlockItem(cardModel.getParentBlockItem());

        // onInterceptRefresh lets a subclass adjust or replace the stamped item before it is
        // submitted; the default returns it unchanged.
        getLMagexContext().subscribeCard(onInterceptRefresh(refreshItem));
    }

    public void triggerNodeEvent(String nodeEventName, Map<String, Object> params) {
        getLMagexContext().getMistController().triggerCardEvent(this, nodeEventName, params);
    }


    @Override
    public boolean needReuse(CardModel oldModel, CardModel newCardModel) {
        // By default a card is never reused for a new model.
        return false;
    }

    public RefreshItem onInterceptRefresh(RefreshItem refreshItem) {
        return refreshItem;
    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {

    }
}
