/*
 * Single-method callback handed an Activity by whoever invokes it.
 */
package me.ele.safemode;

import android.app.Activity;

public interface ActivityCallback {

  void onActivity(Activity activity);
}
