/*
 * An implementer takes an OnScrollChangedListener through a setter and reports scrolls to it as
 * four int values.
 */
package me.ele.component;

public interface ScrollObservable {

    public interface OnScrollChangedListener {
        void onScroll(int i, int i2, int i3, int i4);
    }

    void setScrollChangedCallback(OnScrollChangedListener onScrollChangedListener);
}
