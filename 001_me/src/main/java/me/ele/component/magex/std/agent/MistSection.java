/*
 * Adapts a list of MistCellData into a Section for a list host and renders each cell with its Mist
 * template through MistManager. setItems stores the list, clears the per-position MistItem cache
 * and rebuilds the type-to-template map. The host then asks for counts and types, creates holders
 * whose FrameLayout container is chosen by type, and binds positions. Binding reuses or creates
 * the cached MistItem for that position, renders it, and stores the data, position and the
 * holder's EventRelay in the item's commonCache. Events from a rendered cell reach the listener
 * set with setEventListener through that relay, together with the cell's bound data.
 */
package me.ele.component.magex.std.agent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.List;

import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.agent.MistViewHolder;
import me.ele.component.magex.std.model.MistCellData;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.event.EventHandler;
import me.ele.component.mist.model.MistTemplate;

/**
 * 基于Mist实现的Section
 */
public class MistSection implements Section {

    /**
     * Receives events from rendered cells; bizData is the data most recently bound to the holder
     * whose relay forwarded the event.
     */
    public interface FireEventListener {
        void onFireEvent(int cellIndex, String eventName,
                         Object nameParam, Object bizData);
    }

    private List<MistCellData> items;
    /**
     * Maps each cell type to its template; when two items share a type, the later item's template
     * wins because put overwrites. It stays null until setItems receives a non-null list.
     */
    private HashMap<String, MistTemplate> templateMap;
    private Context context;
    private FireEventListener eventListener;
    /**
     * Keyed by adapter position, not by type, so it is emptied whenever the list changes to keep a
     * position from reusing an item built for old data.
     */
    private SparseArray<MistItem> itemCache = new SparseArray();

    public MistSection(Context context) {
        this.context = context;
    }

    public MistSection setItems(List<MistCellData> items) {
        this.items = items;

        // Cached items belong to the previous list's positions, so each is cleared before the
        // cache is emptied.
        clearItems(itemCache);

        // A null list leaves the previous templateMap in place while the item count drops to zero.
        if (items != null) {
            templateMap = new HashMap<>();
            for (MistCellData mistItem : items) {
                templateMap.put(mistItem.type, mistItem.template);
            }
        }

        return this;
    }

    private static void clearItems(SparseArray<MistItem> items) {
        if (items == null) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            // Keys are positions and may be sparse, for example only 0 and 4 bound, so values are
            // fetched through keyAt rather than by loop index.
            MistItem item = items.get(items.keyAt(i));
            if (item != null) {
                item.clear();
            }
        }
        items.clear();
    }

    public void setEventListener(FireEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public String getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Returns null and logs for a null list, an out-of-range position (position 5 of a 3-item
     * list) or a null entry.
     */
    private String typeAt(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            MistCellData item = items.get(position);
            if (item != null) {
                return item.type;
            }
        }

        Log.d("MistAgent", "Can not find type for position " + position);
        return null;
    }

    @Override
    public String getItemType(int index) {
        return typeAt(index);
    }

    @NonNull
    public ItemViewHolder createViewHolder(String viewType, ViewGroup parent) {
        // A type with no template yields null instead of a holder.
        MistTemplate template = templateMap.get(viewType);
        if (template == null) {
            return null;
        }
        // The holder's view is a bare FrameLayout; the rendered Mist view is placed inside it only
        // at bind time.
        ViewGroup container = new FrameLayout(parent.getContext());
        // ItemViewHolder is an inner class, so it is created on this section, which lets its relay
        // reach this section's eventListener.
        return this.new ItemViewHolder(template, container);
    }

    @NonNull
    @Override
    public Section.ViewHolder onCreateViewHolder(String s, ViewGroup viewGroup) {
        return createViewHolder(s, viewGroup);
    }

    @Override
    public void onBindViewHolder(Section.ViewHolder viewHolder, int index) {
        bindItem((ItemViewHolder) viewHolder, index);
    }

    public void bindItem(ItemViewHolder viewHolder, int index) {
        JSONObject jsonObjectData = null;
        MistCellData item = items !=null ? items.get(index) : null;
        if (item != null) {
            jsonObjectData = item.data;
        }

        MistItem mistItem;
        FrameLayout container = (FrameLayout) viewHolder.getItemView();

        // Only the first bind of a position since the last setItems creates an item; later binds
        // reuse the cached one.
        mistItem = itemCache.get(index);
        if (mistItem == null) {
            mistItem = MistManager.getInstance().createMistItem(context, MistManager.convertTemplate(viewHolder.template), jsonObjectData);
            // On creation failure the container is emptied so it shows nothing left from another
            // position, and nothing is cached, so a later bind tries again.
            if (mistItem == null) {
                container.removeAllViews();
                return;
            }
            itemCache.put(index, mistItem);
        }

        // The container's current child, or null when it is empty, is passed along with the cached
        // item.
        MistManager.RenderResult renderItem = MistManager.getInstance().render(context, viewHolder.template, jsonObjectData,
                container.getChildAt(0), mistItem);
        // A failed render returns before the container is cleared, so the previous content stays
        // visible.
        if (renderItem == null || !renderItem.isSuccess()) {
            return;
        }
        container.removeAllViews();

        // Data and relay are attached before the view is added, so the cell already carries its
        // position and listener when it appears.
        attachCachedData(renderItem, jsonObjectData, index, viewHolder.relay);
        container.addView(renderItem.view);
    }

    /**
     * Writes the data, position and relay into the rendered item's commonCache under fixed keys,
     * and points relay.data at the same data so events report what was last bound.
     */
    private void attachCachedData(MistManager.RenderResult root, JSONObject data, int index, ItemViewHolder.EventRelay relay) {
        root.item.commonCache.put("bizData", data);
        root.item.commonCache.put("CachedKey_Index", index);
        root.item.commonCache.put("CachedKey_OnFireEventListener", relay);
        relay.data = data;
    }

    public class ItemViewHolder extends MistViewHolder {

        public class EventRelay implements EventHandler.OnFireEventListener {

            public Object data;

            private EventRelay() {
            }

            @Override
            public void onFireEvent(int index, String eventName, Object nameParam) {
                // Without a listener, fired events are dropped.
                if (eventListener != null) {
                    eventListener.onFireEvent(index, eventName, nameParam, data);
                }
            }
        }

        /**
         * One relay per holder; its data is replaced on each bind.
         */
        public EventRelay relay = new EventRelay();

        public ItemViewHolder(MistTemplate root, View view) {
            super(root, view);
        }

        public ItemViewHolder(MistManager.RenderResult root) {
            super(root);
        }

    }
}
