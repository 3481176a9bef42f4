/*
 * Binds FeedbackActivity's view fields to views found by id under a root view and sends clicks on
 * four of them to the activity's handlers. Each click runs the handler first and then reports the
 * click to ClickTracker. unbind reverses all of this, nulling the fields and removing the
 * listeners from the views it kept.
 */
package me.ele.account.ui.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.account.R;
import me.ele.account.widget.InkView;
import me.ele.component.widget.LiveEditText;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept only so unbind can remove the clear button's click listener; the next three fields hold
   * the draw tab, text tab and editor container in the same way.
   */
  private View view2131820786;

  private View view2131820784;

  private View view2131820785;

  private View view2131820781;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired helpers throw when the id is absent or the view has the wrong
    // type, naming the field in the message. A layout change therefore fails here rather than
    // later as a null field.
    target.inkView = Utils.findRequiredViewAsType(source, R.id.ink_view, "field 'inkView'", InkView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'clearBtn' and method 'onClearButtonClick'");
    target.clearBtn = Utils.castView(view, R.id.btn_clear, "field 'clearBtn'", ImageButton.class);
    view2131820786 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled in the same frame. Tracking runs after the handler, and its exceptions are printed
    // rather than thrown, so a tracking failure cannot stop the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearButtonClick();
		try {
			ClickTracker.trackClick(v, this);
		}catch (Exception e){ e.printStackTrace(); }
      }
    });
    target.tabContainer = Utils.findRequiredView(source, R.id.feedback_tab_container, "field 'tabContainer'");
    view = Utils.findRequiredView(source, R.id.feedback_tab_draw, "field 'drawTab' and method 'onDrawTabClick'");
    target.drawTab = Utils.castView(view, R.id.feedback_tab_draw, "field 'drawTab'", LinearLayout.class);
    view2131820784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDrawTabClick();
		try {
			ClickTracker.trackClick(v, this);
		}catch (Exception e){ e.printStackTrace(); }
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tab_text, "field 'textTab' and method 'onTextTabClick'");
    target.textTab = Utils.castView(view, R.id.feedback_tab_text, "field 'textTab'", LinearLayout.class);
    view2131820785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextTabClick();
		try {
			ClickTracker.trackClick(v, this);
		}catch (Exception e){ e.printStackTrace(); }
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_editor_container, "field 'editorContainer' and method 'onEditorBackgroundClick'");
    target.editorContainer = Utils.castView(view, R.id.feedback_editor_container, "field 'editorContainer'", FrameLayout.class);
    view2131820781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditorBackgroundClick();
		try {
			ClickTracker.trackClick(v, this);
		}catch (Exception e){ e.printStackTrace(); }
      }
    });
    target.editor = Utils.findRequiredViewAsType(source, R.id.feedback_editor, "field 'editor'", LiveEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inkView = null;
    target.clearBtn = null;
    target.tabContainer = null;
    target.drawTab = null;
    target.textTab = null;
    target.editorContainer = null;
    target.editor = null;

    view2131820786.setOnClickListener(null);
    view2131820786 = null;
    view2131820784.setOnClickListener(null);
    view2131820784 = null;
    view2131820785.setOnClickListener(null);
    view2131820785 = null;
    view2131820781.setOnClickListener(null);
    view2131820781 = null;
  }
}
