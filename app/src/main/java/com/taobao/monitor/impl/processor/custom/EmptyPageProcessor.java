package com.taobao.monitor.impl.processor.custom;

/**
 * The processor of a page that is not measured: it takes the milestones and records nothing.
 */
public class EmptyPageProcessor extends BasePageProcessor {

    public EmptyPageProcessor(Page page) {
        super(page);
    }

    @Override
    public void onPageRenderStart(long timestamp) {
    }

    @Override
    public void onPageRenderPercent(float percent, long timestamp) {
    }

    @Override
    public void onPageVisible(long timestamp) {
    }

    @Override
    public void onPageInteractive(long timestamp) {
    }

    @Override
    public void onPageLoadError(int status) {
    }

    @Override
    public void addProperty(String key, Object value) {
    }

    @Override
    public void onStage(String name, long timestamp) {
    }
}
