package me.ele;

import android.content.Context;

import me.ele.router.Router;

/**
 * Leads the user through the queue of marketing popups: once one popup closes, the next one is
 * shown. The popup dialogs call it under the names below.
 */
public interface ActivityRouter2 {

    /** Shows the next queued popup, if any. */
    void showNextPopup(Context context);

    default void route(Context context) {
        showNextPopup(context);
    }

    default void a(Context context) {
        showNextPopup(context);
    }

    default void onDialogFinished(Context context) {
        showNextPopup(context);
    }

    default void onDialogClosed(Context context) {
        showNextPopup(context);
    }

    /** Opens the login screen. */
    default void login(Context context) {
        Router.open(context, "eleme://login");
    }
}
