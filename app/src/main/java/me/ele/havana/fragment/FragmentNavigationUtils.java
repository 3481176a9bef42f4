/*
 * Small helpers for leaving a fragment. backToPrevious first hides the keyboard through
 * hideSoftInput, while the fragment's view still gives a window token, and then calls the host
 * BaseActivity's onBackPressed.
 */
package me.ele.havana.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.base.ui.BaseFragment;

/**
 * Description: 简单的 Fragment 导航类
 *
 */
public class FragmentNavigationUtils {

    /**
     * 关闭当前 fragment
     */
    public static void backToPrevious(BaseFragment fragment) {
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            // Nothing happens, not even hiding the keyboard, when the host is not a BaseActivity
            // or getActivity() returns null.
            if (activity instanceof BaseActivity) {
                hideSoftInput(fragment);
                ((BaseActivity) activity).onBackPressed();
            }
        }
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(BaseFragment fragment) {
        if (fragment != null && fragment.getView() != null && fragment.getContext() != null) {
            try {
                InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly asked for it.
                manager.hideSoftInputFromWindow(fragment.getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                // Any failure is printed and swallowed, so backToPrevious still goes on to the
                // back press.
                e.printStackTrace();
            }
        }
    }
}
