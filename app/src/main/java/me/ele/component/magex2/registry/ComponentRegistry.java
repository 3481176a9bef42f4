/*
 * Keeps an ordered list of ComponentRenderer instances and sends view creation and binding to the
 * first one whose canRender accepts the view type. When none accepts it, a bare placeholder View
 * is used. The clear and notify methods act only when MistRemoteConfig's keep-notification switch
 * is on, and then only on renderers that are MistPageAgent instances, asking them to drop items.
 * Registration order decides which renderer wins when several accept the same type.
 */
package me.ele.component.magex2.registry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex2.agent.ComponentViewHolder;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentTemplate;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.page.mist.MistPageAgent;
import me.ele.component.mist.config.MistRemoteConfig;

public class ComponentRegistry {
    private List<ComponentRenderer> renderers = new ArrayList<ComponentRenderer>();

    /**
     * Never returns null: with no matching renderer the result is an empty View holder tagged with
     * the requested viewType, so a later render call for it finds no renderer and does nothing.
     */
    @NonNull
    public ComponentViewHolder createComponent(Context context, String viewType, ComponentTemplate template, ViewGroup parent) {
        for (ComponentRenderer renderer : renderers) {
            if (renderer.canRender(viewType)) {
                return renderer.createComponent(context, viewType, template, parent);
            }
        }

        return createEmptyComponent(viewType, parent);
    }

    public void render(Context context, ComponentViewHolder holder, CellModel datum) {
        if (holder == null) {
            return;
        }

        for (ComponentRenderer renderer : renderers) {
            if (renderer.canRender(holder.viewType)) {
                renderer.render(context, holder, datum);
                break;
            }
        }
    }

    public void register(ComponentRenderer renderer) {
        if (renderer == null) {
            return;
        }
        // Duplicates are found with equals, so registering the same renderer again keeps its first
        // position in the search order.
        if (renderers.contains(renderer)) {
            return;
        }

        renderers.add(renderer);
    }

    public void unregister(ComponentRenderer renderer) {
        if (renderer == null) {
            return;
        }

        renderers.remove(renderer);
    }

    public void clear() {
        // The list is copied before being emptied, so the old MistPageAgent entries can still be
        // told to clear their items afterwards.
        List<ComponentRenderer> rendererList = new ArrayList<>(renderers);
        renderers.clear();
        if (MistRemoteConfig.isKeepNotificationEnabled()) {
            for (ComponentRenderer renderer : rendererList) {
                if (renderer instanceof MistPageAgent) {
                    MistPageAgent pageAgent = (MistPageAgent) renderer;
                    pageAgent.clearItems();
                }
            }
        }
    }

    /**
     * parent supplies the Context for the placeholder and must not be null.
     */
    private ComponentViewHolder createEmptyComponent(String viewType, ViewGroup parent) {
        return new ComponentViewHolder(new View(parent.getContext()), viewType);
    }

    public void notifyDataChanged(ModelContainer modelContainer) {
        List<String> list = modelContainer.getAllKeys();
        // Each MistPageAgent receives the container's full key list through removeItemsExcept.
        List<ComponentRenderer> rendererList = new ArrayList<>(renderers);
        if (MistRemoteConfig.isKeepNotificationEnabled()) {
            for (ComponentRenderer renderer : rendererList) {
                if (renderer instanceof MistPageAgent) {
                    MistPageAgent pageAgent = (MistPageAgent) renderer;
                    pageAgent.removeItemsExcept(list);
                }
            }
        }
    }

    public void notifyEvent(String event){
        List<ComponentRenderer> rendererList = new ArrayList<>(renderers);
        if (MistRemoteConfig.isKeepNotificationEnabled()) {
            for (ComponentRenderer renderer : rendererList) {
                if (renderer instanceof MistPageAgent) {
                    MistPageAgent pageAgent = (MistPageAgent) renderer;
                    pageAgent.removeItem(event);
                }
            }
        }
    }
}
