// Stand-in for Flutter's embedding API (io.flutter): no Flutter engine is had here, so no Dart side answers.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

/** The old plug-in registry: what a plug-in gets when it registers. */
public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();

        io.flutter.view.TextureRegistry textures();
    }
}
