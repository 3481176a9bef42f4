package me.ele.booking.ui.pindan;

import android.app.Activity;
import android.app.Dialog;

/**
 * Contracts between the pindan (shared order) screen and its two presenters: the cart presenter
 * that drives the per-person carts, and the order presenter that renames, deletes, locks, invites
 * and exits.
 */
public interface PindanContract {

    /**
     * The screen. The presenters ask it for dialogs, which the caller shows, and for the overlay
     * views.
     */
    public interface PindanView {

        public void refreshCarts();

        public Dialog createFloatingGuideDialog(int paddingTop);

        public Dialog createRestoreDialog();

        public Dialog createAddCartDialog();

        public Dialog createInputNameDialog(String cartId);

        public Dialog createDeleteCartDialog(String cartId);

        public Dialog createLockOrderDialog();

        public Dialog createUnlockOrderDialog();

        public Dialog createExitDialog();

        public Dialog createAfterInviteDialog();

        public Dialog createForceToBuyDialog();

        public void showEmptyView();

        public void hideEmptyView();

        public void showLockedView();

        public void hideLockedView();
    }

    /**
     * Drives the carts of the people in the shared order. Names are the identifiers of the carts.
     */
    public interface CartPresenter {

        public void attachView(PindanView view);

        public void detachView();

        /**
         * The activity of the attached view.
         */
        public Activity getActivity();

        /**
         * Adds a local cart and returns its name.
         */
        public String addLocalCart();

        /**
         * Loads the named cart and opens the route in scheme to order into it.
         */
        public void startOrdering(String name, String scheme);

        public void onRename(String name);

        public void onAddGoods(String name, String scheme);

        public void onRemoveCart(String name);
    }

    /**
     * Acts on the shared order as a whole.
     */
    public interface Presenter {

        public void renameCart(String cartId, String name);

        public void deleteCart(String cartId);

        public void lockOrder();

        public void unlockOrder();

        public void exit(ExitCallback callback);

        public void inviteWechatFriend(InviteCallback callback);

        public void inviteDingTalkFriend(InviteCallback callback);

        public static interface ExitCallback {
            public void onExited();
        }

        /**
         * onInvited is called only when the invite went out.
         */
        public static interface InviteCallback {
            public void onInvited();
        }
    }
}
