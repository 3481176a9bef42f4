/*
 * Closes a login fragment by hiding the soft keyboard and then sending a back press to its host
 * activity.
 */
package me.ele.havana.fragment;

import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FragmentHelper {
    private static transient /* synthetic */ IpChange $ipChange;

    public FragmentHelper() {
    }

    public static void finishFragment(BaseFragment fragment) {
        if (AndroidInstantRuntime.support($ipChange, "69057")) {
            $ipChange.ipc$dispatch("69057", new Object[]{fragment});
            return;
        }
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            // Only a BaseActivity host is handled; any other host, or a null fragment, leaves the
            // page open.
            if (activity instanceof BaseActivity) {
                // The keyboard is hidden before onBackPressed, while the fragment still has its
                // view and window token.
                hideSoftKeyboard(fragment);
                ((BaseActivity) activity).onBackPressed();
            }

        }
    }

    public static void hideSoftKeyboard(BaseFragment fragment) {
        if (AndroidInstantRuntime.support($ipChange, "69060")) {
            $ipChange.ipc$dispatch("69060", new Object[]{fragment});
            return;
        }
        // Needs a view for the window token and a context; without them nothing happens.
        if (fragment != null && fragment.getView() != null && fragment.getContext() != null) {
            try {
                InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
                // "input_method" is Context.INPUT_METHOD_SERVICE and flag 2 is
                // InputMethodManager.HIDE_NOT_ALWAYS. Any exception from the lookup or the call is
                // caught and printed, so callers never see it.
                imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
