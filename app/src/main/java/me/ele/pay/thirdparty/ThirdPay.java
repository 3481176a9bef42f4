/*
 * Contract for a payment provider with two entry points: pay2 reports to a given listener, pay3
 * takes none.
 */
package me.ele.pay.thirdparty;

import android.app.Activity;

import me.ele.pay.callback.PayResultListener;

public interface ThirdPay {
    void pay2(Activity activity, String payMethodName, String urls, String params, PayResultListener payResultListener);

    void pay3(Activity activity, String payMethodName, String urls, String params);
}
