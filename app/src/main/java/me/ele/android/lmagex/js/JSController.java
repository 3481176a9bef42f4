/*
 * Creates one JS engine object per page on demand from the DataLoader service and sends page
 * messages and component events to it. Every dispatch first goes through ensureJsInitialized. It
 * returns false after destroy or when no DataLoader is registered, and otherwise creates the
 * engine once under a lock. onMessage turns hyphenated page lifecycle types into camel case before
 * calling dispatchToJs. dispatchComponentEvent also keeps a map of live component cards keyed by
 * their JS component id. destroy sets the destroyed flag before releasing the engine, so later
 * dispatches stop at the gate instead of creating a new engine.
 */
package me.ele.android.lmagex.js;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.callback.DataLoader;
import me.ele.android.lmagex.utils.TraceUtils;

/**
 * js控制类
 */
public class JSController implements MessageListener {
    // 热修复补丁分发入口
    private static transient IpChange $ipChange;
    /**
     * Used only to make the creation of jsEngine happen once when several threads call
     * ensureJsInitialized.
     */
    private final Object lock = new Object();
    /**
     * Becomes true in destroy and is never reset, so a controller cannot be brought back after
     * destroy.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    private PageContext2 pageContext;
    private Object jsEngine;
    /**
     * ConcurrentHashMap rejects null keys, so a card whose JS component id is null makes put or
     * remove throw NullPointerException.
     */
    private Map<String, CardModel> components = new ConcurrentHashMap<>();
    private NodeEvent nodeEvent;

    public JSController(PageContext2 pageContext) {
        this.pageContext = pageContext;
    }


    public boolean ensureJsInitialized() {
        // If the runtime reports support for this method's key, the call is forwarded with this
        // and its arguments, and the body below is skipped; every method here starts the same way.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76158")) {
            return (Boolean) change.ipc$dispatch("76158", new Object[]{this});
        }
        TraceUtils.logEvent("JSController#checkInitJS");
        try {
            // Checked first, so a destroyed controller never asks the DataLoader for an engine.
            if (destroyed.get()) {
                return false;
            }

            DataLoader dataLoader = LMagexInitializer.getService(DataLoader.class);
            if (dataLoader == null) {
                return false;
            }

            // Fast path without the lock once an engine exists; the check is repeated inside the
            // lock so two threads cannot both call loadData.
            if (jsEngine != null) {
                return true;
            }
            synchronized (lock) {
                if (jsEngine != null) {
                    return true;
                }
                jsEngine = LMagexInitializer.getService(DataLoader.class).loadData(pageContext);
            }
            // If loadData returned null, jsEngine stays null and the next call tries loadData
            // again.
            if (jsEngine != null) {
                return true;
            }
            return false;
        } finally {
            // Runs on every return path, including the early false returns.
            TraceUtils.flushNow();
        }
    }


    public void detachJs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76187")) {
            change.ipc$dispatch("76187", new Object[]{this});
            return;
        }
        // Does nothing without a DataLoader; it touches neither jsEngine nor the destroyed flag.
        DataLoader dataLoader = LMagexInitializer.getService(DataLoader.class);
        if (dataLoader == null) {
            return;
        }

        dataLoader.onAttach(pageContext);
    }

    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76163")) {
            change.ipc$dispatch("76163", new Object[]{this});
            return;
        }
        // Setting the flag before releasing means a dispatch that arrives later returns false
        // instead of creating a new engine.
        destroyed.set(true);
        releaseJs();
    }


    private void releaseJs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76165")) {
            change.ipc$dispatch("76165", new Object[]{this});
            return;
        }
        DataLoader dataLoader = LMagexInitializer.getService(DataLoader.class);
        // Without a DataLoader this returns before jsEngine is cleared, so the old reference
        // stays.
        if (dataLoader == null) {
            return;
        }

        dataLoader.onDetach(pageContext);

        jsEngine = null;
    }

    public Object getJsEngine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76179")) {
            return (Object) change.ipc$dispatch("76179", new Object[]{this});
        }
        return jsEngine;
    }


    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76183")) {
            change.ipc$dispatch("76183", new Object[]{this, pageContext, message});
            return;
        }
        String type = message.getType();
        TraceUtils.logEvent("JSController#onMessage#" + type);


        try {
            // Any type not listed passes through unchanged, for example "on-page-appear" is sent
            // as "onPageAppear" and "foo" as "foo". A null type makes the switch throw
            // NullPointerException, and the trace is still flushed.
            switch (type) {
                case "on-page-appear":
                    type = "onPageAppear";
                    break;
                case "on-page-disappear":
                    type = "onPageDisappear";
                    break;
                case "on-page-destroy":
                    type = "onPageDestroy";
                    break;
                case "on-tab-changed":
                    type = "onTabChanged";
                    break;
            }

            // Page messages carry no result callback.
            dispatchToJs(null, type, message.getPayload());
        } finally {
            TraceUtils.flushNow();
        }
    }



    public void dispatchToJs(final DataLoader.ResultCallback callback, final String eventName, final Object params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76174")) {
            change.ipc$dispatch("76174", new Object[]{this, callback, eventName, params});
            return;
        }

        boolean engineAlive = ensureJsInitialized();

        // When no engine is available the event is dropped and the callback is never invoked.
        if (!engineAlive) {
            return;
        }

        LMagexInitializer.getService(DataLoader.class).requestWithCallback(pageContext, eventName, callback,  params);
    }


    public void dispatchComponentEvent(final CardModel card, final DataLoader.ResultCallback callback, final String eventName, final Object params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76168")) {
            change.ipc$dispatch("76168", new Object[]{this, card, callback, eventName, params});
            return;
        }

        // The engine check runs before the card check, so even an event for a null card can cause
        // the engine to be created.
        boolean engineAlive = ensureJsInitialized();

        if (!engineAlive) {
            return;
        }

        if (card == null || card.getTemplate() == null) {
            return;
        }

        String jsComponentId = card.getJSComponentId();
        String jsMethod = card.getTemplate().name;
        DataLoader dataLoader = LMagexInitializer.getService(DataLoader.class);

        // TextUtils.equals treats a null eventName as unequal, so it takes the put branch. Any
        // event other than "destroyComponent" stores or replaces the card, so the map keeps the
        // latest card for each id.
        if (TextUtils.equals("destroyComponent", eventName)) {
            getComponents().remove(jsComponentId);
        } else {
            getComponents().put(jsComponentId, card);
        }

        dataLoader.requestData(pageContext, jsComponentId, jsMethod, eventName, callback , params);

    }


    public void setNodeEvent(NodeEvent nodeEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76189")) {
            change.ipc$dispatch("76189", new Object[]{this, nodeEvent});
            return;
        }
        this.nodeEvent = nodeEvent;
    }

    public NodeEvent getNodeEvent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76178")) {
            return (NodeEvent) change.ipc$dispatch("76178", new Object[]{this});
        }
        return nodeEvent;
    }

    public Map<String, CardModel> getComponents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76181")) {
            return (Map) change.ipc$dispatch("76181", new Object[]{this});
        }
        // Returns the live map itself, so changes a caller makes affect what
        // dispatchComponentEvent sees.
        return components;
    }


}
