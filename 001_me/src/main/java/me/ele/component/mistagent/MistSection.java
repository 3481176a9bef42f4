/*
 * Renders a list of JSON records as template-driven views, one per record, with the type string at
 * the same index choosing the template. createHolder makes an empty FrameLayout tied to the
 * template for a view type. bindHolder fills that frame by creating or reusing a MistItem cached
 * under an "index@type" key and rendering it. The cache survives data updates: setTypes evicts
 * entries whose index and type pair is missing from the new type list, so types must stay
 * index-aligned with data.
 */
package me.ele.component.mistagent;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.cell.Section;
import me.ele.base.log.LogUtil2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

/**
 * 用来表示Dynamic Cell
 *
 */
public class MistSection implements Section<MistViewHolder2> {

    /**
     * Records by position; the item count comes from this list, not from types.
     */
    private List<JSONObject> data;
    private Map<String, MistTemplate> templates;
    /**
     * types.get(i) is the template key for data.get(i); if the list is shorter than data, the
     * extra positions get a null type.
     */
    private List<String> types; //根据指定每一项的数据类型

    private Context context;
    /**
     * Keyed by buildKey(position, type), e.g. position 2 with type "card" gives "2@card"; evicted
     * items are released through MistItem.clear.
     */
    private Map<String, MistItem> itemCache;

    public MistSection(Context context) {
        this.context = context;
        this.itemCache = new HashMap<>();
    }

    public MistSection setData(List<JSONObject> data) {
        this.data = data;
        return this;
    }

    public MistSection setTemplates(Map<String, MistTemplate> templates) {
        this.templates = templates;
        return this;
    }

    /**
     * Eviction is checked against the incoming types before the field is replaced.
     */
    public MistSection setTypes(List<String> types) {
        removeStaleItems(types);
        this.types = types;
        return this;
    }

    @Override
    public int getCount2() {
        return data != null ? data.size() : 0;
    }

    @Override
    public String getItemKey(int position) {
        // Always null, so no stable per-item key is supplied from this section.
        return null;
    }

    @Override
    public String getItemType(int index) {
        // Null for a missing type list or an index out of range, which is logged at verbose level.
        String type = null;
        if (types != null && index >= 0 && index < types.size()) {
            type = types.get(index);
        } else {
            LogUtil2.verbose("MistAgent", "Can not find type for position " + index);
        }
        return type;
    }

    @Override
    @NonNull
    public MistViewHolder2 createHolder(String viewType, ViewGroup parent) {
        // viewType is the string from getItemType, used directly as the template map key; an
        // unknown type yields a holder with a null template.
        MistTemplate template = null;
        if (this.templates != null) {
            template = this.templates.get(viewType);
        }
        FrameLayout view = new FrameLayout(parent.getContext());
        MistViewHolder2 vh = new MistViewHolder2(template, view);
        return vh;
    }

    @Override
    public void bindHolder(MistViewHolder2 vh, int position) {
        // Positions outside the data list are ignored and the holder is left untouched.
        if (data == null || position >= data.size() || position < 0) {
            return;
        }

        JSONObject d = data.get(position);
        FrameLayout view = (FrameLayout) vh.getView();
        MistTemplate template = vh.template;
        // If the type at a position changes, the new key misses the cache and a fresh item is
        // created.
        String key = buildKey(position, typeAt(position));
        MistItem item = itemCache.get(key);
        // A failed creation is not cached, so the next bind of this position tries again.
        if (item == null) {   //表示该Item是新引入的数据
            item = MistManager.getInstance().createMistItem(context, MistManager.createTemplateModel(template), d);
            if (item != null) {
                itemCache.put(key, item);
            }
        } else {
            // On a cache hit the existing item takes this record and rebuilds its display node
            // instead of being recreated.
            item.updateData(d);
            item.buildDisplayNode();
        }
        // Emptying the frame stops a view left from an earlier position from showing.
        if (item == null) {
            view.removeAllViews();
            return;
        }
        // The frame's current child, or null if it is empty, is passed in for reuse; only a
        // complete result replaces the frame's content, otherwise the old child stays.
        MistManager.RenderResult result = MistManager.getInstance().renderTemplate(context, vh.template, d, view.getChildAt(0), item);
        if (result != null && result.isComplete()) {
            view.removeAllViews();
            view.addView(result.view);
        }
    }

    private String buildKey(int index, String type) {
        // The leading empty string forces string concatenation; a null type gives a key such as
        // "3@null".
        return "" + index + "@" + type;
    }

    private String typeAt(int index) {
        String type = null;
        if (types != null && index >= 0 && index < types.size()) {
            type = types.get(index);
        }
        return type;
    }

    /**
     * Two passes: first collect the keys the new types would produce that are already cached, then
     * evict every other entry. For example, a cache of {0@a, 1@b, 2@c} with new types [a, x] keeps
     * 0@a and evicts 1@b and 2@c; null types evict everything.
     */
    private void removeStaleItems(final List<String> types) {
        List<String> typeList = types != null ? types : new ArrayList<String>();
        List<String> keys = new ArrayList<String>();
        String k;
        for (int i = 0; i < typeList.size(); i++) {
            k = buildKey(i, typeList.get(i));
            if (itemCache.containsKey(k)) {
                keys.add(k);
            }
        }
        Iterator<Map.Entry<String, MistItem>> it = itemCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, MistItem> entry = it.next();

            boolean isStale = true;
            for (String key : keys) {
                if (entry.getKey().equals(key)) {
                    isStale = false;
                    break;
                }
            }

            if (!isStale) {
                continue;
            }

            MistItem item = entry.getValue();
            if (item != null) {
                item.clear();
            }
            it.remove();
        }
    }

}
