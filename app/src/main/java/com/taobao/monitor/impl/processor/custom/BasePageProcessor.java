package com.taobao.monitor.impl.processor.custom;

import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;

/**
 * Takes a page's render milestones and the properties and stages the page's code adds. Whether the page's load is measured at all is set by the
 * builder, the same for the page and its processor.
 */
public abstract class BasePageProcessor implements IPage.PageRenderStandard, IPage.PageBeginStandard, IPage.PageDataSetter {
    protected final Page page;
    protected boolean needPageLoadCalculate = true;

    protected BasePageProcessor(Page page) {
        this.page = page;
    }

    public void setNeedPageLoadCalculate(boolean needPageLoadCalculate) {
        this.needPageLoadCalculate = needPageLoadCalculate;
    }

    @Override
    public void addProperty(String key, Object value) {
        procedure().addProperty(key, value);
    }

    @Override
    public void onStage(String name, long timestamp) {
        procedure().stage(name, timestamp);
    }

    /**
     * The measured flow of the page.
     */
    protected IProcedure procedure() {
        return ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
    }
}
