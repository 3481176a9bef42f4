/*
 * Walks a parsed page's card tree, updating each card's render with its model and binding nested
 * cards depth-first. bindCards is the RxJava consumer entry: it opens a timing tracker, decides
 * whether templates come from cache, and hands the page's full card list to the recursive
 * bindCardList. On a full load outside an owner page, container cards get their view created early
 * and may pre-create child views. Their children are then bound in the container view's own
 * context and converted page model. Each card's tracker span is ended and the trace flushed even
 * if binding that card throws.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.utils.TraceUtil2;

public class CardBindTask implements Consumer<PageStateModel> {

    private final PageContext2 context;

    public CardBindTask(@Nullable PageContext2 context) {
        this.context = context;
    }

    @Override
    public void accept(PageStateModel scene) throws Exception {
        bindCards(scene);
    }

    public void bindCards(PageStateModel scene) throws Exception {
        TraceUtil2.logEvent( "预创建卡片并绑定数据");
        scene.recordStep("卡片数据预处理耗时");

        TrackerFactory.Tracker perf = scene.getResult();
        // Per-task tracker named processCard. The render callback returns the scene's result
        // tracker instead when it has none by that name, so end() below closes whichever one was
        // chosen.
        TrackerFactory.Tracker processCard = context.getRenderCallback().getTrackerOrDefault("processCard", perf);

        PageModel2 page = scene.getPageData();

        // Templates load from cache only when the data itself came from cache and the page config
        // allows cache use. For example, fresh network data gives false even with caching enabled.
        boolean useTemplateCache = scene.isCached() && scene.getPageListener().isUseCache();

        bindCardList(context, useTemplateCache, scene, page, page.getAllCardModelList(), processCard);

        processCard.end();

        scene.recordStage("卡片数据预处理耗时");
        TraceUtil2.flushNow();
    }

    /**
     * scene may be null: every use of it is guarded, and a null scene also counts as a full load,
     * which enables the container branch. perf is the parent tracker that each card's span falls
     * back to.
     */
    public static void bindCardList(PageContext2 context, boolean useTemplateCache,  PageStateModel scene, PageModel2 page, List<CardModel> cardModelList, TrackerFactory.Tracker perf) {
        for (CardModel card : cardModelList) {
            TraceUtil2.logEvent( "ProcessCard#" + card.getId());
            // The span is keyed by card id and falls back to the parent's tracker, so the
            // recursion builds a tracker tree that mirrors the card tree.
            TrackerFactory.Tracker cardSpan = context.getRenderCallback().getTrackerOrDefault(card.getId(), perf);
            try {
                String stepName = "卡片数据预处理耗时, name = " + card.getId();

                if (scene != null) {
                    scene.recordStep(stepName);
                }

                card.setNeedLoadTemplate(useTemplateCache);
                CardRender cardRender = LMagexInitializer.resolveCardRender(context, card);

                cardRender.performUpdateCardModel(card);

                // List renders expose their fold cards as children; other renders use the model's
                // own child list.
                List<CardModel> childCards = cardRender instanceof CardListRender ? ((CardListRender) cardRender).getFoldCards() :  card.getChildCardList();

                if (childCards != null && childCards.size() > 0) {

                    // Having no refresh components means a full load rather than a partial refresh
                    // of named items.
                    boolean needSkipPreCreateContainer = (scene == null || scene.getComponents() == null || scene.getComponents().isEmpty());

                    if (needSkipPreCreateContainer && context.getOwnerPage() == null && cardRender instanceof ContainerCard) {

                        ContainerCard container = ((ContainerCard) cardRender);

                        card.setCurrentSpan(cardSpan);

                        container.performOnCreateView((ViewGroup) context.getView());

                        // The cast assumes the context is an LMagexController whenever a scene is
                        // given.
                        if (scene != null && ((LMagexController) context).isPreRenderEnabled()) {
                            if (container.getCardView() == null || ((LMagexView) container.getCardView()).getLMagexContext() == null) {
                                // Leaving the loop here stops binding this card's children and all
                                // later siblings in this list. The finally block still ends this
                                // card's span.
                                break;
                            }

                            // Pre-creating child views is skipped while the context reports that
                            // it is loading.
                            if (!context.isLoading()) {
                                new PreloadTask(((LMagexView) container.getCardView()).getLMagexContext()).preCreateViews(((LMagexView) container.getCardView()).getLMagexContext(), scene, scene.getPageListener());
                            }
                        }

                        PageModel2 childPage = card.getConvertedPageModel();

                        bindCardList(((LMagexView) container.getCardView()).getLMagexContext(), useTemplateCache, scene, childPage, childCards, cardSpan);

                    } else {
                        // Children of non-container cards stay in the parent's context and page,
                        // with this card's span as their parent tracker.
                        bindCardList(context, useTemplateCache, scene, page, childCards, cardSpan);
                    }

                }

                if (scene != null) {
                    scene.recordStage(stepName);
                }
            } finally {
                cardSpan.end();
                TraceUtil2.flushNow();
            }
        }
    }
}
