/*
 * Helps login fragments go back. It hides the soft keyboard and then forwards a back press to the
 * hosting activity, or hides the keyboard on its own.
 */
package me.ele.havana.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.base.ui.BaseFragment;

public class FragmentNavigator {

    public static void popBack(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        // Only a BaseActivity host is handled; with any other activity or none, nothing happens,
        // not even hiding the keyboard.
        if (activity instanceof BaseActivity) {
            hideKeyboard(fragment);
            ((BaseActivity) activity).onBackPressed();
        }
    }

    public static void hideKeyboard(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // Any window token of the fragment's root view works; a fragment with no view yet has
        // nothing to hide.
        View currentFocusView = fragment.getView();
        if (currentFocusView == null) {
            return;
        }
        if (fragment.getContext() == null) {
            return;
        }
        // Failures from the system service are printed and swallowed, so hiding never stops the
        // back navigation.
        try {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
