/*
 * Wraps a Mist template instance for one card on an LMagex page and keeps it in step with that
 * page's lifecycle. setCardModel() fixes whether the card is a tab. attach() then binds the page
 * context, subscribes to the parent's destroy signal and registers page events through the
 * context's data manager. Incoming page messages reach onMessage(), which passes them to
 * runAction() under the message name, and runAction() runs only actions the template defines.
 * clear() unsubscribes this item as owner from both data managers, then runs and drops each
 * ClearListener.
 */
package me.ele.android.lmagex.mist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.expression.ExpressionContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.state.PageState;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.dynamic.mistx.CoreMistItem;

/**
 * Mist item tied to one PageContext2. It forwards page messages to template actions of the same name,
 * and on clear() runs each registered ClearListener once.
 */
public class MistItem2 extends CoreMistItem implements MessageListener {

    private boolean destroyed = false;

    @Nullable
    private ResModel resource;

    private PageContext2 context;

    private CardModel cardModel;

    private boolean isTab;

    /**
     * Adding and dispatching both hold lock2. dispatchClear() empties the list after one pass, so
     * the listeners present at a clear() run once and are then dropped.
     */
    private CopyOnWriteArrayList<MistItem2.ClearListener> clearListeners = new CopyOnWriteArrayList<>();
    private final Object lock2 = new Object();

    private boolean cleared = false;

    public MistItem2(Context context, Env env, TemplateModel tpl, Object data) {
        super(context, env, tpl, data);
    }

    @Deprecated
    public MistItem2(Context context, Env env, String name, String version, Object data) {
        super(context, env, name, version, data);
    }

    public MistItem2 setCardModel(CardModel cardModel) {
        this.cardModel = cardModel;
        // Requires a non-null card model. isTab must be set before registerEvents() and
        // registerScrollEvents(), because they leave out on-tab-changed and on-tab-scrolling for
        // tab cards. If no card model is ever set, isTab stays false and those subscriptions are
        // made.
        this.isTab = TextUtils.equals(cardModel.getType(), "tab");
        return this;
    }

    /**
     * Returns the card model given to setCardModel(), or null if none was set.
     */
    public CardModel createDisplayContext() {
        return cardModel;
    }

    public MistItem2 setResource(ResModel resource) {
        this.resource = resource;
        return this;
    }

    @Nullable
    public ResModel getResource() {
        return resource;
    }

    private TemplateModel2 template;

    public void setTemplate(TemplateModel2 template) {
        this.template = template;
    }

    public TemplateModel2 getTemplate() {
        return template;
    }

    private boolean scrollRegistered;

    public MistItem2 attach(PageContext2 context, boolean disabledPageAppearDisappear) {
        this.context = context;
        // Clear this instance when the parent context is destroyed
        this.context.getParent2().getDataManager().subscribe(this, "onDestroyCalled", new MessageListener() {
            @Override
            public void onMessage(PageContext2 parent, Message2 message) {
                // The env is cast to LMagexMistEnv without a check. Its card model may be null, in
                // which case the log line leaves out the card id.
                CardModel cardModel = ((LMagexMistEnv) getMistContext().env).getCardModel();
                MistLogger.logWarn("MistInstance", "unDestroy instance name = " + getTemplateModel().getName() + (cardModel != null ? ", cardId = " + cardModel.getId() : ""));
                clear();
            }
        });
        // Runs after context is assigned, since registerEvents() reads it through
        // getLMagexContext().
        this.registerEvents(disabledPageAppearDisappear);
        return this;
    }

    public PageContext2 getLMagexContext() {
        return context;
    }

    /**
     * Needs attach() to have set the context. Each subscription passes this item as both owner and
     * listener, so clear() can drop them all with removeOwner(). With disabledPageAppearDisappear
     * true, appear and disappear messages never reach onMessage().
     */
    public void registerEvents(boolean disabledPageAppearDisappear) {
        if (!disabledPageAppearDisappear) {
            getLMagexContext().getDataManager().subscribe(this, "on-page-appear", this);
            getLMagexContext().getDataManager().subscribe(this, "on-page-disappear", this);
        }

        if (!isTab) {
            getLMagexContext().getDataManager().subscribe(this, "on-tab-changed", this);
        }

        getLMagexContext().getDataManager().subscribe(this, "on-tab-refreshed", this);

        getLMagexContext().getDataManager().subscribe(this, "on-login", this);
        getLMagexContext().getDataManager().subscribe(this, "on-logout", this);
        getLMagexContext().getDataManager().subscribe(this, "on-click-back", this);
        log2("registEvents ");
    }

    public void registerScrollEvents() {
        // The flag makes repeated calls subscribe only once. unregisterScrollEvents() resets it,
        // so a later call subscribes again.
        if (scrollRegistered) {
            return;
        }

        scrollRegistered = true;

        getLMagexContext().getDataManager().subscribe(this, "on-page-scroll", this);
        getLMagexContext().getDataManager().subscribe(this, "on-page-scroll-start", this);
        getLMagexContext().getDataManager().subscribe(this, "on-page-scroll-end", this);

        if (!isTab) {
            getLMagexContext().getDataManager().subscribe(this, "on-tab-scrolling", this);
        }

        getLMagexContext().getDataManager().subscribe(this, "on-page-changed", this);

        getLMagexContext().getDataManager().subscribe(this, "on-page-render-finish", this);
        getLMagexContext().getDataManager().subscribe(this, "on-page-render-finish-once", this);
    }

    /**
     * Unsubscribes the same names under the same isTab rule as registerScrollEvents(). clear()
     * calls it whether or not scroll events were registered.
     */
    public void unregisterScrollEvents() {
        getLMagexContext().getDataManager().unsubscribe(this, "on-page-scroll", this);
        getLMagexContext().getDataManager().unsubscribe(this, "on-page-scroll-start", this);
        getLMagexContext().getDataManager().unsubscribe(this, "on-page-scroll-end", this);

        if (!isTab) {
            getLMagexContext().getDataManager().unsubscribe(this, "on-tab-scrolling", this);
        }

        getLMagexContext().getDataManager().unsubscribe(this, "on-page-changed", this);
        getLMagexContext().getDataManager().unsubscribe(this, "on-page-render-finish", this);
        getLMagexContext().getDataManager().unsubscribe(this, "on-page-render-finish-once", this);
        scrollRegistered = false;
    }

    @Override
    public void clear() {
        // The order is: the base clear, then the flag, then unsubscribing, with listeners last, so
        // a listener already sees isCleared() as true. Needs attach() first, because context is
        // dereferenced here.
        super.clear();
        cleared = true;
        log2("clear");

        unregisterScrollEvents();
        // Both data managers received this item as owner, in attach() and in the register methods,
        // so both are asked to remove it.
        context.getDataManager().removeOwner(this);
        context.getParent2().getDataManager().removeOwner(this);
        dispatchClear();
    }

    public boolean isCleared() {
        return cleared;
    }

    private void dispatchClear() {
        synchronized (lock2) {
            for (MistItem2.ClearListener listener : clearListeners) {
                // A Throwable from one listener is logged and does not stop the remaining
                // listeners.
                try {
                    listener.onClear();
                } catch (Throwable t) {
                    MistLogger.logError("LMagexMistItem", "dispatchClearListener", t);
                }
            }
            // Emptying the list under the lock means a second clear() runs none of these listeners
            // again.
            clearListeners.clear();
        }
    }

    @Override
    public void onMessage(PageContext2 context, Message2 message2) {
        log2("onMessage type = " + message2.getName());
        // Names not listed are ignored. Data is cast to Map without a check, except on-login,
        // whose payload is a PageState.
        switch (message2.getName()) {
            case "on-page-scroll":
            case "on-page-scroll-start":
            case "on-page-scroll-end":
            case "on-page-appear":
            case "on-page-disappear":
            case "on-tab-scrolling":
            case "on-tab-changed":
            case "on-page-changed":
            case "on-tab-refreshed":
            case "on-logout":
            case "on-click-back":
            case "on-page-render-finish":
            case "on-page-render-finish-once":
                // The message name is used as the action name. A template reacts by defining an
                // action named, for example, on-page-scroll.
                runAction(message2.getName(), (Map<String, Object>) message2.getData());
                break;
            case "on-login":
                PageState loginInfo = (PageState) message2.getData();
                // Flattens the login PageState into the map keys the template action reads.
                Map<String, Object> map = new HashMap<>();
                // Each PageState field is copied as is. For example, a state with enabled true and
                // pageName u1 yields isLogined true and userId u1.
                map.put("isLogined", loginInfo.enabled);
                map.put("userId", loginInfo.pageName);
                map.put("userName", loginInfo.url);
                map.put("mobile", loginInfo.title);
                map.put("havanaId", loginInfo.source);
                map.put("avatar", loginInfo.errorMsg);
                runAction(message2.getName(), map);
                break;
        }
    }

    @Override
    public void runAction(String name, Map<String, Object> data, View sender) {
        // Actions the template does not define return here without reaching the base class.
        if (!isActionDefined(name)) {
            return;
        }

        // contains() matches both on-page-render-finish and on-page-render-finish-once.
        if (name.contains("on-page-render-finish")) {
            log2("runAction " + name);
        }
        // A null sender falls back to the item's convert view.
        super.runAction(name, data, sender == null ? getConvertView() : sender);
    }

    @Override
    public void runAction(String name, Map<String, Object> data) {
        // Always passes the convert view as the sender.
        runAction(name, data, getConvertView());
    }

    @Override
    public void postUpdateState(Map stateData, ExpressionContext extraInfo) {
        super.postUpdateState(stateData, extraInfo);
    }

    @Override
    public void onAfterUpdateState() {
    }

    @Override
    public void onBeforeUpdateState() {

    }

    public void addClearListener(MistItem2.ClearListener listener) {
        // When getIsValid() returns false, the listener is dropped and will never be called.
        if (!getIsValid()) {
            return;
        }

        synchronized (lock2) {
            clearListeners.add(listener);
        }
    }

    // No-op logging hook
    private void log2(String msg) {

    }

    /**
     * Called by dispatchClear() during clear(), on the thread that calls clear().
     */
    public interface ClearListener {
        void onClear();
    }
}
