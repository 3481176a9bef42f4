package me.ele.naivetoast;

/**
 * The app's settings for its toasts: where toast errors are reported.
 */
public interface ToastConfig {

    void onError(Exception e);
}
