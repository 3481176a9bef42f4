/*
 * Adapts a list of TemplateData items to CellAdapter, rendering each item in its own
 * SimpleMistView. Callers fill the data list and the template map (keyed by template id) before
 * cells are created. getCellType returns an item's template id, createMistViewHolder uses that
 * type to look up the template, and bindViewHolder pushes the item's fields, plus a sort_index,
 * into the view. Each bound view is kept in a set so that clearMistItems can clear the views and
 * reset all state. A factory set through setCreateFactory reaches only views created after the
 * call.
 */
package me.ele.orderlist.magex;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.base.Logger2;
import me.ele.component.magex.agent.MistCellHolder;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.MistErrorReporter;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.LogFacade;
import me.ele.orderlist.util.LogUtils2;

public class FastMistSection implements CellAdapter {

    private static final String TAG = "FastMistSection";
    private Context context;
    private SimpleMistView.MistFactory createFactory;
    private FireEventAction.OnFireEventListener fireEventListener;
    private List<TemplateData> dataList;

    /**
     * Keyed by cell type, which is the item's template id, because createMistViewHolder looks
     * templates up by the type string.
     */
    private Map<String, MistTemplatePO> templateMap;

    /**
     * Holds only views whose update succeeded; a set, so a view that is bound again is stored
     * once.
     */
    private Set<SimpleMistView> mistViews;
    private static final boolean debugEnabled = true;

    static {
        ReportUtil.addClassCallTime(207948536);
        ReportUtil.addClassCallTime(-169066933);
    }

    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder viewHolder, int position) {
        // The cast holds because createViewHolder10 always returns a MistCellHolder; a holder of
        // any other type would throw ClassCastException.
        bindViewHolder((MistCellHolder) viewHolder, position);
    }

    @Override
    @NonNull
    public CellAdapter.CellViewHolder createViewHolder10(String type, ViewGroup parent) {
        return createMistViewHolder(type, parent);
    }

    public FastMistSection(Context context, FireEventAction.OnFireEventListener fireEventListener) {
        logSection("---[FastMistSection]-------------------------------------------------------------------");
        this.context = context;
        // Stays null until setCreateFactory is called, so views created before that get a null
        // factory.
        this.createFactory = null;
        this.fireEventListener = fireEventListener;
        dataList = new ArrayList<>();
        templateMap = new HashMap<>();
        mistViews = new HashSet<>();
    }

    /**
     * Copies the entries into the existing list, so later changes to the caller's list do not
     * reach the adapter; a null argument throws NullPointerException in the log line.
     */
    public FastMistSection setDataList(List<TemplateData> templateModels) {
        logSection("---[setDataList]-----------------------------------------------------------------------");
        Log.d("MistAgent", "Set dataList " + templateModels.size());
        this.dataList.clear();
        this.dataList.addAll(templateModels);
        return this;
    }

    public FastMistSection setTemplateMap(Map<String, MistTemplatePO> templatePOMap) {
        logSection("---[setTemplatePOMap]------------------------------------------------------------------");
        logDebug("---[setTemplatePOMap]---templatePOMap---" + templatePOMap);
        this.templateMap.clear();
        this.templateMap.putAll(templatePOMap);
        return this;
    }

    public void setCreateFactory(SimpleMistView.MistFactory createFactory) {
        logSection("---[setCreateFactory]------------------------------------------------------------------");
        this.createFactory = createFactory;
    }

    /**
     * Clears each bound view before dropping it, then empties the data and templates, so getCount2
     * returns 0 afterwards.
     */
    public void clearMistItems() {
        logSection("---[clearMistItems]--------------------------------------------------------------------");
        for (SimpleMistView view: mistViews) {
            if (view != null) {
                view.clear();
            }
        }
        mistViews.clear();
        dataList.clear();
        templateMap.clear();
    }

    @Override
    public int getCount2() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public String getCellType(int position) {
        // Positions that share a template id share a cell type, so their holders are built from
        // the same template.
        return getCellId(position);
    }

    /**
     * Returns null both for an index outside the list (for example position 3 in a 3-item list)
     * and for a null entry, and logs either case.
     */
    private TemplateData findItem(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            TemplateData templateData = dataList.get(position);
            if (templateData != null) {
                return templateData;
            }
        }
        Log.d(TAG, "Can not find type for position " + position);
        return null;
    }

    private String getItemCodeAt(int position) {
        TemplateData templateData = findItem(position);
        String code = null;
        if (templateData != null && templateData.getFields() != null) {
            // The "code" field is used only to label log and failure messages.
            code = templateData.getFields().getString("code");
        }
        return code;
    }

    @Override
    public String getCellId(int position) {
        TemplateData templateData = findItem(position);
        if (templateData != null) {
            return templateData.getTemplateId();
        } else {
            return null;
        }
    }

    @NonNull
    public MistCellHolder createMistViewHolder(String type, ViewGroup parent) {
        logSection("---[onCreateViewHolder]----------------------------------------------------------------");
        MistTemplate mistTemplate = null;
        // A missing template is reported, but a holder is still returned with a null template;
        // bindViewHolder then reports the failure again and skips rendering.
        MistTemplatePO mistTemplatePO = templateMap.get(type);
        if (mistTemplatePO == null) {
            Logger2.a(TAG, "mist onCreateViewHolder type: " + type);
            MistErrorReporter.reportFailure(TAG, "mistTemplate is null type:" + type, "2");
        } else {
            mistTemplate = mistTemplatePO.toMistTemplate();
        }
        // The view takes the parent's context, not the context passed to the constructor.
        SimpleMistView mistView = new SimpleMistView(parent.getContext());

        mistView.setFactory(createFactory);

        logDebug("---[onCreateViewHolder]---mistTemplate---" + mistTemplate);
        return new MistCellHolder(mistTemplate, mistView);
    }

    public void bindViewHolder(MistCellHolder viewHolder, int position) {
        logSection("---[updateViewHolder]------------------------------------------------------------------");
        logDebug("---[updateViewHolder]---viewHolder.mistTemplate---" + viewHolder.cellModel);

        TemplateData templateData = findItem(position);
        if (templateData == null) {
            Logger2.a(TAG, "updateViewHolder mist " + getItemCodeAt(position) + " data is null");
            MistErrorReporter.reportFailure(getItemCodeAt(position), "data is null", "3");
            return;
        }
        JSONObject jsonData = templateData.getFields();
        // Writes into the item's own fields object, so the index stays in dataList; the item at
        // position 2 carries sort_index 2.
        addSortIndex(jsonData, position);

        MistTemplate mistTemplate = viewHolder.cellModel;
        SimpleMistView mistView = (SimpleMistView) viewHolder.getView();
        if (mistTemplate == null || mistView == null) {
            Logger2.a(TAG, "updateViewHolder mist " + getItemCodeAt(position) + " misttemplate is null");
            MistErrorReporter.reportFailure(getItemCodeAt(position), "misttemplate is null", "3");
            return;
        }
        mistView.updateView(MistManager.toTemplateModel(mistTemplate), jsonData);
        // Reached only after a successful update, so the set never holds views that failed to
        // bind.
        mistViews.add(mistView);

        // The position goes with the listener so that fired events can be tied to the item.
        mistView.setFireEventListener(position, fireEventListener);
        Logger2.a(TAG, "FastMistSection " + getItemCodeAt(position) + " addView success");
        AppMonitor.Alarm.commitSuccess(TAG, "mist_show");
        LogFacade.logLong(TAG, "mist error", 2, "mist " + getItemCodeAt(position) + " addView success");
    }

    protected void addSortIndex(JSONObject fieldObject, int position) {
        if (fieldObject != null) {
            // Overwrites any sort_index already in the fields; a null fields object is skipped.
            fieldObject.put("sort_index", position);
        }
    }

    /**
     * The empty line before the message separates each section in the log.
     */
    private static void logSection(@NonNull String msg) {
        logDebug("");
        logDebug(msg);
    }

    private static void logDebug(@NonNull String msg) {
        LogUtils2.info(TAG, msg);
    }
}
