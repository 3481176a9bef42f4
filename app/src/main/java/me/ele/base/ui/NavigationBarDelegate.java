/*
 * Builds an activity's root view from a navigation-bar layout and exposes its bar, title, subtitle
 * and two buttons. createRootView inflates the layout and hands it to bindViews, which caches the
 * child views in fields. Every setter and getter reads those fields, so they work only after
 * bindViews has run. One NavigationListener receives clicks from both buttons.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import me.ele.R;

public class NavigationBarDelegate extends ActivityInflater {

  private View navigationBar;

  private TextView navigationButton;

  private TextView titleView;

  private TextView subtitleView;

  private TextView actionButton;

  public NavigationBarDelegate(BaseActionBarActivity activity) {
    super(activity);
  }

  @Override
  public ViewGroup createRootView(LayoutInflater inflater) {
    View layoutView = super.inflateLayout(R.layout.activity_base_navigation);
    return bindViews(layoutView);
  }

  /**
   * Looks up the five child views by id and returns the same view cast to ViewGroup, so layoutView
   * must be a ViewGroup. A missing id leaves its field null, and the matching setter would then
   * throw a NullPointerException.
   */
  public ViewGroup bindViews(View layoutView) {
    navigationBar = layoutView.findViewById(R.id.base_navigation_bar);
    navigationButton = (TextView) layoutView.findViewById(R.id.navigation_button);
    titleView = (TextView) layoutView.findViewById(R.id.navigation_title);
    subtitleView = (TextView) layoutView.findViewById(R.id.navigation_subtitle);
    actionButton = (TextView) layoutView.findViewById(R.id.action_button);
    return (ViewGroup) layoutView;
  }

  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }

  public void setTitle(@StringRes int title) {
    titleView.setText(title);
  }

  /**
   * The subtitle view is made visible on every call, even when the text is empty.
   */
  public void setSubtitle(CharSequence subtitle) {
    subtitleView.setVisibility(View.VISIBLE);
    subtitleView.setText(subtitle);
  }

  public View getNavigationBar() {
    return navigationBar;
  }

  public TextView getNavigationButton() {
    return navigationButton;
  }

  public TextView getActionButton() {
    return actionButton;
  }

  /**
   * The value goes to TextView.setText(int), so it is read as a string resource id, not as a
   * number to display.
   */
  public void setNavigationButtonText(int text) {
    navigationButton.setText(text);
  }

  public void setActionButtonText(int text) {
    actionButton.setText(text);
  }

  /**
   * Replaces any earlier click listeners on both buttons. With a null listener, clicks are taken
   * and do nothing.
   */
  public void setNavigationListener(final NavigationListener listener) {
    navigationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onNavigationButtonClick();
        }
      }
    });
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onActionButtonClick();
        }
      }
    });
  }

  public interface NavigationListener {
    void onNavigationButtonClick();

    void onActionButtonClick();
  }
}
