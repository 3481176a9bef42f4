/*
 * Single-cell counterpart of the list adapter: it holds one MistTemplate and one JSON data object,
 * set from outside, and renders them in one SimpleMistView. hasContent is true only once a
 * template has been set. The template is captured when the holder is created and the data is read
 * when it is bound, so each setter has to run before the step that uses it. The last bound view is
 * kept so that clearView can clear it.
 */
package me.ele.orderlist.magex;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.Logger2;
import me.ele.component.magex.agent.MistCellHolder;
import me.ele.component.mist.MistErrorReporter;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.LogFacade;

public class FastSingleCellMistSection extends SingleCellSection {

    /**
     * Holds the last successfully bound view; it is null before the first bind and again after
     * clearView.
     */
    private SimpleMistView currentView = null;
    private Context context;
    private FireEventAction.OnFireEventListener fireListener;

    private MistTemplate mistTemplate;
    private JSONObject data;

    private static final String TAG = "FastSingleCellMistSection";

    static {
        ReportUtil.addClassCallTime(-1372033330);
    }

    @Override
    public CellAdapter.CellViewHolder createViewHolder(ViewGroup parent) {
        return createMistViewHolder(parent);
    }

    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder viewHolder) {
        bindViewHolder((MistCellHolder) viewHolder);
    }

    public FastSingleCellMistSection(Context context, FireEventAction.OnFireEventListener listener) {
        this.context = context;
        this.fireListener = listener;
    }

    public void clearView() {
        if (currentView != null) {
            currentView.clear();
            currentView = null;
        }
    }

    public void setMistTemplate(MistTemplate mistTemplate) {
        this.mistTemplate = mistTemplate;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public boolean hasContent() {
        return mistTemplate != null;
    }

    public Context getSectionContext() {
        return context;
    }

    public MistCellHolder createMistViewHolder(ViewGroup parent) {
        // Captured at creation, so a later setMistTemplate does not change a holder that already
        // exists.
        MistTemplate mistTemplate = this.mistTemplate;
        // A null template still produces a holder; bindViewHolder then reports the failure and
        // returns without rendering.
        if (this.mistTemplate == null) {
            Logger2.a(TAG, "mist onCreateViewHolder is null ");
            MistErrorReporter.reportFailure(TAG, "FastSingleCellMistSection mistTemplate is null:", "2");
        }
        SimpleMistView mistView = new SimpleMistView(parent.getContext());
        return new MistCellHolder(mistTemplate, mistView);
    }

    public void bindViewHolder(MistCellHolder viewHolder) {

        MistTemplate mistTemplate = viewHolder.cellModel;
        SimpleMistView mistView = (SimpleMistView) viewHolder.getView();
        if (mistTemplate == null || mistView == null) {
            Logger2.a(TAG, "updateViewHolder mist " + " misttemplate is null");
            MistErrorReporter.reportFailure(TAG, "misttemplate is null", "3");
            return;
        }
        // Data is read at bind time and passed as is, including null if setData was never called.
        mistView.updateView(MistManager.toTemplateModel(mistTemplate), data);

        this.currentView = mistView;

        // Uses event index 0 because this section holds only one cell.
        mistView.setFireEventListener(0, fireListener);
        Logger2.a(TAG, "FastSingleCellMistSection " + "  addView success");
        AppMonitor.Alarm.commitSuccess(TAG, "mist_show");
        LogFacade.logLong(TAG, "mist error", 2, "mist " + " addView success");
    }

}
