/*
 * Extends CardRender with hooks for a card view of type T: creating it inside a ViewGroup,
 * updating, attaching, detaching, recycling and clearing it.
 */
package me.ele.android.lmagex.render;

import android.view.View;
import android.view.ViewGroup;

public interface CardViewRender<T extends View> extends CardRender {

    boolean performBeforeRender(T v);

    boolean performUpdateView(T cardView);

    T performOnCreateView(final ViewGroup container);

    void performAttached(T cardView);

    void performDetached(T cardView);

    T getCardView();

    boolean isViewProviderCard();

    void performRecycler(T view);

    void performStickyScroll(T cardView, int verticalOffset);

    /**
     * Fold state arrives here as a String status and in performFoldChanged as a boolean.
     */
    void performFoldStatus(T cardView, String status);

    void performFoldChanged(T cardView, boolean isFolded);

    void performStickyChanged(T cardView, boolean sticky);

    void clearCardView();

    boolean isFullSpan();

    boolean isAttached();
}
