/*
 * Routes component creation and data binding to the first registered handler whose supports check
 * accepts the type. When none accepts it, creation falls back to a plain empty View holder.
 * Handlers are kept in registration order, so that order decides which handler wins when several
 * accept one type. Binding matches on the holder's own type, so the handler that created a holder
 * normally binds it, unless registrations change in between.
 */
package me.ele.component.magex2.handler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex2.agent.TypedViewHolder;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.TemplateInfo;

/**
 * 组件注册表 - 管理所有组件处理器
 */
public class ComponentRegistry {
    /**
     * Order of insertion is the match priority used by both createComponent and bindComponent.
     */
    private List<ComponentHandler> handlers = new ArrayList<>();
    
    /**
     * 创建组件
     */
    @NonNull
    public TypedViewHolder createComponent(Context context, String type, TemplateInfo templateInfo, ViewGroup parent) {
        // The first supporting handler wins; later handlers for the same type are never consulted.
        for (ComponentHandler handler : handlers) {
            if (handler.supports(type)) {
                return handler.create(context, type, templateInfo, parent);
            }
        }
        // 返回默认的 View 包装
        return createDefaultComponent(type, parent);
    }
    
    /**
     * 绑定组件数据
     */
    public void bindComponent(Context context, TypedViewHolder component, Cell2 cell) {
        // A null holder is ignored, so callers may pass an unbound slot safely.
        if (component == null) return;
        for (ComponentHandler handler : handlers) {
            if (handler.supports(component.type)) {
                handler.bind(context, component, cell);
                // Only one handler binds; if none supports the type, the cell is silently not
                // bound.
                break;
            }
        }
    }
    
    /**
     * 注册组件处理器
     */
    public void register(ComponentHandler handler) {
        if (handler == null) return;
        // contains uses equals, so a handler already registered is not added twice.
        if (handlers.contains(handler)) return;
        handlers.add(handler);
    }
    
    /**
     * 取消注册
     */
    public void unregister(ComponentHandler handler) {
        if (handler == null) return;
        handlers.remove(handler);
    }
    
    /**
     * 清空所有注册
     */
    public void clear() {
        handlers.clear();
    }
    
    /**
     * 创建默认组件（当没有找到匹配的处理器时）
     */
    private TypedViewHolder createDefaultComponent(String type, ViewGroup parent) {
        // parent must be non-null because its context builds the fallback view.
        View view = new View(parent.getContext());
        return new TypedViewHolder(view, type);
    }
}
