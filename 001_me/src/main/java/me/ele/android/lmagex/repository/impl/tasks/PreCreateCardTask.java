/*
 * Pre-creates card renders for a page load and binds their data, acting as an RxJava consumer of a
 * LoadTask. accept hands the task to preCreateAndBindCards, which wraps the work in a trace
 * section and step records, then passes every card of the page model to bindCards. bindCards walks
 * the card tree depth first. Children of a container card whose host has no attached view are
 * bound against the nested context of that container's newly created view, optionally after its
 * templates are preloaded.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Trace;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LoadTask;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.CardListRender;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;

public class PreCreateCardTask implements Consumer {
    private static transient IpChange $ipChange;

    /**
     * Context for the top-level cards; during recursion, nested container cards switch to their
     * own view's context instead.
     */
    private final PageContext2 lmagexHost;

    static {
        ReportUtil.addClassCallTime(-499211143);
        ReportUtil.addClassCallTime(1068250051);
    }

    public PreCreateCardTask(@Nullable PageContext2 lmagexHost) {
        this.lmagexHost = lmagexHost;
    }

    public void preCreateAndBindCards(LoadTask task) throws Exception {
        IpChange change = $ipChange;
        // When the instant runtime supports this key, the call and its arguments go to the
        // dispatcher and the body is skipped.
        if (!AndroidInstantRuntime.support(change, "71144")) {
            Trace.beginSection("预创建卡片并绑定数据");
            task.recordStep("卡片数据预处理耗时");
            PageModel2 pageModel = task.getPageInfo();
            // Cards are marked to load templates only when the task came from cache and its data
            // provider also uses cache; otherwise the flag is false.
            boolean z = task.isFromCache() && task.getDataProvider().isUseCache();
            bindCards(this.lmagexHost, z, task, pageModel, pageModel.getAllCardModelList());
            task.recordEvent("卡片数据预处理耗时");
            Trace.endSection();
            return;
        }
        change.ipc$dispatch("71144", new Object[]{this, task});
    }

    public static void bindCards(PageContext2 host, boolean needLoadTemplate, LoadTask task, PageModel2 pageModel, List<CardModel> cards) {
        LMagexController controller;
        PageContext2 lMagexContext;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "71148")) {
            change.ipc$dispatch("71148", new Object[]{host, Boolean.valueOf(needLoadTemplate), task, pageModel, cards});
            return;
        }
        for (CardModel card : cards) {
            PageModel2 childPageModel;
            // Every card in the tree, including children reached by recursion, gets the same flag.
            card.setNeedLoadTemplate(needLoadTemplate);
            CardRender render = LMagexManager.getOrBindCard(host, card);
            render.performUpdateCardModel(card);
            // List renders supply their own child list; other renders use the model's child cards.
            List<CardModel> childrenCards = render instanceof CardListRender ? ((CardListRender) render).getCards() : card.getChildCardList();
            if (childrenCards != null && childrenCards.size() > 0) {
                // Recursion stays in the same host when that host already has an attached view or
                // the render is not a container.
                if (host.getAttachedView() != null || !(render instanceof ContainerCard)) {
                    bindCards(host, needLoadTemplate, task, pageModel, childrenCards);
                } else {
                    // Container cards get their view created up front so their children bind to the nested context
                    ContainerCard containerCard = (ContainerCard) render;
                    // Creating the view first gives the container an LMagexView whose context its
                    // children bind to below.
                    containerCard.performOnCreateView((ViewGroup) host.getView());
                    // Preloading runs only for a non-null task and a host with preload enabled. If
                    // the container's view or context is missing here, the method returns, so
                    // later cards in this list are not bound.
                    if (task != null) {
                        controller = (LMagexController) host;
                        if (!controller.isPreloadDisabled()) {
                            if (containerCard.getCardView() == null || ((LMagexView) containerCard.getCardView()).getLMagexContext() == null) {
                                return;
                            }
                            lMagexContext = ((LMagexView) containerCard.getCardView()).getLMagexContext();
                            new TemplatePreloadTask(lMagexContext).preloadTemplates(((LMagexView) containerCard.getCardView()).getLMagexContext(), task, task.getDataProvider());
                        }
                    }
                    // Children bind with this card's converted page model, not the parent's.
                    childPageModel = card.getConvertedPageModel();
                    lMagexContext = ((LMagexView) containerCard.getCardView()).getLMagexContext();
                    bindCards(lMagexContext, needLoadTemplate, task, childPageModel, childrenCards);
                }
            }
        }
    }

    @Override
    public void accept(Object obj) throws Exception {
        preCreateAndBindCards((LoadTask) obj);
    }
}
