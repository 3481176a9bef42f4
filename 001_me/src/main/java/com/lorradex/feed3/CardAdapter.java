/*
 * Adapts a list of TemplateItem entries to views that a TemplateEngine renders from named template
 * bindings. setBindings numbers each binding key in map iteration order. The single-int yb
 * override returns that number for an item's key, and the ViewGroup override turns the number back
 * into a key, renders its DynamicNode and wraps the result in an EngineHolder, or in an
 * EmptyHolder when there is no binding or no component. Binding resets the component tree's
 * callbacks, pushes the item's JSON into the holder's own engine and installs load callbacks; the
 * holder-only override strips them again. addItems appends non-null items and passes the appended
 * range to ne.
 */
package com.lorradex.feed3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.ej.RecyclerView;
import com.lorradex.feedlist.TemplateItem;
import com.lorradex.layout.AnimationContext;
import com.lorradex.layout.ContainerView;
import com.lorradex.template.ActionContext;
import com.lorradex.template.EngineAdapter;
import com.lorradex.template.ItemBinding;
import com.lorradex.template.LoadCallback;
import com.lorradex.template.TemplateEngine;
import com.lorradex.template.TemplateStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 负责将{@link TemplateItem} 映射为 {@link AnimationContext} 视图并进行绑定更新
 */
@VersionInfo(value = {0, 1, 1108, 23})
public class CardAdapter extends RecyclerView.yb<RecyclerView.w> {
    public final Context mContext;
    public final TemplateStore mViewConfigJson;
    public final List<TemplateItem> items = new ArrayList<>();
    // setBindings rebuilds positionIndex and keys from this map, so assigning the field directly
    // leaves those two out of step with it.
    public Map<String, ItemBinding.DynamicNode> mBindDataMap;
    public ActionContext mCallback;
    public EngineAdapter mActionHandler;

    public CardAdapter(Context context, TemplateStore viewConfig) {
        mContext = context;
        mViewConfigJson = viewConfig;
    }

    // Maps each binding key to its index in keys, giving a two-way mapping between keys and the
    // integers the creation override receives as viewType; bindings {a, b} give a→0 and b→1.
    public final java.util.Map<String, Integer> positionIndex = new java.util.HashMap<String, Integer>();

    public final java.util.List<String> keys = new java.util.ArrayList<String>();

    /** 数据版本，追加数据时递增 */
    public int dataVersion = 0;

    // Both lookup structures are cleared first, so a null map leaves no keys: every item then maps
    // to -1 and every created holder is empty.
    public void setBindings(Map<String, ItemBinding.DynamicNode> binds) {
        mBindDataMap = binds;
        positionIndex.clear();
        keys.clear();
        if (binds != null) {
            for (java.util.Map.Entry<String, ItemBinding.DynamicNode> binding : binds.entrySet()) {
                // keys.size() taken before the add is the next free index, so the first key gets
                // 0, the second 1, and so on.
                positionIndex.put(binding.getKey(), keys.size());
                keys.add(binding.getKey());
            }
        }
    }

    public void setActionContext(ActionContext callback) {
        mCallback = callback;
    }

    public void setEngineAdapter(EngineAdapter handler) {
        mActionHandler = handler;
    }

    @Override
    public int yb(int position) {
        java.lang.String key = items.get(position).getKey();
        // A key with no binding yields -1, which the creation override treats as out of range and
        // answers with an EmptyHolder.
        java.lang.Integer idx = positionIndex.get(key);
        return idx == null ? -1 : idx;
    }

    @Override
    public int yb() {
        return items.size();
    }

    // ====================== ViewHolder 定义 ======================

    /**
     * 持有渲染组件及其模板引擎的 Holder
     */
    @VersionInfo(value = {0, 1, 1108, 147})
    static class EngineHolder extends RecyclerView.w {
        public EngineHolder(View itemView) {
            super(itemView);
        }

        public AnimationContext component;

        public TemplateEngine renderer;
    }

    /** 无效类型（未注册的视图类型或渲染失败）的空Holder */
    @VersionInfo(value = {0, 1, 1108, 126})
    static class EmptyHolder extends RecyclerView.w {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.w yb(ViewGroup parent, int viewType) {
        // The bounds check covers the -1 returned for unknown keys as well as any index past the
        // current keys list.
        java.lang.String key = (viewType >= 0 && viewType < keys.size()) ? keys.get(viewType) : null;
        ItemBinding.DynamicNode binding = (key != null && mBindDataMap != null) ? mBindDataMap.get(key) : null;

        // A bare View keeps the list usable for unbound types; both bind overrides skip holders
        // that are not EngineHolder.
        if (binding == null) return new EmptyHolder(new android.view.View(mContext));

        // 使用 mContext 作为渲染上下文
        TemplateEngine renderer = new TemplateEngine(mContext);
        renderer.bindTemplate(null, mViewConfigJson);
        AnimationContext<View> component = renderer.renderFromNode(binding);
        renderer.setGlobalScope(mCallback);
        renderer.setAdapter(mActionHandler);
        renderer.refreshWidgetTree(component);
        if (component == null) return new EmptyHolder(new android.view.View(mContext));

        // The component's own width and height become the root view's layout params; the same
        // values are applied again on every full bind.
        component.setLayoutParams(new ViewGroup.LayoutParams(
                component.getLayoutWidth(), component.getLayoutHeight()));

        // 创建Holder
        EngineHolder holder = new EngineHolder(component.getView());
        holder.component = component;
        holder.renderer = renderer;
        return holder;
    }

    @Override
    public void yb(RecyclerView.w holder, int position) {
        // 空Holder无需处理
        if (!(holder instanceof EngineHolder)) return;

        EngineHolder holder1 = (EngineHolder) holder;
        TemplateItem item = items.get(position);
        // A null component leaves the holder untouched rather than binding data into nothing.
        if (item == null || holder1.component == null) return;

        // 清空回调引用并重置组件
        resetHolder(holder1);

        // 设置组件布局参数（父容器为RecyclerView）
        holder1.component.setLayoutParams(new ViewGroup.LayoutParams(
                        holder1.component.getLayoutWidth(), holder1.component.getLayoutHeight()));

        // The steps run in order: callbacks are cleared and the tree is destroyed, then new JSON
        // is pushed, then load callbacks are installed on the updated tree.
        JSONObject json = item.getJson();

        // 更新绑定
        holder1.renderer.updateData(json);

        // 注册加载回调
        registerLoadCallbacks(holder1);
    }

    @Override
    public void yb(RecyclerView.w holder, int position, List<Object> payloads) {
        // Missing or empty payloads fall back to the full bind; a non-empty payload only pushes
        // fresh JSON into the existing engine and keeps the current callbacks.
        if (payloads == null || payloads.isEmpty()) {
            yb(holder, position);
            return;
        }

        // 获取预缓存的组件
        if (!(holder instanceof EngineHolder) || position >= items.size()) return;
        EngineHolder holder1 = (EngineHolder) holder;
        JSONObject json = items.get(position).getJson();

        holder1.renderer.updateData(json);
    }

    private void resetHolder(final EngineHolder holder) {
        // 递归重置组件
        resetComponent(holder.component);
    }

    // Depth-first over ContainerView children: each node loses its ActionContext and EngineAdapter
    // and gets onDestroy before its children are visited.
    private void resetComponent(AnimationContext component) {
        if (component == null) return;

        // 清空所有回调
        component.setActionContext((ActionContext) null);
        component.setAdapter((EngineAdapter) null);

        component.onDestroy();

        // 处理容器类型组件
        if (component instanceof ContainerView) {
            List<AnimationContext> children = ((ContainerView) component).getChildren();
            if (children != null) {
                for (AnimationContext child : children) {
                    resetComponent(child);
                }
            }
        }
    }

    /**
     * 为所有组件注册加载回调。
     */
    private void registerLoadCallbacks(final EngineHolder holder) {
        if (holder == null || holder.component == null) return;
        // Every node shares this root view, so a load finishing in any nested component lays out
        // the whole row again.
        final View rootView = holder.component.getView();
        registerLoadCallback(holder.component, rootView);
    }

    /**
     * 递归注册加载回调，加载完成后重新布局根视图。
     */
    private void registerLoadCallback(AnimationContext component, final View rootView) {
        if (component == null) return;

        component.setLoadCallback(new LoadCallback() {
            @Override
            public void onLoaded(AnimationContext target, String handlerName) {
                if (rootView != null) {
                    // Posting moves requestLayout onto the view's UI-thread queue, whatever thread
                    // onLoaded runs on.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            rootView.requestLayout();
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                /* 不做处理 */
            }

            @Override
            public void onLoadFailed(AnimationContext target, String errorMessage) {
                /* 不做处理 */
            }
        });

        // 处理容器类型组件
        if (component instanceof ContainerView) {
            List<AnimationContext> children = ((ContainerView) component).getChildren();
            if (children != null) {
                for (AnimationContext child : children) {
                    registerLoadCallback(child, rootView);
                }
            }
        }
    }

    // Returns a new list even for null input, so the caller can test isEmpty without a null check.
    private static List<TemplateItem> filterNonNull(List<TemplateItem> items) {
        List<TemplateItem> out = new ArrayList<TemplateItem>();
        if (items != null) {
            for (TemplateItem item : items) {
                if (item != null) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** 追加新数据到列表末尾并递增数据版本 */
    public void addItems(List<TemplateItem> newItems) {
        List<TemplateItem> filtered = filterNonNull(newItems);
        // When nothing non-null is left, the version stays the same and ne is not called.
        if (filtered.isEmpty()) {
            return;
        }
        dataVersion++;
        // start is the old size, so the range given to ne begins at the first new position: with
        // 10 items and 3 new ones, ne(10, 3) covers positions 10 to 12.
        int start = items.size();
        items.addAll(filtered);

        // 只通知新增的数据项范围，而不是全部刷新
        ne(start, filtered.size());
    }

    @Override
    public void yb(RecyclerView.w holder) {
        // After the superclass call, the component tree loses its ActionContext, adapter and load
        // callbacks, so a load that ends later has no callback left to lay out the old root view.
        super.yb(holder);
        if (holder instanceof EngineHolder) {
            EngineHolder engineHolder = (EngineHolder) holder;
            if (engineHolder.component != null) {
                // 清除回调
                resetComponent(engineHolder.component);
                // 递归清除所有子组件的加载回调
                clearLoadCallback(engineHolder.component);
            }
        }
    }

    /**
     * 递归取消所有组件的加载回调。
     */
    private void clearLoadCallback(AnimationContext component) {
        if (component == null) return;

        component.setLoadCallback((LoadCallback) null);

        // 处理容器类型组件
        if (component instanceof ContainerView) {
            List<AnimationContext> children = ((ContainerView) component).getChildren();
            if (children != null) {
                for (AnimationContext child : children) {
                    clearLoadCallback(child);
                }
            }
        }
    }
}
