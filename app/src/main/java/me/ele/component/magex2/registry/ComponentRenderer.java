/*
 * Plugin contract used by ComponentRegistry: canRender claims view types, createComponent builds a
 * non-null holder for a claimed type, and render binds a CellModel to that holder.
 */
package me.ele.component.magex2.registry;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.component.magex2.agent.ComponentViewHolder;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentTemplate;

public interface ComponentRenderer<T extends ComponentViewHolder> {
    @NonNull
    T createComponent(Context context, String viewType, ComponentTemplate template, ViewGroup parent);

    void render(Context context, T holder, CellModel datum);

    boolean canRender(String viewType);
}
