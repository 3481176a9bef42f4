/*
 * Binds SearchView's EditText and delete icon by id and sends clicks on the icon to onClickDelete
 * through a DebouncingOnClickListener, tracking each click afterwards. deleteIconView keeps its
 * own reference to the icon so that unbind() can remove the click listener after the target's
 * fields have been cleared.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.application.R;

public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  private View deleteIconView;

  @UiThread
  public SearchView_ViewBinding(SearchView target) {
    this(target, target);
  }

  @UiThread
  public SearchView_ViewBinding(final SearchView target, View source) {
    this.target = target;

    target.searchEditView = Utils.findRequiredViewAsType(source, R.id.edit_search_view, "field 'searchEditView'", EditText.class);
    View view;
    // The description string names both the field and the method, so an error for a missing view
    // points at both places that depend on it.
    view = Utils.findRequiredView(source, R.id.delete_icon, "field 'deleteIcon' and method 'onClickDelete'");
    target.deleteIcon = view;
    deleteIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickDelete runs before tracking; tracking errors are printed and swallowed so they
        // cannot affect the delete action.
        target.onClickDelete(v);
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchView target = this.target;
    // Unbinding twice throws. The listener is removed after the fields are cleared, so the icon no
    // longer calls into the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditView = null;
    target.deleteIcon = null;

    deleteIconView.setOnClickListener(null);
    deleteIconView = null;
  }
}
