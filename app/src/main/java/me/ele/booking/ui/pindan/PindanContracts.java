/*
 * Declares the three roles of the pindan screen. The presenter submits, refreshes and edits the
 * shared cart; the view handles dialogs and navigation; the dialogs interface creates and shows
 * the dialogs. PindanViewPresenter implements the view and calls the presenter, while
 * PindanRefreshTask relies on waitForDismiss to pace its loop. Callbacks are single-method
 * interfaces passed in with each call.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import me.ele.ActivityScope;
import me.ele.ApiService;

public interface PindanContracts {

    @ApiService
    @ActivityScope
    public interface PindanPresenter {

        public void submitCart(OnSuccessCallback callback);

        public void submitCartFailed(OnFailureCallback callback);

        public void submitAndNotify(OnSuccessCallback callback);

        public void reset();

        public void refreshCart();

        /**
         * PindanRefreshTask reposts itself only from this callback, so a presenter that never
         * calls onDismiss halts the polling.
         */
        public void waitForDismiss(OnDismissCallback callback);

        public String getRankId();

        public void renamePerson(String oldName, String newName);

        public void deletePerson(String name);

        public void removeServerPerson(String name);

        public void removeLocalPerson(String name);

        public static interface OnSuccessCallback {
            public void onSuccess();
        }

        public static interface OnFailureCallback {
            public void onFailure();
        }

        public static interface OnDismissCallback {
            public void onDismiss();
        }
    }


    @ApiService
    @ActivityScope
    public interface PindanView {

        /**
         * PindanViewPresenter starts the refresh task and registers on the event bus here.
         * detachDialogs must be called to stop the task and release the dialogs.
         */
        public void attachDialogs(final PindanDialogs dialogs);

        public void detachDialogs();

        public void showRenameDialog(String name);

        public void showDeleteCartDialog(String name);

        public void replacePerson(String name, String from);

        public String getRankId();

        public Activity getActivity();

        public Context getContext();
    }

    public interface PindanDialogs {

        public void showEmptyView();

        public void showLockedView();

        public void hideLockedView();

        public void hideEmptyView();

        public Dialog createUnlockDialog();

        public Dialog createRenameDialog(String person);

        public Dialog createSubmitDialog();

        public Dialog createAddCartDialog();

        public Dialog getNotice();

        public Dialog createFloatingGuideDialog(int cartFloatingEventType);

        public Dialog createQuitDialog();

        public Dialog createAfterInviteDialog();

        public Dialog createForceToBuyDialog();

        public Dialog createDeleteCartDialog(String name);

        /**
         * PindanViewPresenter calls this after each PersonIndexEvent has updated the selected
         * index.
         */
        public void refresh();

    }

}
