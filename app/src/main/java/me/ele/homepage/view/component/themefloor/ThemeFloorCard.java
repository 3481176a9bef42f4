/*
 * Abstract view card that owns a presenter and drives its lifecycle. The presenter is created in
 * the constructor, bound to the engine and started in onCreate, and stopped and dropped in
 * onDestroy. On each updateView with a new model, the card records the model, calls onBindView,
 * and then hands the model to the presenter on the main thread. The placeholder helpers give
 * full-width views of zero height.
 */
package me.ele.homepage.view.component.themefloor;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.utils.MainHandler2;

public abstract class ThemeFloorCard<T extends View> extends ViewCard<T> {

    public ThemeFloorPresenter presenter;

    protected CardModel currentModel;

    public ThemeFloorCard() {
        this.presenter = createPresenter();
        currentModel = null;
    }

    @Override
    protected void onCreate(PageContext2 engine) {
        if (presenter != null) {
            presenter.bindEngine(engine);
            presenter.start();
        }
    }

    /**
     * The height of 0 means the placeholder takes no vertical space in its parent.
     */
    protected View createPlaceholderView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    protected FrameLayout createPlaceholderLayout(ViewGroup parent) {
        FrameLayout view = new FrameLayout(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        if (presenter != null) {
            presenter.stop();
        }

        // Nulling the presenter turns later updateView calls and any still-pending posted bind
        // into no-ops.
        presenter = null;
        currentModel = null;
    }

    /**
     * This is called from the constructor, before the subclass's own field initializers have run,
     * so an override must not depend on them.
     */
    abstract protected ThemeFloorPresenter createPresenter();

    @Override
    abstract protected T onCreateView(ViewGroup parent);

    @Override
    protected boolean updateView(T columnView, CardModel cardModel) {
        if (presenter == null) {
            return true;
        }
        // A model equal to the current one skips both onBindView and the presenter bind. The first
        // call always binds, because currentModel starts as null.
        if (currentModel != null && currentModel.equals(cardModel)) {
            return true;
        }
        currentModel = cardModel;
        onBindView(columnView);
        // The bind is posted when off the main thread. The null check inside covers a destroy that
        // happens before the post runs.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.bindCardModel(cardModel);
                }
            }
        });

        return true;
    }

    // Runs immediately on the main thread, otherwise posts to the main handler.
    private void postOnMainThread(Runnable r) {
        // The looper comparison tells whether the caller is on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MainHandler2.handler.post(r);
        }
    }

    protected void onBindView(T columnView) {

    }

    @Override
    protected Object onPreRender() throws Exception {
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {

    }

    @Override
    protected void onStickyChanged(T columnView, boolean isSticky) {

    }
}
