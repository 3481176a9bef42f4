/*
 * Declares the contract for a card renderer, which also receives messages as a MessageListener. It
 * is bound to a page context, takes card model updates, and refreshes by key with JSON params,
 * with success, failure or cancellation reported back per RefreshItem.
 */
package me.ele.android.lmagex.render;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;

public interface CardRenderer extends MessageListener {

    /**
     * Declared with a checked Exception, so every caller must catch or rethrow it.
     */
    Object performPreRender() throws Exception;

    boolean performOnlyRefresh();

    boolean needReuse(CardModel cardModel, CardModel targetModel);

    void performOnCreate(PageContext2 pageHost);

    void performUpdateCardModel(CardModel cardModel);

    void performDestroy();

    PageContext2 getLMagexContext();

    CardModel getCardModel();

    void refresh(final RefreshItem refreshItem);

    /**
     * Fullest refresh form; the overloads below drop the silent flag, then renderAfterFinish as
     * well.
     */
    void refresh(String refresh_key, JSONObject params, boolean renderAfterFinish, boolean silent, RefreshItem.RefreshCallback callback);

    void refresh(String refresh_key, JSONObject params, boolean renderAfterFinish, RefreshItem.RefreshCallback callback);

    void refresh(String refresh_key, JSONObject params, RefreshItem.RefreshCallback callback);

    /**
     * Each outcome callback receives the RefreshItem it concerns, plus page state on success or
     * cancel and the exception on failure.
     */
    void onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem);

    void onRefreshFailed(Throwable exception, RefreshItem refreshItem);

    void onRefreshCancel(PageStateModel pageStateModel, RefreshItem refreshItem);

}
