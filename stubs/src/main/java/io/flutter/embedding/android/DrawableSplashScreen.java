// Stand-in for Flutter's embedding API (io.flutter): no Flutter engine is had here, so nothing renders Dart UI.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/** A splash screen that shows a drawable and fades it out. */
public class DrawableSplashScreen implements SplashScreen {
    private final Drawable drawable;
    private final ImageView.ScaleType scaleType;
    private final long crossfadeDurationInMillis;
    private ImageView view;

    public DrawableSplashScreen(Drawable drawable) {
        this(drawable, ImageView.ScaleType.FIT_XY, 500);
    }

    public DrawableSplashScreen(Drawable drawable, ImageView.ScaleType scaleType, long crossfadeDurationInMillis) {
        this.drawable = drawable;
        this.scaleType = scaleType;
        this.crossfadeDurationInMillis = crossfadeDurationInMillis;
    }

    @Override
    public View createSplashView(Context context, Bundle savedInstanceState) {
        view = new ImageView(context);
        view.setImageDrawable(drawable);
        view.setScaleType(scaleType);
        return view;
    }

    @Override
    public void transitionToFlutter(Runnable onTransitionComplete) {
        if (view == null) {
            onTransitionComplete.run();
            return;
        }
        view.animate().alpha(0f).setDuration(crossfadeDurationInMillis).withEndAction(onTransitionComplete);
    }
}
