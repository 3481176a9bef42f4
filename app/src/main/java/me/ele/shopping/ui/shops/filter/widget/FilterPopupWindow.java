/*
 * A full-width drop-down popup that slides a swappable content view down below an anchor and back
 * up on dismissal, and notifies listeners of both. showContent opens the window and animates the
 * content in, swaps content in place while open, or does nothing for the content already shown.
 * Animations are posted to the container so they run after layout has given it a height.
 * dismissWithAnimation fades and slides out before closing, while dismiss closes at once and
 * resets the view to its hidden start state.
 */
package me.ele.shopping.ui.shops.filter.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.ViewUtils2;
import me.ele.shopping.R;

public class FilterPopupWindow extends PopupWindow {
    private final int[] anchorLocation;
    private ViewGroup container;
    private View contentView;
    private List<OnContentChangedListener> contentChangedListeners;
    private List<OnContentRemovedListener> contentRemovedListeners;
    private View.OnClickListener dismissClickListener;
    private View popupView;

    class DismissClickListener implements View.OnClickListener {
        DismissClickListener() {
        }

        @Override
        public void onClick(View v) {
            FilterPopupWindow.this.dismissWithAnimation();
            try {
                // Tracking failures are caught after the dismissal has already been queued, so
                // they never stop the popup from closing.
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class CollapseContainerTask implements Runnable {
        CollapseContainerTask() {
        }

        @Override
        public void run() {
            // Places the container one full height above its place, hidden, so the show animation
            // can slide it down.
            FilterPopupWindow.this.container.setTranslationY(-FilterPopupWindow.this.container.getHeight());
        }
    }

    class ShowAnimationTask implements Runnable {
        ShowAnimationTask() {
        }

        @Override
        public void run() {
            // Clearing the listener matters: the animator keeps the dismiss listener from an
            // earlier dismissal, which would otherwise close the popup when this fade-in ends.
            FilterPopupWindow.this.popupView.animate().alpha(1.0f).setListener(null).start();
            FilterPopupWindow.this.container.animate().translationY(0.0f).start();
        }
    }

    class DismissAnimationListener extends AnimatorListenerAdapter {
        DismissAnimationListener() {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Calls the base dismiss, not this class's override, so the faded-out, raised state is
            // kept and removed listeners are notified only once.
            FilterPopupWindow.super.dismiss();
            FilterPopupWindow.this.notifyContentRemoved();
        }
    }

    class DismissAnimationTask implements Runnable {
        DismissAnimationTask() {
        }

        @Override
        public void run() {
            FilterPopupWindow.this.popupView.animate().alpha(0.0f).setListener(new DismissAnimationListener()).start();
            FilterPopupWindow.this.container.animate().translationY(-FilterPopupWindow.this.container.getHeight()).start();
        }
    }

    public interface OnContentChangedListener {
        void onContentChanged(View view);
    }

    public interface OnContentRemovedListener {
        void onContentRemoved(View view);
    }

    public FilterPopupWindow(Context context) {
        this.anchorLocation = new int[2];
        this.dismissClickListener = new DismissClickListener();
        this.contentChangedListeners = new ArrayList<>();
        this.contentRemovedListeners = new ArrayList<>();
        this.popupView = LayoutInflater.from(context).inflate(R.layout.sp_view_filter_popup_window, null);
        this.container = (ViewGroup) this.popupView.findViewById(R.id.container);
        setContentView(this.popupView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the width and sizes to
        // its content height.
        setWidth(-1);
        setHeight(-2);
        getContentView().findViewById(R.id.dismiss_area1).setOnClickListener(this.dismissClickListener);
        getContentView().findViewById(R.id.dismiss_area2).setOnClickListener(this.dismissClickListener);
    }

    public boolean isShowingContent(View view) {
        return isShowing() && this.contentView == view;
    }

    private void showBelow(View anchor) {
        anchor.getLocationInWindow(this.anchorLocation);
        // The target y is the anchor's bottom in window coordinates; an anchor at y 300 with
        // height 48 gives 348.
        int offsetY = this.anchorLocation[1] + anchor.getHeight();
        if (isShowing()) {
            // A width and height of -1 keep the current size, so only the position moves.
            update(0, offsetY, -1, -1);
        } else {
            showAsDropDown(anchor);
        }
    }

    public void showContent(final View anchor, View popupContentView) {
        if (!isShowing()) {
            showBelow(anchor);
            // Repositions once after the next layout pass, when the anchor's location may have
            // changed, and removes itself at its first callback.
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeOnGlobalLayoutListener(anchor, this);
                    if (FilterPopupWindow.this.isShowing()) {
                        FilterPopupWindow.this.showBelow(anchor);
                    }
                }
            });
            if (this.contentView != null) {
                this.container.removeView(this.contentView);
            }
            this.container.addView(popupContentView);
            this.contentView = popupContentView;
            // Both tasks run after the container is laid out, collapse first, so the slide-in
            // starts from the hidden position.
            this.container.post(new CollapseContainerTask());
            this.container.post(new ShowAnimationTask());
        } else if (this.contentView == popupContentView) {
            return;
        } else {
            // While the popup is open, content is swapped without animation.
            this.container.removeView(this.contentView);
            this.container.addView(popupContentView);
            this.contentView = popupContentView;
        }
        notifyContentChanged();
    }

    private void notifyContentChanged() {
        for (OnContentChangedListener listener : this.contentChangedListeners) {
            if (listener != null) {
                listener.onContentChanged(this.contentView);
            }
        }
    }

    private void notifyContentRemoved() {
        for (OnContentRemovedListener listener : this.contentRemovedListeners) {
            if (listener != null) {
                // The view passed is the last content, which stays referenced after dismissal.
                listener.onContentRemoved(this.contentView);
            }
        }
    }

    public boolean dismissWithAnimation() {
        if (isShowing()) {
            // Returns true when a dismissal animation was queued and false if the popup was not
            // showing.
            this.container.post(new DismissAnimationTask());
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets to the hidden state that the next show animation starts from.
        this.popupView.setAlpha(0.0f);
        this.container.setTranslationY(-this.container.getHeight());
        notifyContentRemoved();
    }

    public void addOnContentChangedListener(OnContentChangedListener listener) {
        this.contentChangedListeners.add(listener);
    }

    public void addOnContentRemovedListener(OnContentRemovedListener listener) {
        this.contentRemovedListeners.add(listener);
    }
}
