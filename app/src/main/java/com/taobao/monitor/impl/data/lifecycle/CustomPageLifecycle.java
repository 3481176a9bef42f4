/*
 * Writes a custom page's life cycle into the procedure that the global procedure manager keeps for
 * the page. Creation sets a start stage and the page's name, URL and extra properties. Appearing
 * and disappearing add timed stages, and destruction adds a final stage and then drops the
 * procedure from the manager. Each callback fetches the procedure again instead of holding it.
 */
package com.taobao.monitor.impl.data.lifecycle;

import android.os.SystemClock;

import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.procedure.IPage;

import java.util.Map;

/**
 * Records a custom page's life in its measured flow: created (with its name, URL and the given
 * properties), shown, hidden and destroyed, when the flow ends.
 */
public class CustomPageLifecycle implements IPage.PageLifecycleCallback {
    private final Page page;

    public CustomPageLifecycle(Page page) {
        this.page = page;
    }

    @Override
    public void onPageCreate(String pageName, String pageUrl, Map<String, Object> params) {
        // Uses the creation time the page already recorded when it is above 0; otherwise it takes
        // the current uptime.
        ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page)
                .stage("pageCreateTime", page.getPageOnCreateTime() > 0 ? page.getPageOnCreateTime() : SystemClock.uptimeMillis())
                .addProperty("pageName", pageName)
                .addProperty("pageUrl", pageUrl);
        if (params != null) {
            // Each extra entry goes in as its own property, so a key that matches "pageName" or
            // "pageUrl" follows the rules of the procedure's addProperty.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page).addProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void onPageAppear() {
        ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page).stage("pageAppearTime", SystemClock.uptimeMillis());
    }

    @Override
    public void onPageDisappear() {
        ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page).stage("pageDisappearTime", SystemClock.uptimeMillis());
    }

    @Override
    public void onPageDestroy() {
        ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page).stage("pageDestroyTime", SystemClock.uptimeMillis());
        // This runs after the destroy stage so that the stage is written while the manager still
        // returns this page's procedure.
        ProcedureGlobal.PROCEDURE_MANAGER.removeProcedure(page);
    }
}
