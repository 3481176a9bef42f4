package com.taobao.monitor.impl.processor.custom;

/**
 * Records a page's render milestones in its measured flow; the load milestones (visible,
 * interactive) only when the page's load is measured.
 */
public class PageProcessor extends BasePageProcessor {

    public PageProcessor(Page page) {
        super(page);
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
        if (needPageLoadCalculate) {
            procedure().stage("displayedTime", timestamp);
        }
    }

    @Override
    public void onPageInteractive(long timestamp) {
        if (needPageLoadCalculate) {
            procedure().stage("interactiveTime", timestamp);
        }
    }

    @Override
    public void onPageLoadError(int status) {
        procedure().addProperty("loadError", status);
    }
}
