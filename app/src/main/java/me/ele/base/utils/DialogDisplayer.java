/*
 * Wraps show and dismiss calls on Dialog, DialogInterface and DialogFragment so that any Exception
 * they throw is printed and logged through LogUtil2 under "Pops2" instead of reaching the caller.
 * Each wrapper logs its own message string, which identifies the wrapper that failed. Callers get
 * no return value or other signal that the call failed.
 */
package me.ele.base.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

import me.ele.log.LogUtil2;

public class DialogDisplayer {
    public final static String TAG = "DialogDisplayer";

    private DialogDisplayer() {
    }

    /**
     * A null dialog raises a NullPointerException inside the try, which is caught and logged like
     * any other failure.
     */
    public static void showDialog(Dialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError("Pops2", TAG, "DialogDisplayer.show1", e);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError("Pops2", TAG, "DialogDisplayer.dismiss1", e);
        }
    }

    public static void dismissDialogInterface(DialogInterface dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError("Pops2", TAG, "DialogDisplayer.dismiss2", e);
        }
    }

    /**
     * DialogFragment.show with a FragmentManager creates and commits its own transaction.
     */
    public static void showFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        try {
            fragment.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError("Pops2", TAG, "DialogDisplayer.show2", e);
        }
    }

    /**
     * Adds the fragment to the caller's transaction, which DialogFragment.show then commits.
     */
    public static void showFragmentInTransaction(DialogFragment fragment, FragmentTransaction transaction, String tag) {
        try {
            fragment.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError("Pops2", TAG, "DialogDisplayer.show3", e);
        }
    }

    public static void dismissFragment(DialogFragment fragment) {
        try {
            fragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError("Pops2", TAG, "DialogDisplayer.dismiss3", e);
        }
    }

    /**
     * Unlike dismissFragment, this dismisses even after the host's state has been saved, at the
     * cost of that dismissal possibly not being restored.
     */
    public static void dismissFragmentAllowingStateLoss(DialogFragment fragment) {
        try {
            fragment.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError("Pops2", TAG, "DialogDisplayer.dismissAllowingStateLoss", e);
        }
    }
}
