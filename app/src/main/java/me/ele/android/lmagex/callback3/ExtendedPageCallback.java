/*
 * Declares the extra page notifications a page callback receives, covering page events, item and
 * node rendering, load and render failures, resource loading, layout and progress. The interface
 * extends PageCallback and has no default methods, so a class implementing it must implement every
 * method from both interfaces. Most methods take the PageContext2 as their first argument, so one
 * implementation can serve several pages and tell them apart by that context.
 */
package me.ele.android.lmagex.callback3;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.MistRenderState;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;

public interface ExtendedPageCallback extends PageCallback {
    /**
     * Pairs with onEndExecutePageEvent, which takes the same three arguments, so an implementation
     * can match the start and end of one page event by its name and params.
     */
    public void onStartExecutePageEvent(PageContext2 pageContext, String event, Map<String, Object> params);

    public void onEndExecutePageEvent(PageContext2 pageContext, String event, Map<String, Object> params);

    /**
     * Receives a single MistItem with its context, while the onNode methods below receive a
     * MistRenderState and a PageModel2.
     */
    public void onItemRendered(PageContext2 pageContext, MistItem item);

    /**
     * The cost is a long, while onScrollProgress reports a float.
     */
    public void onLoadDuration(PageContext2 context, long cost);

    public void onPageReady(PageContext2 pageContext);

    /**
     * onPageHidden and onPageVisible carry only the context, so an implementation that needs to
     * know which state the page is in must track it itself.
     */
    public void onPageHidden(PageContext2 pageContext);

    public void onPageVisible(PageContext2 pageContext);

    public void onRenderFailed(PageContext2 pageContext, Throwable ex);

    public void onLoadFailed(PageContext2 pageContext, Throwable ex);

    /**
     * The retry hooks carry a flag, unlike the two failure hooks above them.
     */
    public void onLoadFailedWithRetry(PageContext2 pageContext, Throwable error, boolean isPartial);


    public void onRenderFailedWithRetry(PageContext2 pageContext, Throwable error, boolean isPartial);

    public void onNodeChanged(PageContext2 context, MistRenderState state);


    public void onPagePackageDownloadSuccess(PageContext2 context, TemplateModel2 templateModel);


    public void onResourceLoaded(PageContext2 context, ResModel resModel);


    /**
     * Marking interface parameters final has no effect on implementations, which may declare them
     * with or without final.
     */
    public void onDisplayNodeUpdated(final PageContext2 context, final MistRenderState state, DisplayNode displayNode, boolean isPartialRefresh);

    public void onNodeRemoved(PageContext2 context2, MistRenderState state, PageModel2 pageModel);

    public void onNodeUnbound(PageContext2 context, MistRenderState state, PageModel2 pageModel);

    public void onLayoutFinished(PageContext2 context, TemplateModel2 templateModel, boolean loaded, boolean isJsCard);

    public void onLoadProgress(PageContext2 context, long loadCost, int size);

    /**
     * Takes the same arguments as onNodeBound plus the isPartialRefresh flag; implementations must
     * provide both methods.
     */
    public void onNodeBoundWithFlag(PageContext2 context2, MistRenderState state, PageModel2 pageModel, boolean isPartialRefresh);

    /**
     * Has no public modifier, but interface methods are implicitly public, so it is as visible as
     * the others.
     */
    void onScrollProgress(PageContext2 context2, float duration);

    public void onNodeBound(PageContext2 context2, MistRenderState state, PageModel2 pageModel2);

    public void onPageModelLoaded(PageContext2 context2, PageModel2 pageModel, boolean isRenderSuccess, MistRenderState state);

    public void onNodeRendered(PageContext2 context2, MistRenderState state, PageModel2 render);


}
