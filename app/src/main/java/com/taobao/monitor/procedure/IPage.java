package com.taobao.monitor.procedure;

import java.util.Map;

/**
 * A monitored page and the ways its owner reports to the monitor: its life cycle, its rendering,
 * the start of its load, and extra data.
 */
public interface IPage {

    IPage DEFAULT_PAGE = new DefaultPage();

    PageLifecycleCallback getPageLifecycleCallback();

    PageBeginStandard getPageBeginStandard();

    PageDataSetter getPageDataSetter();

    PageRenderStandard getPageRenderStandard();

    interface PageLifecycleCallback {
        void onPageCreate(String pageName, String pageUrl, Map<String, Object> params);

        void onPageAppear();

        void onPageDisappear();

        void onPageDestroy();
    }

    interface PageBeginStandard {
    }

    interface PageDataSetter {
        void addProperty(String key, Object value);

        void onStage(String name, long timestamp);
    }

    interface PageRenderStandard {
        void onPageRenderStart(long timestamp);

        void onPageRenderPercent(float percent, long timestamp);

        void onPageVisible(long timestamp);

        void onPageInteractive(long timestamp);

        void onPageLoadError(int status);
    }
}
