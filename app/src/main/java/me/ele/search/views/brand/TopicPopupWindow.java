/*
 * Shows a full-width popup below an anchor view that holds one swappable content view inside a
 * container. On show the container slides down and the root fades in; on hide it slides up and
 * fades out. showWithContent either swaps the content of a popup that is already open, or
 * positions, fills and animates a closed one. hideAnimated and dismiss both end by passing the
 * last shown content to the dismiss listeners. Tapping either of the two dark areas in the layout
 * calls hideAnimated.
 */
package me.ele.search.views.brand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ViewUtils3;
import me.ele.search.R;

public class TopicPopupWindow extends PopupWindow {

    /**
     * Reused buffer for the anchor's window coordinates; index 1 holds its top edge.
     */
    private final int[] location = new int[2];

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideAnimated();
        }
    };

    private ViewGroup container;

    private View rootView;
    private View contentView;
    private List<OnShowListener> showListeners = new ArrayList<>();
    private List<OnDismissListener> dismissListeners = new ArrayList<>();

    public TopicPopupWindow(Context context) {
        rootView = LayoutInflater
                .from(context).inflate(R.layout.sc_view_popup_topic, null);
        container = (ViewGroup) rootView.findViewById(R.id.topic_content_container);
        setContentView(rootView);
        // 该设置很重要，不设置的话 width 和 height 都是 0
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        getContentView().findViewById(R.id.v_content_black).setOnClickListener(clickListener);
        getContentView().findViewById(R.id.v_topic_black).setOnClickListener(clickListener);
    }

    /**
     * y is the anchor's bottom edge, for example top 200 plus height 48 gives 248. A closed popup
     * is shown as a drop-down; an open one is moved to x 0, y 248, and the -1 values keep its
     * current size.
     */
    private void showBelowAnchor(@NonNull View anchor) {
        anchor.getLocationInWindow(location);
        int y = location[1] + anchor.getHeight();

        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            update(0, y, -1, -1);
        }
    }

    public void showWithContent(@NonNull final View anchor, @NonNull View content) {

        // An open popup only swaps its content, with no repositioning, animation or new layout
        // listener. Passing the content already shown returns early, so show listeners are not
        // called again.
        if (isShowing()) {
            if (this.contentView == content) {
                return;
            }
            container.removeView(this.contentView);
            container.addView(content);
            this.contentView = content;
        } else {

            //先定位
            showBelowAnchor(anchor);

            // The listener removes itself on its first call, so it repositions the popup at most
            // once, after the next layout pass.
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                           ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils3.removeOnGlobalLayoutListener(anchor, this);
                    if (isShowing()) {
                        //视图变化时，重新定位
                        showBelowAnchor(anchor);
                    }
                }
            });


            if (this.contentView != null) {
                container.removeView(this.contentView);
            }
            container.addView(content);
            this.contentView = content;


            // Posted so that it runs after the container has been measured; shifting the container
            // up by its own height hides it above the popup's top edge before the slide-in.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setTranslationY(-container.getHeight());
                }
            });

            // Queued after the offset step, so it runs after it. Clearing the listener matters:
            // without it, the end listener left over from hideAnimated would dismiss the popup
            // when this fade-in ends.
            container.post(new Runnable() {
                @Override
                public void run() {
                    rootView.animate()
                            .alpha(1.0f)
                            .setListener(null)
                            .start();
                    container.animate()
                            .translationY(0)
                            .start();
                }
            });
        }
        // Every path reaches this except the early return, and listeners receive the new content.
        notifyShowListeners();
    }

    /**
     * Null entries added through addShowListener are skipped.
     */
    private void notifyShowListeners() {
        for (OnShowListener listener : showListeners) {
            if (listener != null) {
                listener.onShow(contentView);
            }
        }
    }

    private void notifyDismissListeners() {
        for (OnDismissListener listener : dismissListeners) {
            if (listener != null) {
                listener.onDismiss(contentView);
            }
        }
    }


    /**
     * Returns true only when the popup is open at the time of the call. The real close happens
     * later, when the fade-out ends; it calls the superclass dismiss, so the resets in the
     * overridden dismiss are not run.
     */
    public boolean hideAnimated() {
        if (this.isShowing()) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    rootView.animate()
                            .alpha(0.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    TopicPopupWindow.super.dismiss();
                                    notifyDismissListeners();
                                }
                            })
                            .start();
                    container.animate()
                            .translationY(-container.getHeight())
                            .start();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Closes at once without animation, then resets alpha and offset to the hidden state that
     * showWithContent animates from.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        rootView.setAlpha(0f);
        container.setTranslationY(-container.getHeight());
        notifyDismissListeners();
    }


    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    public void addShowListener(OnShowListener showListener) {
        showListeners.add(showListener);
    }

    public void addDismissListener(OnDismissListener dismissListener) {
        dismissListeners.add(dismissListener);
    }

    public interface OnDismissListener {
        void onDismiss(View view);
    }

    public interface OnShowListener {
        void onShow(View view);
    }
}
