// Stand-in for the APM SDK's page render milestones (com.taobao.monitor.impl.trace.standard.CustomPageRenderStandard).
package com.taobao.monitor.impl.trace.standard;

import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;

/** Writes a page's render milestones, as the page reports them, into the page's procedure. */
public class CustomPageRenderStandard implements IPage.PageRenderStandard {
    private final IPage page;

    public CustomPageRenderStandard(IPage page) {
        this.page = page;
    }

    private IProcedure procedure() {
        return ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
    }

    @Override
    public void onPageRenderStart(long timestamp) {
        procedure().stage("pageRenderStartTime", timestamp);
    }

    @Override
    public void onPageRenderPercent(float percent, long timestamp) {
        procedure().addProperty("renderPercent", percent);
    }

    @Override
    public void onPageVisible(long timestamp) {
        procedure().stage("displayedTime", timestamp);
    }

    @Override
    public void onPageInteractive(long timestamp) {
        procedure().stage("interactiveTime", timestamp);
    }

    @Override
    public void onPageLoadError(int status) {
        procedure().addProperty("loadError", status);
    }
}
