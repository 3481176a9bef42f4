/*
 * Broadcasts a Page's render milestones. Each public method mirrors one method of the nested
 * PageRenderStandard and calls it on every listener in the order they were added. Unlike
 * IPage.PageRenderStandard, these methods also carry the Page, so one listener can serve many
 * pages.
 */
package com.taobao.monitor.impl.trace;

import com.taobao.monitor.impl.processor.custom.Page;

/**
 * Hands the render stages of a page (start, percent drawn, visible, interactive, load error) to
 * its listeners.
 */
public class RenderDispatcher extends AbsDispatcher<RenderDispatcher.PageRenderStandard> {

    /**
     * Listeners receive milestones synchronously, one after another, on the thread that dispatches
     * them.
     */
    public interface PageRenderStandard {
        void onPageRenderStart(Page page, long time);

        void onPageRenderPercent(Page page, float percent, long time);

        void onPageVisible(Page page, long time);

        void onPageInteractive(Page page, long time);

        void onPageLoadError(Page page, int code);
    }

    public void onPageRenderStart(final Page page, final long time) {
        foreach(new ListenerCaller<PageRenderStandard>() {
            @Override
            public void callListener(PageRenderStandard listener) {
                listener.onPageRenderStart(page, time);
            }
        });
    }

    /**
     * The percent value is passed on as given; no range is enforced here.
     */
    public void onPageRenderPercent(final Page page, final float percent, final long time) {
        foreach(new ListenerCaller<PageRenderStandard>() {
            @Override
            public void callListener(PageRenderStandard listener) {
                listener.onPageRenderPercent(page, percent, time);
            }
        });
    }

    public void onPageVisible(final Page page, final long time) {
        foreach(new ListenerCaller<PageRenderStandard>() {
            @Override
            public void callListener(PageRenderStandard listener) {
                listener.onPageVisible(page, time);
            }
        });
    }

    public void onPageInteractive(final Page page, final long time) {
        foreach(new ListenerCaller<PageRenderStandard>() {
            @Override
            public void callListener(PageRenderStandard listener) {
                listener.onPageInteractive(page, time);
            }
        });
    }

    /**
     * This event carries a code but no time, matching the listener method it calls.
     */
    public void onPageLoadError(final Page page, final int code) {
        foreach(new ListenerCaller<PageRenderStandard>() {
            @Override
            public void callListener(PageRenderStandard listener) {
                listener.onPageLoadError(page, code);
            }
        });
    }
}
