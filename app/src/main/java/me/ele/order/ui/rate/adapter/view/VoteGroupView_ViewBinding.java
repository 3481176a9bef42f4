/*
 * Wires a VoteGroupView to its inflated layout. The constructor looks up each child view by id and
 * stores four of them in the target's fields. Clicks on three vote views are routed to the
 * target's single onVoteClick handler. unbind undoes this and may run only once, since a second
 * call throws.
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

import me.ele.order.R;

public class VoteGroupView_ViewBinding<T extends VoteGroupView> implements Unbinder {

    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    public T target;

    /**
     * Held only so that unbind can remove the click listener set on this view.
     */
    private View likeView;

    private View downVoteView;

    private View upVoteView;

    @UiThread
    public VoteGroupView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_vote_deliver, "field 'like' and method 'onVoteClick'");
        target.like = Utils.castView(view, R.id.tv_vote_deliver, "field 'like'", TextView.class);
        likeView = view;
        // The debouncing listener ignores a click that lands right after another, so a double tap
        // does not call onVoteClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to TextView, so onVoteClick's parameter must
                // stay TextView-compatible.
                target.onVoteClick(Utils.castParam(v, "doClick", 0, "onVoteClick", 0, TextView.class));
            }
        });
        target.badFaceView = Utils.findRequiredViewAsType(source, R.id.lottie_down_vote, "field 'badFaceView'", LottieAnimationView.class);
        target.goodFaceView = Utils.findRequiredViewAsType(source, R.id.lottie_vote_like, "field 'goodFaceView'", LottieAnimationView.class);
        target.excellentFaceView = Utils.findRequiredViewAsType(source, R.id.lottie_up_vote, "field 'excellentFaceView'", LottieAnimationView.class);

        // The down and up vote views get no field on the target; they are only wired to the same
        // onVoteClick handler as like.
        view = Utils.findRequiredView(source, R.id.tv_vote_down, "method 'onVoteClick'");
        downVoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoteClick(Utils.castParam(v, "doClick", 0, "onVoteClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_vote_up, "method 'onVoteClick'");
        upVoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoteClick(Utils.castParam(v, "doClick", 0, "onVoteClick", 0, TextView.class));
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference the nulled listener
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.like = null;
        target.badFaceView = null;
        target.goodFaceView = null;
        target.excellentFaceView = null;

        // Removing the listeners drops the anonymous classes' hold on target, so the views no
        // longer keep it reachable.
        likeView.setOnClickListener(null);
        likeView = null;
        downVoteView.setOnClickListener(null);
        downVoteView = null;
        upVoteView.setOnClickListener(null);
        upVoteView = null;

        this.target = null;
    }
}
