/*
 * Placeholder renderer that accepts no view type, builds no holder and draws nothing. Each method
 * hands off to an installed IpChange when one supports its id, and otherwise falls back to false,
 * null or an empty body. The dispatcher given to the constructor is only stored, and no method
 * here reads it.
 */
package me.ele.component.magex2.page.mist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.agent.ComponentViewHolder;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentTemplate;
import me.ele.component.magex2.registry.ComponentRenderer;

/**
 * 一个空的agent
 */
public class EmptyPageAgent implements ComponentRenderer {
    private static transient IpChange $ipChange;
    private EventDispatcher2 host;

    public EmptyPageAgent(EventDispatcher2 engine) {
        host = engine;
    }

    @Override
    public void render(Context context,ComponentViewHolder holder, CellModel cell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55508")) {
            // Without a supporting IpChange, binding a cell leaves the holder and its view
            // unchanged.
            ipChange.ipc$dispatch("55508", new Object[]{this, context, holder, cell});
        }
    }

    @Override
    @NonNull
    public ComponentViewHolder createComponent(final Context context, final String viewType,
                                         final ComponentTemplate componentTemplate, final ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55502")) {
            return (ComponentViewHolder) ipChange.ipc$dispatch("55502", new Object[]{this, context, viewType, componentTemplate, parent});
        }
        // Without a supporting IpChange no holder is built and null is returned.
        return null;
    }

    @Override
    public boolean canRender(String viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55493")) {
            return (Boolean) ipChange.ipc$dispatch("55493", new Object[]{this, viewType});
        }
        // False for every view type, including null, unless a supporting IpChange answers instead.
        return false;
    }
}
