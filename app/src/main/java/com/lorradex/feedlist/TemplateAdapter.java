/*
 * Builds and binds list rows from template nodes. The creation override renders the DynamicNode
 * registered for a view type into an AnimationContext tree. The binding override feeds each
 * TemplateItem's JSON, optionally passed through jsonTransformer, into that tree with
 * bindComponent and then initComponent. viewConfigs must be set and items added before rows are
 * requested, and actionContext and eventHandler are read at bind time. ItemViewHolder implements
 * Exposable so that ExposureTracker can start and end exposure; those calls, like the one-time
 * first-row notice, reach firstItemListener with the row's root component.
 */
package com.lorradex.feedlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.ej.RecyclerView;
import com.lorradex.layout.AnimationContext;
import com.lorradex.layout.ContainerView;
import com.lorradex.expression.ExpressionEvaluator;
import com.lorradex.template.ActionContext;
import com.lorradex.template.DataProvider;
import com.lorradex.template.EngineAdapter;
import com.lorradex.template.ItemBinding;
import com.lorradex.template.TemplateEngine;
import com.lorradex.template.TemplateStore;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 771, 21})
public class TemplateAdapter extends RecyclerView.yb<RecyclerView.w> {
    // Null until addItems runs; the item-count override then reports 0, but the view-type override
    // indexes the list directly.
    public List<TemplateItem> items;
    // Keyed by the value each TemplateItem returns from getType; it must be set before the
    // creation override runs, which reads it without a null check.
    public Map<Integer, ItemBinding.DynamicNode> viewConfigs;
    public Context context;
    public ActionContext actionContext;
    public EngineAdapter eventHandler;
    public DataProvider style;
    public ItemDecorator decorator;
    public Object payloadKey;
    // Cleared after the first bind of position 0 and never set back, so the first-row notice fires
    // once per adapter.
    public boolean firstBind = true;
    public FirstItemListener firstItemListener;
    public OnItemBindListener bindListener;
    public TemplateStore jsonTransformer;

    public void setViewConfigs(Map<Integer, ItemBinding.DynamicNode> viewConfigs) {
        this.viewConfigs = viewConfigs;
    }

    // Creates the list on the first call and appends after that; duplicates are kept.
    public void addItems(List<TemplateItem> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
    }

    public void setFirstItemListener(FirstItemListener firstItemListener) {
        this.firstItemListener = firstItemListener;
    }

    public void setActionContext(ActionContext actionContext) {
        this.actionContext = actionContext;
    }

    public void setEventHandler(EngineAdapter eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setStyle(DataProvider style) {
        this.style = style;
    }

    public void setDecorator(ItemDecorator decorator) {
        this.decorator = decorator;
    }

    // Implemented by ItemViewHolder; ExposureTracker finds its candidates by checking holders for
    // this interface.
    public static interface Exposable {
        void onExposureStart();

        void onExposureEnd();

        View getExposureView();
    }

    public TemplateAdapter(Context context,TemplateStore jsonTransformer) {
        this.context = context;
        this.jsonTransformer=jsonTransformer;
    }


    @Override
    public RecyclerView.w yb(ViewGroup parent, int viewType) {
        // Each holder gets its own TemplateEngine, which is kept on the holder; a viewType missing
        // from viewConfigs passes null to renderFromNode.
        ItemBinding.DynamicNode dynamicNode = viewConfigs.get(viewType);
        TemplateEngine viewBuilder = new TemplateEngine(context);
        viewBuilder.bindTemplate(null,jsonTransformer);
        AnimationContext<View> rootComponent = viewBuilder.renderFromNode(dynamicNode);
        viewBuilder.refreshWidgetTree(rootComponent);
        // A null root falls back to an EmptyViewHolder holding a blank View, which the binding
        // override skips.
        if (null != rootComponent) {
            rootComponent.setLayoutParams(new ViewGroup.LayoutParams(rootComponent.getLayoutWidth(), rootComponent.getLayoutHeight()));
            View view = rootComponent.getView();
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            itemViewHolder.setItemComponent(rootComponent);
            itemViewHolder.setViewBuilder(viewBuilder);
            return itemViewHolder;
        }
        return new EmptyViewHolder(new View(context));
    }

    public void setBindListener(OnItemBindListener bindListener) {
        this.bindListener = bindListener;
    }

    public interface OnItemBindListener {
        void onItemBind(RecyclerView.w holder, int position);
    }

    @Override
    public int yb(int position) {
        return items.get(position).getType();
    }

    @Override
    public void yb(RecyclerView.w holder, int position, List<Object> payloads) {
        // A non-empty payload list skips the full rebind. Each payload whose string form matches
        // payloadKey's calls bindListener once, so two matching payloads call it twice. A null
        // payloadKey makes payload updates do nothing.
        if (payloads != null && !payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload != null && payloadKey != null) {
                    if (TextUtils.equals(payload.toString(), payloadKey.toString())) {
                        if (bindListener != null) {
                            bindListener.onItemBind(holder, position);
                        }
                    }
                }
            }
        } else {
            yb(holder, position);
        }
    }

    @Override
    public void yb(RecyclerView.w holder, int position) {
        if (null == holder) {
            return;
        }
        // items.get runs before the holder type check, so position must be in range even for an
        // EmptyViewHolder.
        TemplateItem item = items.get(position);
        if (item != null && holder instanceof ItemViewHolder) {
            JSONObject wsData = item.getJson();
            // When jsonTransformer is present, the row's JSON is replaced by the result of
            // attachStores before any component sees it.
            if (jsonTransformer != null) {
                wsData = jsonTransformer.attachStores(wsData);
            }
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Layout params are rebuilt on every bind from the component's current layout width
            // and height.
            itemViewHolder.itemComponent.setLayoutParams(new ViewGroup.LayoutParams(itemViewHolder.itemComponent.getLayoutWidth(), itemViewHolder.itemComponent.getLayoutHeight()));
            // Data is bound over the whole tree first; initComponent then evaluates each leaf's
            // properties against the same data and resets every node.
            bindComponent(wsData, itemViewHolder.getItemComponent());
            initComponent(context, wsData, itemViewHolder.getItemComponent());
            // 首个条目只在第一次绑定时通知开始曝光
            if (position == 0 && null != firstItemListener && firstBind) {
                firstBind = false;
                firstItemListener.onExposureStart(itemViewHolder.itemComponent);
            }
        }
    }

    @Override
    public int yb() {
        return items == null ? 0 : items.size();
    }

    @VersionInfo(version = {0, 1, 771, 306})
    public class EmptyViewHolder extends RecyclerView.w {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @VersionInfo(version = {0, 1, 771, 2163})
    public class ItemViewHolder extends RecyclerView.w implements Exposable {

        // One engine per holder, assigned by the creation override.
        public TemplateEngine viewBuilder;
        public AnimationContext itemComponent;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public void setItemComponent(AnimationContext rootComponent) {
            this.itemComponent = rootComponent;
        }

        public void setViewBuilder(TemplateEngine viewBuilder) {
            this.viewBuilder = viewBuilder;
        }

        public AnimationContext getItemComponent() {
            return itemComponent;
        }

        // Exposure starts triggered by ExposureTracker go to the adapter-wide firstItemListener,
        // the same listener used for the first-row notice, and it receives the component rather
        // than the position.
        public void onExposureStart() {
            if (firstItemListener != null) {
                firstItemListener.onExposureStart(itemComponent);
            }
        }

        @Override
        public void onExposureEnd() {
            if (firstItemListener != null) {
                firstItemListener.onExposureEnd(itemComponent);
            }
        }

        // The creation override assigns itemComponent before returning the holder, so holders
        // built there have a non-null component.
        @Override
        public View getExposureView() {
            return itemComponent.getView();
        }
    }

    // Compared by toString against each payload, so any object with the same string form matches.
    public void setPayloadKey(Object paylaodKey) {
        this.payloadKey = paylaodKey;
    }

    // Works depth-first, with a container receiving the data before its children; containers and
    // leaves get the same bindData call, and only containers recurse.
    public void bindComponent(JSONObject data, AnimationContext component) {
        if (null == component) {
            return;
        }

        if (component instanceof ContainerView) {
            component.bindData(data);
            List<AnimationContext> allComponents = ((ContainerView) component).getChildren();
            if (null != allComponents && allComponents.size() > 0) {
                for (AnimationContext c : allComponents) {
                    bindComponent(data, c);
                }
            }
        } else {
            component.bindData(data);
        }
    }

    // Each container is given the context and handler, marked initialized and reset before its
    // children are visited, so a parent's onReset always runs before its children's.
    public void initComponent(Context context, JSONObject data, AnimationContext component) {
        if (null == component) {
            return;
        }
        if (component instanceof ContainerView) {
            component.setActionContext(actionContext);
            component.setAdapter(eventHandler);
            component.setInitialized(true);
            component.onReset();

            List<AnimationContext> allComponents = ((ContainerView) component).getChildren();
            if (null != allComponents && allComponents.size() > 0) {
                for (AnimationContext c : allComponents) {
                    initComponent(context, data, c);
                }
            }
        } else {
            // A leaf receives actionContext and eventHandler only inside the property loop, so a
            // leaf with no properties gets neither but is still initialized and reset.
            JSONObject json = component.getProperties();

            Iterator<String> keys = json.keys();
            ContainerView parent = component.getParentContainer();
            ContainerView.LayoutParams lp = null;
            // Without a parent container lp stays null, and attributes are then set only on the
            // component.
            if (null != parent) {
                lp = parent.newLayoutParams();
            }

            // 每个属性值先按数据求值，再写入组件和父容器的布局参数
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string property values into their string form before they
                // are evaluated against the row data.
                String propValue = ExpressionEvaluator.evaluate(json.optString(key), data);
                component.setAttribute(key, propValue);
                component.setActionContext(actionContext);
                component.setAdapter(eventHandler);
                if (null != lp) {
                    lp.applyAttribute(context, key, propValue);
                }
            }
            component.setInitialized(true);
            component.onReset();
        }
    }


    // Declares no methods; the adapter only stores an instance through setDecorator.
    public static interface ItemDecorator {

    }
}
