/*
 * Binds SharePreviewActivity: it stores the required image view in vImage and sends clicks on
 * share_to_friends to onClickShare. The button reference is kept so that unbind can remove the
 * listener and the target can be released.
 */
package me.ele.shopping.ui.shop.share;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;

public class SharePreviewActivity_ViewBinding implements Unbinder {
  private SharePreviewActivity target;

  /**
   * The button is kept only so that unbind can detach its click listener.
   */
  private View shareButton;

  public SharePreviewActivity_ViewBinding(SharePreviewActivity target) {
    // Lookups start from the window's decor view, so the activity's content view must be set
    // before this binder is created.
    this(target, target.getWindow().getDecorView());
  }

  public SharePreviewActivity_ViewBinding(final SharePreviewActivity target, View source) {
    this.target = target;

    target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", ImageView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.share_to_friends, "method 'onClickShare'");
    shareButton = view;
    // The debouncing listener filters out rapid repeated taps, so onClickShare is not started
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    SharePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vImage = null;
    // Removing the listener drops the anonymous class's hold on the activity.
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
