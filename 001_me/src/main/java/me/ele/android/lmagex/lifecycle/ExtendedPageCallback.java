/*
 * Gives every page-monitoring callback from PageMonitor an empty body, on top of the lifecycle
 * defaults inherited from PageCallbackAdapter. A subclass can then override only the events it
 * needs. No method here stores state, reads an argument or calls another method. A call therefore
 * has no effect, and the order or number of calls does not matter at this level.
 */
package me.ele.android.lmagex.lifecycle;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.Map;

import me.ele.android.lmagex.PageHost;
import me.ele.android.lmagex.mist.MistState;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;

/**
 * The class is concrete, unlike its abstract parent, so it can be instantiated directly as a
 * listener that does nothing. Subclasses inherit empty bodies for every event they leave alone.
 */
public class ExtendedPageCallback extends PageCallbackAdapter implements PageMonitor {
    @Override
    public void onPageStart(PageHost pageHost) {

    }

    @Override
    public void onPageScrollProgress(PageHost pageHost, float progress) {

    }

    @Override
    public void onPageTimeElapsed(PageHost pageHost, long elapsedTimeInMs) {

    }

    @Override
    public void onPageTimeStepped(PageHost pageHost, long steppedTimeInMs, int step) {

    }

    @Override
    public void onMistItemBound(PageHost pageHost, MistItem mistItem) {

    }

    public void onDisplayNodeUpdated(PageHost pageHost, DisplayNode displayNode, boolean success) {

    }

    @Override
    public void onPageFailed(PageHost pageHost, Throwable error) {

    }

    /**
     * Both error and retrySuccess are ignored, so a failed retry and a successful one lead to the
     * same result here.
     */
    @Override
    public void onPageFailedWithRetry(PageHost pageHost, Throwable error, boolean retrySuccess) {

    }

    @Override
    public void onComponentAttached(PageHost pageHost, TemplateModel2 template) {

    }

    @Override
    public void onComponentStateChanged(PageHost pageHost, TemplateModel2 template, boolean success, boolean isRestored) {

    }

    public void onPageModelBound(PageHost pageHost, PageModel2 model) {

    }

    public void onPageModelRefreshed(PageHost pageHost, PageModel2 model, boolean success) {

    }

    @Override
    public void onPageModelRendered(PageHost pageHost, PageModel2 model, boolean success, MistState mistState) {

    }

    @Override
    public void onMistNodeBound(PageHost pageHost, MistState mistState) {

    }

    @Override
    public void onMistNodeRendered(PageHost pageHost, MistState mistState, DisplayNode displayNode, boolean success) {

    }

    @Override
    public void onMistNodeDataBound(PageHost pageHost, MistState mistState, PageModel2 model) {

    }

    @Override
    public void onMistNodeDataUpdated(PageHost pageHost, MistState mistState, PageModel2 model, boolean success) {

    }

    @Override
    public void onResourceLoaded(PageHost pageHost, ResModel resModel) {

    }

    @Override
    public void onPageEnd(PageHost pageHost) {

    }

    @Override
    public void onPageErrorHandled(PageHost pageHost, Throwable error) {

    }

    @Override
    public void onPageErrorRetried(PageHost pageHost, Throwable error, boolean retrySuccess) {

    }

    public void onPageModelUnbound(PageHost pageHost, PageModel2 model) {

    }

    @Override
    public void onMistNodeUnbound(PageHost pageHost, MistState mistState, PageModel2 model) {

    }

    @Override
    public void onPageDetached(PageHost pageHost) {

    }

    public void onPageModelDetached(PageHost pageHost, PageModel2 model) {

    }

    @Override
    public void onMistNodeDetached(PageHost pageHost, MistState mistState, PageModel2 model) {

    }

    @Override
    public void onMistNodeRecycled(PageHost pageHost, MistState mistState, PageModel2 model) {

    }

    /**
     * eventName and extras are never read, so a null or empty extras map has no effect in this
     * default.
     */
    @Override
    public void onEndExecutePageEvent(PageHost pageHost, String eventName, Map<String, Object> extras) {

    }

    /**
     * Like its end counterpart above, this hook does nothing. Overriding only one of the pair
     * gives no matching start or end notification in the subclass.
     */
    @Override
    public void onStartExecutePageEvent(PageHost pageHost, String eventName, Map<String, Object> extras) {

    }
}
