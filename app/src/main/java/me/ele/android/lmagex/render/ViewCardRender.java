/*
 * Declares hooks for card renders built on an Android View subtype T, to create, render, update,
 * track sticky state, and attach or detach that view.
 */
package me.ele.android.lmagex.render;

import android.view.View;
import android.view.ViewGroup;

public interface ViewCardRender<T extends View> extends CardRender {

    T performOnCreateView(ViewGroup viewGroup);

    boolean performBeforeRender(T v);

    boolean performUpdateView(T v);

    boolean isFullSpan();

    void performStickyChanged(T v, boolean sticky);

    void performStickyScroll(T v, int sticky);

    T getCardView();

    void performAttached(T v);

    void performDetached(T v);
}
