/*
 * Base for cards that render into one Android view, which it holds only through a weak reference.
 * That reference is reset whenever the view is created, handed in before rendering, or updated,
 * and it is dropped on recycle or destroy. The perform methods wrap the subclass hooks and add
 * bookkeeping: the attached flag, skipping repeated fold states, and forcing sticky off while the
 * owning page is hidden. Subclasses must supply onCreateView, updateView and onStickyChanged; the
 * other hooks default to doing nothing.
 */
package me.ele.android.lmagex.render.impl.card;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.utils.MagexLogger;

public abstract class ViewCard<T extends View> extends BaseCard implements CardViewRender<T> {

    /**
     * Held weakly so the card never keeps its view alive. getCardView returns null once the
     * reference is cleared, nulled or collected.
     */
    private WeakReference<T> viewRef = null;
    private boolean isAttached = false;
    private boolean isRecycled = false;
    /**
     * Last fold state passed to performFoldChanged. It starts false, so a first call with false
     * does not reach onFoldChanged.
     */
    private boolean isFold = false;
    private boolean isViewProviderCard = false;

    @Override
    public final T performOnCreateView(ViewGroup parent) {
        T t = onCreateView(parent);
        // onCreateView may return null, as UnregisteredCard does outside debug; the reference then
        // holds null and getCardView returns null.
        viewRef = new WeakReference<>(t);
        return t;
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public T getCardView() {
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public void clearCardView() {
        if (viewRef != null) {
            viewRef.clear();
        }
        viewRef = null;
    }

    @Override
    public final void performStickyChanged(T cardView, boolean isSticky) {
        // With no owner page the requested sticky state passes through unchanged. With an owner
        // page that is not visible, the hook always receives false.
        if (getLMagexContext().getOwnerPage() != null) {
            if (getLMagexContext().isVisible()) {
                onStickyChanged(cardView, isSticky);
                MagexLogger.logInfo("onStickyChanged", cardView + " " + isSticky);
            } else {
                onStickyChanged(cardView, false);
                MagexLogger.logInfo("onStickyChanged", cardView + " " + false);
            }
        } else {
            onStickyChanged(cardView, isSticky);
        }
    }

    protected abstract void onStickyChanged(T cardView, boolean isSticky);

    @Override
    public void performFoldChanged(T cardView, boolean isFold) {
        // Repeated states are dropped, so onFoldChanged fires only on a real change; for example,
        // the calls true, true, false reach it twice.
        if (this.isFold == isFold) {
            return;
        }
        this.isFold = isFold;
        onFoldChanged(cardView, isFold);
    }

    @Override
    public void performFoldStatus(T cardView, String foldStatus) {
        onFoldStatus(cardView, foldStatus);
    }

    public boolean isFold() {
        return isFold;
    }

    protected void onFoldChanged(T cardView, boolean isFold) {
    }

    protected void onFoldStatus(T cardView, String loadMoreStatus) {
    }

    @Override
    public final void performStickyScroll(T cardView, int offset) {
        onStickyScroll(cardView, offset);
    }

    protected void onStickyScroll(T cardView, int offset) {
    }

    public void onPreCreateViewDisplay() {
    }

    @Override
    public boolean performBeforeRender(T cardView) {
        // The view passed in replaces any earlier reference, so getCardView follows whichever view
        // was last handed in for rendering or update.
        viewRef = new WeakReference<>(cardView);
        return beforeRender(cardView, getCardModel());
    }

    protected boolean beforeRender(T cardView, CardModel data) {
        return true;
    }

    @Override
    public final boolean performUpdateView(T cardView) {
        viewRef = new WeakReference<>(cardView);
        return updateView(cardView, getCardModel());
    }

    @Override
    public boolean isFullSpan() {
        return true;
    }

    @Override
    public void performAttached(T cardView) {
        isAttached = true;
        onAttached(cardView);
    }

    protected void onAttached(T cardView) {
    }

    @Override
    public void performDetached(T cardView) {
        isAttached = false;
        onDetached(cardView);
    }

    protected void onDetached(T cardView) {
    }

    @Override
    public void performRecycler(T cardView) {
        // The reference is cleared before the hook runs. Inside onRecycler, getCardView therefore
        // returns null, and the view is reachable only as the argument.
        isRecycled = false;
        clearCardView();
        onRecycler(cardView);
    }

    protected void onRecycler(T cardView) {
    }

    @Override
    public boolean isAttached() {
        return isAttached;
    }

    public final void setViewProviderCard(boolean viewProvider) {
        this.isViewProviderCard = viewProvider;
    }

    @Override
    public final boolean isViewProviderCard() {
        return isViewProviderCard;
    }

    protected abstract T onCreateView(ViewGroup viewGroup);

    protected abstract boolean updateView(T cardView, CardModel cardModel);
}
