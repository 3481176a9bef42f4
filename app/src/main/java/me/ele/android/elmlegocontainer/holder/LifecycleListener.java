/*
 * Lifecycle callbacks a host forwards to a controller, plus a back-press hook that reports whether
 * it was consumed.
 */
package me.ele.android.elmlegocontainer.holder;

import android.os.Bundle;

public interface LifecycleListener {
  void onCreate(Bundle savedInstanceState);

  void onStart();

  void onSaveInstanceState(Bundle outState);

  void onResume();

  void onPause();

  void onStop();

  void onDestroy();

  boolean onBackPressed();

}
