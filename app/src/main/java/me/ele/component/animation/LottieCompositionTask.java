/*
 * Base for AsyncTask loaders that produce a LottieComposition; Lottie's cancel call interrupts the
 * running task.
 */
package me.ele.component.animation;

import android.os.AsyncTask;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieComposition;

public abstract class LottieCompositionTask<Params> extends AsyncTask<Params, Void, LottieComposition> implements Cancellable {

    @Override
    public void cancel() {
        this.cancel(true);
    }

}
