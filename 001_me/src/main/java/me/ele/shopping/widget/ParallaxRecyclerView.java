/*
 * RecyclerView that gets its parallax behaviour from a ParallaxScrollListener registered as a
 * scroll listener at construction; the public methods forward to that listener.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import me.ele.components.recyclerview.HeaderRecyclerAdapter;

public class ParallaxRecyclerView extends RecyclerView {

    private ParallaxScrollListener parallaxHelper;

    public ParallaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParallax(context, attrs);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParallax(context, attrs);
    }

    /**
     * Called from both constructors, so a subclass override runs before the subclass's own fields
     * are initialised.
     */
    protected void initParallax(Context context, AttributeSet attrs) {
        parallaxHelper = new ParallaxScrollListener(context, attrs, this);
        addOnScrollListener(parallaxHelper);
    }

    public void setOnDistanceChangeListener(OnDistanceChangeListener listener) {
        parallaxHelper.setOnDistanceChangeListener(listener);
    }

    /**
     * The header is passed on only when the current adapter is a HeaderRecyclerAdapter, so the
     * adapter must be set first or the call has no effect.
     */
    public void setHeaderView(View headerView) {
        if (getAdapter() instanceof HeaderRecyclerAdapter) {
            parallaxHelper.setHeaderView(headerView);
        }
    }

    public void resetParallax() {
        parallaxHelper.reset();
    }
}
