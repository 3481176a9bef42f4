/*
 * Renders one Mist template with one JSON object as a single-cell section. setTemplate and setData
 * store the pieces; hasItems depends only on the template. createViewHolder pairs the template
 * held at that moment with a new SimpleMistView, and bindViewHolder renders the current data into
 * it with event index 0. The last view bound is kept so clearView can release its MistItem.
 */
package me.ele.component.magex.agent2;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.LogUtil2;
import me.ele.component.magex.agent.MistViewHolder;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistReporter;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.Logger;

public class FastSingleCellMistSection extends SingleCellSection {
    private static transient /* synthetic */ IpChange $ipChange;
    private Context context;
    private JSONObject data;
    private FireEventAction.OnFireEventListener listener;
    private String name = "FastSingleCellMistSection";
    private MistTemplate template;
    /**
     * Last view that bound successfully; clearView releases and forgets it.
     */
    private SimpleMistView view = null;

    public FastSingleCellMistSection(Context context2, FireEventAction.OnFireEventListener listener2) {
        this.context = context2;
        this.listener = listener2;
    }

    /**
     * Nulls the field after clearing, so a second call does nothing.
     */
    public void clearView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54346")) {
            ipChange.ipc$dispatch("54346", new Object[]{this});
        } else if (this.view != null) {
            this.view.clear();
            this.view = null;
        }
    }

    public void setTemplate(MistTemplate template2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54420")) {
            ipChange.ipc$dispatch("54420", new Object[]{this, template2});
        } else {
            this.template = template2;
        }
    }

    public void setData(JSONObject data2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54405")) {
            ipChange.ipc$dispatch("54405", new Object[]{this, data2});
        } else {
            this.data = data2;
        }
    }

    @Override
    public boolean hasItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54377")) {
            return ((Boolean) ipChange.ipc$dispatch("54377", new Object[]{this})).booleanValue();
        } else if (this.template != null) {
            return true;
        } else {
            return false;
        }
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54359")) {
            return (Context) ipChange.ipc$dispatch("54359", new Object[]{this});
        }
        return this.context;
    }

    @Override
    public Section.Holder createViewHolder(ViewGroup parent) {
        return buildViewHolder(parent);
    }

    /**
     * A null template still gives a holder, after a level "2" report; binding that holder reports
     * level "3" and renders nothing. No factory is set on the view, so it uses SimpleMistView's
     * default factory.
     */
    public MistViewHolder buildViewHolder(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54399")) {
            return (MistViewHolder) ipChange.ipc$dispatch("54399", new Object[]{this, parent});
        }
        if (this.template == null) {
            LogUtil2.log(this.name, "mist onCreateViewHolder is null ");
            MistReporter.reportMistItemError("FastSingleCellMistSection", "FastSingleCellMistSection mistTemplate is null:", "2");
        }
        return new MistViewHolder(this.template, new SimpleMistView(parent.getContext()));
    }

    @Override
    public void bindViewHolder(Section.Holder holder) {
        bindViewHolder((MistViewHolder) holder);
    }

    /**
     * The template comes from the holder, captured when it was created, while the data is read
     * from the field at bind time; no sort_index is added. The listener is attached after
     * updateView so that it lands on the item just built or reused.
     */
    public void bindViewHolder(MistViewHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54426")) {
            ipChange.ipc$dispatch("54426", new Object[]{this, holder});
            return;
        }
        MistTemplate template2 = holder.cellVO;
        SimpleMistView mistView = (SimpleMistView) holder.getView();
        if (template2 == null || mistView == null) {
            LogUtil2.log(this.name, "updateViewHolder mist  misttemplate is null");
            MistReporter.reportMistItemError(this.name, "misttemplate is null", "3");
            return;
        }
        mistView.updateView(MistManager.createTemplateModel(template2), this.data);
        this.view = mistView;
        mistView.setFireEventListener(0, this.listener);
        LogUtil2.log(this.name, "FastSingleCellMistSection   addView success");
        AppMonitor.Alarm.commitSuccess("FastSingleCellMistSection", "mist_show");
        Logger.log("FastSingleCellMistSection", "mist error", 2, "mist  addView success");
    }
}
