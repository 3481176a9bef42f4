/*
 * Shows one template-rendered cell for a load state such as empty or error. The template and data
 * are set from outside, and the cell counts as present only while a template is set. createHolder
 * renders the template once without data and wraps the result. bindHolder then pushes the current
 * data into the rendered item, rebuilds its display node and re-renders into its existing convert
 * view, so a later setData takes effect on the next bind.
 */
package me.ele.component.mistagent;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.crashlytics.android.Crashlytics;

import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.log.LogUtil2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class SingleCellMistSection extends SingleCellSection<MistViewHolder2> {

    private MistTemplate template;
    private JSONObject data;
    private Context context;

    public SingleCellMistSection(Context context) {
        this.context = context;
    }

    public void setTemplate(MistTemplate template) {
        this.template = template;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public boolean hasItems() {
        return template != null;
    }

    @Override
    public MistViewHolder2 createHolder(ViewGroup parent) {
        // Rendering uses null data here; the real data is applied in bindHolder.
        MistManager.RenderResult result = MistManager.getInstance().renderTemplate(getContext(), template, null);
        if (result.view == null) {
            Crashlytics.log("Can not create view from mist template. name = " + template.getName());
            LogUtil2.verbose("EleMist", "Can not create view from mist template. name = " + template.getName());
        }
        return new MistViewHolder2(result);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void bindHolder(MistViewHolder2 vh) {
        // Holders whose render produced no item are left as first rendered.
        if (vh.mistView != null && vh.mistView.item != null) {
            vh.mistView.item.updateData(data);
            vh.mistView.item.buildDisplayNode();
            vh.mistView.item.renderConvertView(getContext(), null, vh.mistView.item.getConvertView());
        }
    }

}
