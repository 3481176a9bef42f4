/*
 * Builds a pair of AnimatorSets, one per direction, that scale and fade a title, a content view
 * and a close view while sliding an icon vertically; each set is the exact mirror of the other.
 * Listener classes frame those animations: at start they reset alpha, scale, visibility and the
 * search input's left margin, and at end they settle final visibility and swap the input hint,
 * with the collapse listener then calling an abstract onCollapsed hook. Every listener holds its
 * views through weak references. Separate one-shot global-layout listeners report a view's
 * measured size to an RxJava subject or observer once layout has run. A listener only takes effect
 * after being added to the animator set before it starts.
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

import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.ViewUtil2;
import me.ele.base.utils.ViewUtils3;

public class AddressTransitionAnimator {

    public final static int SEARCH_BAR_MARGIN = 38;
    public final static int ICON_MARGIN = 26;
    /**
     * Milliseconds, since AnimatorSet.setDuration takes milliseconds; both directions use it, so
     * expand and collapse always last equally long.
     */
    private static final int ANIMATION_DURATION = 111;

    /**
     * Expand direction: the icon rises from 0 to -translationY pixels while the title grows and
     * fades in from nothing and the content and close views shrink and fade out. For example,
     * translationY 40 leaves the icon 40 px above its laid-out position.
     */
    @SuppressWarnings("Duplicates")
    public static AnimatorSet createExpandAnimator(@Nullable final View iconView,
                                                   @NonNull final View titleView,
                                                   @NonNull final View contentView,
                                                   @NonNull final View closeView,
                                                   int translationY,
                                                   int startAlpha,
                                                   int endAlpha) {
        ObjectAnimator iconAnimTranslationY =
                ObjectAnimator.ofFloat(iconView, "translationY", 0, -translationY);

        ObjectAnimator titleAnimScaleY = ObjectAnimator.ofFloat(titleView, "scaleY", 0f, 1f);
        ObjectAnimator titleAnimScaleX = ObjectAnimator.ofFloat(titleView, "scaleX", 0f, 1f);
        ObjectAnimator titleAnimAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f);

        ObjectAnimator contentAnimScaleY =
                ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0f);
        ObjectAnimator contentAnimScaleX =
                ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0f);
        ObjectAnimator contentAnimAlpha =
                ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);

        ObjectAnimator closeAnimScaleY = ObjectAnimator.ofFloat(closeView, "scaleY", 1f, 0f);
        ObjectAnimator closeAnimScaleX = ObjectAnimator.ofFloat(closeView, "scaleX", 1f, 0f);
        ObjectAnimator closeAnimAlpha = ObjectAnimator.ofFloat(closeView, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts all ten children at once, and the duration set on the set overrides
        // each child's own, so every child runs exactly ANIMATION_DURATION.
        animatorSet.playTogether(iconAnimTranslationY, titleAnimScaleY, titleAnimScaleX, titleAnimAlpha, contentAnimScaleY,
                contentAnimScaleX, contentAnimAlpha, closeAnimScaleY, closeAnimScaleX, closeAnimAlpha);
        animatorSet.setDuration(ANIMATION_DURATION);
        // AccelerateInterpolator starts slowly and speeds up toward the end; setting it on the set
        // applies it to every child animator.
        animatorSet.setInterpolator(new AccelerateInterpolator());

        return animatorSet;
    }

    /**
     * Collapse is the mirror of expand: every start and end value is swapped, so the icon returns
     * from -translationY to 0, the title shrinks out and the content and close views grow back. A
     * change to one method needs the matching change in the other.
     */
    @SuppressWarnings("Duplicates")
    public static AnimatorSet createCollapseAnimator(@Nullable final View iconView,
                                                     @NonNull final View titleView,
                                                     @NonNull final View contentView,
                                                     @NonNull final View closeView,
                                                     int translationY,
                                                     int startAlpha,
                                                     int endAlpha) {

        ObjectAnimator iconAnimTranslationY =
                ObjectAnimator.ofFloat(iconView, "translationY", -translationY, 0);

        ObjectAnimator titleAnimScaleY = ObjectAnimator.ofFloat(titleView, "scaleY", 1f, 0f);
        ObjectAnimator titleAnimScaleX = ObjectAnimator.ofFloat(titleView, "scaleX", 1f, 0f);
        ObjectAnimator titleAnimAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f);

        ObjectAnimator contentAnimScaleY =
                ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1f);
        ObjectAnimator contentAnimScaleX =
                ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1f);
        ObjectAnimator contentAnimAlpha =
                ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);

        ObjectAnimator closeAnimScaleY = ObjectAnimator.ofFloat(closeView, "scaleY", 0f, 1f);
        ObjectAnimator closeAnimScaleX = ObjectAnimator.ofFloat(closeView, "scaleX", 0f, 1f);
        ObjectAnimator closeAnimAlpha = ObjectAnimator.ofFloat(closeView, "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(iconAnimTranslationY, titleAnimScaleY, titleAnimScaleX, titleAnimAlpha, contentAnimScaleY,
                contentAnimScaleX, contentAnimAlpha, closeAnimScaleY, closeAnimScaleX, closeAnimAlpha);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return animatorSet;
    }

    /**
     * Registers a SubjectLayoutListener so the subject receives the view's measured size after the
     * next global layout; a null view registers nothing and the subject then never gets a value
     * from here.
     */
    public static void observeLayoutSize(@Nullable View view,
                                         @NonNull PublishSubject<MeasuredSize> subject) {
        if (view == null) {
            return;
        }

        ViewTreeObserver observer = view.getViewTreeObserver();

        // The listener holds the view and subject only weakly, so staying registered on the tree
        // observer does not keep either of them alive.
        SubjectLayoutListener listener = new SubjectLayoutListener(view, subject);
        observer.addOnGlobalLayoutListener(listener);
    }

    /**
     * Returns the view's current left margin in pixels, or 0 when the view is null or the cast of
     * its layout params yields null.
     */
    public static int getLeftMargin(@Nullable View view) {
        if (view == null) {
            return 0;
        }

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) ViewUtil2.cast(view.getLayoutParams());

        return layoutParams != null ? layoutParams.leftMargin : 0;
    }

    /**
     * Immutable width and height pair in pixels, filled from getMeasuredWidth and
     * getMeasuredHeight after a layout pass.
     */
    public static final class MeasuredSize {
        private final int width;
        private final int height;

        public MeasuredSize(int width, int height) {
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
     * Two notification points, one for the shown state and one for the hidden state; nothing in
     * this class calls them.
     */
    public interface TransitionCallback {

        void onShown();

        void onHidden();
    }

    /**
     * One-shot listener: on the first layout pass where both view and subject are still reachable,
     * it unregisters itself and emits one MeasuredSize.
     */
    public static final class SubjectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @NonNull
        private final WeakReference<View> viewRef;
        @NonNull
        private final WeakReference<PublishSubject<MeasuredSize>> subjectRef;

        public SubjectLayoutListener(@NonNull View view,
                                     @NonNull PublishSubject<MeasuredSize> subject) {
            viewRef = new WeakReference<>(view);
            subjectRef = new WeakReference<>(subject);
        }

        @Override
        public void onGlobalLayout() {
            View view = viewRef.get();
            PublishSubject<MeasuredSize> subject = subjectRef.get();

            // If either reference was collected it returns without unregistering, so it stays
            // attached and ends up here again on every later layout pass.
            if (view == null || subject == null) {
                return;
            }

            // Unregistering before emitting means a subscriber that triggers another layout cannot
            // cause a second emission.
            ViewUtils3.removeOnGlobalLayoutListener(view, this);

            subject.onNext(new MeasuredSize(view.getMeasuredWidth(), view.getMeasuredHeight()));
        }
    }

    /**
     * Same one-shot behaviour as SubjectLayoutListener, but it delivers to any Observer that
     * accepts MeasuredSize rather than only to a PublishSubject.
     */
    public static final class ObserverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @NonNull
        private final WeakReference<View> viewRef;
        @NonNull
        private final WeakReference<? extends Observer<? super MeasuredSize>> observerRef;

        public ObserverLayoutListener(@NonNull View view, @NonNull Observer<? super MeasuredSize> observer) {
            viewRef = new WeakReference<>(view);
            observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onGlobalLayout() {
            View view = viewRef.get();
            Observer observer = observerRef.get();

            if (view == null || observer == null) {
                return;
            }

            ViewUtils3.removeOnGlobalLayoutListener(view, this);

            observer.onNext(new MeasuredSize(view.getMeasuredWidth(), view.getMeasuredHeight()));
        }
    }

    /**
     * Start and end hooks for the expand animation; views are kept weakly and the margin and
     * offsets by value.
     */
    public static final class ExpandAnimatorListener extends BaseAnimatorListener {

        private final WeakReference<View> iconView;
        private final WeakReference<View> titleView;

        private final WeakReference<View> contentView;
        private final WeakReference<EditText> searchInput;
        private final WeakReference<View> closeView;

        /**
         * Pixel margin applied to the search input when the expand animation starts.
         */
        private final int leftMargin;
        private final int topOffset;
        private final int bottomOffset;

        public ExpandAnimatorListener(@NonNull View iconView,
                                      @NonNull View titleView,
                                      @NonNull View contentView,
                                      @NonNull View closeView,
                                      @NonNull EditText searchInput,
                                      int leftMargin,
                                      int topOffset,
                                      int bottomOffset) {
            this.iconView = new WeakReference<>(iconView);
            this.titleView = new WeakReference<>(titleView);

            this.contentView = new WeakReference<>(contentView);
            this.searchInput = new WeakReference<>(searchInput);
            this.closeView = new WeakReference<>(closeView);

            this.leftMargin = leftMargin;
            this.topOffset = topOffset;
            this.bottomOffset = bottomOffset;
        }

        /**
         * Puts the views into the expand animation's first frame: content fully shown, icon and
         * title at zero alpha and scale and GONE, then the search input moved to leftMargin. It
         * reads every reference without a null check, so each view must still be reachable when
         * the animation starts.
         */
        @Override
        public void onAnimationStart(Animator animation) {

            View iconView = this.iconView.get();
            View contentView = this.contentView.get();
            View titleView = this.titleView.get();
            EditText searchInput = this.searchInput.get();

            contentView.setAlpha(1f);
            contentView.setScaleX(1f);
            contentView.setScaleY(1f);
            setVisibilityState(contentView, VISIBILITY_VISIBLE);

            iconView.setAlpha(0f);
            iconView.setScaleX(0f);
            iconView.setScaleY(0f);
            setVisibilityState(iconView, VISIBILITY_GONE);

            titleView.setAlpha(0f);
            titleView.setScaleX(0f);
            titleView.setScaleY(0f);
            setVisibilityState(titleView, VISIBILITY_GONE);

            setLeftMargin(searchInput, leftMargin);

        }

        /**
         * Final expand state: content GONE, icon, title and close VISIBLE, and the search input
         * given the fixed expand-state hint. Alpha and scale stay as the animators or
         * onAnimationStart last left them.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            View iconView = this.iconView.get();
            View contentView = this.contentView.get();
            View titleView = this.titleView.get();
            EditText searchInput = this.searchInput.get();
            View closeView = this.closeView.get();

            setVisibilityState(iconView, VISIBILITY_VISIBLE);
            setVisibilityState(contentView, VISIBILITY_GONE);
            setVisibilityState(titleView, VISIBILITY_VISIBLE);
            setVisibilityState(closeView, VISIBILITY_VISIBLE);

            setHintText(searchInput, "请输入你的收货地址");
        }
    }

    /**
     * Subclasses supply onCollapsed, which runs once the collapse animation has ended and the
     * views have been settled.
     */
    public static abstract class CollapseAnimatorListener extends BaseAnimatorListener {

        private final WeakReference<View> iconView;
        private final WeakReference<View> contentView;
        private final WeakReference<View> titleView;
        private final WeakReference<EditText> searchInput;
        private final WeakReference<View> closeView;

        public CollapseAnimatorListener(@NonNull View iconView,
                                        @NonNull View titleView,
                                        @NonNull View contentView,
                                        @NonNull View closeView,
                                        @NonNull EditText searchInput) {
            this.iconView = new WeakReference<>(iconView);
            this.contentView = new WeakReference<>(contentView);
            this.titleView = new WeakReference<>(titleView);
            this.searchInput = new WeakReference<>(searchInput);
            this.closeView = new WeakReference<>(closeView);
        }

        /**
         * First frame for collapse: content at zero alpha and scale but VISIBLE so it can grow
         * back, icon and title at full size and visible, a fixed search margin, and close
         * INVISIBLE, which keeps its space unlike GONE.
         */
        @Override
        public void onAnimationStart(Animator animation) {
            View iconView = this.iconView.get();
            View contentView = this.contentView.get();
            View titleView = this.titleView.get();
            EditText searchInput = this.searchInput.get();
            View closeView = this.closeView.get();

            contentView.setAlpha(0f);
            contentView.setScaleX(0f);
            contentView.setScaleY(0f);
            setVisibilityState(contentView, VISIBILITY_VISIBLE);

            iconView.setAlpha(1f);
            iconView.setScaleX(1f);
            iconView.setScaleY(1f);
            setVisibilityState(iconView, VISIBILITY_VISIBLE);

            titleView.setAlpha(1f);
            titleView.setScaleX(1f);
            titleView.setScaleY(1f);
            setVisibilityState(titleView, VISIBILITY_VISIBLE);

            // 22 dp converted to pixels for the current screen density, for example 66 px at a
            // density of 3.
            final int margin = ScreenUtils2.dp2px(22.0F);
            setLeftMargin(searchInput, margin);
            setVisibilityState(closeView, VISIBILITY_INVISIBLE);

        }

        /**
         * Hides the icon and title, restores the collapse-state hint, and calls onCollapsed last
         * so the subclass sees the settled views.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            View iconView = this.iconView.get();
            EditText searchInput = this.searchInput.get();
            View titleView = this.titleView.get();
            setVisibilityState(iconView, VISIBILITY_GONE);
            setVisibilityState(titleView, VISIBILITY_GONE);
            setHintText(searchInput, "输入城市名或者拼音");
            onCollapsed();
        }

        public abstract void onCollapsed();
    }

    /**
     * Shared helpers for both listeners; cancel and repeat do nothing, so subclasses only react to
     * start and end. On Android a cancelled animator still calls onAnimationEnd after
     * onAnimationCancel, so the end-state logic runs on cancel too.
     */
    public static abstract class BaseAnimatorListener implements Animator.AnimatorListener {
        // Codes understood by setVisibilityState, mapped to View.GONE / VISIBLE / INVISIBLE
        public static final int VISIBILITY_GONE = 0x260;
        public static final int VISIBILITY_VISIBLE = 0x261;
        public static final int VISIBILITY_INVISIBLE = 0x262;

        /**
         * A null view, or a null or empty text, leaves the hint unchanged, so this method can
         * never clear a hint.
         */
        void setHintText(@Nullable EditText view, @Nullable String text) {
            if (view == null || TextUtils.isEmpty(text)) {
                return;
            }

            view.setHint(text);
        }

        /**
         * Writes the left margin in pixels; it does nothing for a null view or when the layout
         * params cast yields null.
         */
        void setLeftMargin(@Nullable View view, int margin) {
            if (view == null) {
                return;
            }

            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) ViewUtil2.cast(view.getLayoutParams());

            if (layoutParams != null) {
                layoutParams.leftMargin = margin;
                // Changing layout params in place does not trigger a layout pass by itself, so
                // without requestLayout the new margin would not show until something else relaid
                // the view.
                view.requestLayout();
            }
        }

        /**
         * Maps the local codes to View constants; a null view is ignored, and a code outside the
         * three cases falls through the switch and leaves visibility unchanged.
         */
        public void setVisibilityState(@Nullable View view,
                                       @SearchTransitionAnimations.VisibilityAnimatorListener.Visibility int visibility) {
            if (view == null) {
                return;
            }

            switch (visibility) {
                case VISIBILITY_GONE:
                    view.setVisibility(View.GONE);
                    break;

                case VISIBILITY_INVISIBLE:
                    view.setVisibility(View.INVISIBLE);
                    break;

                case VISIBILITY_VISIBLE:
                    view.setVisibility(View.VISIBLE);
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
