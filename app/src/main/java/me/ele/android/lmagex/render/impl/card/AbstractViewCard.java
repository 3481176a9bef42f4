/*
 * Adds tab awareness to a view card: whenever its page context is set, it listens for page-level
 * "on-tab-changed" messages, compares the announced index with its own card model index, and
 * updates its selected state through onTabSelectChanged. It then rebroadcasts the outcome as a
 * local "on-tab-select-changed" message on a per-card render context, which is created once and
 * reused. Subclasses supply the tab rendering in doRender, and refreshTab wraps it so the caller's
 * callback is forwarded on success or error.
 */
package me.ele.android.lmagex.render.impl.card;

import android.os.SystemClock;
import android.view.View;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.TabRender;

public abstract class AbstractViewCard<T extends View> extends ViewCard<T> implements TabRender<T> {

    /**
     * Context of this card, created on first use.
     */
    private PageContext2 cachedContext;

    @Override
    protected void onCreate(PageContext2 pageContext) {
        // onCreate routes through updateLMagexContext so the first context gets the same tab
        // subscription as any later one.
        updateLMagexContext(pageContext);
    }

    @Override
    public void updateLMagexContext(final PageContext2 pageContext) {
        super.updateLMagexContext(pageContext);

        // drop an earlier tab listener before registering a new one
        getLMagexContext().getDataLoader().removeSubscribers(this, "on-tab-changed");

        getLMagexContext().getDataLoader().addSubscriber(this, "on-tab-changed", new MessageListener() {
            @Override
            public void onMessage(PageContext2 pageContext, Message2 message) {
                CardModel cardModel = getCardModel();
                if (cardModel == null) {
                    return;
                }

                if (getCardView() == null) {
                    return;
                }

                // The payload is read as a map holding "index"; for example, index 2 on a card
                // whose model index is 2 gives isSelect true and triggers onTabSelected, while
                // index 3 gives false.
                int targetIndex = ((Map<String, Integer>) message.getPayload()).get("index");
                boolean isSelect = targetIndex == cardModel.getIndex();
                onTabSelectChanged(isSelect);
                PageContext2 cardContext = getRenderContext();
                if (cardContext!= null) {
                    cardContext.getDataLoader().dispatch(Message2.createLocal("on-tab-select-changed", Collections.singletonMap("isSelected", isSelect)));
                }
            }
        });
    }

    @Override
    public void onTabSelectChanged(boolean isSelect) {
        super.onTabSelectChanged(isSelect);
        if (isSelect) {
            onTabSelected();
        }
    }

    protected abstract void onTabSelected();

    protected abstract Disposable doRender(boolean isTabItem, boolean flag_TabCache, final ResultCallback callback);

    @Override
    public final Disposable refreshTab(boolean isTabItem, boolean forbidDefaultHandle, final ResultCallback callback) {
        final long startTime = SystemClock.uptimeMillis();
        return doRender(isTabItem, forbidDefaultHandle, new TabRender.ResultCallback() {
            @Override
            public void onSuccess() {
                long curTime = SystemClock.uptimeMillis();
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable error) {
                long curTime = SystemClock.uptimeMillis();
                callback.onError(error);
            }
        });
    }

    @Override
    public PageContext2 getRenderContext() {
        if (cachedContext == null) {
            cachedContext = new CardContextWrapper(getLMagexContext(), this);
        }
        return cachedContext;
    }
}
