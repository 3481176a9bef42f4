/*
 * Base class for card renderers. Each CardRender lifecycle entry point is a final method that does
 * shared work and then calls an abstract hook. performOnCreate stores the page context and
 * subscribes the card to tab-selection messages; performUpdateCardModel keeps the latest non-null
 * model; performDestroy drops every listener the card owns before calling onDestroy with the last
 * model. performOnCreate must run before destroy or refresh, since both use the stored context. A
 * refresh request builds a RefreshItem for the current card, passes it through onInterceptRefresh,
 * and hands the result to the context's bindEvent.
 */
package me.ele.android.lmagex.render.impl.card;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.utils.LMagexLogger;

public abstract class AbstractCard implements CardRender {
    /**
     * Holds the last non-null model given to performUpdateCardModel and stays null until the first
     * one arrives.
     */
    private CardModel cardModel;
    private PageContext2 lmagexContext;

    @Override
    public final void performOnCreate(PageContext2 lmagexContext) {
        this.lmagexContext = lmagexContext;
        // The card itself is the subscription owner, so removeOwner in performDestroy removes this
        // listener along with any others the card registered.
        this.lmagexContext.getListener().subscribe(this, "on-tab-select-changed", new MessageListener() {
            @Override
            public void onMessage(PageContext2 ctx, Message2 msg) {
                Map data = (Map) msg.getData();
                // A message without an isSelected entry is ignored, while a non-Boolean value
                // there would fail this cast with a ClassCastException.
                Boolean isSelected = (Boolean)data.get("isSelected");
                if (isSelected != null) {
                    onTabSelectChanged(isSelected);
                }
            }
        });
        // The subclass hook runs after the subscription, so the tab listener already exists when
        // onCreate starts.
        onCreate(lmagexContext);
    }

    protected abstract void onCreate(PageContext2 pageContext);

    @Override
    public final void performUpdateCardModel(CardModel cardModel) {
        // A null model is ignored, which keeps the previous model and skips onUpdateCardModel.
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
    public void performDestroy() {
        // The log shows the card id, or the text "null" when no model has been set yet.
        LMagexLogger.warn("watchDestroy", "Card destroy " + getClass().getSimpleName() + ", cardName is " + (
                getCardModel() != null
                        ? getCardModel().getId() : "null"));
        lmagexContext.getListener().removeOwner(this);
        // The subclass receives the model only after listeners are removed, so no tab message
        // reaches it during teardown.
        onDestroy(getCardModel());
    }

    protected abstract void onDestroy(CardModel cardModel);

    @Override
    public final CardModel getCardModel() {
        return cardModel;
    }

    @Override
    public final PageContext2 getLMagexContext() {
        return lmagexContext;
    }

    public void onRefresh(CardModel cardModel) {
    }

    @Override
    public void onRefreshCancel(PageStateModel task, RefreshItem refreshItem) {

    }

    @Override
    public void onRefreshFailed(Throwable e, RefreshItem refreshItem) {

    }

    @Override
    public void onRefreshSuccess(PageStateModel task, RefreshItem refreshItem) {

    }


    protected void onTabSelectChanged(boolean isSelected) {

    }


    @Override
    public void refresh(String eventName, JSONObject param, RefreshItem.RefreshCallback callback) {
        // Forwards with forbidDefaultProcess set to false, so the default refresh handling stays
        // enabled.
        refresh(eventName,param,false,callback);
    }

    /**卡片数据刷新接口
     * @param eventName  刷新的事件
     * @param param 刷新数据
     * @param forbidDefaultProcess 禁用默认刷新处理
     * @param callback 回调
     */
    @Override
    public void refresh(String eventName, JSONObject param, boolean forbidDefaultProcess, RefreshItem.RefreshCallback callback) {
        RefreshItem refreshItem = RefreshItem.refreshCurrentCard(getCardModel());
        refreshItem.setCallback(callback);
        refreshItem.setForbidDefaultProcess(forbidDefaultProcess);
        // A null or empty event name leaves the item's event name as refreshCurrentCard set it.
        if(!TextUtils.isEmpty(eventName)){
            refreshItem.setEventName(eventName);
        }
        if(param != null){
            refreshItem.putAll(param);
        }
        // Whatever onInterceptRefresh returns is bound, which may be a different item than the one
        // built above.
        getLMagexContext().bindEvent(onInterceptRefresh(refreshItem));
    }

    /**可重写该方法，处理拦截器刷新参数
     * @param refreshItem 待提交的刷新项
     * @return 实际提交的刷新项
     */
    public RefreshItem onInterceptRefresh(RefreshItem refreshItem){
        // By default the item passes through unchanged.
        return refreshItem;
    }

}
