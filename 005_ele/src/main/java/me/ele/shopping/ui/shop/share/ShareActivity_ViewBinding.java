/*
 * Butter Knife binding for ShareActivity. It looks up the sheet's views in the window's decor
 * view, assigns them to the activity's fields and attaches debounced click listeners that call the
 * activity's handlers. After each handler runs, the click is reported to ClickTracker, and any
 * exception from tracking is printed and swallowed. unbind clears the fields and listeners and may
 * run only once.
 */
package me.ele.shopping.ui.shop.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ShareActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can detach them after the activity's
   * fields have been cleared.
   */
  private View viewBlank;

  private View viewQuestion;

  private View viewShareWeChat;

  private View viewShareMoment;

  private View viewClose;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Uses the whole window as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.share_blank, "field 'vBlank' and method 'onClickClose'");
    target.vBlank = view;
    viewBlank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handler runs before tracking, so a tracking failure cannot stop it.
        target.onClickClose();
        try {
          ClickTracker.trackClick(clicked, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // vContent, vShareTips and vShareTitle get no listeners, so no view is kept for them.
    target.vContent = Utils.findRequiredView(source, R.id.share_content, "field 'vContent'");
    target.vShareTips = Utils.findRequiredViewAsType(source, R.id.share_tips, "field 'vShareTips'", TextView.class);
    target.vShareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'vShareTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_question, "field 'vQuestion' and method 'onClickQuestion'");
    target.vQuestion = view;
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickQuestion();
        try {
          ClickTracker.trackClick(clicked, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // A method-only binding sets no activity field; the view is kept only so it can be unbound.
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'onClickShareWeChat'");
    viewShareWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareWeChat();
        try {
          ClickTracker.trackClick(clicked, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.share_moment, "method 'onClickShareMoment'");
    viewShareMoment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareMoment();
        try {
          ClickTracker.trackClick(clicked, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // The close button shares onClickClose with the backdrop.
    view = Utils.findRequiredView(source, R.id.share_close, "method 'onClickClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClose();
        try {
          ClickTracker.trackClick(clicked, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Throws on a second call instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped first; after that each listener is removed from its kept view.
    target.vBlank = null;
    target.vContent = null;
    target.vShareTips = null;
    target.vShareTitle = null;
    target.vQuestion = null;

    viewBlank.setOnClickListener(null);
    viewBlank = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewShareWeChat.setOnClickListener(null);
    viewShareWeChat = null;
    viewShareMoment.setOnClickListener(null);
    viewShareMoment = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
