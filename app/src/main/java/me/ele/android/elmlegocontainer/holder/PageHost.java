/*
 * Contract for a page that is notified when it is shown or hidden, handles back presses, and
 * exposes its fragment.
 */
package me.ele.android.elmlegocontainer.holder;

import androidx.fragment.app.Fragment;

public interface PageHost {
  void onPageShow();

  void onPageHide();

  boolean handleBackPressed();

  Fragment getFragment();
}
