/*
 * Declares a single hook that recalculates state for a given Activity.
 */
package com.taobao.monitor.impl.data;

import android.app.Activity;

public interface IReCalculator {

    public void reCalculate(Activity activity);

}
