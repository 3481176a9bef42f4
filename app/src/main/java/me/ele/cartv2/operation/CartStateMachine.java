/*
 * Waits for two events, a show-or-hide signal and an SKU-handling signal, and acts once both have
 * arrived in either order. The first event moves INIT to SHOWING, HIDING or SKU_ING. The matching
 * second event moves to END, where the show side runs the end action and the hide side calls
 * notifyFinished. Other combinations, and every operation in END, are ignored until reset().
 */
package me.ele.cartv2.operation;

import rx.functions.Action0;

public class CartStateMachine {
    private CartState state = CartState.INIT;
    /**
     * Optional; if it is null, the show paths still reach END but run nothing.
     */
    private Action0 endAction;

    public void setEndAction(Action0 action) {
        endAction = action;
    }

    public void handleOperation(CartOperation operation) {
        switch (operation) {
            case OP_CART_SHOW:
                onShow();
                break;
            case OP_CART_HIDE:
                onHide();
                break;
            case OP_CART_HANDLE_SKU:
                onHandleSku();
                break;
            default:
                break;
        }
    }

    /**
     * Example: show then SKU gives INIT→SHOWING→END with endAction run, and SKU then show gives
     * INIT→SKU_ING→END with the same result.
     */
    private void onShow() {
        switch (state) {
            case INIT:
                state = CartState.SHOWING;
                break;

            case SKU_ING:
                state = CartState.END;
                runEndAction();
                break;

            default:
                break;
        }
    }

    private void onHide() {
        switch (state) {
            case INIT:
                state = CartState.HIDING;
                break;

            case SKU_ING:
                state = CartState.END;
                notifyFinished();
                break;

            default:
                break;
        }
    }

    private void onHandleSku() {
        switch (state) {
            case INIT:
                state = CartState.SKU_ING;
                break;

            case SHOWING:
                state = CartState.END;
                runEndAction();
                break;

            case HIDING:
                state = CartState.END;
                notifyFinished();
                break;

            default:
                break;
        }
    }

    /**
     * Returns to INIT without clearing endAction, so the same action fires again on the next
     * completed show-and-SKU pair.
     */
    public void reset() {
        state = CartState.INIT;
    }

    private void runEndAction() {
        if (endAction != null) {
            endAction.call();
        }
    }

    private void notifyFinished() {
        // 空实现
    }
}
