/*
 * Wires a VoteGroupView to its layout. The constructor finds the like TextView and three Lottie
 * face views and stores them in the target's fields. It also registers debounced click listeners
 * on the like, down_vote and up_vote views, and each listener calls target.onVoteClick with the
 * clicked view. unbind reverses this by nulling the target's fields and detaching the three
 * listeners, and it may run only once per binding.
 */
package me.ele.order.ui.rate.adapter.view;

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
    /**
     * Kept so unbind can clear the target's fields. It is null after unbind, which is how a second
     * unbind is detected.
     */
    private VoteGroupView target;
    private View likeView;
    private View downVoteView;
    private View upVoteView;

    @UiThread
    public VoteGroupView_ViewBinding(VoteGroupView view) {
        // Uses the view itself as the root under which bound ids are searched.
        this(view, view);
    }

    @UiThread
    public VoteGroupView_ViewBinding(final VoteGroupView target, View view) {
        this.target = target;

        // Throws if no view with this id exists under the root. The message names both the field
        // and the click method that need the view.
        View view2 = Utils.findRequiredView(view, R.id.like, "field 'like' and method 'onVoteClick'");
        target.like = (TextView) Utils.castView(view2, R.id.like, "field 'like'", TextView.class);
        this.likeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // The clicked view is cast to TextView before the call, so each clickable id must
                // be a TextView in the layout or the cast fails at click time.
                target.onVoteClick((TextView) Utils.castParam(v, "doClick", 0, "onVoteClick", 0, TextView.class));
                // The vote handler runs first. A tracking failure is caught and only printed, so
                // it never blocks or undoes the click.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        target.badFaceView = (LottieAnimationView) Utils.findRequiredViewAsType(view, R.id.bad_face_view, "field 'badFaceView'", LottieAnimationView.class);
        target.goodFaceView = (LottieAnimationView) Utils.findRequiredViewAsType(view, R.id.good_face_view, "field 'goodFaceView'", LottieAnimationView.class);
        target.excellentFaceView = (LottieAnimationView) Utils.findRequiredViewAsType(view, R.id.excellent_face_view, "field 'excellentFaceView'", LottieAnimationView.class);

        // This view is only a click target and no field of the target holds it, so only the view
        // reference is kept for unbind.
        View view3 = Utils.findRequiredView(view, R.id.down_vote, "method 'onVoteClick'");
        downVoteView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onVoteClick((TextView) Utils.castParam(v, "doClick", 0, "onVoteClick", 0, TextView.class));
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        view3 = Utils.findRequiredView(view, R.id.up_vote, "method 'onVoteClick'");
        upVoteView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onVoteClick((TextView) Utils.castParam(v, "doClick", 0, "onVoteClick", 0, TextView.class));
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @CallSuper
    public void unbind() {
        VoteGroupView target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.like = null;
            target.badFaceView = null;
            target.goodFaceView = null;
            target.excellentFaceView = null;
            // Removing the listeners means the views no longer reference anonymous classes that
            // hold the target.
            this.likeView.setOnClickListener(null);
            this.likeView = null;
            this.downVoteView.setOnClickListener(null);
            this.downVoteView = null;
            this.upVoteView.setOnClickListener(null);
            this.upVoteView = null;
        }
    }
}
