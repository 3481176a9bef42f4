/*
 * Gives an empty body to each page-monitoring and lifecycle callback listed below by extending the
 * adapter and implementing PageMonitor, so a subclass overrides only the events it handles. No
 * method reads its arguments or keeps state, so the host may call them in any order, any number of
 * times, with no effect. The hooks cover page start and end, scroll progress, timing, failures and
 * retries, component, page-model and Mist-node binding, rendering, unbinding, detaching and
 * recycling, resource loads, and page-event execution.
 */
package me.ele.android.lmagex.lifecycle;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.MistState;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;

/**
 * Inherits the adapter's listener defaults, so one instance satisfies both the listener and the
 * monitor contracts with no further code.
 */
public class ExtendedPageCallback extends PageCallbackAdapter implements PageMonitor {
    @Override
    public void onPageStart(PageContext2 pageHost) {

    }

    /**
     * The progress value is ignored here; an override receives it on each scroll report.
     */
    @Override
    public void onPageScrollProgress(PageContext2 pageHost, float progress) {

    }

    @Override
    public void onPageTimeElapsed(PageContext2 pageHost, long elapsedTimeInMs) {

    }

    /**
     * Discards both the stepped time in milliseconds and the step number.
     */
    @Override
    public void onPageTimeStepped(PageContext2 pageHost, long steppedTimeInMs, int step) {

    }

    @Override
    public void onMistItemBound(PageContext2 pageHost, MistItem mistItem) {

    }

    public void onDisplayNodeUpdated(PageContext2 pageHost, DisplayNode displayNode, boolean success) {

    }

    @Override
    public void onPageFailed(PageContext2 pageHost, Throwable error) {

    }

    /**
     * The retrySuccess flag is dropped along with the error.
     */
    @Override
    public void onPageFailedWithRetry(PageContext2 pageHost, Throwable error, boolean retrySuccess) {

    }

    @Override
    public void onComponentAttached(PageContext2 pageHost, TemplateModel2 template) {

    }

    @Override
    public void onComponentStateChanged(PageContext2 pageHost, TemplateModel2 template, boolean success, boolean isRestored) {

    }

    public void onPageModelBound(PageContext2 pageHost, PageModel2 model) {

    }

    public void onPageModelRefreshed(PageContext2 pageHost, PageModel2 model, boolean success) {

    }

    @Override
    public void onPageModelRendered(PageContext2 pageHost, PageModel2 model, boolean success, MistState mistState) {

    }

    @Override
    public void onMistNodeBound(PageContext2 pageHost, MistState mistState) {

    }

    @Override
    public void onMistNodeRendered(PageContext2 pageHost, MistState mistState, DisplayNode displayNode, boolean success) {

    }

    @Override
    public void onMistNodeDataBound(PageContext2 pageHost, MistState mistState, PageModel2 model) {

    }

    @Override
    public void onMistNodeDataUpdated(PageContext2 pageHost, MistState mistState, PageModel2 model, boolean success) {

    }

    @Override
    public void onResourceLoaded(PageContext2 pageHost, ResModel resModel) {

    }

    @Override
    public void onPageEnd(PageContext2 pageHost) {

    }

    @Override
    public void onPageErrorHandled(PageContext2 pageHost, Throwable error) {

    }

    @Override
    public void onPageErrorRetried(PageContext2 pageHost, Throwable error, boolean retrySuccess) {

    }

    public void onPageModelUnbound(PageContext2 pageHost, PageModel2 model) {

    }

    @Override
    public void onMistNodeUnbound(PageContext2 pageHost, MistState mistState, PageModel2 model) {

    }

    @Override
    public void onPageDetached(PageContext2 pageHost) {

    }

    public void onPageModelDetached(PageContext2 pageHost, PageModel2 model) {

    }

    @Override
    public void onMistNodeDetached(PageContext2 pageHost, MistState mistState, PageModel2 model) {

    }

    @Override
    public void onMistNodeRecycled(PageContext2 pageHost, MistState mistState, PageModel2 model) {

    }

    /**
     * Neither the event name nor the extras map is read or changed, so null arguments do no harm
     * here, though an override must check for them.
     */
    @Override
    public void onEndExecutePageEvent(PageContext2 pageHost, String eventName, Map<String, Object> extras) {

    }

    @Override
    public void onStartExecutePageEvent(PageContext2 pageHost, String eventName, Map<String, Object> extras) {

    }
}
