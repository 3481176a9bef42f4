/*
 * Base card that reacts to tab switches and wraps rendering. On creation it listens for
 * "on-tab-changed" messages, compares the posted index with its own card index, calls
 * onTabSelectChanged, then forwards the result as a local "on-tab-select-changed" message to a
 * lazily built child context. Subclasses supply onTabSelected and refreshContent; render is final
 * and hands every result from refreshContent to the caller's callback.
 */
package me.ele.android.lmagex.render.impl.card;

import android.os.SystemClock;
import android.view.View;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardController;

public abstract class TabSelectableCard<T extends View> extends AbstractViewCard<T> implements CardController<T> {
    private PageContext2 childContext;

    @Override
    protected void onCreate(PageContext2 lmagexContext) {
        getLMagexContext().getDataManager().register(this, "on-tab-changed", new MessageListener() {
            @Override
            public void onMessage(PageContext2 lmagexContext, Message2 message) {
                CardModel cardModel = getCardModel();
                // Messages that arrive before the model or view exists are dropped, so nothing is
                // selected or forwarded for them.
                if (cardModel == null) {
                    return;
                }
                if (getCardView() == null) {
                    return;
                }
                Map map = (Map) message.getData();
                // The data must be a Map with an Integer "index"; a missing key fails when
                // unboxed. For example, index 2 on a card whose index is 2 gives true, and any
                // other index gives false.
                int index = (int) map.get("index");
                boolean isSelected = index == cardModel.getIndex();
                onTabSelectChanged(isSelected);
                PageContext2 childContext = getChildContext();
                if (childContext != null) {
                    Message2 newMessage = Message2.createLocal("on-tab-select-changed", Collections.singletonMap("isSelected", isSelected));
                    childContext.getDataManager().post(newMessage);
                }
            }
        });
    }

    @Override
    public void onTabSelectChanged(boolean isSelected) {
        // Only a selection triggers onTabSelected; a deselection stops after the superclass call.
        super.onTabSelectChanged(isSelected);
        //只有被选中时才触发
        if (isSelected) {
            onTabSelected();
        }
    }

    protected abstract void onTabSelected();

    protected abstract Disposable refreshContent(boolean hasLoadMore, boolean loadMore, final RenderCallback callback);

    @Override
    public final Disposable render(boolean hasLoadMore, boolean loadMore, final RenderCallback callback) {
        final long startTime = SystemClock.uptimeMillis();
        // The wrapped callback passes onSuccess and onError straight through to the caller's
        // callback.
        return refreshContent(hasLoadMore, loadMore, new RenderCallback() {
            @Override
            public void onSuccess() {
                long deltaTime = SystemClock.uptimeMillis() - startTime;
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                long deltaTime = SystemClock.uptimeMillis() - startTime;
                callback.onError(throwable);
            }
        });
    }

    @Override
    public PageContext2 getChildContext() {
        // Built on first use and cached, so children receive their messages through the same
        // instance.
        if (childContext == null) {
            childContext = new CardDelegate(getLMagexContext(), this);
        }

        return childContext;
    }
}
