/*
 * Package-private single-method observer notified with an Activity.
 */
package me.ele.safemode;

import android.app.Activity;

interface ActivityObserver {

  void onActivityEvent(Activity activity);

}
