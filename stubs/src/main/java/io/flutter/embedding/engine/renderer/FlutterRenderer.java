// Stand-in for Flutter's embedding API (io.flutter): no Flutter engine is had here, so no Dart side answers.
package io.flutter.embedding.engine.renderer;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.TextureRegistry;

/** Draws the engine's frames; it holds the engine's native side it draws through. */
public class FlutterRenderer implements TextureRegistry {
    private final FlutterJNI flutterJNI;

    public FlutterRenderer(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }
}
