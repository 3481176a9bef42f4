/*
 * Base renderer for view cards that hands business logic to an optional CardController, built in
 * the constructor by the subclass's createController. On each updateView the new model is stored,
 * onViewBound is called with the view, and then the controller receives the model through
 * getChildCardCount on the main thread. onCreate gives the page to the controller and starts it.
 * onDestroy stops the controller and drops both it and the model, after which updateView returns
 * early.
 */
package me.ele.homepage.view.component.base;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;
import me.ele.base.utils.HandlerUtils;

public abstract class BaseCardRenderer<T extends View> extends AbstractViewCard<T> {

    // controller for business，maybe null
    public CardController controller;
    /**
     * Last model bound, compared on the next update to skip rebinding an equal model; cleared in
     * onDestroy.
     */
    protected CardModel cardModel = null;

    public BaseCardRenderer() {
        super();
        // Runs inside this constructor, before the subclass's field initializers have run, so a
        // createController override cannot rely on the subclass's own fields yet.
        controller = createController();
    }

    protected View createSpacerView(ViewGroup parent) {
        View spacer = new View(parent.getContext());
        // Full width with zero height, so the spacer takes no vertical space until its height is
        // changed.
        spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return spacer;
    }

    protected FrameLayout createSpacerLayout(ViewGroup parent) {
        FrameLayout spacer = new FrameLayout(parent.getContext());
        spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return spacer;
    }


    /**
     * 创建业务相关Controller
     */
    protected abstract CardController createController();

    /**
     * view 复用
     *
     * @param view 当前容器View
     * @param cardModel 卡片自面DataModel
     */
    @Override
    protected boolean updateView(T view, CardModel cardModel) {
        // With no controller (none was created, or onDestroy has run), nothing is bound and
        // onViewBound is skipped, yet true is still returned.
        if (controller == null) {
            return true;
        }

        // The same or an equal model again skips both onViewBound and the controller callback.
        if (this.cardModel != null && this.cardModel.equals(cardModel)) {
            return true;
        }

        this.cardModel = cardModel;

        onViewBound(view);

        // The controller is read again inside the runnable because a posted runnable runs later,
        // and by then onDestroy may have set it to null.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    controller.getChildCardCount(cardModel);
                }
            }
        });
        return true;
    }

    /**
     * 主线程执行动画等操作，属于view相关的操作放到{@link BaseCardRenderer#onViewBound}
     */
    private void runOnMainThread(Runnable runnable) {
        // Runs at once when already on the main thread; otherwise it is posted to the main handler
        // and runs after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerUtils.MainHandler2.post(runnable);
        }
    }

    /**
     * Called on Every update view
     */
    protected void onViewBound(T view) {

    }

    // -----生命周期-----

    @Override
    protected void onCreate(PageContext2 page) {
        if (controller != null) {
            controller.setPage(page);
            controller.onCreate();
        }
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        if (controller != null) {
            controller.onDestroy();
        }
        // Once this is null, later updateView calls return right away.
        controller = null;
        this.cardModel = null;
    }

    @Override
    protected abstract T onCreateView(ViewGroup parent);

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onStickyChanged(T view, boolean sticky) {

    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {

    }
}
