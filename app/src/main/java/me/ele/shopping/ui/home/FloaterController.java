/*
 * Shows a one-off falling-particle effect built from a remote image over a container view and
 * removes it after a set lifetime. A caller binds the config, context and container once, then
 * calls show, which loads the image through the shared image loader, wraps it in an Rx
 * subscription and, on success, caches the bitmap and starts a countdown. The first countdown
 * start builds the particle view and adds it to the container. When the countdown ends, the view
 * fades out and the controller is marked dismissed. The reveal, hide and destroy methods pause,
 * resume or end the effect, and the dismissed flag blocks any later show or reveal.
 */
package me.ele.shopping.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.biz.model.ParticleConfig;
import me.ele.shopping.widget.FloaterView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class FloaterController {

    /**
     * Set by the first bind only; its image hash, lifetime and particle settings drive loading,
     * timing and view building.
     */
    private ParticleConfig banner;
    private Context context;
    private ViewGroup container;

    private FloaterView floater;
    /**
     * Cached after a successful load, so a later show skips the network and goes straight to the
     * countdown.
     */
    private Bitmap bitmap;

    private Subscription loadSubscription;
    private CountDownTimer countdown;

    /**
     * Becomes true after the fade-out ends or on destroy, and is never reset, so show and reveal
     * become no-ops from then on.
     */
    private boolean dismissed;

    public void bind(ParticleConfig banner, Context context, ViewGroup container) {
        // Later binds are ignored while a config is held, so the first context and container stay
        // in use.
        if (this.banner == null) {
            this.banner = banner;
            this.context = context;
            this.container = container;
        }
    }

    private void loadBitmap() {
        // Drops any pending load first, so repeated show calls before a result arrive leave only
        // one listener able to set the bitmap.
        cancelSubscription();
        loadSubscription = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                ImageLoader.getInstance().load(banner.getImageHash()).listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(BitmapDrawable drawable) {
                        // Only the success callback emits; no completion or error is sent from
                        // here, so the subscription stays open until cancelled.
                        subscriber.onNext(drawable.getBitmap());
                    }
                }).fetch();
            }
        }).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                FloaterController.this.bitmap = bitmap;
                startCountdown();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                /*no op*/
            }
        });
    }

    private void startCountdown() {
        // Without a cached bitmap nothing happens, because the particle view needs the image to
        // draw.
        if (bitmap != null) {
            if (floater == null) {
                createFloaterView();
            }
            // A lifetime of 10000 ms ends at about 10 s, then the 3000 ms fade follows, so
            // dismissed turns true about 13 s after the start. The one-second ticks are ignored.
            countdown = new CountDownTimer(banner.getLifetimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    /*no op*/
                }

                @Override
                public void onFinish() {
                    floater.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Particles are stopped only after the fade, so they keep moving while
                            // they vanish.
                            floater.stop();
                            dismissed = true;
                        }
                    }).setDuration(3000).start();
                }
            }.start();
        }
    }

    private void createFloaterView() {
        floater = new FloaterView.Builder()
                .setCount(banner.getBirthRate())
                .setBitmap(bitmap)
                .setVelocityY(banner.getVelocity())
                .setMinScale(banner.getMinScale())
                .setMaxScale(banner.getMaxScale())
                .setMinRotation(banner.getMinSpin())
                .setMaxRotation(banner.getMaxSpin())
                .build(context);
        // The view is added before it starts; starting waits for the layout listener below so the
        // view has real size.
        container.addView(floater);
        // This listener fires on each global layout pass of the container, so start is also called
        // again whenever that tree lays out.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                floater.start();
            }
        });
    }

    public void show() {
        // All three bound values must be set, which means bind has to come first.
        if (banner != null && container != null && context != null && !dismissed) {
            if (bitmap == null) {
                loadBitmap();
            } else {
                startCountdown();
            }
        }
    }

    public void reveal() {
        // Only works once show has built the view; before that, or after a dismissal, it does
        // nothing.
        if (floater != null && !dismissed) {
            floater.setVisibility(View.VISIBLE);
            floater.start();
        }
    }

    public void hide(boolean permanent) {
        if (floater != null) {
            // A non-permanent hide only pauses the particles and leaves the view visible, so
            // reveal can resume them.
            if (permanent) {
                floater.setVisibility(View.GONE);
            }
            floater.stop();
        }
    }

    private void cancelSubscription() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    public void destroy() {
        cancelSubscription();
        if (floater != null) {
            floater.stop();
        }
        if (countdown != null) {
            countdown.cancel();
        }
        // Blocks any later show or reveal even if the countdown had not finished yet.
        dismissed = true;
    }
}
