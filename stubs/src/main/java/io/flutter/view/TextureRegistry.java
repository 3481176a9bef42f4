// Stand-in for Flutter's embedding API (io.flutter): no Flutter engine is had here, so no Dart side answers.
package io.flutter.view;

/** Where a plug-in gets the engine's textures from. */
public interface TextureRegistry {
}
