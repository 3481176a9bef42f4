package me.ele;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import me.ele.base.utils.SoftInputHelper;

/**
 * Shows and hides the soft keyboard, and tells listeners when it shows and hides, under the
 * names callers use; see {@link SoftInputHelper}.
 */
public class KeyboardUtils {

    /** Told when the soft keyboard shows and hides. */
    public interface OnKeyboardChangeListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }

    /** Told when the soft keyboard shows ({@code onShow}) and hides ({@code onHide}). */
    public interface KeyboardListener extends SoftInputHelper.KeyboardListener {
    }

    public interface SoftInputListener extends SoftInputHelper.KeyboardListener {
    }

    public interface KeyboardVisibilityListener extends SoftInputHelper.KeyboardListener {
    }

    private final SoftInputHelper helper;

    private KeyboardUtils(Context context) {
        helper = SoftInputHelper.create(context);
    }

    public static KeyboardUtils with(Context context) {
        return new KeyboardUtils(context);
    }

    public static KeyboardUtils getInstance(Context context) {
        return new KeyboardUtils(context);
    }

    public static KeyboardUtils attach(Context context) {
        return new KeyboardUtils(context);
    }

    /** Starts telling the listener when the window's keyboard shows and hides. */
    public void listen(Window window, final OnKeyboardChangeListener listener) {
        if (listener == null) {
            return;
        }
        helper.attach(window, new SoftInputHelper.KeyboardListener() {
            @Override
            public void onShow() {
                listener.onKeyboardShown();
            }

            @Override
            public void onHide() {
                listener.onKeyboardHidden();
            }
        });
    }

    public void registerKeyboardListener(Window window, OnKeyboardChangeListener listener) {
        listen(window, listener);
    }

    public void register(Window window, final ImeStateListener listener) {
        if (listener == null) {
            return;
        }
        helper.attach(window, new SoftInputHelper.KeyboardListener() {
            @Override
            public void onShow() {
                listener.onImeShown();
            }

            @Override
            public void onHide() {
                listener.onImeHidden();
            }
        });
    }

    /** Stops telling the listener. */
    public void unregister() {
        helper.detach();
    }

    public void showSoftInput(View view) {
        helper.showKeyboard(view);
    }

    public static void showKeyboard(Context context, View view) {
        SoftInputHelper.showKeyboard(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        SoftInputHelper.showKeyboard(context, view);
    }

    public static void hideKeyboard(Activity activity) {
        SoftInputHelper.hideSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity) {
        SoftInputHelper.hideSoftInput(activity);
    }

    public static void hide(Activity activity) {
        SoftInputHelper.hideSoftInput(activity);
    }

    public static KeyboardUtils from(Context context) {
        return new KeyboardUtils(context);
    }

    /** Gives the view the focus and shows the keyboard for it. */
    public void focus(View view) {
        view.requestFocus();
        helper.showKeyboard(view);
    }

    public void hideSoftInput(View view) {
        helper.hideKeyboard(view);
    }

    public static void hideSoftInput(Context context, View view) {
        SoftInputHelper.hideKeyboard(context, view);
    }

    public static void hide(Activity activity, View view) {
        SoftInputHelper.hideKeyboard(activity, view);
    }

    public static void hideKeyboard(Context context) {
        SoftInputHelper.hideSoftInput(context);
    }

    /** Starts telling the listener when the window's keyboard shows and hides. */
    public void listen(Window window, SoftInputHelper.KeyboardListener listener) {
        if (listener != null) {
            helper.attach(window, listener);
        }
    }

    public void addKeyboardListener(Window window, SoftInputHelper.KeyboardListener listener) {
        listen(window, listener);
    }

    public void registerListener(Window window, SoftInputHelper.KeyboardListener listener) {
        listen(window, listener);
    }

    public void setKeyboardListener(Window window, SoftInputHelper.KeyboardListener listener) {
        listen(window, listener);
    }

    public void setSoftInputListener(Window window, SoftInputHelper.KeyboardListener listener) {
        listen(window, listener);
    }

    public void unregisterListener() {
        unregister();
    }

    public void hideKeyboard(View view) {
        helper.hideKeyboard(view);
    }

    public static void hideKeyboard(Context context, View view) {
        SoftInputHelper.hideKeyboard(context, view);
    }
}
