package me.ele.android.lmagex.callback3;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.MistRenderState;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;

/**
 * Implementers must provide every PageCallback method as well as these. Code holding only a
 * PageCallback reference reaches these hooks after a cast.
 */
public interface ExtendedPageCallback extends PageCallback {
    /**
     * Paired with onEndExecutePageEvent, which takes the same arguments.
     */
    public void onStartExecutePageEvent(PageContext2 pageContext, String event, Map<String, Object> params);

    public void onEndExecutePageEvent(PageContext2 pageContext, String event, Map<String, Object> params);

    public void onMistItemUpdated(PageContext2 pageContext, MistItem item);

    /**
     * The cost is a long, while onPageDuration reports a float.
     */
    public void onFirstRenderCost(PageContext2 context, long cost);

    public void onAllRequestsFinished(PageContext2 pageContext);

    public void onRequestTimeout(PageContext2 pageContext);

    public void onPreparePartialRequest(PageContext2 pageContext);

    /**
     * Error and failure are separate hooks with identical signatures, so an implementer handling
     * both must override each.
     */
    public void onRequestError(PageContext2 pageContext, Throwable ex);

    public void onRequestFailed(PageContext2 pageContext, Throwable ex);

    /**
     * Refresh error and failure hooks carry isPartial, unlike the request hooks above them.
     */
    public void onRefreshError(PageContext2 pageContext, Throwable error, boolean isPartial);


    public void onRefreshFailed(PageContext2 pageContext, Throwable error, boolean isPartial);

    public void onBeforeRequestData(PageContext2 context, MistRenderState state);


    public void onLoadTemplate(PageContext2 context, TemplateModel2 templateModel);


    public void onResourceLoaded(PageContext2 context, ResModel resModel);


    public void onRenderSuccess(final PageContext2 context, final MistRenderState state, DisplayNode displayNode, boolean isPartialRefresh);

    public void onPageModelCreated(PageContext2 context2, MistRenderState state, PageModel2 pageModel);

    public void onPageModelAssembled(PageContext2 context, MistRenderState state, PageModel2 pageModel);

    public void onTemplateLoaded(PageContext2 context, TemplateModel2 templateModel, boolean loaded, boolean isJsCard);

    /**
     * Both a cost and a size are reported in one call.
     */
    public void onLoadCost(PageContext2 context, long loadCost, int size);

    public void onPageModelUpdated(PageContext2 context2, MistRenderState state, PageModel2 pageModel, boolean isPartialRefresh);

    void onPageDuration(PageContext2 context2, float duration);

    public void onPageModelBound(PageContext2 context2, MistRenderState state, PageModel2 pageModel2);

    public void onRenderFinished(PageContext2 context2, PageModel2 pageModel, boolean isRenderSuccess, MistRenderState state);

    public void onPageModelRendered(PageContext2 context2, MistRenderState state, PageModel2 render);


}
