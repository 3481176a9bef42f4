/*
 * Prepares every card of a loaded page before display: for each card model it gets or creates the
 * renderer, pushes the model into it and then walks the child cards recursively. It runs as an
 * RxJava Consumer, so accept hands the page state straight to prepareCards. Container cards with
 * children may also create their view and become the context for their own subtree. Each card gets
 * a tracker nested under its parent's, and every tracker is flushed when its card is done.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.render.CardUpdater;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.utils.TraceUtil2;

public class CardProcessTask implements Consumer<PageStateModel> {
    private final PageContext2 context;

    public CardProcessTask(@Nullable PageContext2 context) {
        this.context = context;
    }

    @Override
    public void accept(PageStateModel scene) throws Exception {
        prepareCards(scene);
    }

    public void prepareCards(PageStateModel scene) throws Exception {
        TraceUtil2.logDebug("预创建卡片并绑定数据");
        scene.recordStage("卡片数据预处理耗时");
        // The per-card trackers hang under a "processCard" tracker, which itself is a child of the
        // tracker returned by getFetchResult.
        TrackerProvider.Tracker mainTracker = scene.getFetchResult();
        TrackerProvider.Tracker prepareTracker = context.getRenderState().createTracker("processCard", mainTracker);
        PageModel2 sceneData = scene.getPageInfo();
        // Templates are marked for loading only when the state came from cache and the page config
        // allows cache use.
        processCardList(context, scene.isFromCache() && scene.getListener().isUseCache(), scene, sceneData, sceneData.getAllCardModelList(), prepareTracker);
        prepareTracker.flush();
        scene.recordEvent("卡片数据预处理耗时");
        TraceUtil2.flushLogImmediate();
    }

    /**
     * Recursive; scene may be null, and every use of it is guarded. A container card that builds
     * its view makes its view's own context the root for its children, so nested containers each
     * get their own context.
     */
    public static void processCardList(PageContext2 rootContext, boolean useCache, PageStateModel scene, PageModel2 sceneData, List<CardModel> cards, TrackerProvider.Tracker mainTracker) {
        for (CardModel model : cards) {
            TraceUtil2.logDebug("ProcessCard#" + model.getId());
            TrackerProvider.Tracker tracker = rootContext.getRenderState().createTracker(model.getId(), mainTracker);
            try {
                String stage = "卡片数据预处理耗时, name = " + model.getId();
                if (scene != null) {
                    scene.recordStage(stage);
                }
                // The cache flag is set on every model, child models included, before its renderer
                // sees it.
                model.setNeedLoadTemplate(useCache);
                CardRenderer card = LMagexInitializer.getOrCreateCard(rootContext, model);
                card.performUpdateCardModel(model);
                List<CardModel> childCards;
                // A renderer that implements CardUpdater chooses the child models itself;
                // otherwise the children come from the model.
                if (card instanceof CardUpdater) {
                    CardUpdater modelUpdater = (CardUpdater) card;
                    childCards = modelUpdater.getChildCardModels();
                } else {
                    childCards = model.getChildCardList();
                }
                if (childCards != null && childCards.size() > 0) {
                    // Views are built only for a full load; any partial refresh list that is
                    // non-empty skips view creation and just recurses.
                    boolean needCreateView = scene == null || scene.getPartialRefreshItems() == null || scene.getPartialRefreshItems().isEmpty();
                    // When the root context has an owner, no view is created here and the children
                    // are processed in that same context.
                    if (needCreateView && rootContext.getOwner() == null) {
                        if (card instanceof ContainerCard) {
                            ContainerCard parentCard = (ContainerCard) card;
                            // The card's tracker is set as the model's current span before the
                            // view is created.
                            model.setCurrentSpan(tracker);
                            parentCard.performOnCreateView((ViewGroup) rootContext.getContentView());
                            // The cast assumes the root context is an LMagexController whenever a
                            // scene is given.
                            if (scene != null && !((LMagexController) rootContext).isUsableReady()) {
                                if (parentCard.getCardView() == null || ((LMagexView) parentCard.getCardView()).getLMagexContext() == null) {
                                    // This leaves the whole method, so sibling cards after this
                                    // one in the list are not processed. Their parent's finally
                                    // block still flushes its tracker.
                                    return;
                                }
                                if (!rootContext.isLoading()) {
                                    // Data is bound into the container's own context only while
                                    // the root context is not loading.
                                    BindCard bindCard = new BindCard(((LMagexView) parentCard.getCardView()).getLMagexContext());
                                    bindCard.bind(((LMagexView) parentCard.getCardView()).getLMagexContext(), scene, scene.getListener());
                                }
                            }
                            PageModel2 sceneData2 = model.getConvertedPageModel();
                            // Children are processed against the container view's context and the
                            // model's converted page model, not the parent's page data.
                            processCardList(((LMagexView) parentCard.getCardView()).getLMagexContext(), useCache, scene, sceneData2,
                                    childCards, tracker);
                        } else {
                            processCardList(rootContext, useCache, scene, sceneData, childCards, tracker);
                        }
                    } else {
                        processCardList(rootContext, useCache, scene, sceneData, childCards, tracker);
                    }
                }
                if (scene != null) {
                    scene.recordEvent(stage);
                }
            } finally {
                // Runs on normal completion, on the early return and on exceptions, so each card's
                // tracker and log are always flushed.
                tracker.flush();
                TraceUtil2.flushLogImmediate();
            }
        }
    }
}
