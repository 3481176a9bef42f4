/*
 * Wraps a RecyclerView inside a template layout tree. Attributes and child templates collected
 * beforehand decide the layout manager and the per-name item styles, and onReset builds a
 * TemplateAdapter from them and wires it into the view. Item data lives in items, which the
 * adapter receives on reset and again on each appendItems call. An anonymous
 * ImpressionScrollListener turns scroll and visibility events into OnItemActionListener calls,
 * reading listener and items at event time, so a listener set after onReset still receives them. A
 * SpacingDecoration adds 10 dp gaps around items.
 */
package com.lorradex.feedlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.ej.LinearLayoutManager;
import com.lorradex.ej.RecyclerView;
import com.lorradex.layout.AnimationContext;
import com.lorradex.layout.ContainerView;
import com.lorradex.template.ItemBinding;
import com.lorradex.util.DimenUtils;
import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 771, 67})
public class RecyclerContainer extends ContainerView<RecyclerView> {

    // Only the "layoutType" attribute sets this field. The value "grid" leaves whatever it held
    // before.
    public RecyclerView.gi layoutManager;
    public TemplateAdapter adapter;
    public List<TemplateItem> items;
    public TemplateAdapter.ItemDecorator sectionProvider;
    public OnItemActionListener listener;
    public BridgeHost itemBinder;
    // Entries are keyed by the hash of each child's name, so a repeated name replaces the earlier
    // node and names with equal hashes share one entry.
    public Map<Integer, ItemBinding.DynamicNode> styleMap = new HashMap<>();

    // The anonymous scroll listener uses these static accessors to read the container's current
    // fields on each event.
    public static List getItems(RecyclerContainer container) {
        return container.items;
    }

    public static OnItemActionListener getListener(RecyclerContainer container) {
        return container.listener;
    }

    public RecyclerContainer(Context context) {
        super(context);
    }

    // The binder reaches the adapter only inside onReset, so it must be set before that call.
    public void setAdapterListener(BridgeHost itemBinder) {
        this.itemBinder = itemBinder;
    }

    @Override
    public View createView() {
        return new RecyclerView(context);
    }

    @Override
    public void onReset() {
        super.onReset();
        // Each reset builds a new adapter from the current fields, so the style map, decorator,
        // binder and items must be in place before this runs.
        this.adapter = new TemplateAdapter(context, store);

        this.adapter.setActionContext(actionContext);
        this.adapter.setEventHandler(engineAdapter);
        this.adapter.setStyle(dataProvider);
        this.adapter.setBridgeHost(itemBinder);
        this.adapter.setDecorator(sectionProvider);
        this.adapter.setViewConfigs(styleMap);
        this.adapter.addItems(items);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
        // The spacing is 10 dp converted to pixels for this context, which gives 30 px at a
        // density of 3.
        view.yb(new SpacingDecoration((int) DimenUtils.dpToPx(context, 10.0F)));
        view.yb(new ImpressionScrollListener(new ExposureTracker()) {
            @Override
            public void onVisibleRangeChanged(int startIndex, int lastIndex) {
                if (getListener(RecyclerContainer.this) != null) {
                    getListener(RecyclerContainer.this).onScrolled(startIndex, lastIndex);
                }
            }

            @Override
            public void onItemViewVisible(int position, View itemView) {
                if (getListener(RecyclerContainer.this) != null) {
                    // Positions outside items are dropped, for example position 5 when there are
                    // four items.
                    if (position >= 0 && getItems(RecyclerContainer.this) != null && position < getItems(RecyclerContainer.this).size()) {
                        TemplateItem itemData = (TemplateItem) getItems(RecyclerContainer.this).get(position);
                        getListener(RecyclerContainer.this).onItemExposed(position, itemView, itemData);
                    }
                }

            }

            @Override
            public void onScrollStateIdle(RecyclerView recyclerView, int scrollState) {
                if (getListener(RecyclerContainer.this) != null) {
                    getListener(RecyclerContainer.this).onScrollStateChanged(recyclerView, scrollState);
                }
            }

            @Override
            public void onItemsSettled() {
                if (getListener(RecyclerContainer.this) != null) {
                    getListener(RecyclerContainer.this).onReachEnd();
                }
            }
        });

    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(JSONObject data) {
        super.bindData(data);
    }

    public void setItems(List<TemplateItem> items) {
        this.items = items;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void appendItems(List<TemplateItem> items) {
        // Nothing happens before onReset has created the adapter, or when the batch is null or
        // empty.
        if (this.adapter == null || items == null || items.isEmpty()) return;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // For example, 10 existing items plus 5 new ones give previousSize 10, and 10 and 15 are
        // then passed to the adapter's yb.
        int previousSize = this.items.size();

        this.items.addAll(items);
        this.adapter.addItems(items);
        this.adapter.yb(previousSize, this.items.size());
    }

    public void updateItem(int position, Object payload) {
        if (this.adapter != null) {
            // The payload is set on the adapter before the yb call, which receives the same
            // position and payload.
            this.adapter.setPayloadKey(payload);
            this.adapter.yb(position, payload);
        }
    }

    public void setItemBindListener(TemplateAdapter.OnItemBindListener bindListener) {
        // The adapter exists only after onReset.
        this.adapter.setBindListener(bindListener);
    }

    @Override
    public void addChild(AnimationContext child) {
        if (child == null) {
            return;
        }
        children.add(child);
        if (child.getName() != null) {
            // Children without a name are still kept in children but get no style entry.
            styleMap.put(child.getName().hashCode(), child.getNode());
        }
    }

    @Override
    public void setAttribute(String name, String value) {
        super.setAttribute(name, value);
        switch (name) {
            case "layoutType":
                // TextUtils.equals accepts a null value, and a null value also creates a linear
                // manager.
                if (!TextUtils.equals("grid", value)) {
                    layoutManager = new LinearLayoutManager(context);
                }
                break;

        }
    }


    @Override
    public void addChild(AnimationContext child, ViewGroup.LayoutParams params) {
        children.add(child);

        // This overload expects a non-null child with a name; the params argument is not used.
        styleMap.put(child.getName().hashCode(), child.getNode());
    }

    @Override
    public LayoutParams newLayoutParams() {
        // No layout params are produced for children of this container.
        return null;
    }

    @Override
    public void applyLayoutParams(ViewGroup.LayoutParams params) {
    }

    @VersionInfo(value = {0, 1, 771, 177})
    public static class SpacingDecoration extends RecyclerView.u implements TemplateAdapter.Exposable {
        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void yb(Rect outRect, View view, RecyclerView parent, RecyclerView.xs state) {
            super.yb(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            if (parent.l(view) == 0) {
                outRect.top = spacing;
            }

        }

        @Override
        public void onExposureEnd() {
        }

        @Override
        public void onExposureStart() {
        }

        @Override
        public View getExposureView() {
            return null;
        }
    }

    // Receives calls from the container's scroll listener. onItemExposed fires for each reported
    // position with its item, onReachEnd from onItemsSettled, onScrollStateChanged on every state
    // change, and onScrolled with each scroll's dx and dy.
    public interface OnItemActionListener {
        void onItemExposed(int position, View view, TemplateItem itemData);

        void onReachEnd();

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(int dx, int dy);

    }


}
