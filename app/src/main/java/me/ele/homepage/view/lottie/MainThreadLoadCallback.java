/*
 * A LottieLoadCallback wrapper that passes transformContent straight through on the calling thread
 * but runs onLoaded and onError on the main thread. A null delegate is allowed: the calls then do
 * nothing and content is returned unchanged.
 */
package me.ele.homepage.view.lottie;

import com.airbnb.lottie.LottieComposition;

import me.ele.homepage.utils.scheduling.HomePageThreads;

public class MainThreadLoadCallback implements LottieLoadCallback {
    private final LottieLoadCallback delegate;

    public MainThreadLoadCallback(LottieLoadCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public String transformContent(LottieView view, String content) {
        // transformContent is documented as callable on any thread, so it is not posted, and it
        // returns its result directly.
        if (delegate != null) {
            return delegate.transformContent(view, content);
        }
        return content;
    }

    @Override
    public void onLoaded(final LottieView view, final LottieComposition composition) {
        if (delegate != null) {
            // runOrPost avoids an extra post when the call already happens on the main thread, so
            // delivery may be synchronous.
            HomePageThreads.MainThread2.runOrPost(new Runnable() {
                @Override
                public void run() {
                    delegate.onLoaded(view, composition);
                }
            });
        }
    }

    @Override
    public void onError(final LottieView view, final String message) {
        if (delegate != null) {
            HomePageThreads.MainThread2.runOrPost(new Runnable() {
                @Override
                public void run() {
                    delegate.onError(view, message);
                }
            });
        }
    }
}
