// Stand-in for Flutter's embedding API (io.flutter): no Flutter engine is had here, so nothing renders Dart UI.
package io.flutter.embedding.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view that would show an engine's UI; here an empty frame. */
public class FlutterView extends FrameLayout {
    /** How the engine would draw into the view. */
    public enum RenderMode {
        surface,
        texture,
        image
    }

    public FlutterView(Context context) {
        super(context);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
