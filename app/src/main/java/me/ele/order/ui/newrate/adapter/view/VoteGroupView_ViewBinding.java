/*
 * Binds VoteGroupView to its view tree. It looks up the like label and the three face views by id
 * and stores them in the target's fields. It routes clicks on the like, down-vote and up-vote
 * labels to onVoteClick and then reports each click to ClickTracker. The three label views are
 * kept here so that unbind can detach their listeners and clear the target's fields, which it may
 * do only once.
 */
package me.ele.order.ui.newrate.adapter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.ClickTracker;
import me.ele.order.R;

public class VoteGroupView_ViewBinding implements Unbinder {
  private VoteGroupView target;

  private View likeView;

  private View downVoteView;

  private View upVoteView;

  @UiThread
  public VoteGroupView_ViewBinding(VoteGroupView target) {
    // Uses the target view itself as the root for id lookups.
    this(target, target);
  }

  @UiThread
  public VoteGroupView_ViewBinding(final VoteGroupView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the tree, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.like, "field 'like' and method 'onVoteClick'");
    target.like = Utils.castView(view, R.id.like, "field 'like'", TextView.class);
    likeView = view;
    // The debouncing listener drops further clicks fired in quick succession, so one tap changes
    // the vote once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          // The clicked view is cast to TextView because onVoteClick compares and recolours it as
          // a label.
          target.onVoteClick(Utils.<TextView>castParam(v, "doClick", 0, "onVoteClick", 0, TextView.class));

          // Tracking runs after the vote is handled. Any exception it throws is printed and
          // swallowed so it cannot break the click.
          try {
              ClickTracker.trackClick(v, this);
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
    });
    target.badFaceView = Utils.findRequiredViewAsType(source, R.id.bad_face_view, "field 'badFaceView'", LottieAnimationView.class);
    target.goodFaceView = Utils.findRequiredViewAsType(source, R.id.good_face_view, "field 'goodFaceView'", LottieAnimationView.class);
    target.excellentFaceView = Utils.findRequiredViewAsType(source, R.id.excellent_face_view, "field 'excellentFaceView'", LottieAnimationView.class);
    // The down-vote and up-vote labels are bound for clicks only and are not stored in any target
    // field.
    view = Utils.findRequiredView(source, R.id.down_vote, "method 'onVoteClick'");
    downVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onVoteClick(Utils.<TextView>castParam(v, "doClick", 0, "onVoteClick", 0, TextView.class));

          try {
              ClickTracker.trackClick(v, this);
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
    });
    view = Utils.findRequiredView(source, R.id.up_vote, "method 'onVoteClick'");
    upVoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onVoteClick(Utils.<TextView>castParam(v, "doClick", 0, "onVoteClick", 0, TextView.class));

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
    VoteGroupView target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.like = null;
    target.badFaceView = null;
    target.goodFaceView = null;
    target.excellentFaceView = null;

    // Removing the listeners stops the labels from keeping a reference to the unbound target.
    likeView.setOnClickListener(null);
    likeView = null;
    downVoteView.setOnClickListener(null);
    downVoteView = null;
    upVoteView.setOnClickListener(null);
    upVoteView = null;
  }
}
