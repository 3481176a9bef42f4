/*
 * Forwards the end of each popup stage (request, template fetch, render) to HomepagePopupMonitor,
 * passing true as the first flag where the batch loader passes false, along with the item's cache
 * key, tag, URL and id.
 */
package me.ele.pops2.homepop;

import me.ele.component.pops2.core.PopupItem;
import me.ele.component.pops2.popshow.StageTimer;
import me.ele.component.pops2.popshow.TrackingCallback;
import me.ele.pops2.monitor.HomepagePopupMonitor;

public class HomePopListener extends TrackingCallback {

    public HomePopListener() {
    }

    @Override
    public void onRequestEnd(boolean success, PopupItem item) {
        // The page field is pageName and pageCode joined with no separator, so name "home" and
        // code "01" are reported as "home01".
        HomepagePopupMonitor.reportRequestEnd(true, success, item.getCacheKey(), item.dialogTag,
                item.pageName + item.pageCode, item.pageUrl,item.pageId);
    }

    @Override
    public void onFetchTemplateEnd(boolean success, PopupItem item) {
        HomepagePopupMonitor.reportFetchTemplateEnd(true, success, item.getCacheKey(), item.dialogTag,
                item.pageName + item.pageCode, item.pageUrl, item.pageId);
    }

    @Override
    public void onRenderEnd(boolean success, PopupItem item) {
        HomepagePopupMonitor.reportRenderEnd(true, success, item.getCacheKey(), item.dialogTag,
                item.pageName + item.pageCode, item.pageUrl,item.pageId);
    }

    @Override
    public void onStageTimed(PopupItem item, StageTimer timer) {
        super.onStageTimed(item, timer);
    }
}
