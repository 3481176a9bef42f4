// Stand-in for Flutter's embedding API (io.flutter): no Flutter engine is had here, so nothing renders Dart UI.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** What shows until the engine's first frame. */
public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);

    void transitionToFlutter(Runnable onTransitionComplete);
}
