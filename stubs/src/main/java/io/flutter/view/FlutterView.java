// Stand-in for Flutter's embedding API (io.flutter): no Flutter engine is had here, so nothing renders Dart UI.
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The old embedding's view for an engine's UI; here an empty surface. */
public class FlutterView extends SurfaceView {
    public FlutterView(Context context) {
        super(context);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
