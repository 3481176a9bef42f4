/*
 * Base for list sections whose rows are template contexts: the row count is the list size, and
 * each row's key and view type are that row's template id. Callers configure it through chained
 * setters for items, block and templates, and subclasses provide holder creation and binding
 * through the two abstract methods. The generic Section holder calls are routed to those typed
 * hooks.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;

public abstract class RecyclerVHSection implements Section {
    private static transient IpChange $ipChange;
    /**
     * Stored by reference; its size is the row count and each element's template id is the row's
     * key and type.
     */
    protected List<TemplateContext2> items;
    protected BlockState block;
    protected Context context;
    /**
     * Held with the block in protected fields so subclasses can read them when creating and
     * binding holders.
     */
    protected Map<String, MistTemplatePO> templates;

    // Forwards the generic holder to the typed overload.
    @Override
    public void bindViewHolder(Section.Holder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder, which returns a
        // ViewHolderWrapper.
        bindViewHolder((ViewHolderWrapper) holder, position);
    }

    @Override
    @NonNull
    public Section.Holder createViewHolder(String type, ViewGroup parent) {
        // type is the string given by getItemType, so subclasses can choose a layout per template
        // id.
        return onCreateViewHolder(type, parent);
    }

    public RecyclerVHSection(Context context) {
        this.context = context;
    }
    /**
     * Each setter returns this so configuration calls can be chained.
     */
    public RecyclerVHSection setItems(List<TemplateContext2> items) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54156")) {
            return (RecyclerVHSection) ipChange$iv.ipc$dispatch("54156", new Object[]{this, items});
        }
        this.items = items;
        return this;
    }

    public RecyclerVHSection setBlock(BlockState block) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54152")) {
            return (RecyclerVHSection) ipChange$iv.ipc$dispatch("54152", new Object[]{this, block});
        }
        this.block = block;
        return this;
    }

    public RecyclerVHSection setTemplates(Map<String, MistTemplatePO> templates) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54161")) {
            return (RecyclerVHSection) ipChange$iv.ipc$dispatch("54161", new Object[]{this, templates});
        }
        this.templates = templates;
        return this;
    }

    @Override
    public int getCount2() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54130")) {
            return ((Integer) ipChange$iv.ipc$dispatch("54130", new Object[]{this})).intValue();
        }
        // A null list counts as zero rows rather than failing.
        List<TemplateContext2> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public String getItemType(int position) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54142")) {
            return (String) ipChange$iv.ipc$dispatch("54142", new Object[]{this, Integer.valueOf(position)});
        }
        // Type and key are the same string, so rows that share a template id share a view type.
        return getItemKey(position);
    }

    private String getItemName(int position) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54145")) {
            return (String) ipChange$iv.ipc$dispatch("54145", new Object[]{this, Integer.valueOf(position)});
        } else if (this.items == null || position < 0 || position >= this.items.size()) {
            return null;
        } else {
            TemplateContext2 item = this.items.get(position);
            if (item != null) {
                return item.getTemplateId();
            }
            return null;
        }
    }

    @Override
    public String getItemKey(int position) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54137")) {
            return (String) ipChange$iv.ipc$dispatch("54137", new Object[]{this, Integer.valueOf(position)});
        }
        return getItemName(position);
    }

    /**
     * Must return a holder for the given type string; the generic bindViewHolder later casts these
     * holders back to ViewHolderWrapper.
     */
    @NonNull
    public abstract ViewHolderWrapper onCreateViewHolder(String type, ViewGroup parent);

    public abstract void bindViewHolder(ViewHolderWrapper holder, int position);
}
