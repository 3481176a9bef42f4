/*
 * Supplies an activity root view from a toolbar layout. When showNavigation is set, it installs
 * the Toolbar as the support action bar with an up button. The toolbar is looked up at
 * construction, and again in onContentChanged if that first lookup found nothing. The title and
 * subtitle setters write straight to the cached toolbar.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import me.ele.R;

public class ToolbarDelegate extends ActivityInflater {

  private Toolbar toolbar;

  private boolean showNavigation;

  public ToolbarDelegate(BaseActivity activity, boolean showNavigation) {
    super(activity, true);
    this.showNavigation = showNavigation;
    toolbar = findToolbar(getRootView());
  }

  @Override
  protected void onContentChanged() {
    super.onContentChanged();

    // Up clicks go to the activity's onSupportNavigateUp. Without showNavigation, the toolbar is
    // never set as the action bar and is not looked up again.
    if (showNavigation) {
      if (toolbar == null) {
        toolbar = findToolbar(getRootView());
      }

      getActivity().setSupportActionBar(toolbar);
      getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getActivity().onSupportNavigateUp();
        }
      });
    }
  }

  @Override
  public ViewGroup createRootView(LayoutInflater inflater) {
    View rootView = (View) inflater.inflate(R.layout.base_toolbar_layout, getContentView(), false);
    return (ViewGroup) rootView;
  }

  protected Toolbar findToolbar(ViewGroup rootView) {
    return (Toolbar) rootView.findViewById(R.id.base_toolbar);
  }

  public Toolbar getToolbar() {
    return toolbar;
  }

  public void setTitle(CharSequence title) {
    toolbar.setTitle(title);
  }

  public void setTitle(@StringRes int title) {
    toolbar.setTitle(title);
  }

  public void setSubtitle(CharSequence subtitle) {
    toolbar.setSubtitle(subtitle);
  }
}
