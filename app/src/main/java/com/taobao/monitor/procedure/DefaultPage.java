/*
 * Acts as a null-object page: it implements the page interface and all four reporting interfaces,
 * and each getter returns this same object. Callers can report through any role without null
 * checks, and every call does nothing.
 */
package com.taobao.monitor.procedure;

import java.util.Map;

/**
 * The page used where custom page monitoring is off: everything reported to it is dropped.
 */
public class DefaultPage implements IPage, IPage.PageLifecycleCallback, IPage.PageBeginStandard,
        IPage.PageDataSetter, IPage.PageRenderStandard {

    /**
     * Returning this from each getter lets one DefaultPage instance serve all four roles.
     */
    @Override
    public PageLifecycleCallback getPageLifecycleCallback() {
        return this;
    }

    @Override
    public PageBeginStandard getPageBeginStandard() {
        return this;
    }

    @Override
    public PageDataSetter getPageDataSetter() {
        return this;
    }

    @Override
    public PageRenderStandard getPageRenderStandard() {
        return this;
    }

    @Override
    public void onPageCreate(String pageName, String pageUrl, Map<String, Object> params) {
    }

    @Override
    public void onPageAppear() {
    }

    @Override
    public void onPageDisappear() {
    }

    @Override
    public void onPageDestroy() {
    }

    @Override
    public void addProperty(String key, Object value) {
    }

    @Override
    public void onStage(String name, long timestamp) {
    }

    /**
     * Render milestones are dropped and no procedure is touched, unlike PageProcessor, which
     * writes them as stages.
     */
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
}
