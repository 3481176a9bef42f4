/*
 * Builds paired enter and exit AnimatorSets that cross-scale and cross-fade a panel against a
 * search view while sliding a third view vertically. It also supplies animator listeners that set
 * each view's visibility, left margin and hint at the start and end of those animations. One-shot
 * global-layout listeners publish a view's measured size to an RxJava subject or observer. Every
 * listener holds its views through weak references, so it does not keep them from being collected,
 * and it skips its work once they are gone.
 */
package me.ele.application.ui.address.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;

import me.ele.base.utils.ViewUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils;

public class SearchTransitionAnimations {
    /**
     * Both builders apply this to the whole set, so enter and exit take the same 111 ms and mirror
     * each other's timing.
     */
    private static final int ANIMATION_DURATION = 111;
    public static final int SLIDE_DISTANCE = 38;
    public static final int SLIDE_DISTANCE_SMALL = 26;

    @NonNull
    public static AnimatorSet buildEnterAnimator(@Nullable View viewToHide, @NonNull View viewToShow,
                                                 @NonNull View viewSearch, int distance, int showWdith, int showHeight) {
        // Negative translationY moves the view up: with a distance of 38 it ends 38 pixels above
        // its laid-out position.
        ObjectAnimator hideAnimatorTY = ObjectAnimator.ofFloat(viewToHide, "translationY", 0, -distance);

        // The shown view grows from nothing while fading in, and the search view below does the
        // exact opposite, so the two swap in place.
        ObjectAnimator showAnimatorSY = ObjectAnimator.ofFloat(viewToShow, "scaleY", 0, 1);
        ObjectAnimator showAnimatorSX = ObjectAnimator.ofFloat(viewToShow, "scaleX", 0, 1);
        ObjectAnimator showAnimatorA = ObjectAnimator.ofFloat(viewToShow, "alpha", 0, 1);

        ObjectAnimator searchAnimatorSY = ObjectAnimator.ofFloat(viewSearch, "scaleY", 1, 0);
        ObjectAnimator searchAnimatorSX = ObjectAnimator.ofFloat(viewSearch, "scaleX", 1, 0);
        ObjectAnimator searchAnimatorA = ObjectAnimator.ofFloat(viewSearch, "alpha", 1, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether runs all seven animators in parallel; the set's duration and interpolator
        // override the children's, and AccelerateInterpolator starts slowly and speeds up toward
        // the end.
        animatorSet.playTogether(hideAnimatorTY, showAnimatorSY, showAnimatorSX, showAnimatorA, searchAnimatorSY, searchAnimatorSX, searchAnimatorA);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return animatorSet;
    }

    @NonNull
    public static AnimatorSet buildExitAnimator(@Nullable View viewToHide, @NonNull View viewToShow,
                                                @NonNull View viewSearch, int distance, int showWdith, int showHeight) {
        // The exit starts from -distance, so it assumes the enter animation was built with the
        // same distance and left the view there; a different value would make the view jump on the
        // first frame.
        ObjectAnimator hideAnimatorTY = ObjectAnimator.ofFloat(viewToHide, "translationY", -distance, 0);

        ObjectAnimator showAnimatorSY = ObjectAnimator.ofFloat(viewToShow, "scaleY", 1, 0);
        ObjectAnimator showAnimatorSX = ObjectAnimator.ofFloat(viewToShow, "scaleX", 1, 0);
        ObjectAnimator showAnimatorA = ObjectAnimator.ofFloat(viewToShow, "alpha", 1, 0);

        ObjectAnimator searchAnimatorSY = ObjectAnimator.ofFloat(viewSearch, "scaleY", 0, 1);
        ObjectAnimator searchAnimatorSX = ObjectAnimator.ofFloat(viewSearch, "scaleX", 0, 1);
        ObjectAnimator searchAnimatorA = ObjectAnimator.ofFloat(viewSearch, "alpha", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(hideAnimatorTY, showAnimatorSY, showAnimatorSX, showAnimatorA, searchAnimatorSY, searchAnimatorSX, searchAnimatorA);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return animatorSet;
    }

    /**
     * Each call registers a fresh listener that removes itself after the first layout pass, so the
     * subject gets one LayoutSize per call; a null view means nothing is registered and nothing is
     * emitted.
     */
    public static void observeLayout(@Nullable View view, @NonNull PublishSubject<SearchTransitionAnimations.LayoutSize> subject) {
        if (view == null) {
            return;
        }
        ViewTreeObserver vto = view.getViewTreeObserver();
        SubjectLayoutListener observer = new SubjectLayoutListener(view, subject);
        vto.addOnGlobalLayoutListener(observer);
    }

    /**
     * Immutable width and height pair as measured at layout time.
     */
    public static final class LayoutSize {
        private final int width;
        private final int height;

        public LayoutSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Same one-shot behaviour as SubjectLayoutListener, but emits to any RxJava Observer rather
     * than only a PublishSubject.
     */
    public static final class ObserverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @NonNull
        private final WeakReference<View> viewRef;
        @NonNull
        private final WeakReference<? extends Observer<? super LayoutSize>> observerRef;

        public ObserverLayoutListener(@NonNull View view, @NonNull Observer<? super LayoutSize> observer) {
            this.viewRef = new WeakReference<>(view);
            this.observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onGlobalLayout() {
            View view = viewRef.get();
            Observer<? super LayoutSize> observer = observerRef.get();
            // If either target has already been collected the callback returns without emitting
            // anything.
            if (view == null || observer == null) {
                return;
            }
            // One-shot: detach after the first layout pass, then publish the measured size.
            ViewUtils.removeOnGlobalLayoutListener(view, this);
            // Measured sizes are read inside the global-layout callback, after the measure pass,
            // so they reflect the finished layout rather than zero.
            observer.onNext(new SearchTransitionAnimations.LayoutSize(view.getMeasuredWidth(), view.getMeasuredHeight()));
        }
    }

    public static final class SubjectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @NonNull
        private final WeakReference<View> viewRef;
        @NonNull
        private final WeakReference<PublishSubject<SearchTransitionAnimations.LayoutSize>> subjectRef;

        public SubjectLayoutListener(@NonNull View view, @NonNull PublishSubject<SearchTransitionAnimations.LayoutSize> subject) {
            this.viewRef = new WeakReference<>(view);
            this.subjectRef = new WeakReference<>(subject);
        }

        @Override
        public void onGlobalLayout() {
            View view = viewRef.get();
            PublishSubject<SearchTransitionAnimations.LayoutSize> subject = subjectRef.get();
            if (view == null || subject == null) {
                return;
            }
            // One-shot: detach after the first layout pass, then publish the measured size.
            ViewUtils.removeOnGlobalLayoutListener(view, this);
            // Removal happens before onNext, so a subscriber that triggers another layout in
            // response does not get a second emission from this listener.
            subject.onNext(new SearchTransitionAnimations.LayoutSize(view.getMeasuredWidth(), view.getMeasuredHeight()));
        }
    }

    public interface TransitionCallback {

        void onEnterFinished();

        void onExitFinished();
    }

    /**
     * Returns 0 both for a null view and when the cast of its layout params yields null, so
     * callers cannot tell a missing margin from a zero margin.
     */
    public static int getLeftMargin(@Nullable View view) {
        if (view == null) {
            return 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ViewUtil2.cast(view.getLayoutParams());
        if (lp != null) {
            return lp.leftMargin;
        } else {
            return 0;
        }
    }

    /**
     * Exit listener: at start it sets the views to their first-frame state, and at end it hides
     * the content and hands off to the subclass.
     */
    public static abstract class ExitAnimatorListener extends VisibilityAnimatorListener {
        private final WeakReference<View> contentRef;
        private final WeakReference<View> panelRef;
        private final WeakReference<EditText> editTextRef;
        private final WeakReference<View> hintViewRef;

        public ExitAnimatorListener(@NonNull View contentRef, @NonNull View panelRef, @NonNull View hintViewRef, @NonNull EditText editTextRef) {
            this.contentRef = new WeakReference<>(contentRef);
            this.panelRef = new WeakReference<>(panelRef);
            this.editTextRef = new WeakReference<>(editTextRef);
            this.hintViewRef = new WeakReference<>(hintViewRef);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            View contentView = contentRef.get();
            View panel = panelRef.get();
            EditText editText = editTextRef.get();
            View hintView = hintViewRef.get();

            // Alpha and scale are set to 0 before the panel becomes visible, so it never flashes
            // at full size before the animator's first frame.
            panel.setAlpha(0f);
            panel.setScaleX(0);
            panel.setScaleY(0);
            setVisibilityState(panel, VisibilityAnimatorListener.STATE_VISIBLE);
            contentView.setAlpha(1f);
            contentView.setScaleX(1);
            contentView.setScaleY(1);
            setVisibilityState(contentView, VisibilityAnimatorListener.STATE_VISIBLE);
            // 22 dp is converted to pixels for the current screen density; setLeftMargin also
            // requests a layout so the new margin takes effect.
            setLeftMargin(editText,ScreenUtil2.dpToPx(22.0F));
            setVisibilityState(hintView, VisibilityAnimatorListener.STATE_INVISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            View contentView = contentRef.get();
            EditText editText = editTextRef.get();
            // Content goes GONE rather than INVISIBLE so it no longer takes up layout space once
            // the exit finishes.
            setVisibilityState(contentView, VisibilityAnimatorListener.STATE_GONE);
            setHintText(editText, "输入城市名或者拼音");
            // The subclass hook runs last, after the visibility and hint are already in their
            // final state.
            onTransitionFinished();
        }

        public abstract void onTransitionFinished();
    }

    /**
     * Enter listener: at start it shows the show view at full scale and collapses the hide view;
     * at end it swaps their visibility back and reveals the footer.
     */
    public static final class EnterAnimatorListener extends VisibilityAnimatorListener {
        private final int leftMargin;
        private final int topMargin;
        private final int bottomMargin;
        private final WeakReference<View> hideRef;
        private final WeakReference<View> showRef;
        private final WeakReference<EditText> editTextRef;
        private final WeakReference<View> footerRef;

        public EnterAnimatorListener(@NonNull View hideRef, @NonNull View showRef, @NonNull View footerRef,
                                     @NonNull EditText editTextRef, int leftMargin, int topMargin, int bottomMargin) {
            this.hideRef = new WeakReference<>(hideRef);
            this.showRef = new WeakReference<>(showRef);
            this.editTextRef = new WeakReference<>(editTextRef);
            this.footerRef = new WeakReference<>(footerRef);
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            View hide = hideRef.get();
            View show = showRef.get();
            EditText editText = editTextRef.get();
            show.setAlpha(1f);
            show.setScaleX(1);
            show.setScaleY(1);
            setVisibilityState(show, VisibilityAnimatorListener.STATE_VISIBLE);
            hide.setAlpha(0f);
            hide.setScaleX(0);
            hide.setScaleY(0);
            setVisibilityState(hide, VisibilityAnimatorListener.STATE_GONE);
            // Uses the left margin passed to the constructor, so the caller decides the edit
            // text's offset during the enter transition.
            setLeftMargin(editText, leftMargin);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            View hide = hideRef.get();
            View show = showRef.get();
            EditText editText = editTextRef.get();
            View footerView = footerRef.get();
            // At the end the visibilities are the reverse of those set at start: hide becomes
            // visible again and show goes GONE.
            setVisibilityState(hide, VisibilityAnimatorListener.STATE_VISIBLE);
            setVisibilityState(show, VisibilityAnimatorListener.STATE_GONE);
            setVisibilityState(footerView, VisibilityAnimatorListener.STATE_VISIBLE);
            setHintText(editText, "请输入你的收货地址");
        }
    }

    /**
     * Shared base for both listeners: null-tolerant helpers for hint, margin and visibility, plus
     * empty cancel and repeat callbacks. With Android animators, cancel() is followed by
     * onAnimationEnd, so a subclass's end logic also runs on cancellation.
     */
    public static abstract class VisibilityAnimatorListener implements Animator.AnimatorListener {

        /**
         * These tags are only meaningful to setVisibilityState, which maps each one to the
         * matching View constant.
         */
        public static final int STATE_VISIBLE = 609;
        public static final int STATE_INVISIBLE = 610;
        public static final int STATE_GONE = 608;

        /** Marks an int holding one of the STATE_ tags above. */
        @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
        public @interface Visibility {
        }

        void setHintText(@Nullable EditText editText, @Nullable String hint) {
            // A null or empty hint leaves the current hint unchanged instead of clearing it.
            if (editText != null && !TextUtils.isEmpty(hint)) {
                editText.setHint(hint);
            }
        }

        void setLeftMargin(@Nullable View view, int leftMargin) {
            if (view == null) {
                return;
            }
            // Does nothing if the layout params do not come back as MarginLayoutParams;
            // requestLayout is needed because changing the field alone does not trigger a
            // relayout.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ViewUtil2.cast(view.getLayoutParams());
            if (lp != null) {
                lp.leftMargin = leftMargin;
                view.requestLayout();
            }
        }

        public void setVisibilityState(@Nullable View target, @Visibility int state) {
            if (target == null) {
                return;
            }
            // Any int that is not one of the three tags falls through the switch and leaves the
            // visibility unchanged.
            switch (state) {
                case STATE_GONE:
                    target.setVisibility(View.GONE);
                    break;
                case STATE_INVISIBLE:
                    target.setVisibility(View.INVISIBLE);
                    break;
                case STATE_VISIBLE:
                    target.setVisibility(View.VISIBLE);
                    break;
            }
        }


        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }


    }
}
