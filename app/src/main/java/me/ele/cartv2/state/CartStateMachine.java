/*
 * Tracks a cart show or hide and a SKU operation arriving in either order, moving to END once a
 * matching pair has been seen. From INIT the first show, hide or SKU operation sets SHOWING,
 * HIDING or SKU_ING; the complementary operation then moves to END, calling endAction when the
 * pair includes a show. Repeated operations, and show after hide or hide after show, leave the
 * state unchanged, and END ignores everything until reset.
 */
package me.ele.cartv2.state;

import rx.functions.Action0;

public class CartStateMachine {

    /**
     * END has no case in the handlers, so once it is reached every operation is a no-op until
     * reset returns the state to INIT.
     */
    private CartState state = CartState.INIT;
    private Action0 endAction;

    public CartStateMachine() {
    }

    /**
     * Must be set before the transition that fires it; a null action is skipped.
     */
    public void setEndAction(Action0 endAction) {
        this.endAction = endAction;

    }

    /**
     * Example: OP_CART_SHOW then OP_CART_HANDLE_SKU moves INIT to SHOWING to END and calls
     * endAction once; a further OP_CART_SHOW then does nothing.
     */
    public void handleOperation(final CartOperation operation) {
        switch (operation) {
            case OP_CART_SHOW:
                handleShow();
                break;
            case OP_CART_HIDE:
                handleHide();
                break;
            case OP_CART_HANDLE_SKU:
                handleSku();
                break;
        }
    }


    private void handleShow() {
        switch (state) {
            case INIT:
                state = CartState.SHOWING;
                break;
            case SKU_ING:
                state = CartState.END;
                fireEndAction();
                break;
            case SHOWING:

                break;
            case HIDING:
                break;
        }
    }

    private void handleHide() {
        switch (state) {
            case INIT:
                state = CartState.HIDING;
                break;
            case SKU_ING:
                state = CartState.END;
                onHidden();
                break;
            case SHOWING:
                break;
            case HIDING:

                break;
        }
    }

    private void handleSku() {
        switch (state) {
            case INIT:
                state = CartState.SKU_ING;
                break;
            case SKU_ING:

                break;
            case SHOWING:
                state = CartState.END;
                fireEndAction();
                break;
            case HIDING:
                state = CartState.END;
                onHidden();
                break;
        }
    }

    public void reset() {
        state = CartState.INIT;
    }

    private void fireEndAction() {
        if (endAction != null) {
            endAction.call();
        }
    }

    /**
     * True only between a first show and the SKU that follows it; once END is reached it reports
     * false.
     */
    public boolean isShowing() {
        return CartState.SHOWING == state;
    }

    private void onHidden() {
    }
}
