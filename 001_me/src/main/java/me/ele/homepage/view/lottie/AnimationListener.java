/*
 * Wraps another LottieLoadListener so that load and error callbacks reach it through
 * HomePageExecutors.MainThread2.runOrPost. transformUrl, by contrast, is answered at once on the
 * calling thread. A null delegate is allowed: transformUrl then returns the url unchanged and the
 * other two callbacks are dropped. Each method, and each posted Runnable, first offers the call to
 * its static $ipChange hook and returns if the hook takes it.
 */
package me.ele.homepage.view.lottie;

import com.airbnb.lottie.LottieComposition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.homepage.utils.scheduler.HomePageExecutors;

/**
 * 将回调转到主线程再交给被包装的监听器
 */
public class AnimationListener implements LottieLoadListener {
    private static transient IpChange $ipChange;
    /**
     * May be null; every method checks it before using it.
     */
    private final LottieLoadListener delegate;

    public AnimationListener(LottieLoadListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public String transformUrl(LottieView view, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41670")) {
            return (String) change.ipc$dispatch("41670", new Object[]{this, view, url});
        }
        // transformUrl must return a value to its caller, so it calls the delegate directly
        // instead of posting.
        if (this.delegate != null) {
            return this.delegate.transformUrl(view, url);
        }
        return url;
    }

    @Override
    public void onLoaded(LottieView view, LottieComposition composition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41673")) {
            change.ipc$dispatch("41673", new Object[]{this, view, composition});
            return;
        }
        if (this.delegate != null) {
            // The null check happens before posting; because delegate is final, the check still
            // holds when run executes later.
            HomePageExecutors.MainThread2.runOrPost(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "41596")) {
                        change1.ipc$dispatch("41596", new Object[]{this});
                        return;
                    }
                    // view and composition are captured from the enclosing method, so the delegate
                    // receives exactly the objects passed to onLoaded.
                    AnimationListener.this.delegate.onLoaded(view, composition);
                }
            });
        }
    }

    @Override
    public void onError(LottieView view, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41667")) {
            change.ipc$dispatch("41667", new Object[]{this, view, message});
            return;
        }
        if (this.delegate != null) {
            // Same pattern as onLoaded: the message is captured and handed to the delegate inside
            // the posted Runnable.
            HomePageExecutors.MainThread2.runOrPost(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "41679")) {
                        change1.ipc$dispatch("41679", new Object[]{this});
                        return;
                    }
                    AnimationListener.this.delegate.onError(view, message);
                }
            });
        }
    }
}
