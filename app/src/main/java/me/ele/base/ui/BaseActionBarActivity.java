/*
 * Supplies a toolbar-backed content delegate for the activity and exposes its Toolbar.
 */
package me.ele.base.ui;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/**
 * An activity helps to display action bar.
 */
public abstract class BaseActionBarActivity extends BaseActivity {

  /**
   * Assigned only in onCreateContent, so getToolbar relies on that having run first.
   */
  private ToolbarDelegate content;

  @NonNull
  @Override
  protected ActivityInflater onCreateContent() {
    content = new ToolbarDelegate(this, true);
    return content;
  }

  public Toolbar getToolbar() {
    return content.getToolbar();
  }

}
