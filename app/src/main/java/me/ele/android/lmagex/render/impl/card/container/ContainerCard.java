/*
 * Hosts a nested page inside a card, using an LMagexView that runs its own child controller as the
 * card's view. For multi-page cards it builds a new view, links a child context to a refresh event
 * made from the card's converted page model, and applies an optional backgroundColor prop. For
 * single-page cards it reuses a view preloaded under the scene_name param when one exists. Updates
 * and tab selection then either sync the card's model into the child renderer, pre-render or start
 * loading while the parent is not attached, or initialise the single page once it is selected.
 */
package me.ele.android.lmagex.render.impl.card.container;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.disposables.Disposable;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.render.TabRender.ResultCallback;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;
import me.ele.android.lmagex.repository.impl.tasks.PagePreloadTask;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * 页面以及 tab 的容器
 */
public class ContainerCard extends AbstractViewCard {

    private static final String TAG = "ContainerCard";

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        return createView(viewGroup);
    }

    @Override
    protected void onStickyChanged(View cardView, boolean isSticky) {
        applySticky((LMagexView) cardView, isSticky);
    }

    @Override
    protected boolean updateView(View cardView, CardModel cardModel) {
        return updateContainer((LMagexView) cardView, cardModel);
    }

    protected LMagexView createView(ViewGroup viewGroup) {
        CardModel cardModel = getCardModel();
        LMagexView cardView;
        // In the multi-page branch the view gets its own child context, which is tied to this
        // card's parent context.
        if (!cardModel.isSinglePage()) {
            cardView = new LMagexView(viewGroup.getContext());
            cardView.setParentSpan(cardModel.getCurrentSpan());

            // initChildLMagexContext takes this refresh event, so the event must be built first.
            // initChildView runs only after that context exists.
            final RefreshItem refreshItem = LMagexController.createRefreshEvent((LMagexController) getLMagexContext(),
                    getCardModel().getConvertedPageModel()
            );

            cardView.initChildLMagexContext(getLMagexContext(), refreshItem, getCardModel());

            cardView.initChildView();

            JSONObject props = getCardModel().getProps();
            if (props != null) {
                String backgroundColor = props.getString("backgroundColor");
                if (!TextUtils.isEmpty(backgroundColor)) {
                    cardView.setBackgroundColor(backgroundColor, 0);
                }
            }
        } else {
            String bizCode = cardModel.getSinglePageParams().getString("scene_name");

            // takePreloadedView may return null; a new empty view is made instead. For single
            // pages, init is deferred to showSinglePage.
            cardView = PagePreloadTask.takePreloadedView(getLMagexContext(), bizCode);

            if (cardView == null) {
                cardView = new LMagexView(viewGroup.getContext());
            }

            cardView.setParentSpan(cardModel.getCurrentSpan());

            // Ends the monitor task that times LMagexView set-up, including its first render.
            LMagexInitializer.getViewMonitor(cardView).endTask("LMagexView初始化包含首次渲染总耗时");
        }
        return cardView;
    }

    protected void applySticky(LMagexView cardView, boolean isSticky) {
        LMagexController controller;
        // The controller comes from the nested view, so sticky toggles adapter refresh pending on
        // the child page and not on this card's page. A null view or null context is ignored.
        if (cardView != null && (controller = (LMagexController) cardView.getLMagexContext()) != null) {
            controller.setAdapterRefreshPending(isSticky);
        }
    }

    protected boolean updateContainer(LMagexView cardView, CardModel cardModel) {
        if (!cardModel.isSinglePage()) {
            PageModel2 preRenderPage = cardView.getLMagexContext().getDataSource();

            MagexLogger.logStream(
                    cardView.getLMagexContext().getBizName(),
                    "realTime",
                    "container card updateView tabIndex" + cardView.getLMagexContext().getPageState());

            // An attached parent pushes the card's model straight into the child renderer.
            // Otherwise the child only records its tab index and, if it has no body cards yet,
            // pre-renders the converted model. That render is marked selected when this card is
            // the parent's current child; for example, index 2 with current child index 2 gives
            // true.
            if (getLMagexContext().isAttached()) {
                syncPageModel();
            } else {
                cardView.getLMagexContext().setTabIndex2(cardModel.getIndex());
                if (preRenderPage == null || preRenderPage.getBodyCardList().size() == 0) {
                    boolean selected = cardModel.getParentCard().getCurrentChildIndex() == cardModel.getIndex();
                    ((LMagexController) ((LMagexView) cardView).getLMagexContext()).refreshPageWithPreRender(
                            cardModel.getConvertedPageModel(),
                            selected
                    );
                }
            }
        } else {
            // A single page does nothing here unless it is selected and its view exists.
            showSinglePage();
        }
        return true;
    }

    @Override
    protected Object onPreRender() throws Exception {
        MagexLogger.logWarn("PreRenderCheck", "ContainerCard prerender");
        return null;
    }

    @Override
    protected void onTabSelected() {
        CardModel cardModel = getCardModel();

        if (cardModel == null) {
            return;
        }

        if (!cardModel.isSinglePage()) {
            // loadPageIfEmpty returns at once when the parent is attached. So a detached parent
            // may start a load and an attached one syncs the model, but never both.
            loadPageIfEmpty();
            if (getLMagexContext().isAttached()) {
                syncPageModel();
            }
        } else {
            showSinglePage();
        }
    }

    @Override
    public int getTabIndex() {
        // Without a view there is no child context, so the index falls back to 0.
        if (getRenderContext() == null) {
            return 0;
        } else {
            return getRenderContext().getIndex();
        }
    }

    private void showSinglePage() {
        CardModel cardModel = getCardModel();
        if (cardModel == null) {
            return;
        }
        // Initialisation waits until this card is the selected tab; onTabSelected calls this
        // method again when selection changes.
        if (!isSelected()) {
            return;
        }
        LMagexView cardView = (LMagexView) getCardView();
        if (cardView == null) {
            return;
        }
        cardView.init(cardModel.getSinglePageParams(), getLMagexContext().getLifecycleOwner(), getLMagexContext());
    }

    private void syncPageModel() {
        if (!getLMagexContext().isAttached()) {
            return;
        }
        // An unselected card still syncs when the parent's mist controller holds a mist item.
        if (!isSelected()) {
            if (getLMagexContext().getMistController().getMistItem() == null) {
                return;
            }
        }
        CardModel cardModel = getCardModel();
        LMagexView cardView = (LMagexView) getCardView();
        if (cardView != null && cardModel != null) {
            PageModel2 originModel = ((LMagexController) ((LMagexView) getCardView()).getLMagexContext()).getDataSource();
            // Nothing happens when the child already holds this exact model instance, compared by
            // reference, or when the card has no converted model.
            if (originModel != cardModel.getConvertedPageModel() && cardModel.getConvertedPageModel() != null) {
                // no model yet: set it, otherwise update the existing one
                if (originModel == null) {
                    PageModel2 model = cardModel.getConvertedPageModel();
                    // A child with no model gets a full refresh. The page is marked interactive at
                    // once unless the model carries a loading entry.
                    cardView.getLMagexContext().getRenderer().refreshPage(model);
                    if (model == null || model.getLoading() == null) {
                        cardView.getLMagexContext().setInteractive(true);
                    }
                } else {
                    // A child that already has a model receives the new one as a diff rather than
                    // a full refresh.
                    cardView.getLMagexContext().getRenderer().diffRefreshPage(cardModel.getConvertedPageModel());
                }
            }
        }
    }

    private void loadPageIfEmpty() {

        if (getLMagexContext().isAttached()) {
            return;
        }

        if (getCardView() == null || getCardModel() == null) {
            return;
        }

        PageModel2 renderModel;
        // With pre-render on, emptiness is judged by what the child already holds; otherwise by
        // the card's converted model. A null model or zero body cards leads to startPageLoad.
        if (((LMagexController) ((LMagexView) getCardView()).getLMagexContext()).isPreRenderEnabled()) {
            renderModel = ((LMagexView) getCardView()).getLMagexContext().getDataSource();
        } else {
            renderModel = getCardModel().getConvertedPageModel();
        }

        if (renderModel == null || renderModel.getBodyCardList().size() == 0) {
            loadData();
        }
    }

    private void loadData() {
        if (getCardView() == null || getCardModel() == null) {
            return;
        }
        MagexLogger.logInfo("PreCreateLMagexView", "container card loadData");
        ((LMagexController) ((LMagexView) getCardView()).getLMagexContext()).startPageLoad();
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        // Destroys the nested view and its child page. This is skipped when the weak view
        // reference is already gone.
        if (getCardView() != null) {
            ((LMagexView) getCardView()).destroy();
        }
    }

    @Override
    public PageContext2 getRenderContext() {
        if (getCardView() != null) {
            return ((LMagexView) getCardView()).getLMagexContext();
        }
        return null;
    }

    @Override
    protected Disposable doRender(boolean keepChildLoadingState, boolean sticky, ResultCallback callback) {
        // Rendering goes through the nested context; without one, null is returned instead of a
        // Disposable.
        if (getRenderContext() == null) {
            return null;
        }
        return getRenderContext().refreshWithFlags(keepChildLoadingState, sticky);
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {

    }
}
