// Stand-in for Flutter's embedding API (io.flutter): no Flutter engine is had here, so no Dart side answers.
package io.flutter.embedding.engine;

/** The engine's native side. With no engine it is never attached: its platform view id stays unset. */
public class FlutterJNI {
    private Long nativePlatformViewId;
}
