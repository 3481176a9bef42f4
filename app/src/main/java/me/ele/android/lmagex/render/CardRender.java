/*
 * Declares a card renderer bound to a CardModel and a PageContext2 that also acts as a
 * MessageListener. It covers create, pre-render and destroy steps, refresh overloads, and success,
 * failure and cancel callbacks that each take the RefreshItem.
 */
package me.ele.android.lmagex.render;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;

public interface CardRender extends MessageListener {

    CardModel getCardModel();

    void performUpdateCardModel(CardModel cardModel);

    void updateLMagexContext(PageContext2 pageContext);

    PageContext2 getLMagexContext();

    void performOnCreate(PageContext2 context);

    void performDestroy();

    /**
     * Declared to throw Exception and to return an untyped Object.
     */
    Object performPreRender() throws Exception;

    boolean needReuse(CardModel oldCard, CardModel newCard);

    boolean performOnlyRefresh();

    void refresh(RefreshItem refreshItem);

    /**
     * Each later overload adds one parameter in turn: withSkeleton, then canShowToast.
     */
    void refresh(String magex, JSONObject data, RefreshItem.RefreshCallback callback);

    void refresh(String magex, JSONObject data, boolean withSkeleton, RefreshItem.RefreshCallback callback);

    void refresh(String magex, JSONObject data, boolean withSkeleton, boolean canShowToast, RefreshItem.RefreshCallback callback) ;

    void onRefreshFailed(Throwable throwable, RefreshItem refreshItem);

    void onRefreshCancel(PageStateModel pageStateModel, RefreshItem refreshItem);

    void onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem);
}
