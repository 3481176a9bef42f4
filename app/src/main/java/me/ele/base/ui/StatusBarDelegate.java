/*
 * Supplies an activity root view by inflating the status-bar layout with the content view's layout
 * params, without attaching it to that view.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.R;

public class StatusBarDelegate extends ActivityInflater {

  public StatusBarDelegate(BaseActivity activity) {
    super(activity, true);
  }

  @Override
  public ViewGroup createRootView(LayoutInflater inflater) {
    View rootView = (View) inflater.inflate(R.layout.base_statusbar_layout, getContentView(), false);
    return (ViewGroup) rootView;
  }
}
