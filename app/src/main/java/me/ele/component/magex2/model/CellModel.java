/*
 * Holds one cell of a component: its template, layout and event data, and the MistItem that
 * renders it, plus a hash of that item's bizData. merge carries state over from an older cell with
 * the same key. matchesData tests new data against the stored hash. setMistItem swaps items and,
 * when the keep-notification config is on, hands a replaced item to the Mist item helper to be
 * untracked.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.config.MistRemoteConfig;

public class CellModel extends BaseModel2 {

    public static final String CELL_MODEL_KEY = "__MAGEX_CELL_MODEL__";

    public static final String EVENT_LIST_KEY = "__MAGEX_EVENT_LIST__";

    public String key;

    public ComponentTemplate template;

    // 当前MistItem的bizData的hashCode，没有bizData时为0
    private int bizHash;

    private MistItem mistItem;

    public JSONObject layoutData;

    public JSONObject eventData;


    public JSONObject extraData;

    public HashMap<String, List<EventModel>> eventMap;

    public ModelKey modelKey;

    public ComponentModel component;

    public ComponentModel getComponent() {
        return component;
    }

    public void setComponent(ComponentModel component) {
        this.component = component;
    }

    public boolean loaded;

    public boolean changed;

    public boolean visible;

    /** Whether this cell keeps its MistItem for reuse when its data has not changed. */
    public boolean cacheMistItem;


    /**
     * Copies context, idmComponent, extra, layout and event data, template, model key and the
     * visible and loaded flags only when StringUtils2.equalsIgnoreNull accepts both keys; the
     * MistItem, its data hash, eventMap and changed flag are left as they are.
     */
    public void merge(CellModel old) {
        if (old == null) {
            return;
        }

        if (StringUtils2.equalsIgnoreNull(this.key, old.key)) {
            this.context = old.context;
            this.idmComponent = old.idmComponent;
            this.extraData = old.extraData;
            this.visible = old.visible;
            this.loaded = old.loaded;
            this.layoutData = old.layoutData;
            this.eventData = old.eventData;
            this.template = old.template;
            this.modelKey = old.modelKey;
        }
    }

    public String getFullKey() {
        if (template == null) {
            return null;
        }
        // For a MIST template named shop this gives mist-shop; with no type it is just the name.
        return template.type == null ? template.name : template.type.getStr() + "-" + template.name;
    }

    public MistItem getMistItem() {
        return mistItem;
    }

    /**
     * Only hashCode values are compared, so null data matches a cell whose item had no bizData,
     * and two different objects with equal hashes also match.
     */
    public boolean matchesData(Object obj) {
        return obj != null ? (obj.hashCode() == this.bizHash) : (this.bizHash == 0);
    }

    public void setMistItem(MistItem mistItem) {
        final Object bizData = mistItem != null ? mistItem.getBizData() : null;
        if (bizData != null) {
            this.bizHash = bizData.hashCode();
        } else {
            this.bizHash = 0;
        }

        // The previous item is read before the field is overwritten; setting null or a different
        // item untracks it, while setting the same item again untracks nothing.
        final MistItem preItem = this.mistItem;
        this.mistItem = mistItem;

        if (MistRemoteConfig.isKeepNotificationEnabled()) {
            if (preItem != null && preItem != mistItem) {
                // 被替换掉的旧item交给helper释放
                MistManager.getInstance().getItemHelper().untrackItem(preItem.getMistContext().context, preItem);
            }
        }

    }
}
