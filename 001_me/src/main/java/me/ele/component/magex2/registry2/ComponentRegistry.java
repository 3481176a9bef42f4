/*
 * Keeps an ordered list of ComponentHandler objects and sends view creation and rendering to the
 * first handler whose canHandle accepts the type or agent key, so registration order decides
 * priority when several accept the same key. When MistRemoteConfig enables keep-notification,
 * release, notifyChanged and notifyEvent also reach each registered MistRenderer to clear, prune
 * or drop its cached items.
 */
package me.ele.component.magex2.registry2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex2.agent.Agent;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.PageModel2;
import me.ele.component.magex2.model.TemplateInfo;
import me.ele.component.magex2.render.MistRenderer;
import me.ele.component.mist.config.MistRemoteConfig;

public class ComponentRegistry {
    /**
     * register keeps null and duplicates out, and iteration follows registration order.
     */
    private List<ComponentHandler> handlers = new ArrayList<>();

    /**
     * Never returns null: with no matching handler, a blank View wrapped in an Agent under the
     * given type is returned.
     */
    @NonNull
    public Agent createView(Context context, String type, TemplateInfo templateInfo, ViewGroup parent) {
        for (ComponentHandler handler: handlers) {
            if (handler.canHandle(type)) {
                return handler.createView(context, type, templateInfo, parent);
            }
        }
        return createDefaultView(type, parent);
    }

    public void render(Context context, Agent agent, CellModel model) {
        if (agent == null) {
            return;
        }
        for (ComponentHandler handler: handlers) {
            // Matches on the agent's key, which createView set from the type; if no handler
            // accepts it, nothing is rendered.
            if (handler.canHandle(agent.key)) {
                handler.render(context, agent, model);
                break;
            }
        }
    }

    public void register(ComponentHandler handler) {
        if (handler == null) {
            return;
        }
        if (handlers.contains(handler)) {
            return;
        }
        handlers.add(handler);
    }

    public void unregister(ComponentHandler handler) {
        if (handler == null) {
            return;
        }
        handlers.remove(handler);
    }

    public void release() {
        // Handlers are copied before the list is cleared so MistRenderer items can still be
        // cleared. After release, createView returns blank views until handlers are registered
        // again.
        List<ComponentHandler> temp = new ArrayList<>(handlers);
        handlers.clear();
        if (MistRemoteConfig.isKeepNotificationEnabled()) {
            for (ComponentHandler handler: temp) {
                if (handler instanceof MistRenderer) {
                    ((MistRenderer) handler).clearItems();
                }
            }
        }
    }

    private Agent createDefaultView(String type, ViewGroup parent) {
        // Uses the parent's context rather than the one passed to createView, so parent must be
        // non-null here.
        View v = new View(parent.getContext());
        return new Agent(v, type);
    }


    public void notifyChanged(PageModel2 pageModel) {
        // Keys are read even when the flag is off, so pageModel must be non-null in either case.
        List<String> keys = pageModel.getKeys();
        // Iterating over a copy keeps the loop free of ConcurrentModificationException if the
        // handler list changes during the calls.
        List<ComponentHandler> temp = new ArrayList<>(handlers);
        if (MistRemoteConfig.isKeepNotificationEnabled()) {
            for (ComponentHandler handler: temp) {
                if (handler instanceof MistRenderer) {
                    ((MistRenderer) handler).removeUnusedItems(keys);
                }
            }
        }
    }

    /**
     * Removes one key's item from each MistRenderer, whereas notifyChanged passes the page's whole
     * key list.
     */
    public void notifyEvent(String key) {
        List<ComponentHandler> temp = new ArrayList<>(handlers);
        if (MistRemoteConfig.isKeepNotificationEnabled()) {
            for (ComponentHandler handler: temp) {
                if (handler instanceof MistRenderer) {
                    ((MistRenderer) handler).removeItem(key);
                }
            }
        }
    }
}
