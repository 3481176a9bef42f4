/*
 * Shows a list of Mist template items as cells in a section. Callers supply the item list and a
 * map of templates keyed by template id, and the host then asks for the count, each position's
 * type (its template id), a view holder per type and a bind per position. createViewHolder pairs
 * the template found for the type with a new SimpleMistView. Binding stamps the position into the
 * item's JSON and renders it into that view. Every view that binds is kept in a set so that
 * clearViews can release them together with the data and templates.
 */
package me.ele.component.magex.agent2;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.agent.core.cell.Section;
import me.ele.base.LogUtil2;
import me.ele.base.log.LogUtil;
import me.ele.component.magex.agent.MistViewHolder;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistReporter;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.Logger;

public class FastMistSection implements Section {
    /**
     * Each method first asks AndroidInstantRuntime whether its string id is supported; if so, the
     * call and its arguments go to ipc$dispatch, that result is returned, and the body below is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private Context context;
    private List<TemplateContext2> dataList;
    /**
     * Starts null and is handed to every SimpleMistView built here; SimpleMistView.setFactory
     * treats null as its default factory.
     */
    private SimpleMistView.MistFactory factory;
    private FireEventAction.OnFireEventListener listener;
    private String sectionName = "FastMistSection";
    /**
     * Keyed by item type, which getItemKey gives as the item's template id; buildViewHolder
     * resolves holders through this map.
     */
    private Map<String, MistTemplatePO> templates;
    /**
     * Views that finished a bind, kept so clearViews can release their MistItems; as a set,
     * rebinding the same view does not add it twice.
     */
    private Set<SimpleMistView> views;

    public FastMistSection(Context context2, FireEventAction.OnFireEventListener listener2) {
        this.context = context2;
        this.factory = (SimpleMistView.MistFactory) null;
        this.listener = listener2;
        this.dataList = new ArrayList();
        this.templates = new HashMap();
        this.views = new HashSet();
    }

    /**
     * Copies the elements into the section's own list, so later changes to the caller's list have
     * no effect here; the argument must be non-null because its size is logged first.
     */
    public FastMistSection setDataList(List<TemplateContext2> dataList2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54477")) {
            return (FastMistSection) ipChange.ipc$dispatch("54477", new Object[]{this, dataList2});
        }
        LogUtil.debug("MistAgent", "Set dataList " + dataList2.size());
        this.dataList.clear();
        this.dataList.addAll(dataList2);
        return this;
    }

    /**
     * Replaces the whole map with a copy of the given entries; types missing from it get holders
     * with no template.
     */
    public FastMistSection setTemplates(Map<String, MistTemplatePO> templates2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54489")) {
            return (FastMistSection) ipChange.ipc$dispatch("54489", new Object[]{this, templates2});
        }
        this.templates.clear();
        this.templates.putAll(templates2);
        return this;
    }

    public void setFactory(SimpleMistView.MistFactory factory2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54463")) {
            ipChange.ipc$dispatch("54463", new Object[]{this, factory2});
        } else {
            this.factory = factory2;
        }
    }

    /**
     * Each tracked view drops its child views and hands its MistItem back to its factory; the data
     * and templates are then emptied too, so getCount2 returns 0 until new data is set.
     */
    public void clearViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54350")) {
            ipChange.ipc$dispatch("54350", new Object[]{this});
            return;
        }
        for (SimpleMistView v : this.views) {
            if (v != null) {
                v.clear();
            }
        }
        this.views.clear();
        this.dataList.clear();
        this.templates.clear();
    }

    @Override // me.ele.android.agent.core.cell.Section
    public int getCount2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54381")) {
            return ((Integer) ipChange.ipc$dispatch("54381", new Object[]{this})).intValue();
        } else if (this.dataList != null) {
            return this.dataList.size();
        } else {
            return 0;
        }
    }

    @Override // me.ele.android.agent.core.cell.Section
    public String getItemType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54409")) {
            return (String) ipChange.ipc$dispatch("54409", new Object[]{this, Integer.valueOf(position)});
        }
        // The type is the template id, so positions that share a template share holders of the
        // same type; an out-of-range position yields null.
        return getItemKey(position);
    }

    /**
     * Returns null for a negative position, a position at or past the list size, or a null entry,
     * and logs the position in each of those cases.
     */
    private TemplateContext2 getItem(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54358")) {
            return (TemplateContext2) ipChange.ipc$dispatch("54358", new Object[]{this, Integer.valueOf(position)});
        }
        TemplateContext2 item = null;
        if (!(this.dataList == null || position < 0 || position >= this.dataList.size())) {
            item = this.dataList.get(position);
        }
        if (item != null) {
            return item;
        }
        LogUtil.debug("FastMistSection", "Can not find type for position " + position);
        return null;
    }

    /**
     * Reads the "code" field of the item's JSON data; used only in log and error messages, and
     * null when the item or its data is missing.
     */
    private String getItemCode(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54418")) {
            return (String) ipChange.ipc$dispatch("54418", new Object[]{this, Integer.valueOf(position)});
        }
        TemplateContext2 item = getItem(position);
        return (item == null || item.getData() == null) ? null : item.getData().getString("code");
    }

    @Override // me.ele.android.agent.core.cell.Section
    public String getItemKey(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54391")) {
            return (String) ipChange.ipc$dispatch("54391", new Object[]{this, Integer.valueOf(position)});
        }
        TemplateContext2 item = getItem(position);
        if (item != null) {
            return item.getTemplateId();
        }
        return null;
    }

    @Override // me.ele.android.agent.core.cell.Section
    public Section.Holder createViewHolder(String type, ViewGroup parent) {
        return buildViewHolder(type, parent);
    }

    /**
     * If the type has no template, for example a type "x" absent from templates, an error with
     * level "2" is reported and the holder still gets a null template, so its later bind reports
     * "3" and draws nothing. The factory is set before any updateView because the view uses it to
     * create its item.
     */
    public MistViewHolder buildViewHolder(String type, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54452")) {
            return (MistViewHolder) ipChange.ipc$dispatch("54452", new Object[]{this, type, parent});
        }
        MistTemplate t = null;
        MistTemplatePO mistTemplatePo = this.templates.get(type);
        if (mistTemplatePo == null) {
            LogUtil2.log(this.sectionName, "mist onCreateViewHolder type: " + type);
            MistReporter.reportMistItemError("FastMistSection", "mistTemplate is null type:" + type, "2");
        } else {
            t = mistTemplatePo.toMistTemplate();
        }
        SimpleMistView mistView = new SimpleMistView(parent.getContext());
        mistView.setFactory(this.factory);
        return new MistViewHolder(t, mistView);
    }

    @Override // me.ele.android.agent.core.cell.Section
    public void bindViewHolder(Section.Holder holder, int position) {
        bindViewHolder((MistViewHolder) holder, position);
    }

    /**
     * Binding stops early, with a level "3" report, when the position has no item or the holder
     * has no template or view.
     */
    public void bindViewHolder(MistViewHolder holder, int localPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54516")) {
            ipChange.ipc$dispatch("54516", new Object[]{this, holder, Integer.valueOf(localPosition)});
            return;
        }
        TemplateContext2 context = getItem(localPosition);
        if (context == null) {
            LogUtil2.log(this.sectionName, "updateViewHolder mist " + getItemCode(localPosition) + " data is null");
            MistReporter.reportMistItemError(getItemCode(localPosition), "data is null", "3");
            return;
        }
        JSONObject data = context.getData();
        // Writes the position into the item's own JSON object before rendering, so the template
        // can read it; the stored data is changed in place.
        addSortIndex(data, localPosition);
        MistTemplate template = holder.cellVO;
        SimpleMistView mistView = (SimpleMistView) holder.getView();
        if (template == null || mistView == null) {
            LogUtil2.log(this.sectionName, "updateViewHolder mist " + getItemCode(localPosition) + " misttemplate is null");
            MistReporter.reportMistItemError(getItemCode(localPosition), "misttemplate is null", "3");
            return;
        }
        // updateView either reuses the view's current item or builds a new one. The listener is
        // attached only after that, because setFireEventListener writes into the item and does
        // nothing while the item is missing.
        mistView.updateView(MistManager.createTemplateModel(template), data);
        // Recorded so clearViews can later release this view's item.
        this.views.add(mistView);
        mistView.setFireEventListener(localPosition, this.listener);
        LogUtil2.log(this.sectionName, "FastMistSection " + getItemCode(localPosition) + " addView success");
        AppMonitor.Alarm.commitSuccess("FastMistSection", "mist_show");
        Logger.log("FastMistSection", "mist error", 2, "mist " + getItemCode(localPosition) + " addView success");
    }

    /**
     * Null data is skipped. For example, position 3 sets data.sort_index to 3.
     */
    protected void addSortIndex(JSONObject data, int localPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54497")) {
            ipChange.ipc$dispatch("54497", new Object[]{this, data, Integer.valueOf(localPosition)});
        } else if (data != null) {
            data.put("sort_index", Integer.valueOf(localPosition));
        }
    }
}
