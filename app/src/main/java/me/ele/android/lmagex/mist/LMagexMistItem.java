/*
 * Wraps a Mist template item so that it reacts to page events delivered through a PageContext2
 * message listener. setLMagexContext has to run before registerEvents, the scroll methods or
 * clear, because they all read the stored context. It subscribes to the root context's
 * "onDestroyCalled", which makes the item clear itself, and then subscribes to the page lifecycle
 * events. Incoming messages with a known name are forwarded to runAction, which runs only the
 * actions the template defines, against the current convert view.
 */
package me.ele.android.lmagex.mist;

import android.content.Context;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.utils.LMagexLogger;

public class LMagexMistItem extends MistItem implements MessageListener {

    /**
     * Null until setLMagexContext runs; registerEvents, the scroll methods and clear all
     * dereference it.
     */
    private PageContext2 lmagexContext;

    /**
     * Stops a second registerScrollEvents call from subscribing the same five events again;
     * unregisterScrollEvents resets it.
     */
    private boolean scrollListening;

    public LMagexMistItem(Context context, Env env, String name, String version, Object data) {
        super(context, env, name, version, data);
    }

    public LMagexMistItem(Context context, Env env, TemplateModel templateModel, Object data) {
        super(context, env, templateModel, data);
    }

    public LMagexMistItem setLMagexContext(PageContext2 lmagexContext) {
        this.lmagexContext = lmagexContext;
        // The destroy hook goes on the root context's listener, not this page's, so a destroy of
        // the whole page tree clears this item; its owner is this item, so clear's removeOwner on
        // the root listener drops it again.
        lmagexContext.getRootContext().getListener().subscribe(this, "onDestroyCalled", new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 msg) {

                LMagexLogger.warn("MistInstance", "unDestroy instance name = " + getTemplateModel().getName());

                clear();
            }
        });
        // Lifecycle events are subscribed as soon as the context is known; scroll events stay
        // opt-in through registerScrollEvents.
        registerEvents();

        return this;
    }

    public PageContext2 getLMagexContext() {
        return lmagexContext;
    }

    public void registerEvents() {
        getLMagexContext().getListener().subscribe(this, "on-page-appear", this);
        getLMagexContext().getListener().subscribe(this, "on-page-disappear", this);
        getLMagexContext().getListener().subscribe(this, "on-tab-changed", this);
        getLMagexContext().getListener().subscribe(this, "on-tab-refreshed", this);
        getLMagexContext().getListener().subscribe(this, "on-login", this);
        getLMagexContext().getListener().subscribe(this, "on-logout", this);
        getLMagexContext().getListener().subscribe(this, "on-click-back", this);
    }

    public void registerScrollEvents() {
        if (scrollListening) {
            return;
        }
        scrollListening = true;

        getLMagexContext().getListener().subscribe(this, "on-page-scroll", this);
        getLMagexContext().getListener().subscribe(this, "on-page-scroll-start", this);
        getLMagexContext().getListener().subscribe(this, "on-page-scroll-end", this);
        getLMagexContext().getListener().subscribe(this, "on-tab-scrolling", this);
        getLMagexContext().getListener().subscribe(this, "on-page-changed", this);
    }

    public void unregisterScrollEvents() {
        getLMagexContext().getListener().unsubscribe(this, "on-page-scroll", this);
        getLMagexContext().getListener().unsubscribe(this, "on-page-scroll-start", this);
        getLMagexContext().getListener().unsubscribe(this, "on-page-scroll-end", this);
        getLMagexContext().getListener().unsubscribe(this, "on-tab-scrolling", this);
        getLMagexContext().getListener().unsubscribe(this, "on-page-changed", this);
        // Reset after unsubscribing so that a later registerScrollEvents subscribes again.
        scrollListening = false;
    }

    @Override
    public void clear() {
        super.clear();
        // removeOwner drops every subscription made with this item as owner, both the lifecycle
        // and scroll ones on the page listener and the onDestroyCalled one on the root listener.
        lmagexContext.getListener().removeOwner(this);
        lmagexContext.getRootContext().getListener().removeOwner(this);
    }

    @Override
    public void onMessage(PageContext2 context, Message2 msg) {
        switch (msg.getName()) {
            case "on-page-scroll":
            case "on-page-scroll-start":
            case "on-page-scroll-end":
            case "on-page-appear":
            case "on-page-disappear":
            case "on-tab-scrolling":
            case "on-tab-changed":
            case "on-page-changed":
            case "on-tab-refreshed":
            case "on-login":
            case "on-logout":
            case "on-click-back":
                // The message data is handed to the template unchanged and must be a Map, or null,
                // for the cast to succeed; names missing from the case list are ignored.
                runAction(msg.getName(), (Map) msg.getData());
                break;
        }
    }

    @Override
    public void runAction(String action, Map<String, Object> data) {
        // Actions the template does not declare are skipped quietly, so a template can ignore any
        // of the subscribed events.
        if (!isActionDefined(action)) {
            return;
        }

        runAction(action, data, getConvertView());
    }
}
