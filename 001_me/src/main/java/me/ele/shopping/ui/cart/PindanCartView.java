/*
 * Hosts a PindanCartPresenter's view: setup creates the presenter, adds the presenter's view as a
 * child and binds the cart data to it.
 */
package me.ele.shopping.ui.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.PindanCartData;

public class PindanCartView extends FrameLayout {

    private PindanCartPresenter cartPresenter;

    public PindanCartView(Context context) {
        super(context);
    }

    public PindanCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PindanCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(PindanCartData cart) {
        // Each call builds a new presenter and adds another child view.
        cartPresenter = new PindanCartPresenter(getContext());

        addView(cartPresenter.getView());

        cartPresenter.bind(cart);

    }

    public void setPindanCartStateViewListener(PindanCartStateViewListener pcstateListener) {
        // This forwards to the presenter created in setup, so it must only be called after setup.
        cartPresenter.setStateViewListener(pcstateListener);
    }

}
