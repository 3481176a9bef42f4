// Stand-in for the FCanvas (Flutter canvas) SDK: only the members that the program uses. The native canvas engine is not had here.
package com.taobao.android.fcanvas.integration.image;

/** The host's image loader for the canvas: the Flutter engine's external image provider. */
public interface ExternalAdapterImageProvider extends io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider {

    /** Log lines of the loader; dropped unless the provider keeps them. */
    @Override
    default void log(String message) {
    }
}
