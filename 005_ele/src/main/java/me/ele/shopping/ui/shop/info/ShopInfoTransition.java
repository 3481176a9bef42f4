/*
 * Animates a logo view from where a source view sat on the calling screen to a centred spot on
 * this screen, while the title, subtitle, info card, rating, badge and header image move with it.
 * A Builder fills in this screen's views, prepare copies the source screen's views and geometry
 * from a TransitionSource, and animateTransition then runs the forward or reverse AnimatorSet
 * built by createTransitionAnimator. The animating flag, kept by createAnimator's listener, blocks
 * overlapping runs. The manager is told when a run starts, and on the reverse path also when it
 * ends, just before the activity finishes.
 */
package me.ele.shopping.ui.shop.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import me.ele.ActivityUtils;
import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.ViewUtils2;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.widget.ClippedBitmapDrawable;

public class ShopInfoTransition {
    /**
     * Finished when the reverse animation ends; set through Builder.withActivity.
     */
    private Activity activity;
    private View transitionView;
    private ImageView snapshotView;
    private View overlayView;
    private View titleView;
    private View subtitleView;
    private View sourceView;
    private View infoCardView;
    private View ratingView;
    private View badgeView;

    /**
     * Taken from the transition view's CoordinatorLayout behavior when that behavior is a
     * ShopLogoBehavior; suspended when a run begins and resumed in the posted end runnable.
     */
    private ShopLogoBehavior logoBehavior;
    /**
     * Overlay background wrapping the header bitmap; stays null unless the header bitmap's centre
     * pixel has non-zero alpha.
     */
    private ClippedBitmapDrawable blurDrawable;
    private ClippedBitmapDrawable headerDrawable;

    /**
     * Result of the source's isReady from the last prepare call with a TransitionSource; false
     * until then.
     */
    private boolean ready;
    private boolean animating;

    /**
     * Status bar height (counted only when translucent status bars are supported) plus the source
     * activity's top offset; it is subtracted from screen coordinates to map them into this
     * screen.
     */
    private int statusBarHeight;
    private int titleStartY;
    /**
     * headerStart is the header drawable's offset at prepare time and headerEnd the offset it
     * reaches at the end of the forward run; the end runnable puts the offset back to headerStart.
     */
    private int headerStart;
    private int headerEnd;

    /**
     * Null until prepare succeeds; it is also the start point of the position animator.
     */
    private Point startPosition;
    /**
     * Source width times its scaleX, divided by the transition view's width, computed after the
     * first layout; e.g. a 60 px source at scaleX 1 and a 120 px target give 0.5, so the logo
     * starts at half size.
     */
    private float scale;
    private float sourceAlpha;

    private Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Forward sets every view to its start state, waits for the first layout, then starts the
     * animator; reverse starts at once and finishes the activity when it ends.
     */
    public void animateTransition(final boolean reverse, @Nullable final AnimatorListenerAdapter listener) {
        // Repeat calls during a run are dropped; the flag is set only once an animator from
        // createAnimator has started.
        if (isAnimating()) {
            return;
        }

        if (logoBehavior != null) {
            logoBehavior.setSuspended(true);
        }

        // Scaling about the top-left corner keeps that corner fixed, so the x and y set below stay
        // the logo's visible top-left while the scale changes.
        transitionView.setPivotX(0);
        transitionView.setPivotY(0);

        if (blurDrawable != null) {
            ViewUtils2.setBackground(overlayView, blurDrawable);
        }

        if (!reverse) {
            if (startPosition != null) {
                transitionView.setX(startPosition.x);
                transitionView.setY(startPosition.y);
            }
            transitionView.setAlpha(sourceAlpha);
            overlayView.setAlpha(0f);
            titleView.setY(titleStartY);
            titleView.setAlpha(0f);
            subtitleView.setX(DisplayUtils.getScreenWidth() / 2);

            // Wait for the first layout so the target size is known before scaling.
            transitionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first callback so the snapshot and the scale are taken only
                    // once.
                    ViewUtils2.removeOnGlobalLayoutListener(transitionView, this);

                    if (sourceView != null) {
                        snapshotView.setImageBitmap(ActivityUtils.takeSnapshot(sourceView));
                    }

                    scale = sourceView.getWidth() * sourceView.getScaleX() / transitionView.getWidth();
                    transitionView.setScaleX(scale);
                    transitionView.setScaleY(scale);
                    // Start is posted 10 ms later on the main handler, and the view is made
                    // visible only after the animator has started.
                    MainHandler.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animator animator = createAnimator(false);
                            // The caller's listener is attached only on this forward path.
                            if (listener != null) {
                                animator.addListener(listener);
                            }
                            animator.start();
                            transitionView.setVisibility(View.VISIBLE);
                            notifyStart();
                        }
                    }, 10);
                }
            });
        } else {
            // Reverse uses the same animator set with a reversed interpolator, so it runs from the
            // end state back to the start state.
            Animator animator = createAnimator(true);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    notifyStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyEnd();
                    activity.finish();
                }
            });
            animator.start();
        }
    }

    /**
     * Returns true only when callback is a TransitionSource that reports ready; for any other
     * callback, ready and the stored geometry are left as they were.
     */
    public boolean prepare(ShopInfoTransitionManager.PrepareCallback callback) {
        boolean prepared = false;
        if (callback instanceof TransitionSource) {
            ready = ((TransitionSource) callback).isReady();
            if (ready) {
                titleStartY = ((TransitionSource) callback).getTitleStartY();
                sourceView = ((TransitionSource) callback).getSourceView();
                infoCardView = ((TransitionSource) callback).getInfoCardView();
                ratingView = ((TransitionSource) callback).getRatingView();
                headerDrawable = ((TransitionSource) callback).getHeaderDrawable();
                badgeView = ((TransitionSource) callback).getBadgeView();
                int paddingTop = DisplayUtils.getTopOffset(ActivityUtils.getActivity(sourceView));
                // E.g. a 72 px status bar on a device with translucent support and a 0 top offset
                // gives 72, so a title at screen y 300 starts at y 228 here.
                statusBarHeight = (DeviceUtils.isTranslucentStatusBarSupported() ? DisplayUtils.getStatusBarHeight() : 0) + paddingTop;
                titleStartY -= statusBarHeight;
                if (headerDrawable != null) {
                    headerStart = headerDrawable.getOffset();
                    // E.g. a drawable bottom of 600, statusBarHeight 72 and a 200 px content
                    // translation give headerEnd 328.
                    headerEnd = headerDrawable.getBounds().bottom - statusBarHeight - ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_info_content_translation_y);
                    Bitmap bitmap = headerDrawable.getBitmap();
                    if (bitmap != null) {
                        // Samples the centre pixel to decide whether the header can serve as the
                        // overlay background.
                        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        // Only use the header as overlay background when it is not transparent.
                        if (Color.alpha(pixel) != 0) {
                            blurDrawable = new ClippedBitmapDrawable();
                            // Its own ClippedBitmapDrawable lets the overlay offset move apart
                            // from headerDrawable's offset.
                            blurDrawable.setBitmap(Bitmap.createBitmap(bitmap));
                        }
                    }
                }
                int[] outArray = new int[2];
                sourceView.getLocationOnScreen(outArray);
                // The source's screen location, moved up by statusBarHeight into this screen's
                // coordinates.
                startPosition = new Point(outArray[0], outArray[1] - statusBarHeight);
                sourceAlpha = sourceView.getAlpha();
                prepared = true;
            }
        }
        return prepared;
    }

    /**
     * Wraps createTransitionAnimator with a listener that keeps the animating flag true from start
     * to end, which animateTransition checks.
     */
    public final Animator createAnimator(final boolean reverse) {
        Animator animator = createTransitionAnimator(reverse);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        return animator;
    }

    /**
     * Builds six animators played together for 240 ms; the reverse flag changes only the
     * interpolator, not the start and end values.
     */
    public Animator createTransitionAnimator(boolean reverse) {
        AnimatorSet animatorSet = new AnimatorSet();
        int translationY = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_info_content_translation_y);
        // The end state centres the logo horizontally and puts its centre at translationY, at
        // alpha 1 and scale 1; e.g. a 1080 px screen, a 120 by 120 view and translationY 300 give
        // point (480, 240).
        ValueAnimator positionAnimator = ValueAnimator.ofObject(new ShopInfoEvaluator(),
                new TransitionState(startPosition, sourceAlpha, scale),
                new TransitionState(new Point(DisplayUtils.getScreenWidth() / 2 - transitionView.getWidth() / 2, translationY - transitionView.getHeight() / 2), 1.0f, 1.0f));
        ValueAnimator titleYAnimator = ValueAnimator.ofInt(titleStartY, translationY);
        // The subtitle moves from half the screen width and 60 dp above the top to (0, 0).
        ValueAnimator subtitleXAnimator = ValueAnimator.ofObject(new PointEvaluator(),
                new Point(DisplayUtils.getScreenWidth() / 2, -DisplayUtils.dp2px(60f)),
                new Point(0, 0));
        ValueAnimator titleAlphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The card slides left by half the screen width while keeping its current y.
        ValueAnimator cardXAnimator = ValueAnimator.ofObject(new PointEvaluator(),
                new Point(0, (int) infoCardView.getY()),
                new Point(-DisplayUtils.getScreenWidth() / 2, (int) infoCardView.getY()));
        ValueAnimator headerAnimator = ValueAnimator.ofInt(headerStart, headerEnd);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                TransitionState state = (TransitionState) animation.getAnimatedValue();
                transitionView.setX(state.getPoint().x);
                transitionView.setY(state.getPoint().y);
                transitionView.setScaleX(state.getScale());
                transitionView.setScaleY(state.getScale());
                transitionView.setAlpha(state.getAlpha());
            }
        });
        titleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                titleView.setY(y);
                if (blurDrawable != null) {
                    // Keeps the overlay image aligned with the title; e.g. a 400 px tall bitmap,
                    // title y 300 and statusBarHeight 72 give offset 28.
                    int offset = blurDrawable.getIntrinsicHeight() - y - statusBarHeight;
                    blurDrawable.setOffset(offset);
                }
            }
        });
        subtitleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                subtitleView.setX(point.x);
                subtitleView.setY(point.y);
            }
        });
        titleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                titleView.setAlpha(alpha);
                overlayView.setAlpha(alpha);
            }
        });
        cardXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                infoCardView.setX(point.x);
                infoCardView.setY(point.y);
                // Rating and badge follow only the card's x.
                ratingView.setX(point.x);
                badgeView.setX(point.x);
            }
        });
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                if (headerDrawable != null) {
                    headerDrawable.setOffset(offset);
                }
            }
        });
        animatorSet.playTogether(
                positionAnimator,
                titleAlphaAnimator,
                titleYAnimator,
                subtitleXAnimator,
                cardXAnimator,
                headerAnimator
        );
        animatorSet.setInterpolator(createInterpolator(reverse));
        animatorSet.setDuration(240);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restore the views to their resting state once the transition is done.
                MainHandler.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (logoBehavior != null) {
                            logoBehavior.setSuspended(false);
                        }
                        transitionView.setPivotX(transitionView.getWidth() / 2);
                        transitionView.setPivotY(transitionView.getHeight() / 2);
                        infoCardView.setX(0);
                        ratingView.setX(0);
                        badgeView.setX(0);
                        sourceView.setVisibility(View.VISIBLE);
                        if (headerDrawable != null) {
                            headerDrawable.setOffset(headerStart);
                        }
                    }
                }, 10);
            }
        });
        return animatorSet;
    }

    private void notifyStart() {
        ShopInfoTransitionManager.getInstance().notifyStart(this);
    }

    private void notifyEnd() {
        ShopInfoTransitionManager.getInstance().notifyEnd(this);
    }

    /**
     * For reverse, linear time is wrapped so fraction 0 maps to 1 and fraction 1 to 0.
     */
    private TimeInterpolator createInterpolator(final boolean reverse) {
        return reverse ? new ShopInfoTransitionManager.ReverseInterpolator(new LinearInterpolator()) : new LinearInterpolator();
    }

    /**
     * The Builder writes straight into this instance, so build returns the same object.
     */
    ShopInfoTransition.Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Callback the source screen registers; prepare reads the other getters only after isReady
     * returns true.
     */
    public interface TransitionSource extends ShopInfoTransitionManager.PrepareCallback {
        boolean isReady();

        int getTitleStartY();

        View getSourceView();

        View getInfoCardView();

        View getRatingView();

        View getBadgeView();

        ClippedBitmapDrawable getHeaderDrawable();
    }

    static class Builder {
        private ShopInfoTransition target;

        Builder(ShopInfoTransition target) {
            this.target = target;
        }

        public Builder withActivity(Activity activity) {
            target.activity = activity;
            return this;
        }

        public Builder withSnapshotView(ImageView snapshotView) {
            target.snapshotView = snapshotView;
            return this;
        }

        public Builder withTransitionView(View transitionView) {
            target.transitionView = transitionView;
            // The transition view must have CoordinatorLayout.LayoutParams, or this cast throws a
            // ClassCastException.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) transitionView.getLayoutParams();
            if (layoutParams.getBehavior() instanceof ShopLogoBehavior) {
                target.logoBehavior = (ShopLogoBehavior) layoutParams.getBehavior();
            }
            return this;
        }

        public Builder withOverlayView(View overlayView) {
            target.overlayView = overlayView;
            return this;
        }

        public Builder withTitleView(View titleView) {
            target.titleView = titleView;
            return this;
        }

        public Builder withSubtitleView(View subtitleView) {
            target.subtitleView = subtitleView;
            return this;
        }

        public ShopInfoTransition build() {
            return target;
        }
    }
}
