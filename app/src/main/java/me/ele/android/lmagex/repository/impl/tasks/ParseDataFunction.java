/*
 * Turns the raw API response held by a page state into a PageModel2 and stores it back on the same
 * state, as a map step in an RxJava chain. The request decides which configured action item
 * applies: a named custom route, the main request or the partial-refresh request. A routed item
 * without a protocol is parsed by the context's layout; otherwise the item's protocol name selects
 * a registered Transformer. Any failure surfaces as ParseErrorException, and the timing step,
 * tracker and trace are closed on both the success and failure paths.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.functions.Function;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.error.ParseErrorException;
import me.ele.android.lmagex.model.ActionConfig;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.process.Transformer;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class ParseDataFunction implements Function<PageStateModel, PageStateModel> {

    private final PageContext2 context;

    public ParseDataFunction(@Nullable PageContext2 context) {
        this.context = context;
    }

    @Override
    public PageStateModel apply(PageStateModel scene) throws Exception {
        TraceUtil2.logEvent( "ParseDataTask");

        TrackerFactory.Tracker perfCollector = scene.getResult();
        TrackerFactory.Tracker parseData = context.getRenderCallback().getTrackerOrDefault("parseData", perfCollector);
        try {
            MagexLogger.logStream(scene.getPageName(), scene.getPageType(), "start parse data");
            scene.recordStep("数据解析耗时");

            ApiResponse response = scene.getPageConfig();
            PageConfig config = scene.getPageListener();

            if (response == null) {
                throw new ParseErrorException("response is null on parsedata");
            }
            // Only the exact status string 200 passes. Null or any other code, such as 404, is
            // rejected with that code in the message.
            if (!TextUtils.equals(response.getStatusCode(), "200")) {
                throw new ParseErrorException("response statuscode is" + response.getStatusCode());
            }
            if (config == null) {
                throw new ParseErrorException("scene config is null on parsedata");
            }
            if (context == null) {
                throw new ParseErrorException("lmagex context is null on parsedata");
            }

            PageRequest request = scene.getRequest();

            ActionConfig requestConfig = config.getRequest();
            if (requestConfig == null) {
                throw new ParseErrorException("scene config request is null on parsedata");
            }

            // Selection order is route first, then main for full loads, then partial for partial
            // refreshes. A route missing from the customs map leaves null, which the check below
            // catches.
            ActionConfig.ActionItem requestModelItem = null;
            if (request.hasRoute()) {
                if (requestConfig.getCustoms() == null || request.getRoute() == null) {
                    throw new ParseErrorException("scene config custom request is null on parsedata");
                }
                requestModelItem = requestConfig.getCustoms().get(request.getRoute());
            } else if (!request.isPartialRefresh()) {
                requestModelItem = requestConfig.main;
            } else {
                requestModelItem = requestConfig.partial;
            }

            if (requestModelItem == null) {
                throw new ParseErrorException("scene config requestModelItem is null on parsedata");
            }

            PageModel2 pageData;
            // Only routed requests can use the layout parser. A non-routed item with an empty
            // protocol goes to the transformer lookup and fails there if nothing is registered
            // under that name.
            if (request.hasRoute() && TextUtils.isEmpty(requestModelItem.getProtocol())) {

                if (context.getLayout() == null) {
                    throw new ParseErrorException("lmagex lifecycle is null on parsedata");
                }

                pageData = context.getLayout().parsePageModel(scene, response.getData());
            } else {

                String strategy = requestModelItem.getProtocol();

                Transformer transformer = LMagexInitializer.getTransformer(strategy);
                if (transformer == null)
                    throw new ParseErrorException("dataprotocol is null on parsedata, protocol type is " + strategy);

                pageData = transformer.transform(context, scene, response.getData());
            }

            if (pageData == null) {
                throw new ParseErrorException("Parsed PageModel is null");
            }

            // The parsed model keeps the raw response, the refresh items of a partial refresh and
            // whether the data was cached, so later stages can read them from the page data.
            pageData.setResponse(response);
            pageData.setRefreshItems(scene.getComponents());
            pageData.setCache(scene.isCached());

            scene.setPageData(pageData);

            scene.recordStage("数据解析耗时");
        } catch (Throwable e) {
            // Closes the timing step on failure too. Errors other than ParseErrorException are
            // then wrapped, so callers see a single exception type with the cause kept.
            scene.recordStage("数据解析耗时");
            if (e instanceof ParseErrorException) {
                throw e;
            } else {
                throw new ParseErrorException(e);
            }
        } finally {
            // Runs on both success and failure, so the tracker is always ended and the
            // end-of-parse log always written.
            parseData.end();
            MagexLogger.logStream(scene.getPageName(), scene.getPageType(), "end parse data");
            TraceUtil2.flushNow();
        }
        return scene;
    }

}
