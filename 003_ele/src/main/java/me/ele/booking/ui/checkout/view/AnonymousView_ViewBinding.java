/*
 * Wires AnonymousView's fields and listeners to views found under a source root, and tears them
 * down again. The title gets a debounced click listener that calls onTitleClicked and then tracks
 * the click, with exceptions caught. The switch forwards every check change to onCheckChanged.
 * unbind clears the fields and both listeners, and it can run only once.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class AnonymousView_ViewBinding implements Unbinder {
  private AnonymousView target;

  private View titleClickView;

  private View switchBoxView;

  @UiThread
  public AnonymousView_ViewBinding(AnonymousView target) {
    // The view itself serves as the lookup root.
    this(target, target);
  }

  @UiThread
  public AnonymousView_ViewBinding(final AnonymousView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout.
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.anonymous_notice, "field 'noticeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.anonymous_title, "field 'title' and method 'onTitleClicked'");
    target.title = Utils.castView(view, R.id.anonymous_title, "field 'title'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClicked(v);
        try {
         ClickTracker.track(v, this);
        } catch (Exception e) {
         e.printStackTrace();
        }
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", FrameLayout.class);
    // The switch has no field in the target; its view is kept only so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.anonymous_switchbox, "method 'onCheckChanged'");
    switchBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnonymousView target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeView = null;
    target.title = null;
    target.titleLayout = null;

    titleClickView.setOnClickListener(null);
    titleClickView = null;
    ((CompoundButton) switchBoxView).setOnCheckedChangeListener(null);
    switchBoxView = null;
  }
}
