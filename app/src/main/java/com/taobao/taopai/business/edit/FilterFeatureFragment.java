/*
 * Hosts the editor's filter tab. If the host context implements the filter-change listener
 * interface, it is captured on attach. initFeature later hands it to a TPEditFilterController,
 * which is created once from the project's last filter index, the fragment's inflated LinearLayout
 * and the component's filter manager.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.edit.filter.TPEditFilterController;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.TPUTUtil;

import me.ele.R;

public class FilterFeatureFragment extends TPEditFeatureBaseFragment {
    private static transient IpChange $ipChange;

    private TPEditFilterController filterController;

    /**
     * Null when the host does not implement the listener interface; in that case the controller
     * receives null.
     */
    private TPEditFilterController.IFilterChangedListener listener;

    static {
        ReportUtil.addClassCallTime(1640612018);
    }

    @Override
    public void onAttach(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137457")) {

            change.ipc$dispatch("137457", new Object[]{this, context});

            return;

        }
        super.onAttach(context);
        // Captured on attach, before initFeature, which runs only once the view exists, so the
        // controller built there gets the listener.
        if (context instanceof TPEditFilterController.IFilterChangedListener) {
            this.listener = (TPEditFilterController.IFilterChangedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137460")) {

            return (View) change.ipc$dispatch("137460", new Object[]{this, inflater, container, savedInstanceState});

        }
        // The root of this layout is cast to LinearLayout here and again in initFeature, which
        // passes getView() to the controller.
        return (LinearLayout) inflater.inflate(R.layout.tp_edit_filter_fragment, container, false);
    }

    @Override
    void initFeature() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137444")) {

            change.ipc$dispatch("137444", new Object[]{this});

            return;

        }
        EditorComponent component = getComponent();
        // The controller is built only on the first call; later calls reuse it with the filter
        // index read at that time and only repeat trackExposure.
        if (filterController == null) {
            int lastFilterIndex = ProjectCompat.getEditorFilterIndex(component.getSessionClient().getProject());
            filterController = new TPEditFilterController(getActivity(), lastFilterIndex, null, (LinearLayout) getView(), component.getFilterManager());
            filterController.setIFilterChangedListener(listener);
        }
        filterController.trackExposure();
    }

    @Override
    void utTabVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137483")) {

            change.ipc$dispatch("137483", new Object[]{this});

            return;

        }
        TPUTUtil.filterEntryClick();
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137466")) {

            change.ipc$dispatch("137466", new Object[]{this});

            return;

        }
        super.onDestroy();
    }
}
