/*
 * ButterKnife binding for NewPopupDialog, rooted at the dialog window's decor view. It binds
 * closeBtn and backgroundImage and wires the close and detail buttons to their handlers through
 * debounced click listeners, each followed by click tracking. unbind() clears the fields and
 * listeners and can run only once.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.marketing.R;

public class NewPopupDialog_ViewBinding implements Unbinder {

  private NewPopupDialog target;

  private View closeBtnView;

  private View detailBtnView;

  @UiThread
  public NewPopupDialog_ViewBinding(NewPopupDialog target) {
    // Views are searched from the decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPopupDialog_ViewBinding(final NewPopupDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeBtn' and method 'onCloseBtnClick'");
    target.closeBtn = Utils.castView(view, R.id.btn_close, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    closeBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClick();
                // Tracking runs after the handler, and any exception from it is printed, not
                // thrown, so a tracking failure cannot undo the click.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
      }
    });
    // backgroundImage has no click handler, so it is only looked up and cast.
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.img_popup_background, "field 'backgroundImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_look_detail, "method 'onDetailBtnClick'");
    detailBtnView = view;
    detailBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDetailBtnClick();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPopupDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.backgroundImage = null;

    // Listeners are detached so that the button views stop referring to the dialog through this
    // binding.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    detailBtnView.setOnClickListener(null);
    detailBtnView = null;
  }
}
