/*
 * Binds OauthActivity's views from a root view; the one-argument constructor uses the window's
 * decor view. It looks up three optional views, the required content view and the required auth
 * button, whose debounced click calls onAuthClick and then reports the click to ClickTracker.
 * unbind reverses this and can run only once, nulling the fields and removing the button listener.
 */
package me.ele.account.oauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.ClickTracker;
import me.ele.account.R;

public class OauthActivity_ViewBinding implements Unbinder {
  private OauthActivity target;

  private View authButton;

  @UiThread
  public OauthActivity_ViewBinding(OauthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OauthActivity_ViewBinding(final OauthActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the id is absent, while findRequiredView throws
    // instead.
    target.appIcon = Utils.findOptionalViewAsType(source, R.id.img_app_icon, "field 'appIcon'", RoundedImageView.class);
    target.appName = Utils.findOptionalViewAsType(source, R.id.txt_app_name, "field 'appName'", TextView.class);
    target.authDeclare = Utils.findOptionalViewAsType(source, R.id.txt_auth_declare, "field 'authDeclare'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.oauth_content, "field 'content'");
    view = Utils.findRequiredView(source, R.id.btn_auth, "method 'onAuthClick'");
    authButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthClick();
        // A tracking failure is caught and printed, after onAuthClick has already run.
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
    OauthActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIcon = null;
    target.appName = null;
    target.authDeclare = null;
    target.content = null;

    authButton.setOnClickListener(null);
    authButton = null;
  }
}
