/*
 * Single-cell section that renders one Mist template and fills it with a JSON object. setTemplate
 * and setData store the inputs, and hasItems reports a cell only once a template is present.
 * createCellHolder renders the template into a new holder, and bindCellHolder later pushes the
 * current data into that holder's item and re-renders it in place. The template must be set before
 * a holder is created.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.log.LogUtil2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class SingleCellMistSection extends SingleCellSection {
    private static transient IpChange $ipChange;

    /**
     * May be null; it is passed to the item as is on every bind.
     */
    private JSONObject data;
    private MistTemplate template;
    private Context context;

    @Override
    public Section.Holder createViewHolder(ViewGroup parent) {
        // The generic holder calls route to the typed methods; binding assumes each holder came
        // from createCellHolder.
        return createCellHolder(parent);
    }

    @Override
    public void bindViewHolder(Section.Holder holder) {
        bindCellHolder((MistCellViewHolder) holder);
    }

    public SingleCellMistSection(Context context) {
        this.context = context;
    }

    public void setTemplate(MistTemplate template) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54337")) {
            ipChange$iv.ipc$dispatch("54337", new Object[]{this, template});
            return;
        }
        this.template = template;
    }

    public void setData(JSONObject data) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54331")) {
            ipChange$iv.ipc$dispatch("54331", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public boolean hasItems() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54307")) {
            return ((Boolean) ipChange$iv.ipc$dispatch("54307", new Object[]{this})).booleanValue();
        }
        // The cell is shown only when a template is set; data alone does not count.
        return this.template != null;
    }

    public MistCellViewHolder createCellHolder(ViewGroup parent) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54319")) {
            return (MistCellViewHolder) ipChange$iv.ipc$dispatch("54319", new Object[]{this, parent});
        }
        // The template is rendered without data; data is applied later in bindCellHolder, and the
        // template must be non-null because its name is read on failure.
        MistManager.RenderResult renderResult = MistManager.getInstance().renderTemplate(getContext(), this.template, null);
        // A missing view is only logged, and a holder is still returned around the empty result.
        if (renderResult.view == null) {
            Crashlytics.log("Can not create view from mist template. name = " + this.template.getName());
            LogUtil2.d("EleMist", "Can not create view from mist template. name = " + this.template.getName());
        }
        return new MistCellViewHolder(renderResult);
    }

    public Context getContext() {
        IpChange ipChange$iv = $ipChange;
        return AndroidInstantRuntime.support(ipChange$iv, "54294") ? (Context) ipChange$iv.ipc$dispatch("54294", new Object[]{this}) : this.context;
    }

    public void bindCellHolder(MistCellViewHolder holder) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54353")) {
            ipChange$iv.ipc$dispatch("54353", new Object[]{this, holder});
        } else if (holder.mistContext != null && holder.mistContext.item != null) {
            holder.mistContext.item.updateData(this.data);
            holder.mistContext.item.buildDisplayNode();
            holder.mistContext.item.renderConvertView(getContext(), null, holder.mistContext.item.getConvertView());
        }
    }
}
