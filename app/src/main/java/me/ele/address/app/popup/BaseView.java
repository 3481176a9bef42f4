/*
 * Thin MVP view base for the popup screens. Each constructor passes straight through to the shared
 * mvp BaseView for an Activity, Dialog or ViewGroup host, and the toast methods display messages
 * with NaiveToast.
 */
package me.ele.address.app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import me.ele.naivetoast.NaiveToast;

public class BaseView<Presenter extends me.ele.mvp.BasePresenter> extends me.ele.mvp.BaseView<Presenter> {
    public BaseView(Activity activity, Presenter presenter) {
        super(activity, presenter);
    }

    public BaseView(Activity activity, Presenter presenter, Bundle extras) {
        super(activity, presenter, extras);
    }

    public BaseView(Dialog dialog, Presenter presenter) {
        super(dialog, presenter);
    }

    public BaseView(Dialog dialog, Presenter presenter, Bundle extras) {
        super(dialog, presenter, extras);
    }

    public BaseView(ViewGroup viewGroup, Presenter presenter) {
        super(viewGroup, presenter);
    }

    public BaseView(ViewGroup viewGroup, Presenter presenter, Bundle extras) {
        super(viewGroup, presenter, extras);
    }

    /**
     * The overloads without a length pass 3000 to the length-taking versions, so every toast,
     * whether from a string or a resource, is built on the view's context and shown at once.
     */
    @Override
    public void showToast(String msg) {
        showToast(msg, 3000);
    }

    @Override
    public void showToast(String msg, int length) {
        NaiveToast.makeText(getContext(), msg, length).show();
    }

    @Override
    public void showToast(@StringRes int msg) {
        showToast(msg, 3000);
    }

    @Override
    public void showToast(@StringRes int msg, int length) {
        NaiveToast.makeTextRes(getContext(), msg, length).show();
    }
}
