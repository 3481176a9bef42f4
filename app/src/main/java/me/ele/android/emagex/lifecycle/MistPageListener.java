/*
 * Listens to Mist page lifecycle callbacks, and acts on only two kinds of event. After layout it
 * tags the page's tracking globals with the page type and, when there is one, the template's
 * publish id. On certain load or render failures it hides the page and posts it on the event bus,
 * but only if the page arguments ask for that. The failure callbacks share one helper, which reads
 * the page context held by the base lifecycle class, and every other callback has an empty body.
 */
package me.ele.android.emagex.lifecycle;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralrolia.android.ltracker.plugin.PageGlobal;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.context.PageContextHolder;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.ExtendedPageCallback;
import me.ele.android.lmagex.error.SetStateFilterException;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.MistRenderState;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.base.EventBusWrapper;

public class MistPageListener extends LmagexPageLifeCycle implements ExtendedPageCallback {
    /**
     * Argument key read both as a String and as a boolean, so callers may pass either form.
     */
    private static final String closePageKey = "closePageIfLoadFail";

    private void closePageOnLoadFailure() {
        Bundle bundle = this.getPageContext().getArguments();
        // Bundle returns null from getString when the stored value is a Boolean, and the default
        // from getBoolean when it is a String, so reading both covers either type. A String "true"
        // passes the first test and a boolean true passes the second, while any other value or an
        // absent key leaves the page alone.
        String closePageValue = bundle.getString(closePageKey);
        boolean closePageFlag = bundle.getBoolean(closePageKey, false);
        if (TextUtils.equals(closePageValue, "true") || closePageFlag) {
            // The page is hidden before the holder is posted, so subscribers receive a context
            // already marked invisible.
            this.getPageContext().setVisible(false);
            EventBusWrapper.getDefault().post(new PageContextHolder(this.getPageContext()));
        }
    }

    @Override
    public void onLayoutFinished(PageContext2 pageContext2, TemplateModel2 templateModel2, boolean local, boolean firstLoad) {
        // A non-empty publish id yields a map with the id, the page type and a release type, while
        // an empty or null id sets only the page type.
        if (!TextUtils.isEmpty(templateModel2.publishId)) {
            HashMap<String, String> newPageGlobal = new HashMap<String, String>();
            newPageGlobal.put("_ltracker_transformer3_publishid", templateModel2.publishId);
            newPageGlobal.put("_ltracker_page_type", "mist");
            if (!TextUtils.isEmpty(templateModel2.publishId)) {
                newPageGlobal.put("aplus_app_release_type", "grey");
            } else {
                newPageGlobal.put("aplus_app_release_type", "");
            }
            PageGlobal.inst.updatePageGlobalParams(pageContext2.getLifecycleOwner(), newPageGlobal);
        } else {
            PageGlobal.inst.updatePageGlobalParams(pageContext2.getLifecycleOwner(), Collections.singletonMap("_ltracker_page_type", "mist"));
        }
    }

    /**
     * Empty callbacks such as this one ignore their event, and only the layout and failure
     * callbacks do any work.
     */
    @Override
    public void onPageModelLoaded(PageContext2 pageContext, PageModel2 model, boolean local, MistRenderState mistRenderState) {
    }

    @Override
    public void onNodeChanged(PageContext2 pageContext, MistRenderState renderState) {

    }

    @Override
    public void onDisplayNodeUpdated(PageContext2 pageContext, MistRenderState renderState, DisplayNode node, boolean isLocal) {

    }

    @Override
    public void onNodeUnbound(PageContext2 pageContext, MistRenderState mistRenderState, PageModel2 model) {

    }

    @Override
    public void onNodeBound(PageContext2 pageContext, MistRenderState mistRenderState, PageModel2 model) {

    }

    @Override
    public void onNodeRendered(PageContext2 pageContext, MistRenderState mistRenderState, PageModel2 model) {

    }

    @Override
    public void onNodeRemoved(PageContext2 pageContext, MistRenderState mistRenderState, PageModel2 model) {

    }

    @Override
    public void onNodeBoundWithFlag(PageContext2 pageContext, MistRenderState mistRenderState, PageModel2 model, boolean isInTree) {

    }

    @Override
    public void onResourceLoaded(PageContext2 pageContext, ResModel resModel) {

    }

    @Override
    public void onPagePackageDownloadSuccess(PageContext2 pageContext, TemplateModel2 model) {

    }

    @Override
    public void onItemRendered(PageContext2 pageContext, MistItem item) {

    }

    @Override
    public void onPageReady(PageContext2 pageContext) {

    }

    /**
     * A plain load failure does nothing here, and only the retry variant may close the page.
     */
    @Override
    public void onLoadFailed(PageContext2 pageContext2, Throwable throwable) {

    }

    @Override
    public void onRenderFailed(PageContext2 pageContext2, Throwable throwable) {
        // A render failure always runs the close check, since this callback carries no exception
        // filter.
        closePageOnLoadFailure();
    }

    @Override
    public void onLoadProgress(PageContext2 pageContext2, long cost, int progress) {

    }

    @Override
    public void onScrollProgress(PageContext2 pageContext2, float progress) {

    }

    @Override
    public void onLoadDuration(PageContext2 pageContext2, long duration) {

    }

    @Override
    public void onPageVisible(PageContext2 pageContext2) {

    }

    @Override
    public void onPageHidden(PageContext2 pageContext2) {

    }

    @Override
    public void onLoadFailedWithRetry(PageContext2 pageContext2, Throwable throwable, boolean retry) {
        // The retry flag is not consulted, so the page may close whether or not a retry is
        // offered.
        closePageOnLoadFailure();
    }

    @Override
    public void onRenderFailedWithRetry(PageContext2 pageContext2, Throwable throwable, boolean retry) {
        // A SetStateFilterException returns early, so a filtered state update never closes the
        // page, and any other throwable falls through to the close check.
        if (throwable instanceof SetStateFilterException) {
            return;
        }
        closePageOnLoadFailure();
    }

    /**
     * Page event start and end hooks have empty bodies and do not affect page visibility.
     */
    @Override
    public void onEndExecutePageEvent(PageContext2 pageContext2, String eventName, Map<String, Object> params) {

    }

    @Override
    public void onStartExecutePageEvent(PageContext2 pageContext2, String eventName, Map<String, Object> params) {

    }
}
